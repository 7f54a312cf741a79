/*
 * Tests the daily check for new apps. Starting the home screen or a boot broadcast arms a
 * repeating 11:00 alarm when the setting is on and cancels it when it is off. The alarm starts
 * NewAppsNotificationService under a wake lock. The service counts apps whose notification_id is
 * above the stored newAppNumberKey, posts notification 0 with their text and stores the highest
 * id. The check helper fires the alarm, runs the service until it stops itself, and returns the
 * posted text. Tapping the notification opens the Apps tab.
 */
package pebble.apps.pebbleapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Calendar;

import pebble.apps.pebbleapps.notifications.AutoStart;
import pebble.apps.pebbleapps.notifications.NewAppsNotificationService;
import pebble.apps.pebbleapps.util.PebbleUtilities;

/** The daily check for new apps and its notification. */
public class NotificationsTest extends AppTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static void setting(boolean on) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("newAppsNotificationKey", on).commit();
    }

    /**
     * The next 11:00:00 in seconds. At 14:30 it is tomorrow's, and at 09:00 today's. Milliseconds
     * are left as they are, so both sides compare in whole seconds.
     */
    private static long next11() {
        Calendar at = Calendar.getInstance();
        if (at.get(Calendar.HOUR_OF_DAY) >= 11) {
            at.add(Calendar.DAY_OF_YEAR, 1);
        }
        at.set(Calendar.HOUR_OF_DAY, 11);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        return at.getTimeInMillis() / 1000;
    }

    @Test
    public void startAndBootSetTheAlarmForElevenOrCancelItBySetting() {
        startHome();
        // The alarm repeats once a day.
        assertEquals(next11(), alarms().peekNextScheduledAlarm().triggerAtTime / 1000);
        assertEquals(AlarmManager.INTERVAL_DAY, alarms().peekNextScheduledAlarm().interval);

        setting(false);
        // With the setting off, the boot receiver cancels the alarm; with it on, the receiver arms
        // it again.
        new AutoStart().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(alarms().peekNextScheduledAlarm());

        setting(true);
        new AutoStart().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(next11(), alarms().peekNextScheduledAlarm().triggerAtTime / 1000);
    }

    /** Fires the scheduled alarm and runs the service it starts; returns the notification text, or null. */
    private static String check() throws Exception {
        // Clears earlier services and notifications so that only this run is read.
        shadowOf(app()).clearStartedServices();
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        alarms().peekNextScheduledAlarm().operation.send();
        Backend.until(() -> shadowOf(app()).peekNextStartedService() != null);
        Intent service = shadowOf(app()).getNextStartedService();
        // The wake lock is taken before the service runs. The service below must release it only
        // once the query has answered.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        NewAppsNotificationService running = Robolectric.buildService(NewAppsNotificationService.class, service)
                .create().startCommand(0, 1).get();
        // The query answers on the main looper; until then the service keeps running.
        Thread.sleep(300);
        assertFalse(shadowOf(running).isStoppedBySelf());
        Backend.until(() -> !ShadowPowerManager.getLatestWakeLock().isHeld() && shadowOf(running).isStoppedBySelf());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        return notification == null ? null : shadowOf(notification).getContentText().toString();
    }

    @Test
    public void alarmPostsTheAppsFoundSinceTheLastCheck() throws Exception {
        notificationsOn();
        for (int id = 1; id <= 3; id++) {
            // Ids 1 to 3 are seen apps. The fake row's id 50 does not count, since the stored key
            // ends at 3.
            Backend.create("PebbleApps_GplayApps", Backend.app("Old " + id).put("notification_id", id));
        }
        Backend.create("PebbleApps_GplayApps", Backend.app("Fake").put("notification_id", 50).put("isFake", true));

        // With no stored key, the first check posts nothing and only records the highest id.
        assertNull(check());
        assertEquals(3, PebbleUtilities.getSharedPrefsInt(app(), "newAppNumberKey", -1));

        Backend.create("PebbleApps_GplayApps", Backend.app("Clock").put("notification_id", 4));
        // One new app gives its name.
        assertEquals("Just found Clock", check());

        Backend.create("PebbleApps_GplayApps", Backend.app("Timer").put("notification_id", 5));
        Backend.create("PebbleApps_GplayApps", Backend.app("Timer").put("notification_id", 6));
        // Two new apps give one name and "1 other"; three below give "2 others".
        assertEquals("Just found Timer and 1 other", check());

        for (int id = 7; id <= 9; id++) {
            Backend.create("PebbleApps_GplayApps", Backend.app("Steps").put("notification_id", id));
        }
        assertEquals("Just found Steps and 2 others", check());
        assertEquals(9, PebbleUtilities.getSharedPrefsInt(app(), "newAppNumberKey", -1));
        // Nothing above 9 means no notification.
        assertNull(check());
    }

    @Test
    public void queryErrorPostsNothingAndReleasesTheWakeLock() throws Exception {
        notificationsOn();
        Backend.create("PebbleApps_GplayApps", Backend.app("Clock").put("notification_id", 4));
        // Only the master key may query now, so the app's query fails. Nothing is posted, the key
        // stays 3, and check still waits for the wake lock to be released.
        Backend.forbid("PebbleApps_GplayApps", "find");
        PebbleUtilities.writeToSharedPrefs(app(), "newAppNumberKey", 3);
        assertNull(check());
        assertEquals(3, PebbleUtilities.getSharedPrefsInt(app(), "newAppNumberKey", -1));
    }

    private void notificationsOn() {
        setting(true);
        new AutoStart().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    @Test
    public void tappingTheNotificationShowsTheAppsTab() throws Exception {
        notificationsOn();
        Backend.create("PebbleApps_GplayApps", Backend.app("Clock").put("notification_id", 4));
        PebbleUtilities.writeToSharedPrefs(app(), "newAppNumberKey", 3);
        assertEquals("Just found Clock", check());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The tap intent is the one saved in the notification's PendingIntent.
        Intent tap = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();

        HomeActivity started = start(HomeActivity.class, tap);
        // A fresh start with this intent lands on page 1, the Apps tab.
        assertEquals(1, ((ViewPager) started.findViewById(R.id.home_viewpager)).getCurrentItem());

        // A running HomeActivity gets the intent again (single top) and shows the tab too.
        ActivityController<HomeActivity> running = launch(HomeActivity.class, null);
        ViewPager pager = (ViewPager) running.get().findViewById(R.id.home_viewpager);
        assertEquals(0, pager.getCurrentItem());
        // Delivering the intent to the running screen moves its pager from 0 to 1.
        running.newIntent(tap);
        assertEquals(1, pager.getCurrentItem());
    }
}
