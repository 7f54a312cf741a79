/*
 * Holds a watchface list entry. parse fills it from a Parse row whose columns are capitalised
 * (Author, Description, Image, ID, Name, Url), mapping them onto ListElement fields and onto its
 * own fields, and then rewrites the end of the url.
 */
package pebble.apps.pebbleapps.data;

import com.google.gson.annotations.Expose;
import com.parse.ParseObject;

import java.io.Serializable;

public  class Watchface extends ListElement implements Serializable {

    @Expose
    public Long urlid;
    @Expose
    private String developerName;
    @Expose
    private float rating;
    @Expose
    private float price;
    @Expose
    public Long ID;
    @Expose
    private int isPromoted = -1;
    @Expose
    private int groupfilter = 0;

    private boolean _isInstalled                = false;

    //public constructor
    public Watchface() {  }
    public Watchface(ParseObject orig) { parse(orig);  }

    public float getRating() { return rating; }
    public float getPrice() {
        return price;
    }
    public boolean isInstalled() {
        return _isInstalled;
    }
    public String getDeveloperName() { return developerName; }

    private void parse(ParseObject orig){
        if (orig.containsKey("Author"))
            developerName = orig.getString("Author");

        if (orig.containsKey("Description"))
            description = orig.getString("Description");

        if (orig.containsKey("Image") && orig.getString("Image") != null)
            imagepath = orig.getString("Image");

        // The same row ID is stored in both ID and urlid.
        if (orig.containsKey("ID"))
            ID = urlid = orig.getLong("ID");

        if(orig.containsKey("Name"))
            title = orig.getString("Name");

        if(orig.containsKey("Url") && orig.getString("Url") != null){
            url = orig.getString("Url");
        }

        // Replaces the last three characters with "100", so a url ending in "/050" ends in "/100".
        // A url of four characters or fewer is left unchanged. This runs whether or not the row
        // had a Url column.
        if (url != null && url.length() > 4) {
            url = url.substring(0, url.length() - 3);
            url = url.concat(String.valueOf(100));
        }
    }
}
