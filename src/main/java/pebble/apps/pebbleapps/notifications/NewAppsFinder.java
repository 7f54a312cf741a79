/*
 * Finds apps added to the Parse class PebbleApps_GplayApps since the last check, using
 * notification_id as an increasing marker stored in shared preferences. checkForNewApps reads the
 * marker, queries non-fake rows with a higher id, saves the largest id seen, and hands the apps to
 * an OnNewAppsListener. The first run, when no marker exists, only records the id and reports an
 * empty list.
 */
package pebble.apps.pebbleapps.notifications;

import android.content.Context;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pebble.apps.pebbleapps.data.PebbleApp;
import pebble.apps.pebbleapps.util.PebbleUtilities;

public class NewAppsFinder {

    /**
     * Returns -1 when nothing has been stored yet, and checkForNewApps treats that value as the
     * first run.
     */
    public static int getLatestNewAppNumber(Context context) {

        return PebbleUtilities.getSharedPrefsInt(context,
                "newAppNumberKey", -1);
    }

    public static void saveLatestNewAppNumber(Context context, int newAppNumber) {

        PebbleUtilities.writeToSharedPrefs(context,
                "newAppNumberKey", newAppNumber);
    }

    public static void checkForNewApps(final Context context, final OnNewAppsListener onNewAppsListener) {

        // Only these columns are fetched for each matching row.
        final String[] keys = {
                "appWasUpdatedOn",
                "packageName",
                "category",
                "shortDescription",
                "isFake",
                "isNew",
                "linkToApp",
                "linkToIcon",
                "price",
                "rating",
                "title",
                "isWatchface",
                "isPromoted",
                "groupFilter",
                "appWasPromotedOn",
                "isNativeApp",
                "notification_id"
        };

        final int classificationId = getLatestNewAppNumber(context);

        ParseQuery<ParseObject> parseQuery = new ParseQuery<>("PebbleApps_GplayApps");

        parseQuery.selectKeys(Arrays.asList(keys));
        parseQuery.whereEqualTo("isFake", false);
        // The comparison is strictly greater, so the app whose id was stored last time is not
        // reported again.
        parseQuery.whereGreaterThan("notification_id", classificationId);
        parseQuery.addDescendingOrder("notification_id");


        // The callback runs later, so callers get the result only through the listener, never as a
        // return value.
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> parseObjects, ParseException e) {
                ArrayList<PebbleApp> wearAppsList = new ArrayList<>();

                if (e == null) {

                    // Tracks the highest id seen: if ids 12 and 15 come back after a stored 10, it
                    // ends at 15. With no results it keeps the old value, so a first run on an
                    // empty table stays at -1.
                    int updatedClassificationId = classificationId;

                    for (int i = 0; i < parseObjects.size(); i++)
                    {
                        ParseObject parseObjectTemp = parseObjects.get(i);

                        PebbleApp wearApp = new PebbleApp(parseObjectTemp);
                        wearAppsList.add(wearApp);

                        if(parseObjectTemp.getInt("notification_id") > updatedClassificationId)
                            updatedClassificationId = parseObjectTemp.getInt("notification_id");
                    }

                    Log.d("NewAppsFinder", "Prejšnji classificationId: " + classificationId);
                    Log.d("NewAppsFinder", "Najnoveši classificationId: " + updatedClassificationId);

                    // The marker is saved before the listener runs, so even the first run moves it
                    // forward.
                    saveLatestNewAppNumber(context, updatedClassificationId);

                    if(classificationId == -1)
                        wearAppsList.clear(); //first check only stores the latest id, nothing is reported as new


                    onNewAppsListener.onNewAppsQueryCompleted(wearAppsList);

                } else
                    onNewAppsListener.onNewAppsQueryError(e);

            }
        });
    }
}
