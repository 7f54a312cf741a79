/*
 * Maps the text of a title element. Unlike Content's text, it is marked required, and extra XML
 * inside it passes.
 */
package pebble.apps.pebbleapps.data.news;

import com.google.gson.annotations.Expose;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class Title {
    @Expose
    @Text
    private String value;

    public Title() {
    }

    public String getValue() {
        return value;
    }

    public Title(String value) {
        this.value = value;
    }
}
