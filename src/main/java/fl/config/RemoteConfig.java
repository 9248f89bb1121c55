/*
 * Serves settings as text by key: the value comes from firebaseConfig when that field is set and
 * returns one, and from DEFAULTS otherwise. getInstance shares one object, and replaces it when a
 * different application context asks. getLong and getBoolean parse whatever text get finds.
 */
package fl.config;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's remote settings: the remote config client's values once Flashlight.onCreate has set
 * it up in firebaseConfig (an fl.h5.d), else the defaults below. One per application context.
 */
public final class RemoteConfig
{
    private static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("bottom_ads_type", "1");
        DEFAULTS.put("use_ads_schedule_hide", "false");
        DEFAULTS.put("show_interstitial_ads_after", "2");
        DEFAULTS.put("show_info_view", "false");
    }

    private static RemoteConfig instance;

    public Context context;
    public fl.h5.d firebaseConfig;

    public static RemoteConfig getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // An object made for a new application context starts with firebaseConfig null, so it
        // answers from DEFAULTS until that field is set again.
        if (instance == null || instance.context != applicationContext) {
            instance = new RemoteConfig();
            instance.context = applicationContext;
        }
        return instance;
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable("RemoteConfig", Log.DEBUG);
    }

    private String get(String key) {
        String value = firebaseConfig == null ? null : firebaseConfig.c(key);
        return value != null ? value : DEFAULTS.get(key);
    }

    public Long getLong(String key) {
        // Long.valueOf throws NumberFormatException when the text is not a whole number or when
        // neither source knows the key; show_interstitial_ads_after yields 2 by default.
        return Long.valueOf(get(key));
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(get(key));
    }
}
