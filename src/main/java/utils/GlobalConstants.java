/*
 * Collects the strings the screens and session share: portal endpoints built from BASE_URL, intent
 * extras, preference keys for the remote-config profile and the login form's field names. The
 * endpoints are joined when the class initialises, so the portal.url property must be set before
 * the class is first used; setting it later leaves them unchanged. ACCESS_TOKEN and SHOW_SPLASH
 * are mutable statics that the whole process shares.
 */
package utils;

import gc.Constants;

/**
 * The screens' constants; DEBUG and the request constants come from gc.Constants.
 */
public class GlobalConstants extends Constants {
    /** The portal's address: the one setting, "portal.url", pointing at this machine unless set. */
    public static final String BASE_URL = System.getProperty("portal.url", "http://localhost:8080");
    /**
     * Each endpoint is BASE_URL plus a fixed path, so all three follow the same portal.url
     * setting.
     */
    public static final String URL_LOGIN = BASE_URL + "/api/login";
    public static final String URL_FORGOT_PASSWORD = BASE_URL + "/api/forgot-password";
    public static final String URL_SETTINGS = BASE_URL + "/api/settings";
    public static final String URL_FACEBOOK = "https://www.facebook.com/";
    public static final String URL_YOUTUBE = "https://www.youtube.com/";

    /**
     * Starts as null and holds a value only once something assigns it.
     */
    public static String ACCESS_TOKEN = null;
    public static boolean SHOW_SPLASH = true;

    public static final String DEFAULT_USER = "";
    public static final String DEFAULT_PASSWORD = "";

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PROFILE_REQUIRED = "profile_required";

    /**
     * These six keys are also SessionManager's CONFIG_KEYS; the profile setters and isConfigLoaded
     * both depend on these exact names.
     */
    public static final String KEY_FIRST_NAME = "first_name";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_CITY = "city";
    public static final String KEY_STATE = "state";
    public static final String KEY_PINCODE = "pincode";

    /**
     * Field names of the sign-in form sent to URL_LOGIN.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_OS_VERSION = "os_version";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_PLATFORM = "platform";
    public static final String VALUE_ANDROID = "android";

    public static final String MSG_LOADING = "Please wait...";
}
