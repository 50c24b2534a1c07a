/*
 * Shows a non-cancelable dialog with a message, an OK button and, optionally, print and PDF
 * buttons that open action strings through UrlOpener. Callers build it through
 * COMPANION.newInstance, which packs the message, the showButtons flag and both actions into the
 * arguments bundle. onCreateView reads them back with the same IntentKeys keys, so the dialog must
 * be created that way: requireArguments throws if no bundle was set. The OK listener is set
 * separately with setOnDialogOkButtonListener and runs before the dialog closes.
 */
package app.bank.select;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.res.LayoutIds;
import app.res.ResourceIds;
import helpers.UrlOpener;
import util.IntentKeys;

public final class MessageDialog extends DialogFragment {
    public static final Companion COMPANION = new Companion();
    public OkClickListener dialogOkButtonListener;
    public View root;
    public TextView messageTextView;
    public Button okButton;
    public LinearLayout layoutActionButton;
    public Button buttonPrint;
    public Button buttonPdf;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the dialog framework
        // attaches it.
        View inflate = this.getLayoutInflater().inflate(LayoutIds.messageDialog, container, false);
        this.root = inflate;
        View findViewById = inflate.findViewById(ResourceIds.messageTextView);
        this.messageTextView = (TextView) findViewById;
        View findViewById2 = root.findViewById(ResourceIds.okButton);
        this.okButton = (Button) findViewById2;
        View findViewById3 = root.findViewById(ResourceIds.buttonPrint);
        this.buttonPrint = (Button) findViewById3;
        View findViewById4 = root.findViewById(ResourceIds.buttonPdf);
        this.buttonPdf = (Button) findViewById4;
        View findViewById5 = root.findViewById(ResourceIds.layoutActionButton);
        this.layoutActionButton = (LinearLayout) findViewById5;
        // Not cancelable, set before any bundle value is read.
        setCancelable(false);

        String message = this.requireArguments().getString(IntentKeys.Extras.INSTANCE.messageKey());
        this.messageTextView.setText(message);
        // A missing flag reads as false, so the action row stays hidden unless a caller asks for
        // it.
        boolean showButtons = requireArguments().getBoolean(IntentKeys.Extras.INSTANCE.showButtonsKey(), false);
        String printAction = requireArguments().getString(IntentKeys.Extras.INSTANCE.printActionKey());
        String pdfAction = requireArguments().getString(IntentKeys.Extras.INSTANCE.pdfActionKey());
        if (showButtons) {
            this.layoutActionButton.setVisibility(View.VISIBLE);
            // The click lambdas capture the action strings read above, so each button opens the
            // value from the bundle at creation time.
            this.buttonPrint.setOnClickListener(_view -> onPrintClick(this, printAction, _view));
            this.buttonPdf.setOnClickListener(_view -> onPdfClick(this, pdfAction, _view));
        } else {
            // GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
            this.layoutActionButton.setVisibility(View.GONE);
        }
        this.okButton.setOnClickListener(_view -> onOkClick(this, _view));
        return this.root;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * All four values travel in the arguments bundle and are read back by key in onCreateView.
         */
        public final MessageDialog newInstance(@NonNull String message, boolean showButtons, @NonNull String printAction, @NonNull String pdfAction) {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.Extras.INSTANCE.messageKey(), message);
            bundle.putBoolean(IntentKeys.Extras.INSTANCE.showButtonsKey(), showButtons);
            bundle.putString(IntentKeys.Extras.INSTANCE.printActionKey(), printAction);
            bundle.putString(IntentKeys.Extras.INSTANCE.pdfActionKey(), pdfAction);
            MessageDialog dialog = new MessageDialog();
            dialog.setArguments(bundle);
            return dialog;
        }

        // Bits in mask select which trailing arguments fall back to their defaults.
        public static MessageDialog newInstance$default(Companion companion, String message, boolean showButtons, String printAction, String pdfAction, int mask, Object marker) {
            // The 1 bit, for message, is never checked because message has no default; e.g. mask 6
            // sets showButtons to false and printAction to "" but keeps the given pdfAction.
            if ((mask & 2) != 0) {
                showButtons = false;
            }

            if ((mask & 4) != 0) {
                printAction = "";
            }

            if ((mask & 8) != 0) {
                pdfAction = "";
            }

            // Defaults go through the normal newInstance, so a defaulted dialog hides its action
            // row and stores empty action strings.
            return companion.newInstance(message, showButtons, printAction, pdfAction);
        }
    }

    public final void setOnDialogOkButtonListener(@NonNull OkClickListener onDialogOkButtonListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.dialogOkButtonListener = onDialogOkButtonListener;
    }

    public static void onPrintClick(MessageDialog dialog, String printAction, View view) {
        UrlOpener.Companion companion = UrlOpener.Companion;
        Context context = dialog.requireContext();
        // String.valueOf turns a null action into the text "null" instead of passing null on to
        // openUrl.
        companion.openUrl(context, String.valueOf(printAction));
    }

    public static void onPdfClick(MessageDialog dialog, String pdfAction, View view) {
        UrlOpener.Companion companion = UrlOpener.Companion;
        Context context = dialog.requireContext();
        companion.openUrl(context, String.valueOf(pdfAction));
    }

    public static void onOkClick(MessageDialog dialog, View view) {
        // The listener is not kept when the dialog is recreated (rotation, process restore); such a
        // dialog is only dismissed.
        OkClickListener listener = dialog.dialogOkButtonListener;
        if (listener != null) listener.onOkButtonClicked();
        // The listener runs first, then the dialog is dismissed.
        dialog.dismiss();
    }


    public interface OkClickListener {
        void onOkButtonClicked();
    }
}
