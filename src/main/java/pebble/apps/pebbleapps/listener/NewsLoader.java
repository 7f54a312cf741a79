/*
 * Pairs a LOADED or ERROR news load result with a moveToTop flag, both set by the constructor.
 */
package pebble.apps.pebbleapps.listener;

public class NewsLoader {
    public enum DataState { LOADED, ERROR }

    public DataState dataState;
    public boolean moveToTop = false;

    public NewsLoader(DataState state, boolean moveToTop){
        this.dataState = state;
        this.moveToTop = moveToTop;
    }
}
