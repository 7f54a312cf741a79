/*
 * Loads app records from a Parse class in pages and keeps one list per PEBBLE_APP_TYPE in
 * mWearAppsData. getNextBatch builds the query from the type and from that type's AppFilter in
 * mWearAppFilters. Its background callback replaces the list on the first page or extends it on
 * later pages, marks Play apps as installed, and posts an AppsLoader event. The Context
 * constructor sets the context and the label arrays, and the no-argument one only creates the
 * RecycledViewPool.
 */
package pebble.apps.pebbleapps.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import pebble.apps.pebbleapps.listener.AppsLoader;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.util.PebbleConstants;
import pebble.apps.pebbleapps.util.PebbleUtilities;

public class AppsController {


	/**
	 * Splits APP from GAME: APP keeps rows whose category is in this list, and GAME keeps those
	 * outside it.
	 */
	public static String[] WEAR_APP_CATEGORIES = {
			"Books & Reference",
			"Business",
			"Comics",
			"Communication",
			"Education",
			"Entertainment",
			"Finance",
			"Games",
			"Health & Fitness",
			"Libraries & Demo",
			"Lifestyle",
			"Live Wallpaper",
			"Media & Video",
			"Medical",
			"Music & Audio",
			"News & Magazines",
			"Personalization",
			"Photography",
			"Productivity",
			"Shopping",
			"Social",
			"Sports",
			"Tools",
			"Transportation",
			"Travel & Local",
			"Weather",
			"Widgets"
	};

	private String[] wearapp = {"0", "2"};
	private int numberOfApps = 0;

	/**
	 * Only these columns are fetched, so any new column read from the results must be listed here.
	 */
	public static String[] apps_keys = {
			"app_id",
			"appWasUpdatedOn",
			"isGplayApp",
			"category",
			"description",
			"isFake",
			"isNew",
			"linkToApp",
			"linkToIcon",
			"price",
			"rating",
			"title",
			"isWatchface",
			"isPromoted",
			"groupFilter",
			"appWasPromotedOn",
			"isNativeApp"
	};

	private String[] phoneapp = {"0", "1"};

	private Context mContext;
	@Expose
	private HashMap<PebbleConstants.PEBBLE_APP_TYPE, ArrayList<PebbleApp>> mWearAppsData = new HashMap<PebbleConstants.PEBBLE_APP_TYPE, ArrayList<PebbleApp>>();

	/**
	 * getNextBatch reads an entry here without a null check, so a filter must be put in for a type
	 * before that type is requested.
	 */
	private HashMap<PebbleConstants.PEBBLE_APP_TYPE, AppFilter> mWearAppFilters = new HashMap<PebbleConstants.PEBBLE_APP_TYPE, AppFilter>();

	private String[] filter_strings, sort_strings;
	private String[] filter_strings_short, sort_strings_short;

	private RecyclerView.RecycledViewPool mRecycledViewPool;

	public AppsController(Context ctx) {
		mContext = ctx;
		filter_strings = ctx.getResources().getStringArray(R.array.app_filter);
		sort_strings = ctx.getResources().getStringArray(R.array.app_sort);
		filter_strings_short = ctx.getResources().getStringArray(R.array.app_filter_short);
		sort_strings_short = ctx.getResources().getStringArray(R.array.app_sort_short);
	}


	/**
	 * Leaves mContext and the label arrays null; only this constructor creates the view pool.
	 */
	public AppsController() {
		mRecycledViewPool = new RecyclerView.RecycledViewPool();
	}

	public String[] getFilter_strings() {
		return filter_strings;
	}

	public String[] getSort_strings() {
		return sort_strings;
	}

	public String[] getFilter_strings_short() {
		return filter_strings_short;
	}

	public String[] getSort_strings_short() {
		return sort_strings_short;
	}

	public HashMap<PebbleConstants.PEBBLE_APP_TYPE, AppFilter> getWearAppFilters() {
		return mWearAppFilters;
	}


	public HashMap<PebbleConstants.PEBBLE_APP_TYPE, ArrayList<PebbleApp>> getWearAppsData() {
		return mWearAppsData;
	}

	public RecyclerView.RecycledViewPool getRecycledViewPool() {
		return mRecycledViewPool;
	}

