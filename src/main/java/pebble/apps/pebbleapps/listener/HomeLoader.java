/*
 * Reports a home screen load state and a moveToTop flag; position starts at -1 and has no setter,
 * so it changes only through direct field writes.
 */
package pebble.apps.pebbleapps.listener;

public class HomeLoader {
    public enum DataState { LOADED, ERROR, LOADING, FINISHED }

    public DataState dataState;
    public boolean moveToTop = false;
    public int position = -1;

    public HomeLoader(DataState state, boolean moveToTop){
        this.dataState = state;
        this.moveToTop = moveToTop;
    }
}
