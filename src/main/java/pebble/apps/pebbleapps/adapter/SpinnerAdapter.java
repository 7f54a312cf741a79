/*
 * Backs a Spinner with a list of entries, each holding a tag, a title and a header flag. The
 * spinner gets an entry's tag from getItem, callers read the title through getTitle, and isEnabled
 * keeps headers from being picked. The closed spinner and the drop-down rows share one binding
 * path that inflates or reuses a TextView and sets the title. Only the closed view then applies
 * the bold or normal style.
 */
package pebble.apps.pebbleapps.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pebble.apps.pebbleapps.R;

/**
 * Spinner entries with a tag and a title; the spinner shows the titles.
 */
public class SpinnerAdapter extends BaseAdapter {

    private static class Item {
        final String tag;
        final String title;
        final boolean isHeader;

        Item(String tag, String title, boolean isHeader) {
            this.tag = tag;
            this.title = title;
            this.isHeader = isHeader;
        }
    }

    /**
     * Fixed at construction, and decides the typeface of the closed spinner only.
     */
    private final boolean mTopLevel;
    private final LayoutInflater mInflater;
    private final ArrayList<Item> mItems = new ArrayList<Item>();

    /**
     * A top-level spinner shows its selected title in bold.
     */
    public SpinnerAdapter(boolean topLevel, Context context) {
        mTopLevel = topLevel;
        mInflater = LayoutInflater.from(context);
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * A header entry is shown but cannot be picked. Every entry keeps the layout's text color, so
     * color is not used.
     */
    public void addItem(String tag, String title, boolean isHeader, int color) {
        // Each add notifies, so adding n entries triggers n refreshes.
        mItems.add(new Item(tag, title, isHeader));
        notifyDataSetChanged();
    }

    public String getTitle(int position) {
        return mItems.get(position).title;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers of getItem receive the tag, not the title. AccessoriesFragment adds "" as every
        // tag and works from the position instead.
        return mItems.get(position).tag;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are cleared and added again.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return !mItems.get(position).isHeader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = bind(position, convertView, parent);
        // Applied after binding; drop-down rows skip this step and keep the layout's typeface.
        view.setTypeface(null, mTopLevel ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent);
    }

    private TextView bind(int position, View convertView, ViewGroup parent) {
        // The cast requires the root of simple_item_spinner, and any recycled view, to be a
        // TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(R.layout.simple_item_spinner, parent, false));
        view.setText(mItems.get(position).title);
        return view;
    }
}
