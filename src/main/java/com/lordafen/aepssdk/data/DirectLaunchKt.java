/*
 * Builds main menu entries from a list of `MenuAction` values, keeping the input order. Each entry
 * pairs a localized label from the context's string resources with a fixed key string. Repeated
 * actions in the input produce repeated entries, and the input list is only read.
 */
package com.lordafen.aepssdk.data;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.util.ArrayList;

import res.StringResources;

public final class DirectLaunchKt {
    /**
     * Returns a fresh list. For example, `[BALANCE_ENQUIRY, MOVE_TO_BANK, CASH_WITHDRAWAL]` yields
     * two entries: the enquiry label with "aeps_enquiry", then the withdrawal label with
     * "aeps_money_withdraw".
     */
    public static final ArrayList<MainMenu> convertToMainMenu(Context context, ArrayList<MenuAction> menus) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(menus, "menus");
        ArrayList result = new ArrayList();
        // A null element in `menus` throws `NullPointerException` at the enum switch below.
        for (MenuAction it : menus) {
            MainMenu mainMenu;
            switch (it) {
                case CASH_WITHDRAWAL: {
                    String string = context.getString(StringResources.aeps_menu_withdrawal);
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.aeps_menu_withdrawal)");
                    // Withdrawal and Aadhaar Pay share the key "aeps_money_withdraw", so their two
                    // entries differ only in the label text.
                    mainMenu = new MainMenu(string, "aeps_money_withdraw");
                    break;
                }
                case AADHAR_PAY: {
                    String string = context.getString(StringResources.aeps_menu_aadhar_pay);
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.aeps_menu_aadhar_pay)");
                    mainMenu = new MainMenu(string, "aeps_money_withdraw");
                    break;
                }
                case BALANCE_ENQUIRY: {
                    String string = context.getString(StringResources.aeps_menu_enquiry);
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.aeps_menu_enquiry)");
                    mainMenu = new MainMenu(string, "aeps_enquiry");
                    break;
                }
                case MINI_STATEMENT: {
                    String string = context.getString(StringResources.aeps_menu_mini_statement);
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026aeps_menu_mini_statement)");
                    mainMenu = new MainMenu(string, "aeps_mini_statement");
                    break;
                }
                // `MOVE_TO_BANK` is the only constant with no case, so it lands here and
                // `continue` leaves it out of the result.
                default: {
                    continue;
                }
            }
            result.add(mainMenu);
        }
        return result;
    }
}
