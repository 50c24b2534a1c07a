package zc;

/**
 * Receives the answer of a portal request: its status and the message to show.
 */
public interface ResponseView {
    /**
     * SettingsManager passes either "ERROR" or the portal's statuscode as status.
     */
    void showMessage(String status, String message);
}
