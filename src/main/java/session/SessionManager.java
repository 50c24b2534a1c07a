/*
 * Stores and reads the app's session in one private SharedPreferences file named by PREF_NAME.
 * Each private get falls back to an empty string when a key is absent, so callers test for
 * emptiness rather than null. The remote-config profile fields use the key names from
 * GlobalConstants, and isConfigLoaded counts the config as loaded only when all six of those keys
 * are present. Writes go through apply, so a value is readable at once and reaches disk later. The
 * version and device methods read the package manager and Build instead of preferences.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import utils.GlobalConstants;

/**
 * The app's session, kept in SharedPreferences: the remote-config values, the portal's app
 * settings, the credentials and the keys of the current sign-in.
 */
public class SessionManager {
    public static final String PREF_NAME = "session";
    public static final String KEY_USER = "user";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_CONFIRM_PASSWORD = "confirm_password";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_SESSION_KEY = "session_key";
    public static final String KEY_SUFFIX = "suffix";
    public static final String KEY_ID_TYPE_FLAG = "idtypeflag";
    public static final String KEY_CUSTOM_FLAG = "customflag";
    public static final String KEY_VERIFIED = "verified";
    public static final String KEY_REGISTERED = "registered";
    /**
     * The six keys isConfigLoaded checks. Adding a key here makes a config stored earlier count as
     * not loaded until the new key is written.
     */
    private static final String[] CONFIG_KEYS = {GlobalConstants.KEY_FIRST_NAME, GlobalConstants.KEY_LAST_NAME,
            GlobalConstants.KEY_ADDRESS, GlobalConstants.KEY_CITY, GlobalConstants.KEY_STATE, GlobalConstants.KEY_PINCODE};

    public final Context context;
    public final SharedPreferences preferences;

    public SessionManager(Context context) {
        this.context = context;
        // Every instance opens the same named file, so a SessionManager built elsewhere sees
        // values written through this one; the tests rely on this to check what the screens
        // stored.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", so every getter below returns an empty string rather than null
     * for a value that was never set.
     */
    private String get(String key) {
        return preferences.getString(key, "");
    }

    private void put(String key, String value) {
        // Each single-value setter opens its own editor; apply updates memory at once and writes
        // to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    /** True once the remote-config values have all been stored. */
    public boolean isConfigLoaded() {
        // Checks presence, not content: if all six keys hold "", this still returns true, and one
        // missing key returns false.
        for (String key : CONFIG_KEYS) {
            if (!preferences.contains(key)) {
                return false;
            }
        }
        return true;
    }

    /** Stores the portal's app settings. */
    public void setAppSettings(String idTypeFlag, String customFlag, String verified, String registered, String suffix) {
        // One editor and one apply, so the five settings land together and no reader sees only
        // some of them.
        preferences.edit().putString(KEY_ID_TYPE_FLAG, idTypeFlag).putString(KEY_CUSTOM_FLAG, customFlag)
                .putString(KEY_VERIFIED, verified).putString(KEY_REGISTERED, registered).putString(KEY_SUFFIX, suffix).apply();
    }

    public void setCredentials(String user, String password, String confirmPassword) {
        preferences.edit().putString(KEY_USER, user).putString(KEY_PASSWORD, password)
                .putString(KEY_CONFIRM_PASSWORD, confirmPassword).apply();
    }

    /**
     * Returns the stored text, not a boolean; the tests expect the string "true" once the settings
     * are stored.
     */
    public String isIdTypeFlagTrue() {
        return get(KEY_ID_TYPE_FLAG);
    }

    public String isCustomFlag() {
        return get(KEY_CUSTOM_FLAG);
    }

    public String isVerified() {
        return get(KEY_VERIFIED);
    }

    public String isRegistered() {
        return get(KEY_REGISTERED);
    }

    public String getSuffix() {
        return get(KEY_SUFFIX);
    }

    public void setSessionKey(String sessionKey) {
        put(KEY_SESSION_KEY, sessionKey);
    }

    public void setUserId(String userId) {
        put(KEY_USER_ID, userId);
    }

    public String getBaseUrl() {
        return GlobalConstants.BASE_URL;
    }

    /** The profile is the name and address the remote config gave. */
    public String getProfileName() {
        // Joins first and last name with a space and trims. A first name with no last name gives
        // just the first name, and neither gives "".
        return (get(GlobalConstants.KEY_FIRST_NAME) + " " + get(GlobalConstants.KEY_LAST_NAME)).trim();
    }

    public String getProfileAddress() {
        // Same value as getAddress; the profile has no address key of its own.
        return getAddress();
    }

    public String getAppVersion() {
        try {
            // Reads versionName for this app's own package; the lookup's NameNotFoundException
            // maps to "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceName() {
        // Manufacturer and model joined by one space, both taken from the device build.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public void setFirstName(String firstName) {
        put(GlobalConstants.KEY_FIRST_NAME, firstName);
    }

    public void setLastName(String lastName) {
        put(GlobalConstants.KEY_LAST_NAME, lastName);
    }

    public String getAddress() {
        return get(GlobalConstants.KEY_ADDRESS);
    }

    public void setAddress(String address) {
        put(GlobalConstants.KEY_ADDRESS, address);
    }

    public String getCity() {
        return get(GlobalConstants.KEY_CITY);
    }

    public void setCity(String city) {
        put(GlobalConstants.KEY_CITY, city);
    }

    public String getState() {
        return get(GlobalConstants.KEY_STATE);
    }

    public void setState(String state) {
        put(GlobalConstants.KEY_STATE, state);
    }

    public String getPincode() {
        return get(GlobalConstants.KEY_PINCODE);
    }

    public void setPincode(String pincode) {
        put(GlobalConstants.KEY_PINCODE, pincode);
    }
}
