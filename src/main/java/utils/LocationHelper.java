/*
 * Keeps one flag, whether location updates are requested, in its own private preferences file. The
 * static methods take a Context on each call, so they work without an instance, and a flag that
 * was never set reads as false.
 */
package utils;

import android.content.Context;

/**
 * Remembers whether location updates are on.
 */
public class LocationHelper {
    public static final String PREF_NAME = "location";
    public static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates";
    public Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }

    public static boolean requestingLocationUpdates(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false);
    }

    public static void setRequestingLocationUpdates(Context context, boolean requesting) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requesting).apply();
    }
}
