/*
 * Receives the outcome of NewAppsFinder.checkForNewApps: each query callback calls exactly one of
 * these two methods.
 */
package pebble.apps.pebbleapps.notifications;

import com.parse.ParseException;

import java.util.ArrayList;

import pebble.apps.pebbleapps.data.PebbleApp;

public interface OnNewAppsListener {

    public void onNewAppsQueryCompleted(ArrayList<PebbleApp> wearAppsList);
    public void onNewAppsQueryError(ParseException e);
}
