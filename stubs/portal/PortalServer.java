/*
 * Serves the app's portal and AEPS requests over the JDK's HttpServer from JSON records. start
 * binds once per process and maps each path to a handler. form passes only POST bodies, decoded as
 * URL-encoded forms, to login, forgotPassword, banks and initiate, while process reads a JSON
 * body. initiate stores the form under a new agent id, and process removes it, so each agent id
 * completes at most one transaction; both draw agent and transaction ids from one counter. process
 * then checks the fingerprint text, debits withdrawals from the ledger account keyed by Aadhaar
 * number and bank IIN, and writes the whole ledger to target/aeps-ledger.json. It also keeps a
 * text receipt that /aeps/receipt/ serves as HTML, or as a generated one-page PDF when the name
 * ends in .pdf.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
 * reset, app settings and the privacy page; and the AEPS SDK's API (the "aeps.api.url" setting):
 * banks, initiate and process, with a ledger per Aadhaar number and bank (seeded from
 * stubs/aeps-ledger.json, kept in target/aeps-ledger.json) and the receipts it answers with.
 */
public class PortalServer {
    public static final String DATA_FILE = "stubs/portal-data.json";
    /** The form field the app adds to every sign-in (gc.Constants.HEADER_NAME / HEADER_VALUE). */
    public static final String CLIENT_FIELD = "client";
    public static final String CLIENT_VALUE = "dradafen-android";

    public static final String LEDGER_SEED = "stubs/aeps-ledger.json";
    public static final String LEDGER_FILE = "target/aeps-ledger.json";

    private static HttpServer server;
    private final JsonObject data;
    private final String baseUrl;
    private JsonObject ledger;
    /** Initiated transactions by agent id: what process completes. */
    private final Map<String, Map<String, String>> initiated = new HashMap<>();
    private final Map<String, String> receipts = new HashMap<>();
    private int lastId;

    public PortalServer(JsonObject data, JsonObject ledger, String baseUrl) {
        this.data = data;
        this.ledger = ledger;
        this.baseUrl = baseUrl;
    }

    /** Starts the server once per process on the port of the portal.url setting. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        URI address = URI.create(System.getProperty("portal.url", "http://localhost:8080"));
        PortalServer portal = new PortalServer(readJson(DATA_FILE), readJson(LEDGER_SEED),
                "http://localhost:" + address.getPort());
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", address.getPort()), 0);
        } catch (BindException alreadyRunning) {
            return; // started by an earlier class loader of this process
        }
        server.createContext("/api/login", portal.form(portal::login));
        server.createContext("/api/forgot-password", portal.form(portal::forgotPassword));
        server.createContext("/api/settings", portal.form(form -> answer("SUCCESS", "Settings", portal.data.getAsJsonObject("settings"))));
        server.createContext("/privacy-policy", exchange -> send(exchange, 200, "text/html",
                "<html><body><h1>Privacy Policy</h1><p>The portal keeps your sign-in data to run your account.</p></body></html>"));
        server.createContext("/api/aeps/banks", portal.form(portal::banks));
        server.createContext("/api/aeps/initiate", portal.form(portal::initiate));
        server.createContext("/api/aeps/process", exchange -> {
            JsonObject request = new Gson().fromJson(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8), JsonObject.class);
            send(exchange, 200, "application/json", portal.process(request).toString());
        });
        server.createContext("/aeps/receipt/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/aeps/receipt/".length());
            boolean pdf = name.endsWith(".pdf");
            String receipt = portal.receipts.get(pdf ? name.substring(0, name.length() - 4) : name);
            if (receipt == null) {
                send(exchange, 404, "text/plain", "No such receipt");
            } else if (pdf) {
                send(exchange, 200, "application/pdf", pdf(receipt));
            } else {
                send(exchange, 200, "text/html", "<html><body><pre>" + receipt + "</pre></body></html>");
            }
        });
        server.start();
    }

    private static JsonObject readJson(String path) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(path))) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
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

    /** The banks of the provider type sent. */
    JsonObject banks(Map<String, String> form) {
        JsonArray banks = data.getAsJsonObject("aeps_banks").getAsJsonArray(form.get("type"));
        if (banks == null) {
            return answer("FAILED", "Unknown provider", null);
        }
        JsonObject answer = answer("SUCCESS", "Banks", null);
        answer.add("data", banks);
        return answer;
    }

