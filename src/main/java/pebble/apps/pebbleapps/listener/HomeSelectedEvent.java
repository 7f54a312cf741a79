/*
 * Describes an action on the home screen, tied either to a HomescreenEntity2 card and its position
 * or to a link string. Which getters return useful values depends on the constructor used: the
 * entity constructor leaves link null, and both link constructors leave the entity null.
 */
package pebble.apps.pebbleapps.listener;

import pebble.apps.pebbleapps.data.HomescreenEntity2;

public class HomeSelectedEvent {

    public enum TYPE {
        WEB_LINK,
        GOOGLE_PLAY_LINK,
        PEBBLE_LINK,
        NOTHING,
        MAINBTN_CLICKED,
        MORE_CLICKED,
        DISCUSS,
        LONG_CLICK,
        SELECT_CARD,
        CARD_REMOVED,
        DISMISS_CARD,
        ACTION_BUTTON_CLICKED,
        OPEN_LINK,
        NAVIGATION
    }

    private TYPE type = TYPE.NOTHING;
    private HomescreenEntity2 mData;
    private int position;
    private String link;

    public HomeSelectedEvent(HomescreenEntity2 _data, TYPE _type, int _position){
        this.type = _type;
        this.mData = _data;
        this.position = _position;
    }

    /**
     * Position stays 0 here, because int fields default to zero.
     */
    public HomeSelectedEvent(TYPE _type, String link){
        this.type = _type;
        this.link = link;
    }

    /**
     * backfromPosition is stored in the same field that getPosition returns.
     */
    public HomeSelectedEvent(TYPE _type, String link, int backfromPosition){
        this.type = _type;
        this.link = link;
        this.position = backfromPosition;
    }

    public TYPE getEventType(){
        return this.type;
    }

    public HomescreenEntity2 getData(){
        return this.mData;
    }

    public int getPosition(){
        return this.position;
    }

    public String getLink(){
        return this.link;
    }
}