	/**
	 * Fetches count rows after skipping offset rows of the sorted result. Example: offset 20 and
	 * count 20 return rows 21 to 40, which are appended to the type's list.
	 */
	public void getNextBatch(final int offset, int count, final PebbleConstants.PEBBLE_APP_TYPE type) {
		// Creating the list up front lets the callback add to it without a null check.
		if (mWearAppsData.get(type) == null) {
			mWearAppsData.put(type, new ArrayList<PebbleApp>());
		}
		ParseQuery<ParseObject> query_PARSE_GPLAY = new ParseQuery<ParseObject>("PebbleApps_GplayApps");
		query_PARSE_GPLAY.selectKeys(Arrays.asList(apps_keys));

		query_PARSE_GPLAY.setLimit(count);
		query_PARSE_GPLAY.setSkip(offset);

		// Rows flagged as fake are always excluded.
		query_PARSE_GPLAY.whereEqualTo("isFake", false);

		switch (type) {
			case APP:
				query_PARSE_GPLAY.whereContainedIn("category", Arrays.asList(WEAR_APP_CATEGORIES));
				query_PARSE_GPLAY.whereEqualTo("isWatchface", false);
				break;
			case WATCHFACE:
				query_PARSE_GPLAY.whereEqualTo("isWatchface", true);
				break;
			case GAME:
				query_PARSE_GPLAY.whereNotContainedIn("category", Arrays.asList(WEAR_APP_CATEGORIES));
				break;
		}

		switch (mWearAppFilters.get(type).getFilter()) {
			case PAID:
				// PAID keeps prices above 0 and FREE keeps prices of exactly 0; the other filters
				// add no price constraint.
				query_PARSE_GPLAY.whereGreaterThan("price", 0);
				break;
			case FREE:
				query_PARSE_GPLAY.whereEqualTo("price", 0);
				break;
			default:
				break;
		}

		switch (mWearAppFilters.get(type).getSort()) {
			case DATE_DESC:
				// Newest first by Parse creation time.
				query_PARSE_GPLAY.orderByDescending("createdAt");
				break;
			case PRICE_ASC:
				query_PARSE_GPLAY.orderByAscending("price");
				break;
			case PRICE_DESC:
				query_PARSE_GPLAY.orderByDescending("price");
				break;
			case TITLE_DESC:
				query_PARSE_GPLAY.orderByDescending("title");
				break;
			case TITLE_ASC:
				query_PARSE_GPLAY.orderByAscending("title");
				break;
		}

		if (mWearAppFilters.get(type).getCategory() != null && mWearAppFilters.get(type).getCategory().length() > 0) {
			query_PARSE_GPLAY.whereEqualTo("category", mWearAppFilters.get(type).getCategory());
		}

		query_PARSE_GPLAY.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> objectsList, ParseException e) {
				if (e == null) {
					// The list is cleared inside the callback, so old entries stay visible until
					// new results arrive.
					if (offset == 0)
						mWearAppsData.get(type).clear();

					Log.i("WearHQ", "Received parse objects:size:" + objectsList.size() + " offset:" + offset);

					for (int i = 0; i < objectsList.size(); i++) {
						PebbleApp app = new PebbleApp(objectsList.get(i), type);
						// Install state is looked up only for Play apps; others keep whatever
						// PebbleApp set.
						if (app.isGplayApp()) {
							app.setInstalled(PebbleUtilities.isInstalled(mContext, app.getAppId()));
						}
						mWearAppsData.get(type).add(app);
					}

					// The flag is true only for a first page, so listeners can tell a reload from
					// an appended page.
					if (offset == 0) {
						BusProvider.getInstance().post(new AppsLoader(AppsLoader.DataState.LOADED, true, type));
					} else {
						BusProvider.getInstance().post(new AppsLoader(AppsLoader.DataState.LOADED, false, type));
					}
				} else {
					// On failure the list keeps its contents and an ERROR event is posted for the
					// type.
					e.printStackTrace();
					BusProvider.getInstance().post(new AppsLoader(AppsLoader.DataState.ERROR, false, type));
				}

			}
		});
	}

	public void setNumberOfApps(int numberOfApps) {
		this.numberOfApps = numberOfApps;
	}

}
