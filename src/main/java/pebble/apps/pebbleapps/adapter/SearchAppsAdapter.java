/*
 * Shows search results as rows with an image, title and description, and turns a tap on a row into
 * an AppSelectedEvent of type INSTALL carrying the app and its position. The list starts empty and
 * is replaced as a whole through refreshData. The refresh subscriber only redraws the current list
 * when a DataLoader reports a finished sync, a changed filter or a loaded cache.
 */
package pebble.apps.pebbleapps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.PebbleApp;
import pebble.apps.pebbleapps.listener.AppSelectedEvent;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.DataLoader;

public class SearchAppsAdapter extends RecyclerView.Adapter<SearchAppsAdapter.AppsViewHolder> implements View.OnClickListener {

	public static class AppsViewHolder extends RecyclerView.ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView content;
		public RelativeLayout container;

		public AppsViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	private final Context mContext;
	private ArrayList<PebbleApp> mList = new ArrayList();

	public SearchAppsAdapter(Context context) {
		mContext = context;
	}

	@Override
	public AppsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.list_row_search, viewGroup, false);

		return new AppsViewHolder(view);
	}

	@Override
	public void onBindViewHolder(AppsViewHolder viewHolder, int i) {
		PebbleApp data = getItem(i);
		String title = data.getTitle();
		// Drops the platform suffixes from the title, e.g. "Clock for Android Wear" shows as
		// "Clock ".
		title = title.replace("- Android Wear", "");
		title = title.replace("for Android Wear", "");
		viewHolder.title.setText(title);
		viewHolder.content.setText(data.getDescription());
		// The row's position goes into the container's tag, which onClick reads back as an index
		// into mList.
		viewHolder.container.setTag(i);
		viewHolder.container.setOnClickListener(this);
		String url;
		url = data.getImagePath();
		Glide.with(mContext).load(url).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(viewHolder.image);
	}

	/**
	 * Keeps the given list itself and then redraws; the list must not be null, because
	 * getItemCount calls size on it.
	 */
	public void refreshData(ArrayList<PebbleApp> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.list_row_search_container) {
			// The position was stored at bind time and is looked up in whatever mList holds now.
			int pos = (int) view.getTag();
			PebbleApp data = getItem(pos);
			BusProvider.getInstance().post(new AppSelectedEvent(data, AppSelectedEvent.TYPE.INSTALL, pos));
		}
	}

	public PebbleApp getItem(int position) {
		return mList.get(position);
	}

	@Subscribe
	public void refresh(DataLoader loader) {
		// Other DataLoader states are ignored; the matching states only redraw and do not change
		// mList.
		if (loader.dataState == DataLoader.DataState.FINISHED_APPS_SYNC || loader.dataState == DataLoader.DataState.FILTER_CHANGED || loader.dataState == DataLoader.DataState.FINISHED_CACHE_LOADED) {
			notifyDataSetChanged();
		}
	}

}
