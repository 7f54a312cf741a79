/*
 * Shows the same banner layout as CardGoogleStyle, for a card that is picked as a whole rather
 * than per app. initialize hides the dismiss area, fills the title, the more button and up to
 * three app slots, and makes only the card view and the more button clickable, each tagged with
 * the entity. onClick posts the tapped view itself on the BusProvider bus, so a receiver reads the
 * entity from its tag.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;

import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.listener.BusProvider;

public class CardGoogleStyleMore extends Card implements View.OnClickListener {

    /**
     * Binds fifteen views, one more than CardGoogleStyle's holder, including the dismiss button
     * and the card options area, all from the same layout.
     */
    public static class GoogleCardHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.textViewDismiss)
        public LinearLayout textViewDismiss;
        @InjectView(R.id.ui_full_element_button_dismiss)
        public Button buttonDismiss;
        @InjectView(R.id.linearLayoutCardOptions)
        public LinearLayout linearLayoutCardOption;
        @InjectView(R.id.cardViewFullBanner)
        public CardView cardView;
        @InjectView(R.id.ui_full_element_title)
        public TextView title;
        @InjectView(R.id.ui_full_element_button_more)
        public Button buttonMore;
        @InjectView(R.id.imageViewGoogleStyleCardApp00)
        public ImageView image00;
        @InjectView(R.id.imageViewGoogleStyleCardApp01)
        public ImageView image01;
        @InjectView(R.id.imageViewGoogleStyleCardApp02)
        public ImageView image02;
        @InjectView(R.id.textViewGoogleStyleCardApp00)
        public TextView textViewTitle00;
        @InjectView(R.id.textViewGoogleStyleCardApp01)
        public TextView textViewTitle01;
        @InjectView(R.id.textViewGoogleStyleCardApp02)
        public TextView textViewTitle02;
        @InjectView(R.id.linearLayoutApp00)
        public LinearLayout linearLayoutApp00;
        @InjectView(R.id.linearLayoutApp01)
        public LinearLayout linearLayoutApp01;
        @InjectView(R.id.linearLayoutApp02)
        public LinearLayout linearLayoutApp02;

        public GoogleCardHolder(View view) {
            super(view);
            // Binding happens once per holder, so a recycled holder keeps these views across
            // entities.
            ButterKnife.inject(this, view);
        }
    }

    public CardGoogleStyleMore(Context context) {
        super(context);

    }

    @Override
    public RecyclerView.ViewHolder onSetViewHolder(ViewGroup parent){
        // This is the same layout id as CardGoogleStyle, so this holder's extra required views
        // must also exist there.
        View view = this.setContentView(R.layout.ui_google_style_banner, parent);
        return new GoogleCardHolder(view);
    }

    /**
     * Hides the dismiss area and sets the three images to big_accesory on every binding, before
     * the size check, so the images start fresh whatever the list size.
     */
    @Override
    public void initialize(HomescreenEntity2 entity,RecyclerView.ViewHolder holder){
        super.initialize(entity,holder);
        // Span for Staggered Layout
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
        // The cast holds only under a StaggeredGridLayoutManager; full span gives the card the
        // whole row.
        layoutParams.setFullSpan(true);


        ((GoogleCardHolder)holder).textViewDismiss.setVisibility(View.GONE);
        ((GoogleCardHolder)holder).image00.setImageResource(R.drawable.big_accesory);
        ((GoogleCardHolder)holder).image01.setImageResource(R.drawable.big_accesory);
        ((GoogleCardHolder)holder).image02.setImageResource(R.drawable.big_accesory);

        ((GoogleCardHolder)holder).cardView.setTag(entity);
        ((GoogleCardHolder)holder).cardView.setOnClickListener(this);
        ((GoogleCardHolder)holder).title.setText(entity.getTitle());
        ((GoogleCardHolder)holder).buttonMore.setText(entity.getButton_text());
        // The button picks the card as a tap on the card view does.
        ((GoogleCardHolder)holder).buttonMore.setTag(entity);
        ((GoogleCardHolder)holder).buttonMore.setOnClickListener(this);


        // A list of three or more items fills the three slots from indexes 0 to 2. A shorter list
        // keeps the big_accesory images set above.
        if (entity.getData().size() > 2) {
            ((GoogleCardHolder)holder).linearLayoutApp00.setTag(holder);
            ((GoogleCardHolder)holder).linearLayoutApp01.setTag(holder);
            ((GoogleCardHolder)holder).linearLayoutApp02.setTag(holder);

            ((GoogleCardHolder)holder).textViewTitle00.setText(entity.getData().get(0).getTitle());
            ((GoogleCardHolder)holder).textViewTitle01.setText(entity.getData().get(1).getTitle());
            ((GoogleCardHolder)holder).textViewTitle02.setText(entity.getData().get(2).getTitle());


            // With three or more items, only items 0 to 2 load, each showing the list placeholder
            // until it is done. With two items, for example, nothing loads and the slot titles are
            // not set here.
            String url = entity.getData().get(0).getImagePath();
            Glide.with(getContext()).load(url).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(((GoogleCardHolder)holder).image00);

            url = entity.getData().get(1).getImagePath();
            Glide.with(getContext()).load(url).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(((GoogleCardHolder)holder).image01);

            url = entity.getData().get(2).getImagePath();
            Glide.with(getContext()).load(url).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(((GoogleCardHolder)holder).image02);
        }

    }

    /**
     * No position or holder is read, so what is posted is the entity bound in the last initialize,
     * not one looked up at tap time.
     */
    @Override
    public void onClick(View v) {
        // The view itself is posted. For cardView and buttonMore, the views wired here, the tag
        // holds the entity, and that is all a receiver gets.
        BusProvider.getInstance().post(v);
    }

}
