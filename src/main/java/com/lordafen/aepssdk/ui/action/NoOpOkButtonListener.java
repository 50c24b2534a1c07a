/*
 * OK listener with an empty body; `ActionActivity` uses it so result dialogs leave the screen
 * open.
 */
package com.lordafen.aepssdk.ui.action;

import app.bank.select.MessageDialog;

public final class NoOpOkButtonListener implements MessageDialog.OkClickListener {
    @Override
    public void onOkButtonClicked() {
    }
}
