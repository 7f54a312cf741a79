package pebble.apps.pebbleapps.util;

import android.content.Context;

/**
 * Counts the list loads the user has made and tells when to ask for a rating.
 */
public class RateIncentive {

    private static final String COUNT_KEY = "rateIncentiveCount";
    private static final int LOADS_BETWEEN_PROMPTS = 20;

    /**
     * Counts this load; true on every LOADS_BETWEEN_PROMPTS-th one.
     */
    public static boolean shouldRateBeShown(Context context) {
        int count = PebbleUtilities.getSharedPrefsInt(context, COUNT_KEY, 0) + 1;
        PebbleUtilities.writeToSharedPrefs(context, COUNT_KEY, count);
        return count % LOADS_BETWEEN_PROMPTS == 0;
    }
}
