/*
 * Checks, under Robolectric so that string resources resolve, that converting a list of menu
 * actions into main-menu entries keeps the input order and any repeats while dropping the
 * move-to-bank action.
 */
package com.lordafen.aepssdk.data;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConvertToMainMenuTest {
    @Test
    public void keepsOrderAndDuplicatesAndSkipsMoveToBank() {
        // Six actions go in and five entries are expected out: only MOVE_TO_BANK is dropped, and
        // the repeated CASH_WITHDRAWAL appears twice. Aadhaar Pay reuses the withdrawal icon name.
        ArrayList<MenuAction> actions = new ArrayList<>(List.of(MenuAction.MINI_STATEMENT, MenuAction.MOVE_TO_BANK,
                MenuAction.CASH_WITHDRAWAL, MenuAction.AADHAR_PAY, MenuAction.BALANCE_ENQUIRY, MenuAction.CASH_WITHDRAWAL));
        List<MainMenu> menus = DirectLaunchKt.convertToMainMenu(RuntimeEnvironment.getApplication(), actions);
        assertEquals(List.of(
                new MainMenu("Mini Statement", "aeps_mini_statement"),
                new MainMenu("Cash Withdrawal", "aeps_money_withdraw"),
                new MainMenu("Aadhaar Pay", "aeps_money_withdraw"),
                new MainMenu("Balance Enquiry", "aeps_enquiry"),
                new MainMenu("Cash Withdrawal", "aeps_money_withdraw")), menus);
    }
}
