package util

/**
 * The SDK's intent keys, request codes and the RD service's actions, one of each: what one screen
 * puts, the other reads under the same key.
 */
object IntentKeys {
    /**
     * Request codes must stay distinct, or onActivityResult can't tell the answers apart.
     */
    const val LOCATION_REQ = 101
    const val DEVICE_INFO_REQ = 102
    const val CAPTURE_REQ = 103
    const val INSTALL_REQ = 104
    /**
     * Unlike the codes above, this is not const, yet its value continues the same sequence.
     */
    val scanRequestCode = 105

    /** The UIDAI RD service's actions. */
    const val DEVICE_INFO_ACTION = "in.gov.uidai.rdservice.fp.INFO"
    const val CAPTURE_ACTION = "in.gov.uidai.rdservice.fp.CAPTURE"

    object Extras {
        const val BANK = "bank"
        const val DEVICE = "device"
        const val SP_KEY = "sp_key"
        const val MODE = "mode"
        const val AMOUNT = "amount"
        const val AADHAAR_NUMBER = "adhaar_no"
        const val REFERENCE_NO = "ref_no"
        const val SUCCESS_MSG = "success_msg"
        const val ERROR_MSG = "error_msg"
        const val RESULT_MODE = "result_mode"

        /**
         * These keys are functions that return fixed strings, so every call gives the same key.
         */
        fun messageKey() = "message"
        fun showButtonsKey() = "show_buttons"
        fun printActionKey() = "print_action"
        fun pdfActionKey() = "pdf_action"
        fun getMiniStatementKey() = "mini_statement"
    }

    /** The same keys under the names the transaction form uses. */
    object Keys {
        val actionKey = "action"
        /**
         * Keys aliases Extras. messageKey is ERROR_MSG and mobileKey is REFERENCE_NO, so both
         * screens must use the same constant.
         */
        val messageKey = Extras.ERROR_MSG
        val selectedDeviceKey = Extras.DEVICE
        val selectedBankKey = Extras.BANK
        val transactionTypeKey = Extras.SP_KEY
        val transactionCodeKey = Extras.MODE
        val aadharKey = Extras.AADHAAR_NUMBER
        val mobileKey = Extras.REFERENCE_NO
        val amountKey = Extras.AMOUNT
    }
}
