package pebble.apps.pebbleapps.data.news;

import com.google.gson.annotations.Expose;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Entry    {
    @Expose
    @Element(required = false)
    private String id;
    @Expose
    @Element
    private Title title;

    @Expose
    @Element
    private String updated;

    /**
     * Integer.MIN_VALUE marks an entry with no ranking, so Feed sorts every ranked entry ahead of
     * it.
     */
    private int featured_number = Integer.MIN_VALUE;

    @Expose
    @Element(required = false)
    private Link link;
    /**
     * These are epoch milliseconds. 0 means unset, and then getUpdated parses the updated string
     * instead, if there is one.
     */
    @Expose
    private long _published;
    @Expose
    private long _updated;
    @Expose
    @Element(required = false)
    private Content content;
    @Expose
    @Element(required = false)
    private Author author;

    @Expose
    private String imgurl = "";

    private String shortUrl = "";

    @Expose
    boolean isHidden = false;


    public String getImgurl() {
        return imgurl;
    }

    public String getShortUrl() {
        return shortUrl;

    }

    public Boolean isHidden() {
        return isHidden;
    }

    public int getFeatured_number() {
        return featured_number;
    }

    public Entry() {

    }


    /**
     * Builds entries that don't come from the XML. A null date leaves its milliseconds at 0.
     */
    public Entry(String id, Title title, Link link, Date published, Date updated, Content content, Author author, String imgurl, int ranking_number) {


        this.id = id;
        this.title = title;
        this.link = link;
        if (published != null)
            _published = published.getTime();
        if (updated != null)
            _updated = updated.getTime();
        this.content = content;
        this.author = author;
        this.imgurl = imgurl;
        this.featured_number = ranking_number;
    }


    public Date getUpdated() {
        if (_updated > 0 || updated == null) {
            return new Date(_updated);
        } else {
            // The trailing Z is matched as a literal and means UTC, the zone the time is read in.
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return dateformat.parse(updated);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // An updated string that cannot be parsed counts as the oldest date, as an unset one
            // does.
            return new Date(0);
        }
    }

    public String getTitle() {
        return title.getValue();
    }

    public Link getLink() {
        return link;
    }


    public String getContent() {
        return content.getValue();
    }

    //Help-Functions
    public void parseUrl() {
        // Without a link the short URL stays empty.
        if (link == null || link.getHref() == null)
            return;
        shortUrl = link.getHref()
                .replace("https://www.google.com/url?rct=j&sa=t&url=http://", "")
                .replace("https://www.google.com/url?rct=j&sa=t&url=https://", "")
                .replace("www.", "")
                .split("/")[0];

    }


}
