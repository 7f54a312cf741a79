/*
 * Shows the apps of one home screen entity as rows with an image, title, description, rating,
 * category, price and install button. The constructor copies the entity's apps into mData once, so
 * adding or removing apps in the entity later does not change this list. Each bound row stores its
 * position as a tag. The shared click handler then turns a click on the install button into an
 * AppSelectedEvent on the Otto bus.
 */
package pebble.apps.pebbleapps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.data.PebbleApp;
import pebble.apps.pebbleapps.listener.AppSelectedEvent;
import pebble.apps.pebbleapps.listener.BusProvider;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.AppsViewHolder> implements View.OnClickListener {

	public static class AppsViewHolder extends RecyclerView.ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView timestamp;
		public TextView content;
		public RatingBar rating_bar;
		public TextView category;
		public TextView price;

		public Button install;
		public MaterialRippleLayout install_ripple;

		public ImageView discuss;
		public ImageView more;

		public AppsViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	private final Context mContext;
	private ArrayList<PebbleApp> mData;
	private PrettyTime prettyTime;

	public HomeListAdapter(Context context, HomescreenEntity2 homescreenEntity) {
		mContext = context;
		prettyTime = new PrettyTime(new Locale("en"));

		mData = new ArrayList<PebbleApp>();
		BusProvider.getInstance().register(this);
		for (int i = 0; i < homescreenEntity.getData().size(); i++) {
			PebbleApp app = homescreenEntity.getData().get(i);
			mData.add(app);
		}
		notifyDataSetChanged();

	}

	@Override
	public AppsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.list_row_apps_yellow, viewGroup, false);
		return new AppsViewHolder(view);
	}

	@Override
	public void onBindViewHolder(AppsViewHolder viewHolder, int i) {
		PebbleApp data = getItem(i);

		String title = data.getTitle();
		// Strips the two platform suffixes from the title; "Clock - Android Wear" becomes "Clock "
		// with its trailing space kept, because no trim follows.
		title = title.replace("- Android Wear", "");
		title = title.replace("for Android Wear", "");
		viewHolder.title.setText(title);
		viewHolder.content.setText(data.getDescription());
		viewHolder.rating_bar.setRating(data.getRating());
		viewHolder.category.setText(data.getCategory());

		float price = data.getPrice();
		// Positive prices print as the float followed by a dollar sign, e.g. 2.99 gives "2.99$"
		// and 1 gives "1.0$"; zero or a negative price shows FREE.
		if (price > 0) {
			viewHolder.price.setText(String.valueOf(price) + "$");
		} else {
			viewHolder.price.setText("FREE");
		}

		float rating = data.getRating();
		viewHolder.rating_bar.setRating(rating);
		// The label is set on every bind because a recycled row would otherwise keep the previous
		// app's label.
		if (data.isInstalled()) {
			viewHolder.install.setText("Open");
		} else {
			viewHolder.install.setText("Install");
		}
		viewHolder.install_ripple.setOnClickListener(this);
		// mData never changes after construction, so this position tag stays a valid index for
		// onClick.
		viewHolder.install.setTag(i);

		String url = data.getImagePath();
		// Glide loads the image URL into the row's ImageView with a placeholder and a cross-fade;
		// loading into a recycled view replaces its earlier request.
		Glide.with(mContext).load(url).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(viewHolder.image);
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public PebbleApp getItem(int position) {
		return mData.get(position);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Acts only on the install button's id, reading the position stored in onBindViewHolder;
		// the event carries the app, the INSTALL type and that position.
		if (id == R.id.list_row_app_action_install) {
			int pos = (int) view.getTag();
			PebbleApp data = getItem(pos);
			BusProvider.getInstance().post(new AppSelectedEvent(data, AppSelectedEvent.TYPE.INSTALL, pos));
		}
	}

}
