/*
 * Signals a LOADED or ERROR result for an app list load, tagged with the PEBBLE_APP_TYPE it
 * belongs to and a moveToTop flag, all set in the constructor.
 */
package pebble.apps.pebbleapps.listener;

import pebble.apps.pebbleapps.util.PebbleConstants;

public class AppsLoader {
    public enum DataState { LOADED, ERROR }

    public DataState dataState;
    public boolean moveToTop = false;
    public PebbleConstants.PEBBLE_APP_TYPE mAppType;

    public AppsLoader(DataState state, boolean moveToTop, PebbleConstants.PEBBLE_APP_TYPE app_type){
        this.mAppType = app_type;
        this.dataState = state;
        this.moveToTop = moveToTop;
    }
}
