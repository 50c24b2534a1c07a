/*
 * Drives LoginActivity end to end under Robolectric against a local PortalServer. It covers the
 * startup fetch of remote config and settings, sign-in routing, form checks, password reset,
 * links, back-press exit and the location permission flow. setUp resets the singletons and the
 * back-press time, grants fine location and binds LocationUpdatesService so that the activity's
 * bind gets a binder. open waits until the settings have been stored, which marks the end of the
 * startup requests. Results are read from started intents, SweetAlert dialogs, toasts, the session
 * preferences and the login_data table.
 */
package com.dradafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dradafen.R;
import com.dradafen.service.LocationUpdatesService;
import com.google.android.material.snackbar.Snackbar;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.auth.LoginManager;
import bc.DatabaseHelper;
import cd.NetworkManager;
import network.RequestManager;
import network.SettingsManager;
import portal.PortalServer;
import session.SessionManager;
import support.Await;
import utils.GlobalConstants;
import utils.LocationHelper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;
    private ActivityController<LoginActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The portal stub is running before any activity sends a startup request.
        PortalServer.start();
        app = RuntimeEnvironment.getApplication();
        // a new process: the singletons start again
        LoginManager.instance = null;
        RequestManager.instance = null;
        SettingsManager.instance = null;
        NetworkManager.instance = null;
        // Zeroed so the first back press in a test is never counted as the second of a pair begun
        // in an earlier test.
        LoginActivity.lastBackPressTime = 0;
        // Granted for every test; the permission test denies it again itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        // Robolectric returns this service's binder for any bindService call naming the component,
        // so the activity's connection receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationUpdatesService.class), service.onBind(null));
    }

    @After
    public void letSnackbarsTimeOut() {
        // the snackbar queue is one per process: a shown snackbar would hold back the next test's
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private LoginActivity open() throws InterruptedException {
        // setup takes the activity through create, start and resume, which starts the startup
        // requests.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        SessionManager session = new SessionManager(app);
        // The settings reply writes the id-type flag, so a non-empty value means the startup fetch
        // has finished; a test that removes the flag makes the next open wait for a fresh reply.
        Await.until(() -> !session.isIdTypeFlagTrue().isEmpty());
        return activity;
    }

    private static void type(LoginActivity activity, String username, String password) {
        activity.usernameInput.setText(username);
        activity.passwordInput.setText(password);
    }

    /** Signs in through the form and waits for the screen to move on. */
    private static void signIn(LoginActivity activity, String username, String password) throws InterruptedException {
        type(activity, username, password);
        activity.findViewById(R.id.btn_login).performClick();
        // The screen finishes when it moves on, so isFinishing marks that the sign-in reply was
        // handled.
        Await.until(activity::isFinishing);
    }

    private Intent nextStarted() {
        // Pops the oldest started intent not yet read, so each call consumes one intent.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String dialogText(int id) {
        // Reads a TextView, by its SweetAlert id, from the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private String saved(String name) {
        try (SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT value FROM login_data WHERE name = ?", new String[]{name})) {
            // null when no row of that name was saved.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void firstLaunchOfflineWaitsFetching() {
        // With no active network the startup fetch cannot complete.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Built directly rather than through open, which would wait for settings that never arrive
        // offline.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(app.getString(R.string.fetching), activity.loginButton.getText().toString());
        assertFalse(activity.loginButton.isClickable());
        assertFalse(activity.findViewById(R.id.btn_forgot).isClickable());
        assertFalse(activity.findViewById(R.id.btn_reg).isClickable());
        assertEquals(app.getString(R.string.network_conn), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensWithConfigThenSettingsAndAsksSettingsAtOnceLater() throws Exception {
        SessionManager session = new SessionManager(app);
        // A fresh preferences file has none of the config keys yet.
        assertFalse(session.isConfigLoaded());
        LoginActivity activity = open();
        assertTrue(session.isConfigLoaded());
        assertEquals(app.getString(R.string.btn_login), activity.loginButton.getText().toString());
        assertTrue(activity.loginButton.isClickable());
        assertTrue(activity.findViewById(R.id.btn_reg).isClickable());
        assertEquals("true", session.isIdTypeFlagTrue());
        assertEquals("@dradafen", session.getSuffix());
        // The user id is written during startup, before any sign-in.
        assertFalse(session.preferences.getString(SessionManager.KEY_USER_ID, "").isEmpty());

        // a later launch: the config is loaded, the settings are asked for at once
        session.preferences.edit().remove(SessionManager.KEY_ID_TYPE_FLAG).commit();
        open();
        assertEquals("true", session.isIdTypeFlagTrue());
    }

    @Test
    public void signInSavesTheUserAndRoutes() throws Exception {
        LoginActivity activity = open();
        // The credentials the portal stub accepts for this user.
        signIn(activity, "9876543210", "asha@123");
        Intent next = nextStarted();
        // verified and registered, no custom flag, and no profile from the remote config
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(GlobalConstants.EXTRA_PROFILE_REQUIRED, false));
        assertEquals("login", saved("status"));
        assertEquals("tok-asha-7f3c", saved("apiToken"));
        assertEquals("Airtel", saved("lastrechargeprovider"));
        assertEquals("hi", saved("note"));
        // The session key is the username followed by the suffix from the settings, here
        // "9876543210" plus "@dradafen".
        assertEquals("9876543210@dradafen", new SessionManager(app).preferences.getString(SessionManager.KEY_SESSION_KEY, null));
        // A successful sign-in turns the location-update flag on.
        assertTrue(LocationHelper.requestingLocationUpdates(app));
        try (SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT message FROM notices", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Portal maintenance on Sunday 02:00-03:00", cursor.getString(0));
        }
    }

    @Test
    public void signInWithAProfileGoesHome() throws Exception {
        SessionManager session = new SessionManager(app);
        // With a first name and an address stored, the same sign-in that went to ProfileActivity
        // goes to CustomActivity instead.
        session.setFirstName("Asha");
        session.setAddress("12 MG Road");
        LoginActivity activity = open();
        signIn(activity, "9876543210", "asha@123");
        assertEquals(CustomActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signInAnswers() throws Exception {
        LoginActivity activity = open();
        // OTP pending: saved as logged out, OTP screen
        signIn(activity, "9123456780", "ravi@123");
        assertEquals(OTPActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("logout", saved("status"));
        assertEquals("0", saved("apiToken"));

        // refused: the portal's message in an error dialog
        LoginActivity again = open();
        type(again, "9876543210", "wrong");
        again.findViewById(R.id.btn_login).performClick();
        // The refusal arrives asynchronously, so the test waits for the dialog.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        assertEquals("Invalid username or password", dialogText(cn.pedant.SweetAlert.R.id.content_text));
        // A refused sign-in keeps the screen open.
        assertFalse(again.isFinishing());

        // no network: no request, the network dialog
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no network the dialog appears at once, with no wait, because no request is sent.
        again.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.network_conn), dialogText(cn.pedant.SweetAlert.R.id.content_text));
        assertEquals(app.getString(R.string.oops), dialogText(cn.pedant.SweetAlert.R.id.title_text));
    }

    @Test
    public void signInChecksUsernameThenPassword() throws Exception {
        LoginActivity activity = open();
        type(activity, "", "");
        activity.findViewById(R.id.btn_login).performClick();
        // With both fields empty only the username error shows, so the password is checked only
        // after the username passes.
        assertEquals(View.VISIBLE, activity.usernameError.getVisibility());
        assertEquals(View.GONE, activity.passwordError.getVisibility());
        // the id-type flag is "true": ten characters at least
        type(activity, "987654321", "");
        activity.findViewById(R.id.btn_login).performClick();
        // Nine characters are one short of the ten the flag requires.
        assertEquals(View.VISIBLE, activity.usernameError.getVisibility());
        type(activity, "9876543210", "");
        activity.findViewById(R.id.btn_login).performClick();
        // Ten characters pass, and the password check is reached next.
        assertEquals(View.GONE, activity.usernameError.getVisibility());
        assertEquals(app.getString(R.string.err_msg_password), activity.passwordError.getText().toString());
        // The form failed before any request, so no progress dialog is showing.
        assertTrue(activity.progressDialog == null || !activity.progressDialog.isShowing());
    }

    @Test
    public void passwordReset() throws Exception {
        LoginActivity activity = open();
        // Password reset takes the username from the sign-in field.
        activity.usernameInput.setText("9876543210");
        activity.findViewById(R.id.btn_forgot).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        assertEquals("A new password has been sent to your registered mobile number",
                dialogText(cn.pedant.SweetAlert.R.id.content_text));

        // Cleared so the next wait cannot match the first reset's dialog.
        ShadowDialog.reset();
        activity.usernameInput.setText("9000000000");
        activity.findViewById(R.id.btn_forgot).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        assertEquals("No account with this username", dialogText(cn.pedant.SweetAlert.R.id.content_text));
    }

    @Test
    public void showAndHidePassword() throws Exception {
        LoginActivity activity = open();
        activity.findViewById(R.id.show_hide_pw).performClick();
        // The first tap shows the password as plain text.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, activity.passwordInput.getInputType());
        assertEquals("Show", activity.showHideText.getText().toString());
        activity.findViewById(R.id.show_hide_pw).performClick();
        // The second tap restores the masked input type.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.passwordInput.getInputType());
        assertEquals("Hide", activity.showHideText.getText().toString());
    }

    @Test
    public void links() throws Exception {
        LoginActivity activity = open();
        activity.findViewById(R.id.btn_reg).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        // back from the register screen: the location service is bound again
        controller.pause().stop().restart().resume();
        // Waits for the connection to the location service to come back after the restart.
        Await.until(() -> activity.serviceBound);
        activity.findViewById(R.id.btn_tc).performClick();
        Intent policy = nextStarted();
        assertEquals(PolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(app.getString(R.string.title_nav_privacy_policy), policy.getStringExtra(GlobalConstants.EXTRA_TITLE));
        // The policy page is BASE_URL plus "/privacy-policy", so it follows the portal.url
        // setting.
        assertEquals(GlobalConstants.BASE_URL + "/privacy-policy", policy.getStringExtra(GlobalConstants.EXTRA_URL));
        activity.findViewById(R.id.help_tab).performClick();
        assertEquals(ContactUsActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.fb).performClick();
        Intent fb = nextStarted();
        // The social links open as ACTION_VIEW intents carrying the URL constants.
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        assertEquals(GlobalConstants.URL_FACEBOOK, fb.getDataString());
        activity.findViewById(R.id.youtube).performClick();
        assertEquals(GlobalConstants.URL_YOUTUBE, nextStarted().getDataString());
        activity.findViewById(R.id.twitter).performClick();
        assertEquals(app.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
        // Cleared so the last check can pass only on a toast from the final tap.
        ShadowToast.reset();
        activity.findViewById(R.id.insta).performClick();
        assertEquals(app.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceExits() throws Exception {
        LoginActivity activity = open();
        activity.onBackPressed();
        // Idling lets the snackbar from the first press show.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNotNull(findSnackbar(activity.coordinatorLayout));
        activity.onBackPressed();
        // A second press while the first is still recent finishes the screen.
        assertTrue(activity.isFinishing());
    }

    private static View findSnackbar(View view) {
        // Searches the view tree depth-first and returns the first snackbar layout, or null.
        if (view instanceof Snackbar.SnackbarLayout) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findSnackbar(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void locationPermissionAndSettingsCheck() throws Exception {
        // Denied before launch, so the activity asks for the permission while starting.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // 34 is the request code the grant and denial below must repeat.
        assertEquals(34, shadowOf(activity).getLastRequestedPermission().requestCode);
        // No settings request exists before the permission is granted.
        assertEquals(null, activity.locationSettingsRequest);

        // granted: updates aren't on yet, so the location settings are checked
        activity.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertNotNull(activity.locationSettingsRequest);
        assertNotNull(activity.settingsClient);

        // denied: the snackbar that leads to the app's settings
        activity.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findSnackbar(activity.coordinatorLayout));
        // the snackbar stays until its screen goes
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
