/*
 * Renders a half-width card for a HomescreenEntity2 and reports taps by posting the tapped view
 * itself on the bus. It uses the same layout as CardShortPreview but has no popup menu. initialize
 * fills the title, the first data item's title and image, and the button text. It shows the card
 * options row only while the entity is in edit mode. Both the card view and the main button carry
 * the entity as their tag, so a bus subscriber can read the entity from the posted view.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.util.PebbleUtilities;

public class CardShortPreviewMore extends Card implements View.OnClickListener {
    private float large_padding = 8f;
    private float small_padding = 4f;

    public CardShortPreviewMore(Context appContext) {
        super(appContext);
        large_padding = PebbleUtilities.convertDpToPixel(large_padding, appContext);
        small_padding = PebbleUtilities.convertDpToPixel(small_padding, appContext);
    }

    @Override
    public RecyclerView.ViewHolder onSetViewHolder(ViewGroup parent) {
        View view = this.setContentView(R.layout.ui_half_banner_large_image, parent);
        return new HalfElementHolder(view);
    }

    @Override
    public void initialize(HomescreenEntity2 entityContent, RecyclerView.ViewHolder holder) {
        super.initialize(entityContent, holder);
        final HalfElementHolder h = (HalfElementHolder) holder;

        StaggeredGridLayoutManager.LayoutParams lp = ((StaggeredGridLayoutManager.LayoutParams) h.itemView.getLayoutParams());
        lp.setFullSpan(false);
        lp.setMargins((int) small_padding, (int) large_padding, (int) large_padding, (int) large_padding);

        // The dismiss area is hidden, so this card offers no popup menu.
        h.textViewDismiss.setVisibility(View.GONE);
        // This is the default image. It stays when there is no data, because the Glide load below
        // only runs when data exists.
        h.mImage.setImageResource(R.drawable.big_accesory);
        // isInEditMode is read only at binding time, so a change to it shows once the card is
        // bound again.
        if(entityContent.isInEditMode) {
            h.linearLayoutCardOption.setVisibility(View.VISIBLE);
        } else {
            h.linearLayoutCardOption.setVisibility(View.GONE);
        }
        h.cardView.setOnClickListener(this);
        h.cardView.setTag(entityContent);
        h.mTopTitle.setText(entityContent.getTitle());
        // Only the first data item is used.
        if(entityContent.getData() != null && entityContent.getData().size() > 0) {
            // The "more" button is shown or hidden here but gets no click listener.
            h.mBtnMore.setVisibility(View.VISIBLE);
            h.mContent.setText(entityContent.getData().get(0).getTitle());
        } else {
            h.mBtnMore.setVisibility(View.GONE);
            h.mContent.setText("-");
        }
        h.mSubtitle.setVisibility(View.GONE);
        h.mBtn.setText(entityContent.getButton_text());
        // The main button picks the card as a tap on the card view does.
        h.mBtn.setTag(entityContent);
        h.mBtn.setOnClickListener(this);
        if(entityContent.getData() != null && entityContent.getData().size() > 0) {
            String url = entityContent.getData().get(0).getImagePath();
            Glide.with(getContext()).load(url).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(h.mImage);
        }
    }

    @Override
    public void onClick(View view) {
        // Posts the View itself rather than an event object. Subscribers receive either the card
        // view or the main button and find the entity in its tag.
        BusProvider.getInstance().post(view);
    }

    @Override
    public void onDestroy(RecyclerView.ViewHolder holder) {
        // Adds nothing to the inherited cleanup, so the listeners set in initialize stay attached.
        super.onDestroy(holder);
    }

    public static class HalfElementHolder extends RecyclerView.ViewHolder {
        public LinearLayout textViewDismiss;

        public CardView cardView;

        public Button buttonDismiss;

        public LinearLayout linearLayoutCardOption;

        public TextView mTopTitle;

        public TextView mSubtitle;

        public TextView mContent;

        public ImageView mImage;

        public Button mBtn;

        public ImageButton mBtnMore;

        public HalfElementHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
