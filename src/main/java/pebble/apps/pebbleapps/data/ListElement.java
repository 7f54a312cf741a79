/*
 * Serializable base holding the title, description, link, image path and new flag that list
 * entries share. @Expose marks each field for Gson when the Gson instance is built to exclude
 * fields without that annotation.
 */
package pebble.apps.pebbleapps.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Fields shared by apps and watchfaces.
 */
public class ListElement implements Serializable {

    @Expose
    protected String title;
    @Expose
    protected String description;
    @Expose
    protected String url;
    @Expose
    protected String imagepath;
    /**
     * Stored as an int, and setNew is the only accessor for it here.
     */
    @Expose
    protected int isNew;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImagePath() {
        return imagepath;
    }

    public void setNew(int isNew) {
        this.isNew = isNew;
    }
}