    /** Checks the retailer's token and gives the transaction an agent id. */
    synchronized JsonObject initiate(Map<String, String> form) {
        if (userWithToken(form.get("apiToken")) == null) {
            return answer("FAILED", "Invalid API token", null);
        }
        String agentId = String.format("AG%06d", ++lastId);
        initiated.put(agentId, form);
        JsonObject agent = new JsonObject();
        agent.addProperty("agent_id", agentId);
        JsonArray transactions = new JsonArray();
        transactions.add(agent);
        JsonObject answer = answer("TXN", "Transaction initiated", null);
        answer.add("transactions", transactions);
        return answer;
    }

    /** Completes an initiated transaction on the customer's ledger. */
    synchronized JsonObject process(JsonObject body) throws IOException {
        JsonObject request = body.getAsJsonObject("request");
        Map<String, String> started = request == null || !request.has("agent_id") ? null
                : initiated.remove(request.get("agent_id").getAsString());
        if (started == null || userWithToken(body.get("api_token").getAsString()) == null) {
            return answer("FAILED", "Unknown transaction", null);
        }
        if (!request.get("aeps_resp").getAsString().contains("<PidData")) {
            return answer("FAILED", "No fingerprint data", null);
        }
        JsonObject account = ledger.getAsJsonObject("accounts")
                .getAsJsonObject(request.get("adhaar_no").getAsString() + ":" + request.get("adhaar_iin").getAsString());
        if (account == null) {
            return answer("FAILED", "No account for this Aadhaar number at this bank", null);
        }
        String type = started.get("sp_key");
        double balance = account.get("balance").getAsDouble();
        double amount = Double.parseDouble(request.get("amount").getAsString());
        JsonObject data = new JsonObject();
        String id = String.format("TX%06d", ++lastId);
        data.addProperty("walletIpayId", id);
        if (type.equals("WAP") || type.equals("WAPY")) {
            if (amount > balance) {
                return answer("FAILED", "Insufficient balance", null);
            }
            balance -= amount;
            account.addProperty("balance", balance);
            JsonObject entry = new JsonObject();
            entry.addProperty("date", java.time.LocalDate.now().toString());
            entry.addProperty("txnType", "DR");
            entry.addProperty("amount", String.format("%.2f", amount));
            entry.addProperty("narration", type.equals("WAP") ? "AEPS withdrawal " + id : "Aadhaar Pay " + id);
            account.getAsJsonArray("entries").add(entry);
            Files.write(Paths.get(LEDGER_FILE), ledger.toString().getBytes(StandardCharsets.UTF_8));
            data.addProperty("transactionValue", String.format("%.2f", amount));
        } else if (type.equals("SAP")) {
            JsonArray entries = account.getAsJsonArray("entries");
            JsonArray latest = new JsonArray();
            for (int i = Math.max(0, entries.size() - 5); i < entries.size(); i++) latest.add(entries.get(i));
            data.add("miniStatement", latest);
        } else if (!type.equals("BAP")) {
            return answer("FAILED", "Unknown transaction type", null);
        }
        data.addProperty("bankAccountBalance", String.format("%.2f", balance));
        receipts.put(id, type + " " + id + "\nAadhaar " + request.get("adhaar_no").getAsString()
                + "\nBank " + request.get("bank_title").getAsString() + "\nBalance " + String.format("%.2f", balance));
        JsonObject answer = answer("SUCCESS", "Transaction successful", null);
        answer.add("data", data);
        answer.addProperty("printurl", baseUrl + "/aeps/receipt/" + id);
        answer.addProperty("pdfurl", baseUrl + "/aeps/receipt/" + id + ".pdf");
        return answer;
    }

    private JsonObject userWithToken(String token) {
        return userWhere(user -> user.getAsJsonObject("fields").get("apiToken").getAsString().equals(token));
    }

    /** A one-page PDF showing the receipt's lines. */
    static String pdf(String text) {
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : text.split("\n")) {
            content.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        content.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }

    private JsonObject user(String username) {
        return userWhere(user -> user.get("username").getAsString().equals(username));
    }

    /** The first user record that matches, or null. */
    private JsonObject userWhere(java.util.function.Predicate<JsonObject> matches) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            if (matches.test(element.getAsJsonObject())) {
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
