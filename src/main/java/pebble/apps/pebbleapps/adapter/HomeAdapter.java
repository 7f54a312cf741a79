/*
 * Feeds a RecyclerView with the home screen cards held by the shared home controller, plus a
 * full-width footer with a "more" control and no header. Item count, type and data are read from
 * PebbleSingleton's home element list on every call, so changes to that list and the adapter's
 * notifications must happen together. The element's type picks a Card from CardFactory, and that
 * Card both creates and binds the view holder. Otto bus events drive refreshes and removals, and
 * the adapter subscribes itself when it is constructed.
 */
package pebble.apps.pebbleapps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.cardhelper.Card;
import pebble.apps.pebbleapps.cardhelper.CardFactory;
import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.HomeLoader;
import pebble.apps.pebbleapps.listener.HomeSelectedEvent;
import pebble.apps.pebbleapps.util.HeaderRecyclerViewAdapterV2;

public class HomeAdapter extends HeaderRecyclerViewAdapterV2 {

	private LayoutInflater mInflater;
	/**
	 * Tracks bus registration so registerEventbus can be called more than once while registering
	 * only once.
	 */
	private boolean isRegistered = false;

	private Context mContext;
	CardFactory cardFactory;

	/**
	 * Set to false while a HomeLoader reports LOADING, and back to true once it reports LOADED.
	 */
	boolean canScroll = true;

	public HomeAdapter(Context _context) {
		mContext = _context;
		mInflater = LayoutInflater.from(mContext);
		// Subscribes right away, so HomeLoader and removal events reach the adapter from
		// construction until unregisterEventbus is called.
		registerEventbus();
		this.cardFactory = new CardFactory(mContext);
	}

	public HomescreenEntity2 getItem(int i) {
		return PebbleSingleton.getInstance().getHomeController().getHomescreenElements().get(i);
	}

	@Override
	public long getItemId(int i) {
		// Uses the element's hashCode as the item id, so elements with equal hash codes share an
		// id.
		return PebbleSingleton.getInstance().getHomeController().getHomescreenElements().get(i).hashCode();
	}

	@Subscribe
	public void onCardRemoved(RecyclerView.ViewHolder holder) {
		// Removes the element at the holder's position from the shared list before redrawing, so
		// the count read during the redraw is already one smaller.
		PebbleSingleton.getInstance().getHomeController().getHomescreenElements().remove(holder.getPosition());
		notifyDataSetChanged();
	}

	@Subscribe
	public void refresh(HomeLoader loader) {
		if (loader.dataState == HomeLoader.DataState.LOADED) {
			// A position of -1 means the whole list changed; any other value redraws only that
			// item, e.g. position 3 refreshes only the fourth card.
			if (loader.position == -1) {
				notifyDataSetChanged();
			} else {
				notifyItemChanged(loader.position);
			}
			canScroll = true;
		} else if (loader.dataState == HomeLoader.DataState.LOADING) {
			canScroll = false;
		}

	}

	public void unregisterEventbus() {
		BusProvider.getInstance().unregister(this);
		isRegistered = false;
	}

	public void registerEventbus() {
		if (!isRegistered) {
			BusProvider.getInstance().register(this);
			isRegistered = true;
		}
	}

	/**
	 * No header row is used, and the header callbacks below return null or do nothing.
	 */
	@Override
	public boolean useHeader() {
		return false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int i) {
		return null;
	}

	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder holder, int i) {
	}

	@Override
	public boolean useFooter() {
		return true;
	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int i) {
		View v = mInflater.inflate(R.layout.ui_footer, viewGroup, false);
		return new FooterViewHolder(v);
	}

	/**
	 * Stretches the footer across all columns, which assumes the RecyclerView uses a
	 * StaggeredGridLayoutManager; with another layout manager the cast of its LayoutParams fails.
	 */
	@Override
	public void onBindFooterView(RecyclerView.ViewHolder holder, int i) {
		((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
		FooterViewHolder viewHolder = (FooterViewHolder) holder;
		viewHolder.textViewMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts a SELECT_CARD event with no entity and position -1, so the event is not
				// tied to any card.
				BusProvider.getInstance().post(new HomeSelectedEvent(null, HomeSelectedEvent.TYPE.SELECT_CARD, -1));
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		// viewType is the element's getType value from getBasicItemType, so the factory returns
		// the card kind that matches the element.
		Card newCard = cardFactory.getCard(viewType);
		return newCard.onSetViewHolder(parent);
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
		// Looks the card up again by the element's type, so the same Card kind that created this
		// holder also binds it; onDestroy runs on the holder before initialize binds the element
		// at this position.
		Card newCard = cardFactory.getCard(getBasicItemType(position));
		newCard.onDestroy(holder);
		newCard.initialize(getItem(position), holder);
	}


	@Override
	public int getBasicItemCount() {
		// Counts only the home elements; the footer is not included in this number.
		return PebbleSingleton.getInstance().getHomeController().getHomescreenElements().size();
	}

	@Override
	public int getBasicItemType(int position) {
		HomescreenEntity2 data = getItem(position);
		return data.getType();
	}

// =============================================================================
// Child Class
// =============================================================================

	public static class FooterViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Set by the injector to the view with id textViewMore; clicking it posts the SELECT_CARD
		 * event wired up in onBindFooterView.
		 */
		public TextView textViewMore;

		public FooterViewHolder(View itemView) {
			super(itemView);
			ButterKnife.inject(this, itemView);
		}
	}
}
