/*
 * Pairs a LOADED or ERROR watchface load result with a moveToTop flag, both set by the
 * constructor.
 */
package pebble.apps.pebbleapps.listener;

public class WatchfacesLoader {
    public enum DataState { LOADED, ERROR }

    public DataState dataState;
    public boolean moveToTop = false;

    public WatchfacesLoader(DataState state, boolean moveToTop){
        this.dataState = state;
        this.moveToTop = moveToTop;
    }
}
