/*
 * Holds one homescreen card: its display text, link targets, a card type constant and the list of
 * apps attached to it. populateDataNew fills it from a Pebble_Homescreen_Cards row. HomeController
 * later fills the app list. buildOfflineEntity in HomeController sets the identity and type
 * directly instead. The fields marked @Expose are the ones Gson can be limited to.
 */
package pebble.apps.pebbleapps.data;

import com.google.gson.annotations.Expose;
import com.parse.ParseObject;

import java.io.Serializable;
import java.util.ArrayList;

import pebble.apps.pebbleapps.cardhelper.CardFactory;

public class HomescreenEntity2 implements Serializable{

    public static String LINK_TYPE_WEB = "web";
    public static String LINK_TYPE_PLAY = "play";
    public static String LINK_TYPE_IN_APP_NAVIGATION = "in_app_navigation";

    @Expose
    private String destinationFragment;
    @Expose
    private String destinationCategorie;
    @Expose
    private boolean containsApps;
    @Expose
    private String objectId;
    @Expose
    private String linkType;
    @Expose
    private String link;
    /**
     * Public because buildOfflineEntity writes it directly. HomeController matches cards to the
     * saved order by this value.
     */
    @Expose
    public String identity;
    @Expose
    private String title;
    @Expose
    private String title_content;
    @Expose
    private String content;
    @Expose
    private String image;
    @Expose
    private String button_text;
    @Expose
    private String button_link;
    @Expose
    private String subtitle;
    @Expose
    private int type;
    /**
     * Null until populateDataNew runs. That method replaces it with a new empty list, which
     * HomeController's populateData then fills.
     */
    @Expose
    private ArrayList<PebbleApp> data;
    /**
     * A new entity starts as false. Only buildOfflineEntity and populateDataNew set it, and both
     * only ever set it to true.
     */
    public boolean isOffline;
    public boolean isInEditMode = false;

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public String getIdentity(){
        return identity;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getDestinationFragment() {
        return destinationFragment;
    }

    public String getDestinationCategorie() {
        return destinationCategorie;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_content() {
        return title_content;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getButton_link() {
        return button_link;
    }

    public String getSubtitle() { return subtitle;}

    public ArrayList<PebbleApp> getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    /**
     * Copies the row's columns into fields. The column names differ from the field names, for
     * example "Title", "article_title" and "action_button_link". The app list is reset to empty on
     * each call.
     */
    public void populateDataNew(ParseObject object) {
        data = new ArrayList<>();

        // Any non-null string marks the card offline, including the value "false".
        if(object.getString("isOffline")!=null)this.isOffline = true;

        this.identity = object.getString("identity");
        this.objectId = object.getObjectId();
        this.containsApps = object.getBoolean("contains_apps");
        this.destinationFragment = object.getString("destination_fragment");
        this.destinationCategorie = object.getString("destination_categorie");
        this.title = object.getString("Title");
        this.title_content = object.getString("article_title");
        this.content = object.getString("article_description");
        this.image = object.getString("image");
        this.button_text = object.getString("action_button_title");
        this.button_link = object.getString("action_button_link");
        this.link = object.getString("link");

        // An unrecognised or empty type string leaves type unchanged, so a new entity keeps 0,
        // which is the same value as short_preview.
        String typeTemp = object.getString("type");
        if (typeTemp == null)
            typeTemp = "";

        if(typeTemp.compareTo("long_preview")==0){
            this.type = CardFactory.CARD_TYPE_FULL_SIZE;
        }else if(typeTemp.compareTo("short_preview")==0){
            this.type = CardFactory.CARD_TYPE_SHORT_SIZE;
        }else if(typeTemp.compareTo("google_style")==0){
            this.type = CardFactory.CARD_TYPE_GOOGLE_STYLE;
        }else if(typeTemp.compareTo("wear_info")==0){
            this.type = CardFactory.CARD_TYPE_WEAR_INFO;
        }else if(typeTemp.compareTo("do_you_like")==0) {
            this.type = CardFactory.CARD_TYPE_DO_YOU_LIKE;
        }else if(typeTemp.compareTo("show_us_some_love")==0) {
            this.type = CardFactory.CARD_TYPE_SHOW_US_SOME_LOVE;
        }

        linkType = object.getString("link_type");

        // Subtitle is only overwritten when the column exists, so otherwise it keeps its earlier
        // value, which is null on a new entity.
        if(object.containsKey("subtitle")){
            this.subtitle = object.getString("subtitle");
        }
    }
}
