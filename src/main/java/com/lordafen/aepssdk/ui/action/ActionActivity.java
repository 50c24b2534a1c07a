/*
 * Runs one AEPS transaction screen. The action label it was launched with picks the transaction
 * type and numeric code. The user chooses a bank and a biometric device from bottom sheets and
 * types Aadhaar, mobile and amount. Proceed validates these inputs and starts
 * `ScanFingerPrintActivity` for a result. The outcome is read back from the `AepsSdk` singleton
 * rather than from the result intent, and is shown in a `MessageDialog`, or handed to
 * `DisplayMiniStatementActivity` as JSON for a successful mini statement. Views are resolved
 * lazily on first access, which is why `setContentView` must run before any getter is called.
 */
package com.lordafen.aepssdk.ui.action;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lordafen.aepssdk.data.Bank;
import com.lordafen.aepssdk.data.Device;
import com.lordafen.aepssdk.data.ProcessAepsResponse;
import com.lordafen.aepssdk.data.ResponseData;
import com.lordafen.aepssdk.ui.scan.ScanFingerPrintActivity;
import com.lordafen.aepssdk.ui.statement.DisplayMiniStatementActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import app.bank.select.AepsViewModel;
import app.bank.select.DeviceSelectionSheet;
import app.bank.select.MessageDialog;

import common.BankListSheet;

import res.LayoutIds;
import res.ResourceIds;
import res.StringResources;

import sdk.AepsSdk;

import util.IntentKeys;
import utils.PackageUtils;

public final class ActionActivity extends AppCompatActivity implements BankListSheet.BankSelectionListener, DeviceSelectionSheet.DeviceSelectionListener {

