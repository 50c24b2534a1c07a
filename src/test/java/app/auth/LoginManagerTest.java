/*
 * Tests LoginManager's handling of portal replies under Robolectric: onResponse with JSON built
 * from user records in stubs/portal-data.json, onErrorResponse with HTTP status codes, and
 * sendRequest against the local PortalServer. setUp clears the singletons and SessionData.notices
 * so each test starts like a new process. It also routes the manager's view into a list that
 * records each message shown as "status: message". Saved rows are read back from the login_data
 * table.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bc.DatabaseHelper;
import cd.NetworkManager;
import gc.Constants;
import je.SessionData;
import portal.PortalServer;
import support.Await;
import utils.GlobalConstants;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private final List<String> shown = new ArrayList<>();
    private LoginManager manager;

    @Before
    public void setUp() {
        // Cleared so getInstance builds a new manager bound to this test's application instead of
        // reusing one from an earlier test.
        LoginManager.instance = null;
        NetworkManager.instance = null;
        SessionData.notices = null;
        manager = LoginManager.getInstance(RuntimeEnvironment.getApplication());
        // Messages are recorded in the order shown, so the list assertions also check that nothing
        // extra was shown.
        manager.view = (status, message) -> shown.add(status + ": " + message);
    }

    private static JSONObject user(int index) throws Exception {
        // Reads the fixture on every call and returns the chosen user's "fields" object, which the
        // tests then extend with statuscode and status.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/portal-data.json")), "UTF-8"));
        return data.getJSONArray("users").getJSONObject(index).getJSONObject("fields");
    }

    private long savedRows() {
        try (SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT name FROM login_data", null)) {
            // Counts every row in login_data whatever its name, so 0 means the reply saved nothing
            // at all.
            return cursor.getCount();
        }
    }

    @Test
    public void aMissingKeyGivesTheGenericErrorAndSavesNothing() throws Exception {
        JSONObject answer = user(0).put("statuscode", "SUCCESS").put("status", "ok");
        // With one expected key removed from an otherwise successful reply, the manager shows only
        // the generic error, writes no rows and leaves notices null.
        answer.remove("enablemplan");
        manager.onResponse(answer.toString());
        assertEquals(List.of("ERROR: Something wrong happening!!!"), shown);
        assertEquals(0, savedRows());
        assertNull(SessionData.notices);
    }

    @Test
    public void otpStatusDecidesWhatIsSaved() throws Exception {
        // SUCCESS still waiting for an OTP, and LOGINOTP already past it: neither saves nor answers
        manager.onResponse(user(1).put("statuscode", "SUCCESS").put("status", "ok").toString());
        manager.onResponse(user(0).put("statuscode", "LOGINOTP").put("status", "ok").toString());
        // Neither reply showed a message or saved a row. The next assertion then holds a list with
        // exactly one entry, which confirms that the two earlier replies added nothing.
        assertEquals(List.of(), shown);
        assertEquals(0, savedRows());

        // A status code outside the handled ones shows the reply's status text as an error.
        manager.onResponse(new JSONObject().put("statuscode", "BLOCKED").put("status", "Account blocked").toString());
        assertEquals(List.of("ERROR: Account blocked"), shown);
    }

    @Test
    public void httpErrorsShowTheirMessages() {
        // Expected mapping in order: 404 gives not found, 500 server, 503 service unavailable, 504
        // gateway timeout, and 401 falls through to the default message.
        int[] codes = {404, 500, 503, 504, 401};
        for (int code : codes) {
            // Empty body and no headers, so only the status code steers the message.
            manager.onErrorResponse(new VolleyError(new NetworkResponse(code, new byte[0], false, 0, new ArrayList<>())));
        }
        // An error with no network response at all also gets the default message.
        manager.onErrorResponse(new VolleyError("timeout"));
        assertEquals(List.of("ERROR: " + Constants.ERROR_NOT_FOUND, "ERROR: " + Constants.ERROR_SERVER,
                "ERROR: " + Constants.ERROR_SERVICE_UNAVAILABLE, "ERROR: " + Constants.ERROR_GATEWAY_TIMEOUT,
                "ERROR: " + Constants.ERROR_DEFAULT, "ERROR: " + Constants.ERROR_DEFAULT), shown);
    }

    private static Map<String, String> signIn(String password) {
        Map<String, String> form = new HashMap<>();
        form.put(GlobalConstants.KEY_USERNAME, "9876543210");
        form.put(GlobalConstants.KEY_PASSWORD, password);
        return form;
    }

    @Test
    public void aReplyIsHandledWithItsOwnRequestsValues() throws Exception {
        PortalServer.start();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // Two sign-ins go out before either reply returns, each with its own view and password.
        manager.sendRequest((status, message) -> first.add(status), "9876543210", "asha@123", true, GlobalConstants.URL_LOGIN, signIn("asha@123"));
        manager.sendRequest((status, message) -> second.add(status), "9876543210", "wrong", false, GlobalConstants.URL_LOGIN, signIn("wrong"));
        // Waits until both callbacks have fired, in whatever order the replies arrive.
        Await.until(() -> first.size() + second.size() == 2);
        assertEquals(List.of("SUCCESS"), first);
        // Each reply reached its own request's callback: the right password succeeded and the
        // wrong one failed.
        assertEquals(List.of("FAILED"), second);
        try (SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT value FROM login_data WHERE name = ?", new String[]{"status"})) {
            cursor.moveToFirst();
            // The stored status is still the successful sign-in's "login", so the failed reply did
            // not overwrite it.
            assertEquals("login", cursor.getString(0));
        }
    }
}
