/*
 * Holds an app list entry built from a Parse row. parse copies columns onto this class's fields
 * and onto the inherited ListElement fields title, description, url and imagepath, and sets the
 * new flag through setNew. Most columns are copied only when present, so a missing column leaves
 * the default: 0 for rating and price, -1 for isPromoted and 0 for groupfilter. The installed flag
 * is not read from Parse and is set separately through setInstalled.
 */
package pebble.apps.pebbleapps.data;

import com.google.gson.annotations.Expose;
import com.parse.ParseObject;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.DateTime;

import pebble.apps.pebbleapps.util.PebbleConstants;

public  class PebbleApp extends ListElement implements Serializable {

    @Expose
    private String category;
    @Expose
    private String packageName;
    @Expose
    private float rating;
    @Expose
    private float price;
    @Expose
    public Long urlid;
    @Expose
    private Date appWasPromotedOn;
    @Expose
    private String lastUpdated;
    @Expose
    private boolean isWatchface;
    @Expose
    private String short_title;
    @Expose
    private String developerName;
    @Expose
    private String developerEmail;
    /**
     * Stays -1 when the row has no isPromoted column, which keeps it distinct from a stored 0.
     */
    @Expose
    private int isPromoted = -1;
    @Expose
    private int groupfilter = 0;

    @Expose
    public PebbleConstants.PEBBLE_APP_TYPE type;

    /**
     * Not exposed to Gson. tmpCreatedAtTimeStamp holds the same instant as an exposed string of
     * epoch milliseconds.
     */
    private DateTime createdAtTimestamp;
    @Expose
    private String refreshedOnTimestamp;

    //Google Play
    @Expose
    private String app_id;
    @Expose
    private boolean isGplayApp;

    //Gson
    @Expose
    private String tmpCreatedAtTimeStamp;

    //calculation temp fields
    private boolean _isInstalled                = false;
    private boolean fake;

    //public constructor
    public PebbleApp() {  }
    public PebbleApp(ParseObject orig) { parse(orig);  }
    /**
     * type is set before parse runs, and parse never changes it.
     */
    public PebbleApp(ParseObject orig, PebbleConstants.PEBBLE_APP_TYPE type) { this.type = type; parse(orig);  }

    public String getAppId(){ return app_id; }
    public float getRating() {
        return rating;
    }

    public float getPrice() {
        return price;
    }

    public boolean isInstalled() {
        return _isInstalled;
    }

    public void setInstalled(boolean isinstalled) {
        this._isInstalled = isinstalled;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Each number column is checked for both the key and a non-null value, because a key can hold
     * null. For example, a rating of 4.5 becomes 4.5f.
     */
    private void parse(ParseObject orig){
        if(orig.containsKey("category"))
            category = orig.getString("category");

        if(orig.containsKey("rating") && orig.getNumber("rating")!=null)
            rating = orig.getNumber("rating").floatValue();

        if(orig.containsKey("title"))
            title = orig.getString("title");

        if(orig.containsKey("description"))
            description = orig.getString("description");

        if (orig.containsKey("packageName"))
            packageName = orig.getString("packageName");

        if (orig.containsKey("price") && orig.getNumber("price") != null)
            price = orig.getNumber("price").floatValue();

        if (orig.containsKey("ID"))
            urlid = orig.getLong("ID");

        if (orig.containsKey("title_short") && orig.getString("title_short") != null)
            short_title = orig.getString("title_short");

        if(orig.containsKey("linkToApp") && orig.getString("linkToApp") != null)
            url = orig.getString("linkToApp");

        //gplay stuff
        if(orig.containsKey("app_id"))
            app_id = orig.getString("app_id");

        if(orig.containsKey("isGplayApp"))
            isGplayApp = orig.getBoolean("isGplayApp");

        // Assigned without a key check. Parse's getString returns null for a missing key, so a
        // missing linkToIcon column leaves imagepath null.
        imagepath = orig.getString("linkToIcon");

        if(orig.containsKey("developerName") && orig.getString("developerName")!=null)
            developerName = orig.getString("developerName");

        if(orig.containsKey("developerEmail") && orig.getString("developerEmail")!=null)
            developerEmail = orig.getString("developerEmail");

        if(orig.containsKey("appWasPromotedOn"))
            appWasPromotedOn = orig.getDate("appWasPromotedOn");

        if(orig.containsKey("appWasUpdatedOn"))
            lastUpdated = orig.getString("appWasUpdatedOn");

        // Read without a key check. getBoolean gives false when the column is missing.
        isWatchface = orig.getBoolean("isWatchface");

        // Needs a row fetched from the server, because getCreatedAt and getUpdatedAt are null on
        // an object that has never been saved.
        this.createdAtTimestamp = new DateTime(orig.getCreatedAt());
        this.tmpCreatedAtTimeStamp = String.valueOf(orig.getCreatedAt().getTime());

        this.refreshedOnTimestamp = String.valueOf(orig.getUpdatedAt().getTime());

        this.fake = orig.getBoolean("isFake");

        // isNew is stored as a number and passed to setNew as an int.
        if(orig.containsKey("isNew") && orig.getNumber("isNew") != null){ setNew(orig.getNumber("isNew").intValue()); }

        if(orig.containsKey("groupFilter")){ groupfilter = orig.getInt("groupFilter"); }

        if(orig.containsKey("isPromoted")){ isPromoted = orig.getInt("isPromoted"); }

    }

    public boolean isGplayApp() {
        return isGplayApp;
    }
}
