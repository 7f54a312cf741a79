/*
 * Event carrying a selected news Entry, the action taken on it (NOTHING, OPEN or DISCUSS) and its
 * position; the constructor fixes all three, and they are read only through getters.
 */
package pebble.apps.pebbleapps.listener;

import pebble.apps.pebbleapps.data.news.Entry;

public class NewsSelectedEvent {
    public enum TYPE {
        NOTHING,
        OPEN,
        DISCUSS
    }

    private TYPE type = TYPE.NOTHING;
    private Entry mData;
    private int position;

    public NewsSelectedEvent(Entry _data, TYPE _type, int _position){
        this.type = _type;
        this.mData = _data;
        this.position = _position;
    }

    public TYPE getEventType(){
        return this.type;
    }

    public Entry getData(){
        return this.mData;
    }

    public int getPosition(){
        return this.position;
    }
}
