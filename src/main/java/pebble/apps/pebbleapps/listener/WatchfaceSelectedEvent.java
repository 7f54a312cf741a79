package pebble.apps.pebbleapps.listener;

import pebble.apps.pebbleapps.data.Watchface;
import pebble.apps.pebbleapps.util.PebbleConstants;

public class WatchfaceSelectedEvent {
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
    private Watchface mData;
    private int position;
    /**
     * Stays APP unless the four-argument constructor supplies another type.
     */
    public PebbleConstants.PEBBLE_APP_TYPE mAppType = PebbleConstants.PEBBLE_APP_TYPE.APP;


    /**
     * @param _data     The Watchface that was selected
     * @param _eventtype The type of the event
     * @param _position The position of the Watchface
     */
    public WatchfaceSelectedEvent(Watchface _data, TYPE _eventtype, int _position){
        // Leaves mAppType at APP. The NOTHING type default is always replaced, even by null.
        this.type = _eventtype;
        this.mData = _data;
        this.position = _position;
    }

    /**
     * Use when the event must carry an app type. A null wear_app_type also replaces the APP
     * default.
     */
    public WatchfaceSelectedEvent(Watchface _data, TYPE _eventtype, PebbleConstants.PEBBLE_APP_TYPE wear_app_type, int _position){
        this.type = _eventtype;
        this.mData = _data;
        this.position = _position;
        this.mAppType = wear_app_type;
    }

    /** Which type of event happened **/
    public TYPE getEventType(){
        return this.type;
    }

    /** Which Watchface was selected **/
    public Watchface getData(){
        return this.mData;
    }

    /** The position of the Watchface **/
    public int getPosition(){
        return this.position;
    }
}
