/*
 * Covers the transaction path after the menu. It checks how ActionActivity maps each action to a
 * type code and validates its fields, and how ScanFingerPrintActivity talks to an RD service app:
 * device info first, then capture with per-device PID options. It then follows the capture's
 * submission to the local portal, and how the form and the mini-statement screen show the stored
 * outcome. setUp saves the unpinned configuration through the host start and seeds the AepsSdk
 * singleton with one bank. Android's side of startActivityForResult is played by
 * ShadowActivity.receiveResult, and the processed response is read back from, or placed into, the
 * singleton the form reads.
 */
package com.lordafen.aepssdk.ui;

import static com.lordafen.aepssdk.ui.SdkScreensTest.AADHAAR;
import static com.lordafen.aepssdk.ui.SdkScreensTest.SBI;
import static com.lordafen.aepssdk.ui.SdkScreensTest.clickRow;
import static com.lordafen.aepssdk.ui.SdkScreensTest.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lordafen.aepssdk.R;
import com.lordafen.aepssdk.data.InitiateAepsResponse;
import com.lordafen.aepssdk.data.MiniStatement;
import com.lordafen.aepssdk.data.ProcessAepsResponse;
import com.lordafen.aepssdk.data.ResponseData;
import com.lordafen.aepssdk.ui.action.ActionActivity;
import com.lordafen.aepssdk.ui.scan.ScanFingerPrintActivity;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.lordafen.aepssdk.ui.statement.DisplayMiniStatementActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;
import rdservice.RdService;
import sdk.AepsSdk;
import support.Await;
import support.MediaStoreProvider;
import util.IntentKeys;
import viewmodel.ScanFingerViewModel;

@RunWith(RobolectricTestRunner.class)
public class TransactionTest {
    /**
     * Builds the RD service's answers, a device-info intent and a capture intent, which the tests
     * hand back to the scan screen.
     */
    private final RdService rd = new RdService("MANTRA.MSIPL", "MANTRA.WIN.001", "1.0.8", "MFS100");
    private Application app;

    @Before
    public void setUp() throws Exception {
        PortalServer.start();
        app = RuntimeEnvironment.getApplication();
        // Starting from a host saves the configuration the screens read. The recorded launch is
        // then cleared so each test's getNextStartedActivity sees only its own launches.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SplashActivity.Companion.start(host, SdkScreensTest.config(false, null));
        shadowOf(app).clearNextStartedActivities();
        // what the SDK menu loaded
        AepsSdk.Companion.getInstance().setBanks(List.of(SBI));
    }

