/*
 * Actions that `convertToMainMenu` maps to entries; `MOVE_TO_BANK` is skipped there.
 */
package com.lordafen.aepssdk.data;

public enum MenuAction {
    CASH_WITHDRAWAL,  AADHAR_PAY,  BALANCE_ENQUIRY, MINI_STATEMENT, MOVE_TO_BANK
}
