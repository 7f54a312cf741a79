/*
 * Loads accessory records from the Parse class "PebbleApps_Accessories" in the background and
 * keeps them in lists that callers read after a load event. syncParseAccessories builds a query
 * from an AccessoryFilter, which gives the sort order and an optional category index. Its callback
 * replaces mAllAccessories, rebuilds the category list only for unfiltered loads, then posts an
 * AccessoriesLoader event on the bus. A category index is resolved against the list held by the
 * PebbleSingleton controller, so an unfiltered load must fill that list first.
 */
package pebble.apps.pebbleapps.data;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.listener.AccessoriesLoader;
import pebble.apps.pebbleapps.listener.BusProvider;

public class AccessoriesController {


	public static String[] ACCESSORY_CATEGORIES = {"All categories", "Screen Protectors", "Straps & Bands", "Charging cables", "Smartwatch", "Luxury"};

	public static String NUMBER_OF_ACCESSORIES = "NUMBER_OF_ACCESSORIES";
	/**
	 * Set to the row count of the last successful load; a failed load leaves it as it was.
	 */
	@Expose
	public int numberOfAccessories;

	/**
	 * After an unfiltered load, index 0 is "All accessories" and the rest are distinct categories
	 * in first-seen order; AccessoryFilter category indexes point into this list.
	 */
	private List<String> categories = new ArrayList<String>(); // contains list of categories

	public List<AccessoriesEntity> mAllAccessories = new ArrayList<AccessoriesEntity>(); //contains list of all accessories in database

	private String[] filter_strings, sort_strings;
	private String[] filter_strings_short, sort_strings_short;

	public AccessoriesController(Context ctx) {
		filter_strings = ctx.getResources().getStringArray(R.array.accessory_filter);
		sort_strings = ctx.getResources().getStringArray(R.array.accessory_sort);
		filter_strings_short = ctx.getResources().getStringArray(R.array.accessory_filter_short);
		sort_strings_short = ctx.getResources().getStringArray(R.array.accessory_sort_short);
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

	public List<AccessoriesEntity> getAllAccessories() {
		return mAllAccessories;
	}

	public void syncParseAccessories(final AccessoryFilter mFilter) {

		final String[] accessories_keys = {"Assets", "Price", "Descriptions", "Title", "Category", "Company", "Level", "Url", "updatedAt"};

		ParseQuery<ParseObject> query_PARSE = ParseQuery.getQuery("PebbleApps_Accessories");
		// Caps each load at 1000 rows; any rows beyond that are not fetched.
		query_PARSE.setLimit(1000);

		switch (mFilter.getFilter()) {
			case RECOMMENDED:
				break;
			case NONE:
				break;
			default:
				break;
		}

		// DATE_DESC sorts on the Parse creation time, newest first; both price sorts use the Price
		// column.
		switch (mFilter.getSort()) {
			case DATE_DESC:
				query_PARSE.orderByDescending("createdAt");
				break;
			case PRICE_ASC:
				query_PARSE.orderByAscending("Price");
				break;
			case PRICE_DESC:
				query_PARSE.orderByDescending("Price");
				break;
			default:
				break;
		}

		// Index 0 means all categories. Example: with categories ["All accessories", "Straps &
		// Bands", "Luxury"], index 2 restricts the query to Category "Luxury". An index beyond the
		// list throws.
		if (mFilter.getCategory() > 0) {
			List<String> categories = PebbleSingleton.getInstance().getAccessoriesController().getAvailableCategories();
			query_PARSE.whereEqualTo("Category", categories.get(mFilter.getCategory()));
		}

		query_PARSE.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> objectsList, ParseException e) {
				if (e == null) {

					numberOfAccessories = objectsList.size();

					//Clear previous lists for reload
					mAllAccessories.clear();
					// Only an unfiltered load rebuilds the categories, so a filtered result cannot
					// shrink the list that the filter indexes point into.
					if (mFilter.getCategory() == 0) {
						categories.clear();
						categories.add("All accessories");
					}

					//Add to list new accessories
					for (ParseObject object : objectsList) {
						AccessoriesEntity tmp = new AccessoriesEntity(object);
						mAllAccessories.add(tmp);
						//Add to categories list only if request is for all accessories
						if (mFilter.getCategory() == 0) {
							// The contains check keeps names unique; its cost grows with the list
							// size.
							if (!categories.contains(tmp.getCategory())) {
								categories.add(tmp.getCategory());
							}
						}
					}

					BusProvider.getInstance().post(new AccessoriesLoader(AccessoriesLoader.DataState.LOADED, false));

				} else {
					// On failure both lists keep their previous contents and only the ERROR event
					// is posted.
					BusProvider.getInstance().post(new AccessoriesLoader(AccessoriesLoader.DataState.ERROR, false));
					e.printStackTrace();
				}

			}

		});

	}

	public List<String> getAvailableCategories() {
		return categories;
	}
}
