package com.sylalor.hd.flashlight;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. Flashlight reads its two preferences, pref_led_on_when_launch and
 * personalized_ads, from the default shared preferences.
 */
public class Settings extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.settings);
    }
}
