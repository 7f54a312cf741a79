/*
 * Loads pages of watchface records from the Parse class PebbleApps_watchfaces into an in-memory
 * list, and reports each result on the event bus. getNextBatch builds a query from the current
 * WATCHFACE filter and sort held in mWearAppFilters. It runs the query in the background. Its
 * callback turns each returned row into a Watchface and adds it to mWatchFacesData. A page fetched
 * at offset 0 replaces the list and later offsets add to it, so callers page forward from zero.
 * Listeners learn of success or failure through WatchfacesLoader events, not through a return
 * value.
 */
package pebble.apps.pebbleapps.data;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.WatchfacesLoader;
import pebble.apps.pebbleapps.util.PebbleConstants;

public class WatchfacesController {

    private String[] filter_strings;
    private String[] sort_strings;

    private String[] filter_strings_short;
    private String[] sort_strings_short;

    public static String NUMBER_OF_ACCESSORIES = "NUMBER_OF_ACCESSORIES";


    /**
     * selectKeys fetches only these columns for each row, so the Watchface built from a row sees
     * just these fields.
     */
    public static String[] keys = {
            "ID",
            "Author",
            "Description",
            "Image",
            "IsAnimated",
            "Level",
            "Name",
            "Url",
            "SdkVersion"
    };


    private List<String> categories = new ArrayList<>();

    private ArrayList<Watchface> mWatchFacesData = new ArrayList<>();

    @Expose
    public int numberOfWatchfaces;


    //Search fields
    private HashMap<PebbleConstants.PEBBLE_APP_TYPE, AppFilter> mWearAppFilters = new HashMap<>();

    /**
     * Reads the long and short filter and sort label arrays from the app resources once, when the
     * controller is built.
     */
    public WatchfacesController(Context mContext) {
        filter_strings = mContext.getResources().getStringArray(R.array.accessory_filter);
        sort_strings = mContext.getResources().getStringArray(R.array.accessory_sort);

        filter_strings_short = mContext.getResources().getStringArray(R.array.accessory_filter_short);
        sort_strings_short = mContext.getResources().getStringArray(R.array.accessory_sort_short);

    }


    /**
     * Returns the live list, not a copy; a later getNextBatch callback clears or extends this same
     * list.
     */
    public ArrayList<Watchface> getWatchFacesData() {
        return mWatchFacesData;
    }

    /**
     * The map starts empty. getNextBatch reads its WATCHFACE entry, so that entry must be put in
     * before the first fetch.
     */
    public HashMap<PebbleConstants.PEBBLE_APP_TYPE, AppFilter> getWearAppFilters() {
        return mWearAppFilters;
    }


    public void getNextBatch(final int offset, final int requestLimit) {

        if (mWatchFacesData == null) {
            mWatchFacesData = new ArrayList<>();
        }

        ParseQuery<ParseObject> parseQuery = new ParseQuery<>("PebbleApps_watchfaces");
        parseQuery.selectKeys(Arrays.asList(keys));
        // Example: offset 40 and requestLimit 20 ask for rows 41 to 60 of the ordered result.
        parseQuery.setLimit(requestLimit);
        parseQuery.setSkip(offset);
        // This is the default ordering; each sort case below calls an orderBy method again, which
        // replaces it.
        parseQuery.orderByDescending("title");


        //Set the filter of the query
        switch (mWearAppFilters.get(PebbleConstants.PEBBLE_APP_TYPE.WATCHFACE).getFilter()) {

            case PAID:

                parseQuery.whereGreaterThan("Price", 0);
                break;

            case FREE:

                // Rows whose Price is null count as free, while PAID needs a Price above zero.
                parseQuery.whereEqualTo("Price", null);
                break;

            default:
                break;
        }

        //Set the ordering of the query
        switch (mWearAppFilters.get(PebbleConstants.PEBBLE_APP_TYPE.WATCHFACE).getSort()) {

            case DATE_DESC:
                parseQuery.orderByDescending("createdAt");
                break;

            case PRICE_DESC:
                parseQuery.orderByDescending("Price");
                break;

            case PRICE_ASC:
                parseQuery.orderByAscending("Price");
                break;

            case TITLE_ASC:
                parseQuery.orderByAscending("Name");
                break;

            case TITLE_DESC:
                parseQuery.orderByDescending("Name");
                break;

            default:
                break;
        }


        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {

                if (e == null) {

                    // A first page starts the list over, so a refresh keeps no stale rows; pages
                    // at other offsets append to it.
                    if (offset == 0)
                        mWatchFacesData.clear();
                    Log.i("WearHQ", "Received parse objects:size:" + parseObjects.size() + " offset:" + offset);


                    for (int i = 0; i < parseObjects.size(); i++) {
                        Watchface app = new Watchface(parseObjects.get(i));
                        mWatchFacesData.add(app);
                    }


                    // The boolean tells listeners whether this batch was the first page.
                    if (offset == 0) {
                        BusProvider.getInstance().post(new WatchfacesLoader(WatchfacesLoader.DataState.LOADED, true));
                    } else {
                        BusProvider.getInstance().post(new WatchfacesLoader(WatchfacesLoader.DataState.LOADED, false));
                    }


                } else {
                    e.printStackTrace();
                    // On failure the list is left as it was and only the ERROR state is posted.
                    BusProvider.getInstance().post(new WatchfacesLoader(WatchfacesLoader.DataState.ERROR, false));

                }

            }
        });


    }


    public void setNumberOfWatchfaces(int numberOfWatchfaces) {
        this.numberOfWatchfaces = numberOfWatchfaces;
    }


}
