/*
 * Holds the choices for one app list: native type, price filter, sort and category. The defaults
 * are watch apps, no filter and newest first. The fields are public, so they can be changed
 * without going through the setters.
 */
package pebble.apps.pebbleapps.data;

import java.io.Serializable;

public class AppFilter implements Serializable {
	public enum FILTER {NONE, FREE, PAID, RECENTLY_ADDED}

	public enum SORT {DATE_DESC, PRICE_ASC, PRICE_DESC, TITLE_ASC, TITLE_DESC}

	public enum NATIVE_TYPE {PHONEAPPS, WATCHAPPS}

	public NATIVE_TYPE mNativeType = NATIVE_TYPE.WATCHAPPS;
	public FILTER mFilter = FILTER.NONE;
	public SORT mSort = SORT.DATE_DESC;
	/**
	 * Null or empty adds no category restriction in AppsController.getNextBatch; any other value
	 * must exactly match the category column.
	 */
	public String mCategory;
	public int mCategoryPos;

	public int getCategoryPos() {
		return mCategoryPos;
	}

	public void setCategoryPos(int mCategoryPos) {
		this.mCategoryPos = mCategoryPos;
	}

	public NATIVE_TYPE getNativeType() {
		return mNativeType;
	}

	public void setNativeType(NATIVE_TYPE mNativeType) {
		this.mNativeType = mNativeType;
	}

	public String getCategory() {
		return mCategory;
	}

	public void setCategory(String mCategory) {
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
