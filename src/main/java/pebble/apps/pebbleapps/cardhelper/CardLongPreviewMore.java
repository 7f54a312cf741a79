/*
 * Binds a HomescreenEntity2 into the same full-width banner layout that CardLongPreview uses, but
 * with the dismiss area hidden and no popup menu. initialize fills the text, image and button
 * views. It also tags the card and both buttons with the entity, so a bus subscriber can read the
 * entity from the posted view. onDestroy clears the button listeners on the holder.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.CardSettings;
import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.listener.BusProvider;

/**
 * Full banner variant in which a tap on the card or on its buttons is posted unchanged onto the bus
 * instead of being handled here.
 */
public class CardLongPreviewMore extends Card implements View.OnClickListener {

    CardSettings cardSettings;

    public CardLongPreviewMore(Context context) {
        super(context);
        cardSettings = new CardSettings(context);
    }

    @Override
    public RecyclerView.ViewHolder onSetViewHolder(ViewGroup parent) {
        View v = setContentView(R.layout.ui_full_banner, parent);
        return new ElementHolder(v);
    }

    /**
     * Holds the banner views, including the dismiss and replace buttons and the option row. The
     * fields are public because the view injector writes them directly.
     */
    public static class ElementHolder extends RecyclerView.ViewHolder {

        public LinearLayout textViewDismiss;
        public Button buttonDismiss;
        public Button buttonReplace;
        public LinearLayout linearLayoutCardOption;

        public CardView cardView;

        public TextView mTopTitle;
        public TextView mTitle;
        public TextView mSubtitle;
        public TextView mContent;
        public ImageView mImage;
        public Button mBtn;
        public Button mBtnMore;

        public ElementHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    @Override
    public void initialize(HomescreenEntity2 element, RecyclerView.ViewHolder holder) {
        // The item's layout params must be StaggeredGridLayoutManager.LayoutParams or the cast
        // fails, and full span puts the card across all columns. The dismiss area is hidden with
        // GONE, and a fixed accessory image is set before Glide runs.
        super.initialize(element, holder);

        ((StaggeredGridLayoutManager.LayoutParams) ((ElementHolder) holder).itemView.getLayoutParams()).setFullSpan(true);
        ((ElementHolder) holder).textViewDismiss.setVisibility(View.GONE);
        ((ElementHolder) holder).mImage.setImageResource(R.drawable.big_accesory);

        ((ElementHolder) holder).cardView.setOnClickListener(this);
        ((ElementHolder) holder).cardView.setTag(element);
        ((ElementHolder) holder).mTopTitle.setText(element.getTitle());
        ((ElementHolder) holder).mTitle.setText(element.getTitle_content());

        ((ElementHolder) holder).mContent.setText(Html.fromHtml(element.getContent()));

        ((ElementHolder) holder).mBtnMore.setTag(element);
        ((ElementHolder) holder).mBtnMore.setOnClickListener(this);
        // The more button appears only when the entry has at least one data item. For null or
        // empty data it is GONE.
        if (element.getData() != null && element.getData().size() > 0)
            ((ElementHolder) holder).mBtnMore.setVisibility(View.VISIBLE);
        else
            ((ElementHolder) holder).mBtnMore.setVisibility(View.GONE);

        // A null or empty subtitle hides its TextView instead of showing an empty row.
        if (element.getSubtitle() != null && element.getSubtitle().length() > 0) {
            ((ElementHolder) holder).mSubtitle.setVisibility(View.VISIBLE);
            ((ElementHolder) holder).mSubtitle.setText(element.getSubtitle());
        } else {
            ((ElementHolder) holder).mSubtitle.setVisibility(View.GONE);
        }

        ((ElementHolder) holder).mBtn.setText(element.getButton_text());
        ((ElementHolder) holder).mBtn.setTag(element);
        ((ElementHolder) holder).mBtn.setOnClickListener(this);

        String imageName = element.getImage();
        // Glide then loads the entry's image into the same view, with a placeholder and a
        // cross-fade.
        Glide.with(getContext()).load(imageName).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(((ElementHolder) holder).mImage);


    }

    @Override
    public void onDestroy(RecyclerView.ViewHolder holder) {
        // After the base teardown, the button listeners are cleared so those views no longer
        // reference this card.
        super.onDestroy(holder);
        ((ElementHolder) holder).cardView.removeCallbacks(null);
        ((ElementHolder) holder).mBtnMore.setOnClickListener(null);
        ((ElementHolder) holder).mBtn.setOnClickListener(null);
        ((ElementHolder) holder).buttonReplace.setOnClickListener(null);
    }

    /**
     * The posted event is the view itself. For the card view and its buttons the tag is the bound
     * HomescreenEntity2, not the holder.
     */
    @Override
    public void onClick(View view) {
        BusProvider.getInstance().post(view);
    }

}
