/*
 * Holds the capture settings as strings and pastes them as they are into a fixed PidOptions
 * template that asks for one fingerprint and no iris or face capture.
 */
package pid

/** The capture options sent to the RD service, as UIDAI's PidOptions XML. */
class CaptureForm {
    var udc: String = ""
    var rdVer: String = ""
    var dpVer: String = ""
    var posh: String = ""
    var envType: String = ""
    var timeout: String = ""
    var bioBioType: String = ""

    /**
     * E.g. timeout "10000" becomes timeout="10000" on Opts; an unset field leaves its attribute
     * empty.
     */
    fun formCaptureRequestXML(): String =
        "<PidOptions ver=\"1.0\">" +
            "<Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" " +
            "timeout=\"$timeout\" posh=\"$posh\" env=\"$envType\" />" +
            "<CustOpts>" +
            "<Param name=\"udc\" value=\"$udc\" />" +
            "<Param name=\"rdVer\" value=\"$rdVer\" />" +
            "<Param name=\"dpVer\" value=\"$dpVer\" />" +
            "<Param name=\"bioType\" value=\"$bioBioType\" />" +
            "</CustOpts>" +
            "</PidOptions>"
}
