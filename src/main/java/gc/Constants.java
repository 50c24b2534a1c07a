package gc;

/**
 * The constants of the portal requests; utils.GlobalConstants adds the screens' own.
 */
public class Constants {
    /**
     * A compile-time constant, so javac leaves code under if (DEBUG) out of the build.
     */
    public static final boolean DEBUG = false;

    /** Sent with every sign-in as a form field; the portal refuses a sign-in without it. */
    public static final String HEADER_NAME = "client";
    public static final String HEADER_VALUE = "dradafen-android";

    /**
     * User-facing texts. RequestManager shows ERROR_DEFAULT for every failure.
     */
    public static final String ERROR_NOT_FOUND = "The requested service was not found.";
    public static final String ERROR_SERVER = "The server ran into an error. Please try again later.";
    public static final String ERROR_SERVICE_UNAVAILABLE = "The service is unavailable right now. Please try again later.";
    public static final String ERROR_GATEWAY_TIMEOUT = "The server took too long to answer. Please try again.";
    public static final String ERROR_DEFAULT = "Something went wrong. Please try again.";
}
