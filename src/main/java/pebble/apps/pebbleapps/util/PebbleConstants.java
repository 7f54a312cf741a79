package pebble.apps.pebbleapps.util;

/**
 * Constants and settings shared by the whole app.
 */
public class PebbleConstants {

    public enum PEBBLE_APP_TYPE {APP, GAME, WATCHFACE, ACCESSORY}

    /**
     * Request code of ReportActivity, started for a result from the app and watchface rows.
     */
    public static final int REQUEST_SUBMIT_REPORT = 1001;

    /**
     * Key handed to the Amazon Associates API (a stand-in here, see stubs/).
     */
    public static final String AMAZON_APPLICATION_KEY = "pebbleapps-associates-key";

    // Settings: the Parse server and the alerts feed on this machine (backend/start.sh starts both).
    public static String PARSE_SERVER_URL = "http://localhost:1337/parse/";
    public static String PARSE_APPLICATION_ID = "pebbleapps";
    public static String NEWS_GOOGLE_FEED = "http://localhost:1338/alerts.xml";

    /**
     * Page opened by the menu's donate item.
     */
    public static String DONATE_URL = "https://www.paypal.com/donate";
}
