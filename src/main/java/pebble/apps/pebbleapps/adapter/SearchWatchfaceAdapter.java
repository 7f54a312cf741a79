/*
 * Feeds a RecyclerView with Watchface search results held in a list that refreshData replaces as a
 * whole. Each row shows a trimmed title, the description and a Glide-loaded image. The row
 * container stores its position as a tag, so the one shared onClick can find the item and post an
 * INSTALL WatchfaceSelectedEvent on the Otto bus. refresh is an Otto subscriber that redraws for
 * certain DataLoader states without touching the list.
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
import pebble.apps.pebbleapps.data.Watchface;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.DataLoader;
import pebble.apps.pebbleapps.listener.WatchfaceSelectedEvent;

public class SearchWatchfaceAdapter extends RecyclerView.Adapter<SearchWatchfaceAdapter.AppsViewHolder> implements View.OnClickListener{

	private ArrayList<Watchface> mList =  new ArrayList<>();
	private final Context mContext;

	public SearchWatchfaceAdapter(Context context) {
		this.mContext = context;
	}
    

	@Override
	public AppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.list_row_search, parent, false);
		return new AppsViewHolder(view);
	}

	@Override
	public void onBindViewHolder(AppsViewHolder viewHolder, int position) {
		Watchface app = getItem(position);

		// Removes the two suffixes wherever they occur without trimming, e.g. "Clock - Android
		// Wear" becomes "Clock " with the space kept.
		String title = app.getTitle().replace("- Android Wear", "").replace("for Android Wear", "");
		viewHolder.title.setText(title);
		viewHolder.content.setText(app.getDescription());
		// The position at bind time is kept on the container so onClick can map the clicked row
		// back to its item.
		viewHolder.container.setTag(position);
		viewHolder.container.setOnClickListener(this);
        String url = app.getImagePath();
        Glide.with(mContext).load(url).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(viewHolder.image);

	}

	/**
	 * Keeps the caller's list object itself, so later edits by the caller change what getItem
	 * returns but are drawn only after another notify.
	 */
	public void refreshData(ArrayList<Watchface> data){
		mList  = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only clicks coming from a row container are handled; other views using this listener are
		// ignored.
		if (id == R.id.list_row_search_container) {
			int pos = ((Integer) v.getTag()).intValue();
			Watchface app = getItem(pos);
            BusProvider.getInstance().post(new WatchfaceSelectedEvent(app, WatchfaceSelectedEvent.TYPE.INSTALL,pos));
		}
	}

	public Watchface getItem(int position) {
		return mList.get(position);
	}

	@Subscribe
	public void refresh(DataLoader loader) {
		// Only these three loader states trigger a redraw, and mList itself is not reloaded here.
		if (loader.dataState == DataLoader.DataState.FINISHED_APPS_SYNC
				|| loader.dataState == DataLoader.DataState.FILTER_CHANGED || loader.dataState == DataLoader.DataState.FINISHED_CACHE_LOADED) {
			notifyDataSetChanged();
		}
	}
	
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
}
