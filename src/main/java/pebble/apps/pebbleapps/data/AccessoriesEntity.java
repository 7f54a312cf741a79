/*
 * Holds one accessory record copied from a Parse object, with Gson annotations tying each field to
 * its Parse column name. compareTo orders records by price, so a sorted list runs from cheapest to
 * dearest.
 */
package pebble.apps.pebbleapps.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.parse.ParseObject;

import java.io.Serializable;

public class AccessoriesEntity implements Serializable, Comparable<AccessoriesEntity> {

    @Expose
    @SerializedName("Assets")
    public String assets;

    @Expose
    @SerializedName("Title")
    public String title;

    @Expose
    @SerializedName("Company")
    public String company;

    @Expose
    @SerializedName("Category")
    public String category;

    @Expose
    @SerializedName("Descriptions")
    public String description;

    @Expose
    @SerializedName("Url")
    public String url;

    @Expose
    @SerializedName("Price")
    public double price;

    @Expose
    @SerializedName("Level")
    public int level;

    @Expose
    @SerializedName("updatedAt")
    public long updatedAtTimestamp;

    public AccessoriesEntity(ParseObject object) {

        this.title = (String) object.get("Title");
        this.assets = (String) object.get("Assets");
        this.category = (String) object.get("Category");
        this.company = (String) object.get("Company");
        this.price = object.getDouble("Price");
        this.level = object.getInt("Level");
        this.url = object.getString("Url");
        // The timestamp comes from the object's Parse creation time, in milliseconds since the
        // epoch.
        this.updatedAtTimestamp = object.getCreatedAt().getTime();
        this.description = object.getString("Descriptions");
    }

    public String getCompany() {
        return company;
    }

    public String getUrl() {
        return url;
    }


    public String getCategory() {
        return category;
    }

    public String getAssets() {
        return assets;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int compareTo(AccessoriesEntity another) {
        // Ascending by price. Example: 5.0 against 12.5 gives -1, and equal prices give 0, so
        // their order after a sort depends only on the sort itself.
        return price < another.price ? -1 : price > another.price ? 1 : 0;
    }

}
