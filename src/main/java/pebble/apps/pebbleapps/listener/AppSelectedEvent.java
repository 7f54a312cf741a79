package pebble.apps.pebbleapps.listener;

import pebble.apps.pebbleapps.data.PebbleApp;
import pebble.apps.pebbleapps.util.PebbleConstants;

public class AppSelectedEvent {
    public enum TYPE {
        NOTHING,
        INSTALL,
        SETTINGS,
        DISCUSS,
        PHONEMODE,
        WATCHMODE,
        OPENFILTERS,
        CLEARFILTERS,
        FILTERSELECTED,
        SORTSELECTED
    }

    private TYPE type = TYPE.NOTHING;
    private PebbleApp mData;
    private int position;
    /**
     * Stays APP unless the four-argument constructor supplies another type.
     */
    public PebbleConstants.PEBBLE_APP_TYPE mAppType = PebbleConstants.PEBBLE_APP_TYPE.APP;


    /**
     * @param _data     The app that was selected
     * @param _eventtype The type of the event
     * @param _position The position of the app
     */
    public AppSelectedEvent(PebbleApp _data, TYPE _eventtype, int _position){
        // Leaves mAppType at APP. The NOTHING type default is always replaced, even by null.
        this.type = _eventtype;
        this.mData = _data;
        this.position = _position;
    }

    /**
     * Use when the event must carry an app type. A null wear_app_type also replaces the APP
     * default.
     */
    public AppSelectedEvent(PebbleApp _data, TYPE _eventtype, PebbleConstants.PEBBLE_APP_TYPE wear_app_type, int _position){
        this.type = _eventtype;
        this.mData = _data;
        this.position = _position;
        this.mAppType = wear_app_type;
    }

    /** Which type of event happened **/
    public TYPE getEventType(){
        return this.type;
    }

    /** Which app was selected **/
    public PebbleApp getData(){
        return this.mData;
    }

    /** The position of the app **/
    public int getPosition(){
        return this.position;
    }
}