    /**
     * Kotlin-style companion instance, so callers launch this screen with
     * `ActionActivity.Companion.start(...)`.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        /**
         * `action` must equal one of the localized menu label strings for
         * `configureTransactionType` to recognise it. Any other text keeps the default type and
         * code.
         */
        public final void start(Context context, String action) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(action, "action");
            // Clears the stored response before launch, so `onActivityResult` cannot pick up a
            // response left by an earlier transaction.
            AepsSdk.Companion.getInstance().setProcessAepsResponse(null);
            Intent intent = new Intent(context, ActionActivity.class);
            intent.putExtra(IntentKeys.Keys.INSTANCE.getActionKey(), action);
            context.startActivity(intent);
        }

        /**
         * This constructor only delegates to the no-argument constructor and ignores the marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Defaults apply when the action label matches no known menu string: type "CASH_WITHDRAW" with
     * code 1.
     */
    public String transactionType = "CASH_WITHDRAW";

    /**
     * Codes are set in `configureTransactionType`: 2 withdrawal, 3 deposit, 4 balance enquiry, 5
     * mini statement, 6 Aadhaar Pay. `onActivityResult` switches on this value to build the result
     * message.
     */
    public int transactionCode = 1;
    /**
     * Obtained through `ViewModelProvider` in `onCreate`, so it is scoped to this activity and
     * survives configuration changes.
     */
    public AepsViewModel viewModel;
    /**
     * Null until the bank sheet reports a choice, and `validateInputs` stops at the first check
     * while it is null.
     */
    public Bank selectedBank;
    /**
     * Null until the device sheet reports a choice. `validateInputs` requires it, and both
     * `launchDeviceService` and `onProceedClicked` read it only after that check.
     */
    public Device selectedDevice;

    /**
     * Each delegate runs its `findViewById` lookup once, on the first getter call, and keeps that
     * result. A lookup made before `setContentView` would not find the layout's views, and that
     * miss would be kept.
     */
    public final Lazy closeButton$delegate;
    public final Lazy titleView$delegate;
    public final Lazy bankSelectionLayout$delegate;
    public final Lazy bankNameView$delegate;
    public final Lazy aadharField$delegate;
    public final Lazy mobileField$delegate;
    public final Lazy amountField$delegate;
    public final Lazy deviceSelectionLayout$delegate;
    public final Lazy deviceNameView$delegate;
    public final Lazy proceedButton$delegate;

    /**
     * Only creates the lazy delegates; no view is looked up until its getter runs.
     */
    public ActionActivity() {
        this.closeButton$delegate = LazyKt.lazy(new CloseButtonLookup(this));
        this.titleView$delegate = LazyKt.lazy(new TitleViewLookup(this));
        this.bankSelectionLayout$delegate = LazyKt.lazy(new BankSelectionLayoutLookup(this));
        this.bankNameView$delegate = LazyKt.lazy(new BankNameViewLookup(this));
        this.aadharField$delegate = LazyKt.lazy(new AadharFieldLookup(this));
        this.mobileField$delegate = LazyKt.lazy(new MobileFieldLookup(this));
        this.amountField$delegate = LazyKt.lazy(new AmountFieldLookup(this));
        this.deviceSelectionLayout$delegate = LazyKt.lazy(new DeviceSelectionLayoutLookup(this));
        this.deviceNameView$delegate = LazyKt.lazy(new DeviceNameViewLookup(this));
        this.proceedButton$delegate = LazyKt.lazy(new ProceedButtonLookup(this));
    }

    /**
     * Supplier for a lazy delegate. Each lookup class below follows this shape and differs only in
     * the view id and return type.
     */
    private static final class CloseButtonLookup extends Lambda implements Function0 {

        final ActionActivity activity;

        CloseButtonLookup(ActionActivity actionActivity) {
            super(0);
            this.activity = actionActivity;
        }

        @Override
        public ImageView invoke() {
            return this.activity.findViewById(ResourceIds.close);
        }
    }

    private static final class TitleViewLookup extends Lambda implements Function0 {

        final ActionActivity activity;

        TitleViewLookup(ActionActivity actionActivity) {
            super(0);
            this.activity = actionActivity;
        }

        @Override
        public TextView invoke() {
            return this.activity.findViewById(ResourceIds.titleTextView);
        }
    }

    private static final class BankSelectionLayoutLookup extends Lambda implements Function0 {

        final ActionActivity activity;

        BankSelectionLayoutLookup(ActionActivity actionActivity) {
            super(0);
            this.activity = actionActivity;
        }

        @Override
        public LinearLayout invoke() {
            return this.activity.findViewById(ResourceIds.bankSelectionLinearLayout);
        }
    }

    private static final class BankNameViewLookup extends Lambda implements Function0 {

        final ActionActivity activity;

        BankNameViewLookup(ActionActivity actionActivity) {
            super(0);
            this.activity = actionActivity;
        }

        @Override
        public TextView invoke() {
            return this.activity.findViewById(ResourceIds.bankNameTextView);
        }
    }

    private static final class AadharFieldLookup extends Lambda implements Function0 {

        final ActionActivity activity;

        AadharFieldLookup(ActionActivity actionActivity) {
            super(0);
            this.activity = actionActivity;
        }

        @Override
        public TextInputLayout invoke() {
            return this.activity.findViewById(ResourceIds.aadharTextField);
        }
    }

    private static final class MobileFieldLookup extends Lambda implements Function0 {

        final ActionActivity activity;

        MobileFieldLookup(ActionActivity actionActivity) {
            super(0);
            this.activity = actionActivity;
        }

        @Override
        public TextInputLayout invoke() {
            return this.activity.findViewById(ResourceIds.mobileTextField);
        }
    }

    private static final class AmountFieldLookup extends Lambda implements Function0 {

        final ActionActivity activity;

        AmountFieldLookup(ActionActivity actionActivity) {
            super(0);
            this.activity = actionActivity;
        }

        @Override
        public TextInputLayout invoke() {
            return this.activity.findViewById(ResourceIds.amountTextField);
        }
    }

    private static final class DeviceSelectionLayoutLookup extends Lambda implements Function0 {

        final ActionActivity activity;

        DeviceSelectionLayoutLookup(ActionActivity actionActivity) {
            super(0);
            this.activity = actionActivity;
        }

        @Override
        public LinearLayout invoke() {
            return this.activity.findViewById(ResourceIds.deviceSelectionLinearLayout);
        }
    }

    private static final class DeviceNameViewLookup extends Lambda implements Function0 {

        final ActionActivity activity;

        DeviceNameViewLookup(ActionActivity actionActivity) {
            super(0);
            this.activity = actionActivity;
        }

        @Override
        public TextView invoke() {
            return this.activity.findViewById(ResourceIds.deviceNameTextView);
        }
    }

    private static final class ProceedButtonLookup extends Lambda implements Function0 {

        final ActionActivity activity;

        ProceedButtonLookup(ActionActivity actionActivity) {
            super(0);
            this.activity = actionActivity;
        }

        @Override
        public Button invoke() {
            return this.activity.findViewById(ResourceIds.proceedButton);
        }
    }

    /**
     * Each getter casts the cached view to its declared type. A layout view of a different class
     * would throw `ClassCastException` on first access.
     */
    public final ImageView getCloseButton() {
        return(ImageView) this.closeButton$delegate.getValue();
    }

    public final LinearLayout getBankSelectionLayout() {
        return(LinearLayout) this.bankSelectionLayout$delegate.getValue();
    }

    public final LinearLayout getDeviceSelectionLayout() {
        return(LinearLayout) this.deviceSelectionLayout$delegate.getValue();
    }

    public final TextView getTitleView() {
        return(TextView) this.titleView$delegate.getValue();
    }

    public final TextView getBankNameView() {
        return(TextView) this.bankNameView$delegate.getValue();
    }

    public final TextInputLayout getAadharField() {
        return(TextInputLayout) this.aadharField$delegate.getValue();
    }

    public final TextInputLayout getMobileField() {
        return(TextInputLayout) this.mobileField$delegate.getValue();
    }

    public final TextInputLayout getAmountField() {
        return(TextInputLayout) this.amountField$delegate.getValue();
    }

    public final TextView getDeviceNameView() {
        return(TextView) this.deviceNameView$delegate.getValue();
    }

    public final Button getProceedButton() {
        return(Button) this.proceedButton$delegate.getValue();
    }

    /**
     * The order matters: the content view must exist before `configureTransactionType` touches the
     * title and amount views through their lazy lookups.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is fetched before the layout is set, but nothing else in this method
        // depends on it.
        this.viewModel = new ViewModelProvider(this).get(AepsViewModel.class);
        setContentView(LayoutIds.activity_action);
        // Runs before listeners are bound and before the bank picker opens, so the title, type and
        // amount visibility are settled first.
        configureTransactionType();
        bindClickListeners();
        // Resets the SDK singleton for this screen, on top of the reset already done in `start`.
        clearSession();
        // The bank sheet opens right away on entry; a bank tapped in it arrives through
        // `onBankSelected`.
        showBankPicker();
    }

    /**
     * Matches the launch extra against localized menu labels. Example: the balance enquiry label
     * sets type "BAP" and code 4, hides the amount field, and fills it with "10" so the non-empty
     * amount check still passes. A missing extra matches nothing and keeps the defaults.
     */
    @SuppressLint({"SetTextI18n"})
    public final void configureTransactionType() {
        String it = getIntent().getStringExtra(IntentKeys.Keys.INSTANCE.getActionKey());
        if (Intrinsics.areEqual(it, getString(StringResources.aeps_menu_withdrawal))) {
            transactionType = "WAP";
            transactionCode = 2;
        } else if (Intrinsics.areEqual(it, getString(StringResources.aeps_menu_aadhar_pay))) {
            transactionType = "WAPY";
            transactionCode = 6;
        } else if (Intrinsics.areEqual(it, getString(StringResources.aeps_menu_deposit))) {
            transactionType = "DAP";
            transactionCode = 3;
        } else if (Intrinsics.areEqual(it, getString(StringResources.aeps_menu_enquiry))) {
            transactionType = "BAP";
            transactionCode = 4;
            // Enquiry carries no user amount, so the field is hidden and a fixed value is written
            // into it instead.
            getAmountField().setVisibility(View.GONE);
            EditText amountEditText = getAmountField().getEditText();
            if (amountEditText != null) {
                amountEditText.setText("10");
            }
        } else if (Intrinsics.areEqual(it, getString(StringResources.aeps_menu_mini_statement))) {
            transactionType = "SAP";
            transactionCode = 5;
            getAmountField().setVisibility(View.GONE);
            EditText amountEditText = getAmountField().getEditText();
            if (amountEditText != null) {
                amountEditText.setText("10");
            }
        } else if (Intrinsics.areEqual(it, getString(StringResources.aeps_menu_move_to_bank))) {
        }
        // The title shows the raw action label from the intent, so an unmatched or missing extra
        // is shown (or cleared) as is.
        getTitleView().setText(it);
    }

    /**
     * Assumes `bank` is non-null, because its name is read right away; `onBankSelected` checks
     * this before calling.
     */
    public final void setSelectedBank(Bank bank) {
        selectedBank = bank;
        getBankNameView().setText(bank.getBank_name());
    }

    /**
     * Assumes `device` is non-null; `onDeviceSelected` checks this before calling.
     */
    public final void setSelectedDevice(Device device) {
        selectedDevice = device;
        getDeviceNameView().setText(device.getDevice_name());
    }

    /**
     * Each lambda only forwards to a static handler that receives the activity explicitly.
     */
    public final void bindClickListeners() {
        getBankSelectionLayout().setOnClickListener(view -> {
            ActionActivity.onBankSelectionClicked(ActionActivity.this, view);
        });

        getDeviceSelectionLayout().setOnClickListener(view -> {
            ActionActivity.onDeviceSelectionClicked(ActionActivity.this, view);
        });

        getCloseButton().setOnClickListener(view -> {
            ActionActivity.onCloseClicked(ActionActivity.this, view);
        });

        getProceedButton().setOnClickListener(view -> {
            ActionActivity.onProceedClicked(ActionActivity.this, view);
        });
    }

    /**
     * Delegates to the SDK singleton's `clear`, which this screen calls once per `onCreate`.
     */
    public final void clearSession() {
        AepsSdk.Companion.getInstance().clear();
    }

    /**
     * Creates a new sheet on each call, tagged "select_bank". The result returns to this activity
     * as the `BankSelectionListener`. Called from `onCreate` and from taps on the bank row.
     */
    public final void showBankPicker() {
        BankListSheet sheet = BankListSheet.Companion.newInstance();
        sheet.setBankSelectionListener(this);
        sheet.show(getSupportFragmentManager(), "select_bank");
    }

    /**
     * Same pattern as the bank picker, tagged "select_device". The choice arrives through
     * `onDeviceSelected`.
     */
    public final void showDevicePicker() {
        DeviceSelectionSheet sheet = DeviceSelectionSheet.Companion.create();
        sheet.setDeviceSelectionListener(this);
        sheet.show(getSupportFragmentManager(), "select_device");
    }

    /**
     * Checks in this order: bank, a 12-character Aadhaar, mobile, the amount (preset for enquiry
     * and mini statement), then device. The first failure shows a toast and returns false.
     */
    public final boolean validateInputs() {
        // Holds the error message for whichever check fails first; the toast below uses it.
        int msgRes;

        if (selectedBank == null) {
            msgRes = StringResources.aeps_error_select_bank;
        } else {
            EditText aadharEditText = getAadharField().getEditText();
            if (!TextUtils.isEmpty(aadharEditText != null ? aadharEditText.getText() : null)) {
                EditText editText = getAadharField().getEditText();
                CharSequence text;
                // Length counts characters, not digits. "123456789012" passes, while "1234 5678
                // 9012" has 14 characters and gets the Aadhaar error.
                if (editText != null && (text = editText.getText()) != null && text.length() == 12) {
                    EditText mobileEditText = getMobileField().getEditText();
                    if (TextUtils.isEmpty(mobileEditText != null ? mobileEditText.getText() : null)) {
                        msgRes = StringResources.aeps_error_mobile;
                    } else if (TextUtils.isEmpty(getAmountField().getEditText() != null ? getAmountField().getEditText().getText() : null)) {
                        msgRes = StringResources.aeps_error_amount;
                    } else if (selectedDevice == null) {
                        msgRes = StringResources.aeps_error_select_device;
                    } else {
                        // Passing every check also runs `launchDeviceService`, which may open the
                        // store page. The caller starts the scan screen whether or not that
                        // happens.
                        launchDeviceService();
                        return true;
                    }
                } else {
                    msgRes = StringResources.aeps_error_aadhar;
                }
            } else {
                msgRes = StringResources.aeps_error_aadhar;
            }
        }
        Toast.makeText(this, msgRes, Toast.LENGTH_LONG).show();
        return false;
    }

    // Opens the store page when the RD service app of the selected device is not installed
    public final void launchDeviceService() {
        // Kotlin's uninitialized-property error is thrown when no device is set. `validateInputs`
        // only calls this after confirming a device exists.
        Device device = selectedDevice;
        if (device == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedDevice");
            device = null;
        }
        // The selected name is compared against the six localized device labels to choose the RD
        // service package to look for.
        String selectedName = device.getDevice_name();
        String packageName;
        if (Intrinsics.areEqual(selectedName, getString(StringResources.device_mantra))) {
            packageName = "com.mantra.rdservice";
        } else if (Intrinsics.areEqual(selectedName, getString(StringResources.device_scl))) {
            packageName = "com.scl.rdservice";
        } else if (Intrinsics.areEqual(selectedName, getString(StringResources.device_evolute))) {
            packageName = "com.evolute.rdservice";
        } else if (Intrinsics.areEqual(selectedName, getString(StringResources.device_precision))) {
            packageName = "com.precision.pb510.rdservice";
        } else if (Intrinsics.areEqual(selectedName, getString(StringResources.device_secugen))) {
            packageName = "com.secugen.rdservice";
        } else {
            // A name that matches none of the six labels leaves the package name as an empty
            // string.
            packageName = !Intrinsics.areEqual(selectedName, getString(StringResources.device_acpl)) ? "" : "com.acpl.registersdk";
        }
        // When the package is present nothing happens here; the scan screen launched by the caller
        // does the device work.
        if (!PackageUtils.INSTANCE.isPackageInstalled(this, packageName)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        }

    }

    /**
     * Two independent checks follow. `RESULT_OK` is handled only for the scan request code, while
     * `RESULT_CANCELED` is handled for any request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is read from the SDK singleton, not from the intent.
        if (resultCode == RESULT_OK) {
            if (requestCode == IntentKeys.INSTANCE.getScanRequestCode()) {
                ProcessAepsResponse processAepsResponse = AepsSdk.Companion.getInstance().getProcessAepsResponse();
                MessageDialog dialog;
                // With no stored response, a generic error toast is shown and the screen closes
                // without any dialog.
                if (processAepsResponse != null) {
                    // On success the input fields are cleared so the next transaction starts from
                    // empty fields; a hidden amount keeps its preset value.
                    if (Intrinsics.areEqual(processAepsResponse.getStatuscode(), "SUCCESS")) {
                        EditText amountEditText = getAmountField().getEditText();
                        if (amountEditText != null && getAmountField().getVisibility() == View.VISIBLE) {
                            amountEditText.setText("");
                        }
                        EditText mobileEditText = getMobileField().getEditText();
                        if (mobileEditText != null) {
                            mobileEditText.setText("");
                        }
                        EditText aadharEditText = getAadharField().getEditText();
                        if (aadharEditText != null) {
                            aadharEditText.setText("");
                        }
                        // A successful response's data is dereferenced without a null check in
                        // cases 2, 4 and 6 below.
                        ResponseData responseData = processAepsResponse.getData();
                        String message;
                        // Example for code 4: a balance of 1500.00 and transaction ID T1 produce
                        // "Bank Balance", a blank line, "₹ 1500.00", then "Transaction ID : T1".
                        // Codes 3 and 5 fall to the default and get an empty message.
                        switch (transactionCode) {
                            case 2:
                                StringBuilder sb = new StringBuilder();
                                sb.append("Cash Withdrawal\n\n \u20b9").append(responseData.getTransactionValue()).append(" \n\nBank Balance \u20b9 ").append(responseData.getBankAccountBalance()).append(" \n \n\nTransaction ID : ").append(responseData.getWalletIpayId()).append(" \n\n Please handover \u20b9").append(responseData.getTransactionValue()).append("  in CASH to the customer");
                                message = sb.toString();
                                break;
                            case 4:
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("Bank Balance\n\n\u20b9 ").append(responseData.getBankAccountBalance()).append(" \n\nTransaction ID : ").append(responseData.getWalletIpayId()).append('\n');
                                message = sb2.toString();
                                break;
                            case 6:
                                StringBuilder sb3 = new StringBuilder();
                                sb3.append("Aadhaar Pay \n\n \u20b9").append(responseData.getTransactionValue()).append(" \n\nBank Balance \u20b9 ").append(responseData.getBankAccountBalance()).append(" \n \n\nTransaction ID : ").append(responseData.getWalletIpayId()).append(" \n\n Please handover \u20b9").append(responseData.getTransactionValue()).append("  in CASH to the customer");
                                message = sb3.toString();
                                break;
                            default:
                                message = "";
                                break;
                        }
                        // The success dialog also carries the response's print and PDF URLs.
                        dialog = MessageDialog.COMPANION.newInstance(message, true, processAepsResponse.getPrinturl(), processAepsResponse.getPdfurl());
                    } else {
                        // A failure shows the response's status text rather than a built message.
                        dialog = MessageDialog.Companion.newInstance$default(MessageDialog.COMPANION, processAepsResponse.getStatus(), false, null, null, 14, null);
                    }

                    // A successful mini statement skips the dialog already built. The full
                    // response is passed as JSON to the statement screen, and this activity stays
                    // open underneath.
                    if (transactionCode == 5 && Intrinsics.areEqual(processAepsResponse.getStatuscode(), "SUCCESS")) {
                        String json = new Gson().toJson(processAepsResponse);
                        Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(processAepsResponse)");
                        DisplayMiniStatementActivity.Companion.start(this, json);
                        return;
                    }
                } else {
                    Toast.makeText(this, getString(StringResources.aeps_error_generic), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                // OK on a result dialog does nothing, so the screen stays open for another
                // transaction.
                dialog.setOnDialogOkButtonListener(new NoOpOkButtonListener());
                dialog.show(getSupportFragmentManager(), "displayMessageDialog");
            }
        }
        // A blank or missing message falls back to the generic error, and OK closes the screen.
        if (resultCode == RESULT_CANCELED) {
            // The child's message extra is optional, and `data` itself may be null.
            String resultMessage = data != null ? data.getStringExtra(IntentKeys.Keys.INSTANCE.getMessageKey()) : null;
            if (resultMessage == null || StringsKt.isBlank(resultMessage)) {
                resultMessage = getString(StringResources.aeps_error_generic);
            }
            MessageDialog dialog = MessageDialog.Companion.newInstance$default(MessageDialog.COMPANION, resultMessage, false, null, null, 14, null);
            // After a cancelled or failed scan, OK closes this screen.
            dialog.setOnDialogOkButtonListener(new MessageDialog.OkClickListener() {

                @Override
                public void onOkButtonClicked() {
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager(), "resultCancelDialog");
        }
    }

    /**
     * Called by the bank sheet; the non-null check guards Java callers.
     */
    @Override
    public void onBankSelected(Bank bank) {
        Intrinsics.checkNotNullParameter(bank, "bank");
        setSelectedBank(bank);
    }

    @Override
    public void onDeviceSelected(Device device) {
        Intrinsics.checkNotNullParameter(device, "device");
        setSelectedDevice(device);
    }

    /**
     * The view argument is not read; only the activity is needed to reopen the bank sheet.
     */
    public static final void onBankSelectionClicked(ActionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.showBankPicker();
    }

    public static final void onDeviceSelectionClicked(ActionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.showDevicePicker();
    }

    public static final void onCloseClicked(ActionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    /**
     * Only when validation passes, the scan screen is started for a result, with every input
     * passed as an extra.
     */
    public static final void onProceedClicked(ActionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (activity.validateInputs()) {
            Intent intent = new Intent(activity, ScanFingerPrintActivity.class);

            IntentKeys.Keys keys = IntentKeys.Keys.INSTANCE;
            // `selectedDevice` is non-null here, because `validateInputs` returned true only after
            // checking it.
            intent.putExtra(keys.getSelectedDeviceKey(), activity.selectedDevice.getDevice_name());

            // The bank is serialized to JSON with Gson so that a whole object can travel as a
            // single string extra.
            intent.putExtra(keys.getSelectedBankKey(), new Gson().toJson(activity.selectedBank));

            intent.putExtra(keys.getTransactionTypeKey(), activity.transactionType);

            intent.putExtra(keys.getTransactionCodeKey(), activity.transactionCode);

            EditText mobileEditText = activity.getMobileField().getEditText();
            // Validation already rejected a missing or empty mobile field, so `String.valueOf`
            // receives the typed text here and not null.
            intent.putExtra(keys.getMobileKey(), String.valueOf(mobileEditText != null ? mobileEditText.getText() : null));

            EditText aadharEditText = activity.getAadharField().getEditText();
            intent.putExtra(keys.getAadharKey(), String.valueOf(aadharEditText != null ? aadharEditText.getText() : null));

            EditText amountEditText = activity.getAmountField().getEditText();
            // For enquiry and mini statement this sends the preset "10" from the hidden amount
            // field.
            intent.putExtra(keys.getAmountKey(), String.valueOf(amountEditText != null ? amountEditText.getText() : null));

            // The same request code is matched in `onActivityResult`, where the response is read
            // from the SDK.
            activity.startActivityForResult(intent, IntentKeys.INSTANCE.getScanRequestCode());
        }
    }
}
