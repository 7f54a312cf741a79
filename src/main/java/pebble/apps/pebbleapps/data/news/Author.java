/*
 * Maps the author element of a news entry to an optional name, or builds one directly.
 */
package pebble.apps.pebbleapps.data.news;

import com.google.gson.annotations.Expose;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Author {

    @Expose
    @Element(required = false)
    private String name;

    public Author() {
    }

    public Author(String name) {
        this.name = name;
    }
}
