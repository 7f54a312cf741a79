/*
 * Wraps a selected category together with the PEBBLE_APP_TYPE of the list it came from.
 */
package pebble.apps.pebbleapps.listener;

import pebble.apps.pebbleapps.util.PebbleConstants;

public class CategorySelectedEvent {
    private Object mData;
    /**
     * The APP default is always replaced by the constructor argument.
     */
    public PebbleConstants.PEBBLE_APP_TYPE mAppType = PebbleConstants.PEBBLE_APP_TYPE.APP;

    public CategorySelectedEvent(Object _data, PebbleConstants.PEBBLE_APP_TYPE wear_app_type){
        this.mData = _data;
        this.mAppType = wear_app_type;
    }

    /**
     * Get the data of the selected category
     */
    public Object getData(){
        // The category is stored as a plain Object, so callers must cast it to whatever type the
        // sender passed in.
        return this.mData;
    }
}
