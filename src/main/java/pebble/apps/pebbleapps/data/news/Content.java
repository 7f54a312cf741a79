/*
 * Holds the optional text body of an entry's content element; strict = false lets unknown XML
 * inside it pass.
 */
package pebble.apps.pebbleapps.data.news;

import com.google.gson.annotations.Expose;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class Content {

    @Expose
    @Text(required = false)
    private String value;

    public String getValue() {
        return value;
    }

    public Content() {
    }

    public Content(String value) {
        this.value = value;
    }
}
