/*
 * Runs one new-apps check per start intent and, if any apps come back, vibrates and posts a
 * notification that names one of them. onHandleIntent blocks on a one-count latch until a listener
 * callback calls putDeviceBackToSleep, which releases the wake lock taken by AlarmReceiver and
 * opens the latch.
 */
package pebble.apps.pebbleapps.notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.parse.ParseException;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import pebble.apps.pebbleapps.data.PebbleApp;

public class NewAppsNotificationService extends IntentService implements OnNewAppsListener {

    /**
     * Kept so that the callbacks release the wake lock tied to this particular intent.
     */
    Intent intent;
    private CountDownLatch mAnswered;

    public NewAppsNotificationService() {
        super("NewAppsNotificationService");
    }

    public NewAppsNotificationService(String name) {
        super(name);
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        this.intent = intent;
        mAnswered = new CountDownLatch(1);

        doWork();
        // The query answers on the main thread. Waiting here keeps the service running until then.
        try {
            mAnswered.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void doWork() {

        NewAppsFinder.checkForNewApps(this, this);
    }

    @Override
    public void onNewAppsQueryCompleted(ArrayList<PebbleApp> wearAppsList) {

        if(wearAppsList.size() > 0)
        {
            int randomShowcasedAppInt;
            String notificationContent;
            // Passed to the notification as the NavigateOnStart extra.
            int destinationFragment = 1;

            Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(1000);

            if(wearAppsList.size() == 1)
                notificationContent = "Just found " + wearAppsList.get(0).getTitle();
            else
            {
                // Picks the featured app at random: with 4 results the index is 0 to 3, and the
                // text ends with "and 3 others".
                randomShowcasedAppInt = randomWithRange(0, wearAppsList.size() - 1);
                notificationContent = "Just found " + wearAppsList.get(randomShowcasedAppInt).getTitle() + " and "
                        + Integer.toString(wearAppsList.size() - 1) + " other";

                // Uses the plural only when more than one other app is mentioned: 2 results give
                // "1 other", 3 give "2 others".
                if(wearAppsList.size() - 1 > 1)
                    notificationContent = notificationContent + "s";
            }

            Notifications.postNavigationNotification(this, "Apps for Pebble", notificationContent, destinationFragment);
        }

        // Runs whether or not anything was found, so the latch opens on every successful query.
        putDeviceBackToSleep(intent);
    }

    int randomWithRange(int min, int max)
    {
        // The range is inclusive: min 0 and max 3 give a range of 4, and Math.random() below 1
        // yields 0 to 3.
        int range = (max - min) + 1;
        return (int)(Math.random() * range) + min;
    }

    @Override
    public void onNewAppsQueryError(ParseException e) {

        // Errors produce no notification, but the wake lock and latch must still be released, or
        // onHandleIntent would wait forever.
        putDeviceBackToSleep(intent);
    }

    private void putDeviceBackToSleep(Intent intent) {

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        AlarmReceiver.completeWakefulIntent(intent);
        mAnswered.countDown();
    }


}
