/*
 * Both paths begin the same way: the process id is taken from the device log and the portal server
 * is started before any screen is built. One path binds the app's service and opens a single
 * activity. The other builds a bare host and walks the SDK screens: splash, menu, and optionally
 * the form, the scan and the result. Robolectric starts no activity by itself, so every next
 * screen is pulled from the application's queue of started intents and built by hand, in start
 * order. The main looper is drained manually with sleeps in between, so answers that other threads
 * post get run, and each path ends by capturing the current window.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;

import android.Manifest;
import android.content.IntentFilter;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dradafen.service.LocationUpdatesService;
import com.lordafen.aepssdk.R;
import com.lordafen.aepssdk.data.DirectLaunch;
import com.lordafen.aepssdk.data.MenuAction;
import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.ui.action.ActionActivity;
import com.lordafen.aepssdk.ui.main.MainActivity;
import com.lordafen.aepssdk.ui.scan.ScanFingerPrintActivity;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.lordafen.aepssdk.util.config.AepsConfiguration;
import com.lordafen.aepssdk.util.config.SslPinningConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import portal.PortalServer;
import rdservice.RdService;
import sdk.AepsSdk;

/**
 * The start command's host (README): runs the app under Robolectric and does Android's part only:
 * starts the stand-in portal, binds the app's own service, opens the manifest's launcher activity
 * (or the screen named by -Dscreen), grants the permissions it asks for, then prints the texts on
 * screen and writes target/screen.png. -Dscreen=sdk runs the README's SDK example as its host. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Set before any screen exists, so code that reads the process id during startup sees the
        // value from the log.
        setPidFromDeviceLog();
        // Started ahead of both paths, so requests that screens make while they are created find
        // it listening.
        PortalServer.start();
        // With -Dscreen=sdk the launcher path below never runs, including the service bind
        // registration.
        if (System.getProperty("screen", "").equals("sdk")) {
            startSdk();
            return;
        }
        // Android binds the app's own service; Robolectric needs the binder registered
        Application app = RuntimeEnvironment.getApplication();
        // The binder comes from a fresh service instance built here, and onBind is given a null
        // intent.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
                Robolectric.buildService(LocationUpdatesService.class).create().get().onBind(null));
        String screen = System.getProperty("screen", "");
        // With no -Dscreen this is the manifest's launch intent for the app package. Otherwise the
        // value must be a fully qualified activity class name, because it is loaded with
        // Class.forName below, and asSubclass throws ClassCastException for a class that is not an
        // Activity.
        Intent intent = screen.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dradafen")
                : new Intent().setClassName("com.dradafen", screen);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so any permission request
        // has been made by the time it is checked below.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Android's part: grant what the screen asks for and answer it
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Only the last request is answered. The new int array is all zeros, which equals
        // PackageManager.PERMISSION_GRANTED for every entry.
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        // the portal's answers arrive on the main looper
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        shoot(activity.getWindow().getDecorView());
    }

    /** The README's host: starts the SDK from its own screen; -Dpay=<menu title> goes on to pay. */
    private void startSdk() throws Exception {
        // The bare Activity only supplies the context that starts the splash screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Pinning is disabled, so the empty domain and pin list go unchecked;
        // SslPinningValidatorTest shows a disabled configuration passing.
        AepsConfiguration configuration = new AepsConfiguration.Builder()
                .provider(Provider.INSTANTPAY)
                .retailerDetail(new RetailerDetail("tok-asha-7f3c"))
                .mainMenu(new ArrayList<>(List.of(MenuAction.CASH_WITHDRAWAL, MenuAction.BALANCE_ENQUIRY,
                        MenuAction.MINI_STATEMENT, MenuAction.AADHAR_PAY)))
                .sslPinning(new SslPinningConfiguration(false, "", new ArrayList<>()))
                .directLaunch(new DirectLaunch(false, MenuAction.CASH_WITHDRAWAL))
                .build();
        SplashActivity.Companion.start(host, configuration);
        Application app = RuntimeEnvironment.getApplication();
        // The splash is built only so that it starts the menu, whose intent is the next one in the
        // queue.
        Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Continues once the SDK singleton holds at least one bank.
        idle(() -> !AepsSdk.Companion.getInstance().getBanks().isEmpty());
        String pay = System.getProperty("pay", "");
        // Without -Dpay, the menu screen itself is captured.
        if (pay.isEmpty()) {
            shoot(menu.getWindow().getDecorView());
            return;
        }
        // the form, as a tap on the menu item opens it; first bank, first device, a sample customer
        menu.onMenuItemClick(pay);
        // The menu click started the form, so its intent is now the next one queued.
        ActionActivity form = Robolectric.buildActivity(ActionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The bank sheet is picked first. The device row's click then opens a second sheet that
        // uses the same list id.
        pickFirst(form, "select_bank");
        form.getDeviceSelectionLayout().performClick();
        pickFirst(form, "select_device");
        form.getAadharField().getEditText().setText("123456789012");
        form.getMobileField().getEditText().setText("9876500001");
        form.getAmountField().getEditText().setText("100");
        // Android's part: the RD service app is installed, location is granted
        ComponentName rdApp = new ComponentName("com.mantra.rdservice", "com.mantra.rdservice.RDServiceActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(rdApp);
        // With this filter, an intent for RdService.DEVICE_INFO_ACTION resolves to the registered
        // activity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(rdApp, new IntentFilter(RdService.DEVICE_INFO_ACTION));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Proceed starts the scan screen for a result. Its intent is kept so the scan's result can
        // be delivered back to the form later.
        form.getProceedButton().performClick();
        Intent scanIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        ScanFingerPrintActivity scan = Robolectric.buildActivity(ScanFingerPrintActivity.class, scanIntent).setup().get();
        // and hands the stand-in RD service's answers back, as Android would
        RdService rd = new RdService("MANTRA.MSIPL", "MANTRA.WIN.001", "1.0.8", "MFS100");
        // The scan screen makes two requests in order, device info and then capture. The capture
        // answer is built from the PID_OPTIONS extra that the screen put in its request.
        Intent info = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(info, Activity.RESULT_OK, rd.deviceInfo());
        Intent capture = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, rd.capture(capture.getStringExtra("PID_OPTIONS")));
        // The scan's result code and intent are read only after it is finishing.
        idle(scan::isFinishing);
        // Passed on by hand, since Robolectric does not return one activity's result to another.
        shadowOf(form).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment result = form.getSupportFragmentManager().findFragmentByTag("displayMessageDialog");
        // When the form shows its message dialog, the dialog's own window is captured, because
        // that window is not part of the form's decor view.
        shoot(result != null ? ((DialogFragment) result).requireDialog().getWindow().getDecorView() : form.getWindow().getDecorView());
    }

    /**
     * The looper is drained before the sheet is looked up, so the sheet is attached, and again
     * after the click, so the click's effects run. Without the measure and layout the list binds
     * no children, and findViewHolderForAdapterPosition(0) returns null. A missing sheet or holder
     * throws NullPointerException.
     */
    private static void pickFirst(FragmentActivity activity, String sheet) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag(sheet).requireView().findViewById(R.id.bankRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the main looper every 20 ms until done is true or 500 rounds (about ten seconds) have
     * passed. It returns silently either way, so callers are not told of a timeout.
     */
    private static void idle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Prints the texts on screen and writes target/screen.png. */
    private static void shoot(View root) throws Exception {
        // Texts are printed before this layout pass, using whatever layout the view already has.
        printTexts(root);
        // Measured and laid out at exactly 1080x1920 so the view fills a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream does not create the
        // target directory, which must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    /** The device's process id is the one of the first line of the log the logcat stand-in prints. */
    private static void setPidFromDeviceLog() throws Exception {
        try (BufferedReader reader = new BufferedReader(new FileReader(System.getenv("LOGCAT_FILE")))) {
            String line = reader.readLine();
            // The pid is the field at index 2 after splitting the trimmed line on runs of spaces:
            // for fields "a b 1234 …" it is 1234. A non-number there throws NumberFormatException,
            // and an empty file leaves the pid unchanged.
            if (line != null) ShadowProcess.setPid(Integer.parseInt(line.trim().split(" +")[2]));
        } catch (java.io.FileNotFoundException ignored) {
            // no device log given
        }
    }

    /**
     * Walks the tree depth-first in child order. An invisible or gone view is skipped together
     * with its whole subtree. Buttons and EditTexts print too, since they extend TextView, but any
     * TextView with empty text prints nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
