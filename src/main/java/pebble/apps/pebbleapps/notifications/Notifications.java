/*
 * Helpers for scheduling the daily new-apps check and for posting its notification.
 * constructPendingIntent builds the NotificationUpdateAlarm broadcast that the alarm fires;
 * stopping works because rebuilding the same intent and request code gives a matching
 * PendingIntent to cancel. postNavigationNotification builds a notification that reopens
 * HomeActivity with a navigation extra.
 */
package pebble.apps.pebbleapps.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import pebble.apps.pebbleapps.HomeActivity;
import pebble.apps.pebbleapps.R;

public class Notifications {

    private static PendingIntent constructPendingIntent(Context context)
    {
        Intent intent = new Intent("NotificationUpdateAlarm");
        // Uses request code 0 and no flags; stopNotificationUpdater depends on building this
        // identical PendingIntent again.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        return pendingIntent;
    }

    public static boolean getNotificationStatus(Context context, boolean defaultValue)
    {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return mPrefs.getBoolean("newAppsNotificationKey", defaultValue);
    }

    public static void scheduleNotificationUpdater(Context context, int hourOfDay, int intervalMillis) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();

        // If the hour has already been reached today, the start moves to tomorrow: at 14:00 with
        // hourOfDay 11 the first alarm is tomorrow at 11:00, while at 10:30 it is today at 11:00.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= hourOfDay) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Inexact, so the system may shift when it is delivered; RTC_WAKEUP wakes the device when
        // the alarm is due.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalMillis, constructPendingIntent(context));
    }

    public static void stopNotificationUpdater(Context context)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(constructPendingIntent(context));
    }

    // simple pending intent, public static method in a helper class
    public static void postNavigationNotification(Context context,
                                                  String title, String caption, int destinationFragment) {

        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity at the top instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction("wearHqActionTest");
        intent.putExtra("NavigateOnStart", destinationFragment);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
        // newest destination is used.
        PendingIntent pendIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification n = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(caption)
                .setContentIntent(pendIntent)
                .setTicker(caption)
                .setAutoCancel(true).getNotification();

        publishNotification(context, n);
    }

    private static void publishNotification(Context context, Notification n) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 0, so each new notification replaces the previous one instead of
        // adding another.
        nm.notify(0, n);
    }
}
