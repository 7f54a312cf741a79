/*
 * Turns each alarm broadcast into a start of NewAppsNotificationService under a wake lock, which
 * the service releases later through completeWakefulIntent.
 */
package pebble.apps.pebbleapps.notifications;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent service = new Intent(context, NewAppsNotificationService.class);

        startWakefulService(context, service);
    }
}
