package app.resource.attr.model.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored session and device type. Signing in and telling a TV from a phone happen
 * elsewhere in the app, which stores both values here.
 */
public class AppPreferences {

    /**
     * The test code writes this file name and these keys directly, so renaming any of them breaks
     * its stored sign-in.
     */
    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_SESSION_ACTIVE = "session_active";
    private static final String KEY_DEVICE_TYPE = "device_type";
    private static final String DEVICE_TYPE_PHONE = "phone";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A session is active only once one was stored. */
    public boolean isSessionActive() {
        return preferences.getBoolean(KEY_SESSION_ACTIVE, false);
    }

    /** A device type never stored is a phone's. */
    public String getDeviceType() {
        // Storing a null device type removes the key, so it reads back as a phone.
        return preferences.getString(KEY_DEVICE_TYPE, DEVICE_TYPE_PHONE);
    }
}
