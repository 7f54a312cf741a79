/*
 * Event that pairs an AccessoriesEntity with the action taken on it (NOTHING, OPEN or DISCUSS) and
 * a position, all fixed in the constructor.
 */
package pebble.apps.pebbleapps.listener;

import pebble.apps.pebbleapps.data.AccessoriesEntity;

public class AccessorySelectedEvent {
    public enum TYPE {
        NOTHING,
        OPEN,
        DISCUSS
    }

    /**
     * The NOTHING default never survives construction, because the constructor always overwrites
     * it with the argument, even a null one.
     */
    private TYPE type = TYPE.NOTHING;
    private AccessoriesEntity mData;
    private int position;

    public AccessorySelectedEvent(AccessoriesEntity _data, TYPE _type, int _position){
        this.type = _type;
        this.mData = _data;
        this.position = _position;
    }

    public TYPE getEventType(){
        return this.type;
    }

    public AccessoriesEntity getData(){
        return this.mData;
    }
}
