/*
 * Lists news entries from the shared news controller's filtered digest as full banners with a
 * title, subtitle, content, optional image and read-more button. The constructor takes the list
 * once, and no method replaces it afterwards. Title and content are rendered from HTML. A click on
 * a banner's button posts a NewsSelectedEvent with the entry and its position.
 */
package pebble.apps.pebbleapps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.news.Entry;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.NewsSelectedEvent;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> implements View.OnClickListener {

	public static class NewsViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public TextView subtitle;
		public TextView content;
		public Button button;
		public MaterialRippleLayout button_ripple;
		public ImageView image;

		public NewsViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}

	}

	private final Context mContext;
	private ArrayList<Entry> newsList = new ArrayList();
	private PrettyTime prettyTime;

	public NewsAdapter(Context context) {
		mContext = context;
		prettyTime = new PrettyTime(new Locale("en"));
		// The list cleared here is the empty initial one; the next line replaces the reference
		// with the controller's list, which must be an ArrayList for the cast to succeed.
		newsList.clear();
		newsList = (ArrayList<Entry>) PebbleSingleton.getInstance().getNewsController().getNewsDiggest().getBothEntries_filtered();
	}

	@Override
	public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.ui_full_banner_news, viewGroup, false);
		return new NewsViewHolder(view);
	}

	@Override
	public void onBindViewHolder(NewsViewHolder newsViewHolder, int i) {


		Entry entryNews = getItem(i);
		// Title and content go through Html.fromHtml, so markup in an entry is shown as styled
		// text rather than as raw tags.
		newsViewHolder.title.setText(Html.fromHtml(entryNews.getTitle()));

		newsViewHolder.content.setText(Html.fromHtml(entryNews.getContent()));

		// PrettyTime turns the update time into relative English wording, e.g. an entry updated
		// three days ago reads "Added 3 days ago"; a non-empty short URL then appends ", via " and
		// that URL.
		String subtitle = "Added " + prettyTime.format(entryNews.getUpdated());
		String urlPage = entryNews.getShortUrl();
		// getShortUrl must not return null here, because length is called on it directly.
		if (urlPage.length() > 0) {
			subtitle += ", via " + urlPage;
		}
		newsViewHolder.subtitle.setText(subtitle);
		String url = entryNews.getImgurl();
		// Visibility is set in both branches because holders are reused, and a row without an
		// image would otherwise keep the previous entry's image visible.
		if (url != null && url.length() > 0) {
			newsViewHolder.image.setVisibility(View.VISIBLE);
			Glide.with(mContext).load(url).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(newsViewHolder.image);
		} else {
			newsViewHolder.image.setVisibility(View.GONE);
		}

		newsViewHolder.button.setText("Read more");
		// The position tag lets the single click listener, this adapter, find the entry behind the
		// button.
		newsViewHolder.button.setTag(i);
		newsViewHolder.button.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ui_news_full_element_button) {
			// Reads back the position stored in onBindViewHolder and posts an OPEN event with that
			// entry.
			int pos = (int) view.getTag();
			Entry data = getItem(pos);
			BusProvider.getInstance().post(new NewsSelectedEvent(data, NewsSelectedEvent.TYPE.OPEN, pos));
		}
	}

	@Override
	public int getItemCount() {
		return newsList.size();
	}

	public Entry getItem(int i) {
		return newsList.get(i);
	}

}
