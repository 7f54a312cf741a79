/*
 * Maps the exact, case-sensitive strings "apps", "faces" and "games" to 1, 2 and 3, and any other
 * string to 0.
 */
package pebble.apps.pebbleapps.cardhelper;

public class NavigationConverter {

    public static int getFragmentNumber(String stringType) {
        int r = 0;
        if (stringType.compareTo("apps")==0)
            r = 1;
        else if (stringType.compareTo("faces")==0)
            r = 2;
        else if (stringType.compareTo("games")==0)
            r = 3;
        return r;
    }
}
