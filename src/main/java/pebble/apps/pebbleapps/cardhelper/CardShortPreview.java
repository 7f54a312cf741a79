/*
 * Renders a half-width home screen card and routes taps on its controls. The card shows a title,
 * the first data item's title and image, a main button, a "more" button and an overflow menu.
 * onSetViewHolder inflates the layout into a HalfElementHolder. initialize fills the holder from a
 * HomescreenEntity2, registers this card as the click listener, and stores the holder in each
 * clickable view's tag. onClick and onMenuItemClick read that tag back, look up the entity by the
 * holder's position, and then navigate, post a HomeSelectedEvent on the bus, or disable the card.
 * onDestroy detaches the click listeners.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.CardSettings;
import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.HomeSelectedEvent;
import pebble.apps.pebbleapps.util.PebbleUtilities;

public class CardShortPreview extends Card implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * The constructor overwrites both values with the result of PebbleUtilities.convertDpToPixel.
     * After construction they hold that converted value, which initialize uses as pixel margins.
     */
    private float large_padding = 8f;
    private float small_padding = 4f;

    public CardShortPreview(Context appContext) {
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
        // The holder is stored as the tag so the shared onClick can recover which card was tapped.
        h.imageButtonMenu.setTag(h);
        h.imageButtonMenu.setOnClickListener(this);
        // The item view's layout params are cast to the StaggeredGridLayoutManager type, so this
        // card only works inside a staggered grid. setFullSpan(false) keeps it to one column. The
        // margins are cast to int, which truncates any fraction.
        StaggeredGridLayoutManager.LayoutParams lp = ((StaggeredGridLayoutManager.LayoutParams) h.itemView.getLayoutParams());
        lp.setFullSpan(false);
        lp.setMargins((int) small_padding, (int) large_padding, (int) large_padding, (int) large_padding);
        h.mTopTitle.setText(entityContent.getTitle());
        // Null or empty data hides the "more" button and shows "-". Only the first data item is
        // read.
        if(entityContent.getData() != null && entityContent.getData().size() > 0) {
            h.mBtnMore.setVisibility(View.VISIBLE);
            h.mContent.setText(entityContent.getData().get(0).getTitle());
        } else {
            h.mBtnMore.setVisibility(View.GONE);
            h.mContent.setText("-");
        }
        h.mSubtitle.setVisibility(View.GONE);
        // mBtnMore and mBtn also get the holder as their tag. onClick tells the three controls
        // apart by comparing the clicked view with the holder's fields.
        h.mBtnMore.setTag(holder);
        h.mBtnMore.setOnClickListener(this);
        h.mBtn.setTag(holder);
        h.mBtn.setText(entityContent.getButton_text());
        h.mBtn.setOnClickListener(this);
        // The image follows the same rule as the text above. With data, Glide loads the first
        // item's image path and shows the placeholder until it arrives. Without data, only the
        // placeholder is set, which also replaces any image left from an earlier binding.
        if(entityContent.getData() != null && entityContent.getData().size() > 0) {
            String url = entityContent.getData().get(0).getImagePath();
            Glide.with(getContext()).load(url).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(h.mImage);
        } else {
            h.mImage.setImageResource(R.drawable.accessories_placeholder_listview);
        }
    }

    @Override
    public void onClick(View view) {
        // The holder's position is read at click time, so the entity matches the card's current
        // place in the list.
        HalfElementHolder holder = (HalfElementHolder) view.getTag();
        int position = holder.getPosition();
        // Tapping any control turns edit mode off for every homescreen element, not just this one.
        for(HomescreenEntity2 entity : PebbleSingleton.getInstance().getHomeController().getHomescreenElements()) {
            entity.isInEditMode = false;
        }
        if(view == holder.mBtnMore) {
            new CardSettings(getContext());
            // The "more" button hands this position's entity to the inherited navigate.
            navigate(getHomescreenEntity(position));
        } else if(view == holder.mBtn) {
            // A PLAY link reads the first data item, so with no data it posts nothing. Link types
            // other than PLAY and WEB post nothing either.
            if(getHomescreenEntity(position).getLinkType().compareTo(HomescreenEntity2.LINK_TYPE_PLAY) == 0) {
                if(getHomescreenEntity(position).getData() == null || getHomescreenEntity(position).getData().size() == 0)
                    return;
                // Google Play apps are posted with their app id, and other apps with their URL.
                if(getHomescreenEntity(position).getData().get(0).isGplayApp()) {
                    BusProvider.getInstance().post(new HomeSelectedEvent(HomeSelectedEvent.TYPE.GOOGLE_PLAY_LINK, getHomescreenEntity(position).getData().get(0).getAppId()));
                } else {
                    BusProvider.getInstance().post(new HomeSelectedEvent(HomeSelectedEvent.TYPE.PEBBLE_LINK, getHomescreenEntity(position).getData().get(0).getUrl()));
                }
            } else if(getHomescreenEntity(position).getLinkType().compareTo(HomescreenEntity2.LINK_TYPE_WEB) == 0) {
                // A WEB link posts the entity's own link, not a data item's.
                BusProvider.getInstance().post(new HomeSelectedEvent(HomeSelectedEvent.TYPE.WEB_LINK, getHomescreenEntity(position).getLink()));
            }
        } else if(view == holder.imageButtonMenu) {
            // The dismiss layout anchors the popup menu, and its tag is set to the holder as well.
            holder.textViewDismiss.setTag(holder);
            PopupMenu popupMenu = new PopupMenu(getContext(), holder.textViewDismiss);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.inflate(R.menu.card_menu);
            popupMenu.show();

            // The holder is attached to each item's action view so onMenuItemClick can find the card
            MenuItem item = popupMenu.getMenu().findItem(R.id.item_remove);
            item.setActionView(new View(getContext()));
            item.getActionView().setTag(holder);
            item = popupMenu.getMenu().findItem(R.id.item_replace);
            item.setActionView(new View(getContext()));
            item.getActionView().setTag(holder);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean clickDetected = true;
        // The holder comes from the action-view tag attached in onClick when the menu was shown.
        HalfElementHolder holder = (HalfElementHolder) menuItem.getActionView().getTag();
        int position = holder.getPosition();
        // Remove disables the card by its identity. Replace posts a SELECT_CARD event carrying the
        // identity and the position. Any other item id returns false, leaving the click
        // unconsumed.
        switch (menuItem.getItemId()) {
        case R.id.item_remove:
            disableCard(getHomescreenEntity(position).getIdentity(), holder);
            break;
        case R.id.item_replace:
            BusProvider.getInstance().post(new HomeSelectedEvent(HomeSelectedEvent.TYPE.SELECT_CARD, getHomescreenEntity(position).getIdentity(), position));
            break;
        default:
            clickDetected = false;
            break;
        }
        return clickDetected;
    }

    @Override
    public void onDestroy(RecyclerView.ViewHolder holder) {
        // Clears the three click listeners set in initialize, so those views no longer reference
        // this card.
        super.onDestroy(holder);
        ((HalfElementHolder) holder).mBtnMore.setOnClickListener(null);
        ((HalfElementHolder) holder).mBtn.setOnClickListener(null);
        ((HalfElementHolder) holder).imageButtonMenu.setOnClickListener(null);
    }

    public static class HalfElementHolder extends RecyclerView.ViewHolder {
        public ImageView imageButtonMenu;

        public LinearLayout textViewDismiss;

        public CardView cardView;

        public TextView mTopTitle;

        public TextView mSubtitle;

        public TextView mContent;

        public ImageView mImage;

        public Button mBtn;

        public ImageButton mBtnMore;

        public HalfElementHolder(View view) {
            super(view);
            // The fields are filled here, so they are set from the moment the holder exists.
            ButterKnife.inject(this, view);
        }
    }
}
