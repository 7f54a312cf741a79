/*
 * Callback for a finished download, giving whether it succeeded and the file path.
 */
package pebble.apps.pebbleapps.listener;

public interface PebbleInterfaces {
    public void onDownloadCompleted(boolean isOK, String filepath);
}
