package app.resource.attr.util.config;

/**
 * App-wide settings read by the screens.
 */
public class AppConfig {

    /** When true, a screen opened without an active session finishes. */
    public static final boolean is_allow_one_account_at_same_time = true;
    /** The device type that AppPreferences reports for a TV. */
    public static final String device_type_tv = "tv";
}
