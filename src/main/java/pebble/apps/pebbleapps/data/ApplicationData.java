/*
 * Plain holder for an app's name, icon, package name and three storage sizes.
 */
package pebble.apps.pebbleapps.data;

public class ApplicationData {
    public String name;
    public Object icon;
    public String packageName;
    public long cacheSize;
    public long dataSize;
    public long codeSize;

}
