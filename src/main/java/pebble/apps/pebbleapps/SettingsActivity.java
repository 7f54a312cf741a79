package pebble.apps.pebbleapps;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: one switch, newAppsNotificationKey in the default shared preferences, which
 * turns the new-apps notifications on or off (read by Notifications).
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
