/*
 * When its broadcast arrives, re-arms or cancels the daily new-apps check according to the stored
 * notification setting, which defaults to enabled.
 */
package pebble.apps.pebbleapps.notifications;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

public class AutoStart extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Autostart", "started");

        PreferenceManager.getDefaultSharedPreferences(context);
        if (Notifications.getNotificationStatus(context, true))
        {
            // Schedules the first run at 11:00 and then repeats about once a day; the cast to int
            // is safe for the value, since a day is 86,400,000 ms.
            Notifications.scheduleNotificationUpdater(context, 11, (int) AlarmManager.INTERVAL_DAY);
        }
        else
        {
            Notifications.stopNotificationUpdater(context);
        }
    }
}