    /** The device's RD service app, installed as Android would have it. */
    private void installRdService() {
        // Registering an activity for DEVICE_INFO_ACTION lets the scan screen's device-info
        // request resolve. Granting coarse and fine location lets the screen ask for GPS updates
        // without a prompt.
        ComponentName rdApp = new ComponentName("com.mantra.rdservice", "com.mantra.rdservice.RDServiceActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(rdApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(rdApp, new IntentFilter(IntentKeys.DEVICE_INFO_ACTION));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Passes the action's display text from resources as the action extra, the same string form
     * the menu sends, such as "Balance Enquiry".
     */
    private ActionActivity form(int menu) {
        Intent intent = new Intent(app, ActionActivity.class).putExtra(IntentKeys.Keys.INSTANCE.getActionKey(), app.getString(menu));
        return Robolectric.buildActivity(ActionActivity.class, intent).setup().get();
    }

    private static void type(ActionActivity form, String aadhaar, String mobile, String amount) {
        form.getAadharField().getEditText().setText(aadhaar);
        form.getMobileField().getEditText().setText(mobile);
        form.getAmountField().getEditText().setText(amount);
    }

    private static void pickBankAndDevice(ActionActivity form, int device) {
        // The bank dialog opens on setup, and its row 0 is the single seeded bank. The device
        // dialog reuses the bankRecyclerView id. Device row 0 is the first device in device.json,
        // and the idle lets the picked device reach the form's views.
        clickRow(dialogView(form, "select_bank").findViewById(R.id.bankRecyclerView), 0);
        form.getDeviceSelectionLayout().performClick();
        clickRow(dialogView(form, "select_device").findViewById(R.id.bankRecyclerView), device);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the same extras the form sends. Scan tests can then start the scan directly with any
     * device, type code and mode, without filling in the form.
     */
    private Intent scanIntent(String device, String type, int code, String aadhaar, String amount) {
        return new Intent(app, ScanFingerPrintActivity.class)
                .putExtra(IntentKeys.Extras.DEVICE, device)
                .putExtra(IntentKeys.Extras.BANK, new Gson().toJson(SBI))
                .putExtra(IntentKeys.Extras.SP_KEY, type)
                .putExtra(IntentKeys.Extras.MODE, code)
                .putExtra(IntentKeys.Extras.AADHAAR_NUMBER, aadhaar)
                .putExtra(IntentKeys.Extras.REFERENCE_NO, "9876500001")
                .putExtra(IntentKeys.Extras.AMOUNT, amount);
    }

    /** Android's part: hands the RD service's device-info answer back; answers the capture request. */
    private Intent deviceInfoAnswered(ScanFingerPrintActivity scan, Intent answer) {
        // The scan's first request must be for device info. After that answer, a further request
        // for a capture is expected, and null means the answer stopped the scan before capture.
        ShadowActivity.IntentForResult asked = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(IntentKeys.DEVICE_INFO_ACTION, asked.intent.getAction());
        shadowOf(scan).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        ShadowActivity.IntentForResult capture = shadowOf(scan).getNextStartedActivityForResult();
        return capture == null ? null : capture.intent;
    }

    /**
     * Runs a full successful scan: RD app present, device info answered, capture answered.
     * Submission to the portal is asynchronous, so it waits until the screen finishes with its
     * result.
     */
    private ScanFingerPrintActivity captured(Intent intent) throws Exception {
        installRdService();
        ScanFingerPrintActivity scan = Robolectric.buildActivity(ScanFingerPrintActivity.class, intent).setup().get();
        Intent capture = deviceInfoAnswered(scan, rd.deviceInfo());
        assertEquals(IntentKeys.CAPTURE_ACTION, capture.getAction());
        // The capture answer is built from the PID_OPTIONS the scan sent, so the options it chose
        // go back into the PID data.
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, rd.capture(capture.getStringExtra("PID_OPTIONS")));
        Await.until(scan::isFinishing);
        return scan;
    }

    // --- transaction form

    @Test
    public void formTakesItsActionPicksBankAndDeviceAndStartsTheScan() {
        ActionActivity form = form(R.string.aeps_menu_withdrawal);
        // Withdrawal maps to type WAP with code 2, and it is the kind that shows an amount field.
        assertEquals("WAP", form.transactionType);
        assertEquals(2, form.transactionCode);
        assertEquals("Cash Withdrawal", form.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, form.getAmountField().getVisibility());
        // the bank picker opens at once, with the SDK's banks; the device picker has device.json's
        pickBankAndDevice(form, 0);
        assertEquals("State Bank of India", form.getBankNameView().getText().toString());
        assertEquals("Mantra", form.getDeviceNameView().getText().toString());

        type(form, AADHAAR, "9876500001", "500");
        form.getProceedButton().performClick();
        // the Mantra RD app isn't installed: its store page, then the scan (the newest comes first)
        assertEquals(ScanFingerPrintActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("market://details?id=com.mantra.rdservice", shadowOf(app).getNextStartedActivity().getDataString());
        ShadowActivity.IntentForResult scan = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ScanFingerPrintActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan is started for a result with the scan request code, and the form's answers
        // travel as extras. The bank goes as JSON, and the mobile number goes as the reference
        // number.
        assertEquals(IntentKeys.INSTANCE.getScanRequestCode(), scan.requestCode);
        assertEquals("Mantra", scan.intent.getStringExtra(IntentKeys.Extras.DEVICE));
        assertEquals(SBI, new Gson().fromJson(scan.intent.getStringExtra(IntentKeys.Extras.BANK), com.lordafen.aepssdk.data.Bank.class));
        assertEquals("WAP", scan.intent.getStringExtra(IntentKeys.Extras.SP_KEY));
        assertEquals(2, scan.intent.getIntExtra(IntentKeys.Extras.MODE, 0));
        assertEquals(AADHAAR, scan.intent.getStringExtra(IntentKeys.Extras.AADHAAR_NUMBER));
        assertEquals("9876500001", scan.intent.getStringExtra(IntentKeys.Extras.REFERENCE_NO));
        assertEquals("500", scan.intent.getStringExtra(IntentKeys.Extras.AMOUNT));

        // installed: no store page
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.mantra.rdservice";
        shadowOf(app.getPackageManager()).installPackage(installed);
        form.getProceedButton().performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void formActionsAndTheirAmounts() {
        // Each row holds the action's string resource, its expected code and its amount-field
        // visibility. The types array runs in parallel: Aadhaar Pay is WAPY/6 with the amount
        // shown, balance enquiry BAP/4 and mini statement SAP/5 with it hidden.
        int[][] cases = {{R.string.aeps_menu_aadhar_pay, 6, View.VISIBLE}, {R.string.aeps_menu_enquiry, 4, View.GONE},
            {R.string.aeps_menu_mini_statement, 5, View.GONE}};
        String[] types = {"WAPY", "BAP", "SAP"};
        for (int i = 0; i < cases.length; i++) {
            ActionActivity form = form(cases[i][0]);
            assertEquals(types[i], form.transactionType);
            assertEquals(cases[i][1], form.transactionCode);
            assertEquals(cases[i][2], form.getAmountField().getVisibility());
            if (cases[i][2] == View.GONE) {
                // A hidden amount field is prefilled with "10", which lets those actions pass the
                // amount check.
                assertEquals("10", form.getAmountField().getEditText().getText().toString());
            }
            // bank, Aadhaar and mobile in: a shown amount must be typed, a hidden one is set
            form.setSelectedBank(SBI);
            // Retyping the field's own text keeps "10" where the amount is hidden and leaves the
            // shown one empty. Hidden cases therefore fail next at the device check, and Aadhaar
            // Pay fails at the amount check.
            type(form, AADHAAR, "9876500001", form.getAmountField().getEditText().getText().toString());
            form.getProceedButton().performClick();
            assertEquals(app.getString(cases[i][2] == View.GONE ? R.string.aeps_error_select_device : R.string.aeps_error_amount),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void formChecksInOrderWithAToastEach() {
        ActionActivity form = form(R.string.aeps_menu_withdrawal);
        // Each step supplies one more field, so the toast moves one check further. First nothing
        // is set (bank), then a bank is picked (Aadhaar), then an eleven-digit Aadhaar is given
        // (still Aadhaar), then a valid Aadhaar with no mobile (mobile), then no amount (amount),
        // and finally with amount 100 and no device picked (device).
        String[] expected = {
            app.getString(R.string.aeps_error_select_bank), app.getString(R.string.aeps_error_aadhar),
            app.getString(R.string.aeps_error_aadhar), app.getString(R.string.aeps_error_mobile),
            app.getString(R.string.aeps_error_amount), app.getString(R.string.aeps_error_select_device)};
        Runnable[] steps = {
            () -> { },
            () -> clickRow(dialogView(form, "select_bank").findViewById(R.id.bankRecyclerView), 0),
            () -> type(form, "12345678901", "", ""),
            () -> type(form, AADHAAR, "", ""),
            () -> type(form, AADHAAR, "9876500001", ""),
            () -> type(form, AADHAAR, "9876500001", "100")};
        for (int i = 0; i < steps.length; i++) {
            steps[i].run();
            form.getProceedButton().performClick();
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            // While any check fails, no scan is started.
            assertNull(shadowOf(form).getNextStartedActivityForResult());
        }
    }

    // --- capture and submit, then the result on the form

    /** Has the form start the scan, as its proceed button does. */
    private Intent scanStarted(ActionActivity form) {
        // Records a start-for-result with the scan request code so receiveResult has a matching
        // request. The intent needs no extras, because the form builds its result from the
        // response stored in the singleton.
        Intent scan = new Intent(app, ScanFingerPrintActivity.class);
        form.startActivityForResult(scan, IntentKeys.INSTANCE.getScanRequestCode());
        return scan;
    }

    @Test
    public void captureSubmitsAndTheFormShowsTheResult() throws Exception {
        ActionActivity form = form(R.string.aeps_menu_withdrawal);
        pickBankAndDevice(form, 0);
        type(form, AADHAAR, "9876500001", "100");
        form.getProceedButton().performClick();
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        // The real intent the form started goes through the full capture and submission.
        ScanFingerPrintActivity scan = captured(started);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The scan's result carries the transaction code, 2 for withdrawal, as RESULT_MODE.
        assertEquals(2, shadowOf(scan).getResultIntent().getIntExtra(IntentKeys.Extras.RESULT_MODE, 0));
        ProcessAepsResponse answer = AepsSdk.Companion.getInstance().getProcessAepsResponse();
        assertEquals("SUCCESS", answer.getStatuscode());
        // The portal answers the 100 that was typed with a transaction value of "100.00".
        assertEquals("100.00", answer.getData().getTransactionValue());

        shadowOf(form).receiveResult(started, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        View dialog = dialogView(form, "displayMessageDialog");
        String message = ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString();
        // A successful withdrawal message starts with the title, the amount between spaces and the
        // bank balance, and later names the transaction ID. The Aadhaar field is cleared for the
        // next transaction.
        assertTrue(message, message.startsWith("Cash Withdrawal\n\n ₹100.00 \n\nBank Balance ₹ " + answer.getData().getBankAccountBalance()));
        assertTrue(message.contains("Transaction ID : " + answer.getData().getWalletIpayId()));
        assertEquals("", form.getAadharField().getEditText().getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutActionButton).getVisibility());
        // The print and PDF buttons each open the response's matching URL. OK dismisses the dialog
        // but leaves the form open.
        dialog.findViewById(R.id.buttonPrint).performClick();
        assertEquals(answer.getPrinturl(), shadowOf(app).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.buttonPdf).performClick();
        assertEquals(answer.getPdfurl(), shadowOf(app).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.okButton).performClick();
        assertFalse(form.isFinishing());
    }

    @Test
    public void resultBranches() {
        // From the messages below, the arguments read as transaction value 50.00, balance 950.00,
        // transaction ID TX9, and no statement rows.
        ResponseData data = new ResponseData("50.00", "950.00", "TX9", null);
        // Keyed by transaction code: the enquiry (4) shows only the balance and ID, and Aadhaar
        // Pay (6) shows the amount before the balance.
        String[][] success = {{"4", "Bank Balance\n\n₹ 950.00 \n\nTransaction ID : TX9\n"},
            {"6", "Aadhaar Pay \n\n ₹50.00 \n\nBank Balance ₹ 950.00"}};
        for (String[] each : success) {
            ActionActivity form = form(each[0].equals("4") ? R.string.aeps_menu_enquiry : R.string.aeps_menu_aadhar_pay);
            AepsSdk.Companion.getInstance().setProcessAepsResponse(new ProcessAepsResponse("SUCCESS", "ok", data, "p", "d"));
            shadowOf(form).receiveResult(scanStarted(form), Activity.RESULT_OK, new Intent());
            String message = ((TextView) dialogView(form, "displayMessageDialog").findViewById(R.id.messageTextView)).getText().toString();
            assertTrue(message, message.startsWith(each[1]));
            // the typed amount is cleared for the next one, the enquiry's hidden one stays
            assertEquals(each[0].equals("4") ? "10" : "", form.getAmountField().getEditText().getText().toString());
        }

        // failed: its status, no print row
        ActionActivity failed = form(R.string.aeps_menu_withdrawal);
        // On a FAILED status, the dialog shows the response's message as it is, with the print and
        // PDF row hidden.
        AepsSdk.Companion.getInstance().setProcessAepsResponse(new ProcessAepsResponse("FAILED", "Insufficient balance", new ResponseData(null, null, null, null), null, null));
        shadowOf(failed).receiveResult(scanStarted(failed), Activity.RESULT_OK, new Intent());
        View dialog = dialogView(failed, "displayMessageDialog");
        assertEquals("Insufficient balance", ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.layoutActionButton).getVisibility());

        // no answer at all: the generic error, and the screen closes
        ActionActivity none = form(R.string.aeps_menu_withdrawal);
        // With no stored response, the form shows the generic error toast and closes.
        AepsSdk.Companion.getInstance().setProcessAepsResponse(null);
        shadowOf(none).receiveResult(scanStarted(none), Activity.RESULT_OK, new Intent());
        assertEquals(app.getString(R.string.aeps_error_generic), ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        // cancelled scan: its message, OK closes
        ActionActivity cancelled = form(R.string.aeps_menu_withdrawal);
        // A cancelled scan puts its text under the message key. The form shows it in a separate
        // cancel dialog, and OK there closes the form.
        shadowOf(cancelled).receiveResult(scanStarted(cancelled), Activity.RESULT_CANCELED,
                new Intent().putExtra(IntentKeys.Keys.INSTANCE.getMessageKey(), "Transaction cancelled"));
        View cancel = dialogView(cancelled, "resultCancelDialog");
        assertEquals("Transaction cancelled", ((TextView) cancel.findViewById(R.id.messageTextView)).getText().toString());
        cancel.findViewById(R.id.okButton).performClick();
        assertTrue(cancelled.isFinishing());

        // a mini statement opens its own screen
        ActionActivity statement = form(R.string.aeps_menu_mini_statement);
        // A successful mini statement starts DisplayMiniStatementActivity and shows no message
        // dialog.
        AepsSdk.Companion.getInstance().setProcessAepsResponse(new ProcessAepsResponse("SUCCESS", "ok", data, "p", "d"));
        shadowOf(statement).receiveResult(scanStarted(statement), Activity.RESULT_OK, new Intent());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DisplayMiniStatementActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(dialogView(statement, "displayMessageDialog"));
    }

    @Test
    public void captureAnswersThatStopTheScan() throws Exception {
        installRdService();
        // A device-info answer carrying a DNC or DNR extra ends the exchange before any capture
        // request. The scan shows the matching status text and stays on screen.
        String[][] cases = {{"DNC", app.getString(R.string.dn_c)}, {"DNR", app.getString(R.string.dn_r)}};
        for (String[] each : cases) {
            ScanFingerPrintActivity scan = Robolectric.buildActivity(ScanFingerPrintActivity.class,
                    scanIntent("Mantra", "BAP", 4, AADHAAR, "10")).setup().get();
            assertNull(deviceInfoAnswered(scan, new Intent().putExtra(each[0], "1")));
            assertEquals(each[1], ((TextView) scan.findViewById(R.id.tvStatus)).getText().toString());
        }
        // unreadable PID data
        ActivityController<ScanFingerPrintActivity> controller = Robolectric.buildActivity(ScanFingerPrintActivity.class,
                scanIntent("Mantra", "BAP", 4, AADHAAR, "10")).setup();
        ScanFingerPrintActivity scan = controller.get();
        Intent capture = deviceInfoAnswered(scan, rd.deviceInfo());
        // PID data that cannot be parsed produces the parsing-error toast.
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", "<PidData"));
        assertEquals(app.getString(R.string.error_parsing_finger_data), ShadowToast.getTextOfLatestToast());
        // a failed capture: the device's error
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, rd.capture("<PidOptions/>"));
        assertEquals("Invalid PidOptions", ((TextView) scan.findViewById(R.id.tvStatus)).getText().toString());
        assertFalse(scan.isFinishing());
        // close: cancelled
        scan.findViewById(R.id.close).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        assertEquals(app.getString(R.string.aeps_transaction_cancelled),
                shadowOf(scan).getResultIntent().getStringExtra(IntentKeys.Extras.ERROR_MSG));
        // the GPS updates it asked for end with the screen
        List<LocationListener> listeners = shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners();
        controller.pause().stop().destroy();
        assertEquals(listeners.size() - 1, shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().size());
    }

    @Test
    public void pidOptionsPerDevice() throws Exception {
        installRdService();
        // Each device name selects its own PID options. The fragment listed for each must appear
        // in the options sent with the capture request.
        String[][] devices = {
            {"Morpho", "fType=\"2\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\""},
            {"Startek", "timeout=\"200\" wadh=\"\" posh=\"UNKNOWN\""},
            {"Sagem", "<Param name=\"Connection\" value=\"Y\"/>"},
            {"Evolute", "timeout=\"15000\" posh=\"1\" env=\"P\""},
            {"Precision", "fType=\"2\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" posh=\"LEFT_THUMB\""},
            {"Mantra", "fType=\"2\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\""}};
        for (String[] device : devices) {
            ScanFingerPrintActivity scan = Robolectric.buildActivity(ScanFingerPrintActivity.class,
                    scanIntent(device[0], "BAP", 4, AADHAAR, "10")).setup().get();
            String options = deviceInfoAnswered(scan, rd.deviceInfo()).getStringExtra("PID_OPTIONS");
            assertTrue(device[0] + ": " + options, options.contains(device[1]));
        }
    }

    @Test
    public void initiateFailedOrPendingEndsTheScan() throws Exception {
        // Replacing the configuration with an unknown token makes the portal refuse the
        // transaction start. The scan then finishes cancelled with the portal's message.
        AepsSdk.Companion.getInstance().setConfiguration(new com.lordafen.aepssdk.util.config.AepsConfiguration.Builder()
                .retailerDetail(new com.lordafen.aepssdk.data.RetailerDetail("tok-unknown")).build());
        ScanFingerPrintActivity scan = captured(scanIntent("Mantra", "WAP", 2, AADHAAR, "100"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        assertEquals("Invalid API token", shadowOf(scan).getResultIntent().getStringExtra(IntentKeys.Extras.ERROR_MSG));

        // turned before the answer: only the screen shown now takes it
        ActivityController<ScanFingerPrintActivity> controller = Robolectric.buildActivity(ScanFingerPrintActivity.class,
                scanIntent("Mantra", "WAP", 2, AADHAAR, "100")).setup();
        ScanFingerPrintActivity turned = controller.get();
        // The recreated screen shares the ViewModel of the first one. A value set on its initiate
        // LiveData after recreation must finish only the new screen, so the first one stays open.
        ScanFingerPrintActivity pending = controller.recreate().get();
        new ViewModelProvider(pending).get(ScanFingerViewModel.class).getInitiateAepsLiveData()
                .setValue(new InitiateAepsResponse("RPI", "Request pending", List.of()));
        assertTrue(pending.isFinishing());
        assertEquals("Request pending", shadowOf(pending).getResultIntent().getStringExtra(IntentKeys.Extras.ERROR_MSG));
        assertFalse(turned.isFinishing());
    }

    // --- mini statement

    @Test
    public void miniStatementListsTheRowsAndBalance() throws Exception {
        // A mini-statement capture stores a response whose data holds at least two statement rows.
        captured(scanIntent("Mantra", "SAP", 5, AADHAAR, "10"));
        ProcessAepsResponse answer = AepsSdk.Companion.getInstance().getProcessAepsResponse();
        List<MiniStatement> rows = answer.getData().getMiniStatement();
        assertTrue(rows.size() >= 2);

        // The screen is started with the whole response as JSON, and the started intent is then
        // built into the statement activity.
        DisplayMiniStatementActivity.Companion.start(form(R.string.aeps_menu_mini_statement), new Gson().toJson(answer));
        Intent intent = shadowOf(app).getNextStartedActivity();
        DisplayMiniStatementActivity screen = Robolectric.buildActivity(DisplayMiniStatementActivity.class, intent).setup().get();
        // The closing amount is the bank balance prefixed with ₹ and no space.
        assertEquals("₹" + answer.getData().getBankAccountBalance(),
                ((TextView) screen.findViewById(R.id.closingAmountTextView)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.statementRecyclerView);
        assertEquals(rows.size(), list.getAdapter().getItemCount());
        // The row must be laid out and tapped before its narration view is read, and the narration
        // matches the first statement row.
        clickRow(list, 0);
        TextView narration = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.statementNarration);
        assertEquals(rows.get(0).getNarration(), narration.getText().toString());

        screen.findViewById(R.id.buttonPrint).performClick();
        assertEquals(answer.getPrinturl(), shadowOf(app).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.buttonPdf).performClick();
        assertEquals(answer.getPdfurl(), shadowOf(app).getNextStartedActivity().getDataString());
        // the device's media store takes the captured layout
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        screen.findViewById(R.id.printButton).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
