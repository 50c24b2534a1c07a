/*
 * Each constant copies an R.string id. Four of them repeat ids already listed under other names,
 * so both names in each pair resolve to the same text.
 */
package res;

import com.lordafen.aepssdk.R;

/**
 * The SDK's string ids under the names its Java files use.
 */
public final class StringResources {
    public static final int aeps_menu_withdrawal = R.string.aeps_menu_withdrawal;
    public static final int aeps_menu_aadhar_pay = R.string.aeps_menu_aadhar_pay;
    public static final int aeps_menu_deposit = R.string.aeps_menu_deposit;
    public static final int aeps_menu_enquiry = R.string.aeps_menu_enquiry;
    public static final int aeps_menu_mini_statement = R.string.aeps_menu_mini_statement;
    public static final int aeps_menu_move_to_bank = R.string.aeps_menu_move_to_bank;
    /**
     * The constant's name differs from its resource's name, aeps_bank_req_message.
     */
    public static final int bankRequestMessage = R.string.aeps_bank_req_message;
    /**
     * This and the next three alias the aeps_menu_ constants above, so changing one of those
     * strings changes the text under both names.
     */
    public static final int miniStatement = R.string.aeps_menu_mini_statement;
    public static final int balanceEnquiry = R.string.aeps_menu_enquiry;
    public static final int cashWithdrawal = R.string.aeps_menu_withdrawal;
    public static final int aadhaarPay = R.string.aeps_menu_aadhar_pay;
    public static final int aeps_error_select_bank = R.string.aeps_error_select_bank;
    public static final int aeps_error_aadhar = R.string.aeps_error_aadhar;
    public static final int aeps_error_mobile = R.string.aeps_error_mobile;
    public static final int aeps_error_amount = R.string.aeps_error_amount;
    public static final int aeps_error_select_device = R.string.aeps_error_select_device;
    public static final int aeps_error_generic = R.string.aeps_error_generic;
    public static final int device_mantra = R.string.device_mantra;
    public static final int device_scl = R.string.device_scl;
    public static final int device_evolute = R.string.device_evolute;
    public static final int device_precision = R.string.device_precision;
    public static final int device_secugen = R.string.device_secugen;
    public static final int device_acpl = R.string.device_acpl;
}
