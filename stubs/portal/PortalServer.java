package portal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the portal server, which can't be had here. It answers the app's requests on the
 * address of the "portal.url" setting from the records in stubs/portal-data.json: sign-in, password
 * reset, app settings and the privacy page.
 */
public class PortalServer {
    public static final String DATA_FILE = "stubs/portal-data.json";
    /** The form field the app adds to every sign-in (gc.Constants.HEADER_NAME / HEADER_VALUE). */
    public static final String CLIENT_FIELD = "client";
    public static final String CLIENT_VALUE = "dradafen-android";

    private static HttpServer server;
    private final JsonObject data;

    public PortalServer(JsonObject data) {
        this.data = data;
    }

    /** Starts the server once per process on the port of the portal.url setting. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        URI address = URI.create(System.getProperty("portal.url", "http://localhost:8080"));
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE))) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        PortalServer portal = new PortalServer(data);
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", address.getPort()), 0);
        } catch (BindException alreadyRunning) {
            return; // started by an earlier class loader of this process
        }
        server.createContext("/api/login", portal.form(portal::login));
        server.createContext("/api/forgot-password", portal.form(portal::forgotPassword));
        server.createContext("/api/settings", portal.form(form -> answer("SUCCESS", "Settings", data.getAsJsonObject("settings"))));
        server.createContext("/privacy-policy", exchange -> send(exchange, 200, "text/html",
                "<html><body><h1>Privacy Policy</h1><p>The portal keeps your sign-in data to run your account.</p></body></html>"));
        server.start();
    }

    interface FormHandler {
        JsonObject handle(Map<String, String> form);
    }

    private HttpHandler form(FormHandler handler) {
        return exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "POST only");
                return;
            }
            send(exchange, 200, "application/json", handler.handle(readForm(exchange.getRequestBody())).toString());
        };
    }

    JsonObject login(Map<String, String> form) {
        if (!CLIENT_VALUE.equals(form.get(CLIENT_FIELD))) {
            return answer("FAILED", "Unknown client", null);
        }
        JsonObject user = user(form.get("username"));
        if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
            return answer("FAILED", "Invalid username or password", null);
        }
        JsonObject fields = user.getAsJsonObject("fields");
        boolean otp = fields.get("otpstatus").getAsString().equals("true");
        return answer(otp ? "LOGINOTP" : "SUCCESS", otp ? "OTP sent to your mobile number" : "Login successful", fields);
    }

    JsonObject forgotPassword(Map<String, String> form) {
        return user(form.get("username")) == null
                ? answer("FAILED", "No account with this username", null)
                : answer("SEND", "A new password has been sent to your registered mobile number", null);
    }

    private JsonObject user(String username) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("username").getAsString().equals(username)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject answer(String statuscode, String status, JsonObject fields) {
        JsonObject answer = fields == null ? new JsonObject() : fields.deepCopy();
        answer.addProperty("statuscode", statuscode);
        answer.addProperty("status", status);
        return answer;
    }

    static Map<String, String> readForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
