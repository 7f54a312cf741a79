package pebble.apps.pebbleapps.cardhelper;

/**
 * Maps three special card identity strings to int type codes and back.
 */
public class CardTypeConverter {
    public static int CARD_TYPE_SHOW_US_SOME_LOVE = 5;
    public static int CARD_TYPE_DO_YOU_LIKE = 4;
    public static int CARD_TYPE_WEAR_INFO = 3;

    /**
     * Matching is exact and case-sensitive. An unknown identity gives -1, and a null one throws
     * NullPointerException. For example, "wear_info" gives 3, and getStringType(3) gives
     * "wear_info" back.
     */
    public static int getType(String identity) {
        int output = -1;
        if (identity.compareTo("do_you_like") == 0) {
            output = CARD_TYPE_DO_YOU_LIKE;
        } else if (identity.compareTo("show_us_some_love") == 0) {
            output = CARD_TYPE_SHOW_US_SOME_LOVE;
        } else if (identity.compareTo("wear_info") == 0) {
            output = CARD_TYPE_WEAR_INFO;
        }
        return output;
    }

    /**
     * Any code other than the three, including -1, returns null.
     */
    public static String getStringType(int type) {
        String output = null;
        if (type == CARD_TYPE_DO_YOU_LIKE) {
            output = "do_you_like";
        } else if (type == CARD_TYPE_SHOW_US_SOME_LOVE) {
            output = "show_us_some_love";
        } else if (type == CARD_TYPE_WEAR_INFO) {
            output = "wear_info";
        }
        return output;
    }
}
