/*
 * Holds the choices for one accessory load: a filter, a sort order that defaults to newest first,
 * and a category index.
 */
package pebble.apps.pebbleapps.data;

public class AccessoryFilter {
	public enum FILTER {NONE, RECOMMENDED}

	public enum SORT {DATE_DESC, PRICE_ASC, PRICE_DESC}

	private FILTER mFilter = FILTER.NONE;
	private SORT mSort = SORT.DATE_DESC;
	/**
	 * Defaults to 0, meaning all categories; positive values index the controller's category list.
	 */
	private int mCategory;

	public int getCategory() {
		return mCategory;
	}

	public void setCategory(int mCategory) {
		this.mCategory = mCategory;
	}

	public FILTER getFilter() {
		return mFilter;
	}

	public void setFilter(FILTER _filter) {
		mFilter = _filter;
	}

	public SORT getSort() {
		return mSort;
	}

	public void setSort(SORT _sort) {
		mSort = _sort;
	}
}
