/*
 * Maps RecyclerView adapter positions onto an optional header at position 0, a run of basic items,
 * and an optional footer right after them, so subclasses see only basic item indexes and basic
 * view types. Item count, view type and binding all derive the layout from useHeader, useFooter
 * and getBasicItemCount, so those three must answer the same way throughout a layout pass. Header
 * and footer view types sit at the bottom of the int range; basic types are shifted up by
 * TYPE_BASIC_OFFSET when reported and shifted back before onCreateBasicItemViewHolder sees them.
 */
package pebble.apps.pebbleapps.util;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter with an optional header row before the basic items and an optional
 * footer row after them. Subclasses work with basic item positions, which start at 0 after the
 * header.
 */
public abstract class HeaderRecyclerViewAdapterV2 extends RecyclerView.Adapter {

    /**
     * A basic type t is reported as t + 2, so basic types must stay below Integer.MAX_VALUE - 1;
     * adding the offset to Integer.MAX_VALUE - 1 wraps round to this header value.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * Basic item types are shifted by this much so they never meet the header and footer types.
     */
    private static final int TYPE_BASIC_OFFSET = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        // Undoes the shift applied in getItemViewType: a reported type of 2 reaches the subclass
        // as basic type 0.
        return onCreateBasicItemViewHolder(parent, viewType - TYPE_BASIC_OFFSET);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            onBindHeaderView(holder, position);
        } else if (isFooter(position)) {
            onBindFooterView(holder, position);
        } else {
            // Positions after a header are moved down by one, so with a header, adapter position 1
            // binds basic item 0.
            onBindBasicItemView(holder, position - headerCount());
        }
    }

    @Override
    public int getItemCount() {
        // With a header, 50 basic items and no footer, the count is 1 + 50 + 0 = 51.
        return headerCount() + getBasicItemCount() + (useFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        } else if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return getBasicItemType(position - headerCount()) + TYPE_BASIC_OFFSET;
    }

    private int headerCount() {
        return useHeader() ? 1 : 0;
    }

    private boolean isHeader(int position) {
        return useHeader() && position == 0;
    }

    private boolean isFooter(int position) {
        // The footer takes the slot right after the last basic item: with a header and 3 basic
        // items it is position 4.
        return useFooter() && position == headerCount() + getBasicItemCount();
    }

    public abstract boolean useHeader();

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int position);

    public abstract boolean useFooter();

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    public abstract int getBasicItemCount();

    public abstract int getBasicItemType(int position);
}
