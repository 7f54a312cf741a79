/*
 * Shows a full-width rating card and removes it as soon as the rating changes. initialize stores
 * the holder in the rating bar's tag and makes this card the bar's listener. onRatingChanged reads
 * the holder back, finds the entity at the holder's position, and disables that entity by its
 * identity.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.HomescreenEntity2;

public class CardShowUsSomeLove extends Card implements RatingBar.OnRatingBarChangeListener {
    public CardShowUsSomeLove(Context appContext) {
        super(appContext);
    }

    @Override
    public RecyclerView.ViewHolder onSetViewHolder(ViewGroup parent) {
        View view = this.setContentView(R.layout.ui_show_us_some_love, parent);
        return new ShowUsSomeLoveHolder(view);
    }

    @Override
    public void initialize(HomescreenEntity2 entityContent, RecyclerView.ViewHolder holder) {
        super.initialize(entityContent, holder);
        final ShowUsSomeLoveHolder h = (ShowUsSomeLoveHolder) holder;
        StaggeredGridLayoutManager.LayoutParams lp = ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams());
        // Full span makes the card cover every column of the staggered grid.
        lp.setFullSpan(true);
        h.ratingBar.setTag(holder);
        h.ratingBar.setOnRatingBarChangeListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Any rating change disables the card, whatever the value or fromUser. The rating itself
        // is not stored.
        ShowUsSomeLoveHolder holder = (ShowUsSomeLoveHolder) ratingBar.getTag();
        int position = holder.getPosition();
        disableCard(getHomescreenEntity(position).getIdentity(), holder);
    }

    public static class ShowUsSomeLoveHolder extends RecyclerView.ViewHolder {
        public RatingBar ratingBar;

        public ShowUsSomeLoveHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
