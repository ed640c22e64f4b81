package com.tornetro.rose;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.tornetro.wolf.R;

/**
 * Show time and show date on the lock screen, kept in the default SharedPreferences that
 * MaskView reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
