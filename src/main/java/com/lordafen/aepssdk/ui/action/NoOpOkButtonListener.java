package com.lordafen.aepssdk.ui.action;

import app.bank.select.SslPinningDialog;

/**
 * Dismisses the dialog without further action, so the screen stays open for another transaction.
 */
public final class NoOpOkButtonListener implements SslPinningDialog.OkClickListener {
    @Override
    public void onOkButtonClicked() {
    }
}
