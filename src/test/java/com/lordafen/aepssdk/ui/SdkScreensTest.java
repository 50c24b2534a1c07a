/*
 * Runs the SDK's entry screens end to end against a local portal server started before each test.
 * The host launches the splash, which saves the configuration to preferences and either opens the
 * main menu or shows an SSL-pinning error dialog. The main menu loads banks into the AepsSdk
 * singleton behind a loading dialog, lays out the configured actions in a grid and starts the
 * action screen for a tapped row. A direct-launch configuration skips the tap. TransactionTest
 * reuses the shared constants and the config, clickRow and dialogView helpers.
 */
package com.lordafen.aepssdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordafen.aepssdk.R;
import com.lordafen.aepssdk.data.Bank;
import com.lordafen.aepssdk.data.DirectLaunch;
import com.lordafen.aepssdk.data.MenuAction;
import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.ui.action.ActionActivity;
import com.lordafen.aepssdk.ui.main.MainActivity;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.lordafen.aepssdk.util.config.AepsConfiguration;
import com.lordafen.aepssdk.util.config.SslPinningConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.bank.select.MenuItemDecoration;
import portal.PortalServer;
import sdk.AepsSdk;
import support.Await;
import util.IntentKeys;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    /**
     * The fixed token sent as the retailer detail. The startup check looks for it inside the saved
     * configuration.
     */
    static final String TOKEN = "tok-asha-7f3c";
    /**
     * The one bank TransactionTest puts into the SDK, so the bank picker there has exactly one
     * row, at position 0.
     */
    static final Bank SBI = new Bank("State Bank of India", "607094", "2");
    /**
     * A twelve-digit Aadhaar number that passes the form's check. TransactionTest uses an
     * eleven-digit one to get the Aadhaar error.
     */
    static final String AADHAAR = "123456789012";
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The portal must be running before any screen starts, because the splash, the menu and
        // the scan all make network calls to it.
        PortalServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The menu order here fixes the row positions: row 0 is withdrawal, row 1 balance enquiry, row
     * 2 mini statement, row 3 Aadhaar Pay. With pinning true, the single pin never matches, so the
     * splash takes its failure path. A null directLaunch leaves the builder without one.
     */
    static AepsConfiguration config(boolean pinning, DirectLaunch directLaunch) {
        AepsConfiguration.Builder builder = new AepsConfiguration.Builder()
                .provider(Provider.INSTANTPAY)
                .retailerDetail(new RetailerDetail(TOKEN))
                .mainMenu(new ArrayList<>(List.of(MenuAction.CASH_WITHDRAWAL, MenuAction.BALANCE_ENQUIRY,
                        MenuAction.MINI_STATEMENT, MenuAction.AADHAR_PAY)))
                .sslPinning(new SslPinningConfiguration(pinning, "portal.example", List.of("sha256/bad")));
        return (directLaunch == null ? builder : builder.directLaunch(directLaunch)).build();
    }

    /** The host's call from its own screen; answers the intent it starts. */
    private Intent start(AepsConfiguration configuration) {
        // The start call needs an Activity to launch from, so a plain one is built and set up
        // first.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SplashActivity.Companion.start(host, configuration);
        // The shadow application records every startActivity. The splash intent is the newest one
        // recorded after start.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out: 1080 exactly wide
     * and at most 1920 tall here. The position must fall inside the rows that fit, or the holder
     * lookup returns null and the click throws.
     */
    static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static View dialogView(FragmentActivity activity, String tag) {
        // Idling first lets pending fragment transactions commit, so a dialog shown just before is
        // findable. A null return lets callers assert that a dialog never appeared.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    // --- start

    @Test
    public void startChecksPinningThenOpensTheMenu() {
        Intent splash = start(config(false, null));
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Start saves the configuration as one string under AEPS_CONFIG in the private aeps_sdk
        // preferences. Finding the token in it shows the retailer detail was saved.
        String stored = app.getSharedPreferences("aeps_sdk", Context.MODE_PRIVATE).getString("AEPS_CONFIG", null);
        assertTrue(stored.contains(TOKEN));
        // With pinning off, setup alone must start MainActivity and finish the splash.
        Activity activity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // pinning on with a bad pin: the message, and OK closes
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class, start(config(true, null))).setup().get();
        // A matching pin check fails, so the splash shows the generic error with the print and PDF
        // row hidden. It stays open until OK is tapped.
        View dialog = dialogView(refused, "sslPinningDialog");
        assertEquals(app.getString(R.string.aeps_something_went_wrong),
                ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.layoutActionButton).getVisibility());
        assertFalse(refused.isFinishing());
        dialog.findViewById(R.id.okButton).performClick();
        assertTrue(refused.isFinishing());

        // turned while the message shows: OK on the restored message works too
        SplashActivity turned = Robolectric.buildActivity(SplashActivity.class, start(config(true, null))).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment shown : turned.getSupportFragmentManager().getFragments()) {
            shown.requireView().findViewById(R.id.okButton).performClick();
        }
        assertTrue(turned.isFinishing());

        // no pinning configured: nothing to check
        Robolectric.buildActivity(SplashActivity.class, start(new AepsConfiguration.Builder()
                .provider(Provider.INSTANTPAY).retailerDetail(new RetailerDetail(TOKEN)).build())).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // --- menu

    @Test
    public void menuShowsTheConfiguredItemsAndLoadsTheBanks() throws Exception {
        start(config(false, null));
        // Emptying the singleton's banks makes MainActivity fetch them from the portal.
        AepsSdk.Companion.getInstance().setBanks(List.of());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        List<String> loading = new ArrayList<>();
        // Registered before setup so the loading dialog's view creation is seen. The false
        // argument limits the callbacks to fragments of this manager, not their children.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, android.os.Bundle b) {
                        loading.add("shown " + ((TextView) v.findViewById(R.id.loadingMessage)).getText());
                    }

                    @Override public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                        loading.add("dismissed");
                    }
                }, false);
        MainActivity activity = controller.setup().get();
        // The bank fetch runs off the main thread, so the test polls until banks arrive. It then
        // idles the looper so the loading dialog's dismissal is processed before the log is
        // checked.
        Await.until(() -> !AepsSdk.Companion.getInstance().getBanks().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one loading dialog appears, with the bank-request message, and it is removed
        // once, after it was shown.
        assertEquals(List.of("shown " + app.getString(R.string.aeps_bank_req_message), "dismissed"), loading);
        // The portal answers with three banks.
        assertEquals(3, AepsSdk.Companion.getInstance().getBanks().size());

        RecyclerView menu = activity.getMenuRecyclerView();
        // Four configured actions in a three-column grid take two rows.
        assertEquals(3, ((GridLayoutManager) menu.getLayoutManager()).getSpanCount());
        assertTrue(menu.getItemDecorationAt(0) instanceof MenuItemDecoration);
        assertEquals(4, menu.getAdapter().getItemCount());
        // Row 1 is BALANCE_ENQUIRY in the config order, so the action screen receives "Balance
        // Enquiry" as its action extra. The null check after it shows that one tap starts exactly
        // one screen.
        clickRow(menu, 1);
        Intent action = shadowOf(app).getNextStartedActivity();
        assertEquals(ActionActivity.class.getName(), action.getComponent().getClassName());
        assertEquals("Balance Enquiry", action.getStringExtra(IntentKeys.Keys.INSTANCE.getActionKey()));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The close view finishes the menu and starts nothing further.
        activity.getClose().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void directLaunchOpensItsActionOnceBanksAreIn() throws Exception {
        // DirectLaunch enabled with MINI_STATEMENT skips the menu tap. The action screen only
        // starts after banks are loaded, so the test waits for them before checking the intent.
        start(config(false, new DirectLaunch(true, MenuAction.MINI_STATEMENT)));
        AepsSdk.Companion.getInstance().setBanks(List.of());
        Robolectric.buildActivity(MainActivity.class).setup();
        Await.until(() -> !AepsSdk.Companion.getInstance().getBanks().isEmpty());
        Intent action = shadowOf(app).getNextStartedActivity();
        assertEquals("Mini Statement", action.getStringExtra(IntentKeys.Keys.INSTANCE.getActionKey()));
    }
}
