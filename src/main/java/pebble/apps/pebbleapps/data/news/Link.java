/*
 * Holds the href attribute of a feed or entry link; the attribute may be absent, leaving href
 * null.
 */
package pebble.apps.pebbleapps.data.news;

import com.google.gson.annotations.Expose;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Link {

    public String getHref() {
        return href;
    }

    @Expose
    @Attribute(required = false)
    private String href;

    public Link() {
    }

    public Link(String href) {
        this.href = href;
    }
}
