/*
 * Pairs a LOADED or ERROR accessories load result with a moveToTop flag; both are public fields
 * set by the constructor.
 */
package pebble.apps.pebbleapps.listener;

public class AccessoriesLoader {
    public enum DataState { LOADED, ERROR }

    public DataState dataState;
    public boolean moveToTop = false;

    public AccessoriesLoader(DataState state, boolean moveToTop){
        this.dataState = state;
        this.moveToTop = moveToTop;
    }
}
