/*
 * Renders a full-width card from a HomescreenEntity2, with a title, a more button, a menu button
 * and three app slots, and turns taps on it into navigation, bus events or a popup menu.
 * initialize fills the views and wires each clickable one to this card, tagging it with its
 * holder. onClick reads that tag back, takes the holder's position at tap time and looks the
 * entity up through getHomescreenEntity. A slot posts a HomeSelectedEvent on the BusProvider bus,
 * the more button calls navigate, and the menu button opens a popup whose remove and replace items
 * are handled in onMenuItemClick; onDestroy drops the slot listeners.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;

import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.HomeSelectedEvent;

public class CardGoogleStyle extends Card implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Holds the fourteen views that initialize and onClick use. Because each clicked view carries
     * the holder as its tag, the holder is the link from a click back to its adapter position.
     */
    public static class GoogleCardHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.imageButtonMenu)
        public ImageView imageButtonMenu;
        @InjectView(R.id.textViewDismiss)
        public LinearLayout textViewDismiss;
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

        /**
         * ButterKnife.inject must run here, before initialize reads any field, or the fields stay
         * null.
         */
        public GoogleCardHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    // Consumes long clicks without further action
    View.OnLongClickListener listener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };

    public CardGoogleStyle(Context context) {
        super(context);

    }

    @Override
    public RecyclerView.ViewHolder onSetViewHolder(ViewGroup parent){
        // The returned view becomes the holder's itemView, whose layout params initialize later
        // casts.
        View view = this.setContentView(R.layout.ui_google_style_banner, parent);
        return new GoogleCardHolder(view);
    }

    /**
     * Runs on each binding of a holder, a recycled one included, so every view it touches is set
     * again from the new entity.
     */
    @Override
    public void initialize(HomescreenEntity2 entity,RecyclerView.ViewHolder holder){
        super.initialize(entity,holder);

        // Span for Staggered Layout
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
        // The cast expects the RecyclerView to use a StaggeredGridLayoutManager; full span lets
        // the card take the whole row.
        layoutParams.setFullSpan(true);

        ((GoogleCardHolder)holder).imageButtonMenu.setTag(holder);
        ((GoogleCardHolder)holder).imageButtonMenu.setOnClickListener(this);

        ((GoogleCardHolder)holder).title.setText(entity.getTitle());
        ((GoogleCardHolder)holder).buttonMore.setText(entity.getButton_text());
        ((GoogleCardHolder)holder).buttonMore.setTag(holder);
        ((GoogleCardHolder)holder).buttonMore.setOnClickListener(this);

        // A list of three or more items fills the three slots from indexes 0, 1 and 2. A shorter
        // list shows placeholders and "-" titles, as an empty one does.
        if (entity.getData().size() > 2) {
            ((GoogleCardHolder)holder).linearLayoutApp00.setTag(holder);
            ((GoogleCardHolder)holder).linearLayoutApp01.setTag(holder);
            ((GoogleCardHolder)holder).linearLayoutApp02.setTag(holder);

            ((GoogleCardHolder)holder).linearLayoutApp00.setOnClickListener(this);
            ((GoogleCardHolder)holder).linearLayoutApp01.setOnClickListener(this);
            ((GoogleCardHolder)holder).linearLayoutApp02.setOnClickListener(this);

            ((GoogleCardHolder)holder).textViewTitle00.setText(entity.getData().get(0).getTitle());
            ((GoogleCardHolder)holder).textViewTitle01.setText(entity.getData().get(1).getTitle());
            ((GoogleCardHolder)holder).textViewTitle02.setText(entity.getData().get(2).getTitle());

            // Only indexes 0 to 2 are shown. For example, a list of five items fills image00 to
            // image02 from items 0, 1 and 2 and ignores items 3 and 4. The placeholder shows until
            // each load completes, then the image fades in.
            String url = entity.getData().get(0).getImagePath();
            Glide.with(getContext()).load(url).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(((GoogleCardHolder) holder).image00);

            url = entity.getData().get(1).getImagePath();
            Glide.with(getContext()).load(url).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(((GoogleCardHolder)holder).image01);

            url = entity.getData().get(2).getImagePath();
            Glide.with(getContext()).load(url).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(((GoogleCardHolder)holder).image02);
        }
        else {
            // A load still pending from the holder's previous card must not replace the
            // placeholders.
            Glide.clear(((GoogleCardHolder)holder).image00);
            Glide.clear(((GoogleCardHolder)holder).image01);
            Glide.clear(((GoogleCardHolder)holder).image02);
            ((GoogleCardHolder)holder).image00.setImageResource(R.drawable.accessories_placeholder_listview);
            ((GoogleCardHolder)holder).image01.setImageResource(R.drawable.accessories_placeholder_listview);
            ((GoogleCardHolder)holder).image02.setImageResource(R.drawable.accessories_placeholder_listview);
            ((GoogleCardHolder)holder).textViewTitle00.setText("-");
            ((GoogleCardHolder)holder).textViewTitle01.setText("-");
            ((GoogleCardHolder)holder).textViewTitle02.setText("-");
        }
    }

    /**
     * Only the three slot listeners are removed; the menu and more buttons keep this card as their
     * listener.
     */
    @Override
    public void onDestroy(RecyclerView.ViewHolder holder) {
        super.onDestroy(holder);

        ((GoogleCardHolder)holder).linearLayoutApp00.setOnClickListener(null);
        ((GoogleCardHolder)holder).linearLayoutApp01.setOnClickListener(null);
        ((GoogleCardHolder)holder).linearLayoutApp02.setOnClickListener(null);
    }

    /**
     * Shared by the menu button, the more button and the three slots. The branch is chosen by
     * comparing v with the holder's own views by identity.
     */
    @Override
    public void onClick(View v) {
        // Every view given this listener in initialize is tagged with its holder first, so the
        // cast holds.
        GoogleCardHolder holder = (GoogleCardHolder)v.getTag();
        // The position is read at tap time, so getHomescreenEntity returns the entity now at that
        // place rather than one kept from initialize.
        int position = holder.getPosition();

        if (v == holder.buttonMore) {
            navigate(getHomescreenEntity(position));
        }
        else if (v == holder.imageButtonMenu) {
            // The dismiss area anchors the popup and, like the other views, carries the holder.
            holder.textViewDismiss.setTag(holder);
            PopupMenu popupMenu = new PopupMenu(getContext(), holder.textViewDismiss);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.inflate(R.menu.card_menu);
            popupMenu.show();

            // onMenuItemClick receives only the MenuItem, so each of the two items gets a bare
            // View as its action view just to carry the holder as a tag. Setting it after show()
            // works because no item can be picked before this handler returns.
            MenuItem menuItem = popupMenu.getMenu().findItem(R.id.item_remove);
            menuItem.setActionView(new View(getContext()));
            menuItem.getActionView().setTag(holder);

            menuItem = popupMenu.getMenu().findItem(R.id.item_replace);
            menuItem.setActionView(new View(getContext()));
            menuItem.getActionView().setTag(holder);
        }
        else if (v == holder.linearLayoutApp00) {
            // The size is checked again at tap time, so a slot whose entity now has fewer than
            // three items posts nothing instead of throwing IndexOutOfBoundsException.
            if (getHomescreenEntity(position).getData().size() >= 3) {
                // A Google Play app is sent by its app id, and any other item by its url.
                if (getHomescreenEntity(position).getData().get(0).isGplayApp()){
                    BusProvider.getInstance().post(
                            new HomeSelectedEvent(HomeSelectedEvent.TYPE.GOOGLE_PLAY_LINK, getHomescreenEntity(position).getData().get(0).getAppId()));
                }
                else {
                    BusProvider.getInstance().post(
                            new HomeSelectedEvent(HomeSelectedEvent.TYPE.PEBBLE_LINK, getHomescreenEntity(position).getData().get(0).getUrl()));
                }
            }
        }
        else if (v == holder.linearLayoutApp01) {
            if (getHomescreenEntity(position).getData().size() >= 3) {
                if (getHomescreenEntity(position).getData().get(1).isGplayApp()){
                    BusProvider.getInstance().post(
                            new HomeSelectedEvent(HomeSelectedEvent.TYPE.GOOGLE_PLAY_LINK, getHomescreenEntity(position).getData().get(1).getAppId()));
                }
                else {
                    BusProvider.getInstance().post(
                            new HomeSelectedEvent(HomeSelectedEvent.TYPE.PEBBLE_LINK, getHomescreenEntity(position).getData().get(1).getUrl()));
                }
            }
        }
        else if (v == holder.linearLayoutApp02) {
            if (getHomescreenEntity(position).getData().size() >= 3) {
                if (getHomescreenEntity(position).getData().get(2).isGplayApp()){
                    BusProvider.getInstance().post(
                            new HomeSelectedEvent(HomeSelectedEvent.TYPE.GOOGLE_PLAY_LINK, getHomescreenEntity(position).getData().get(2).getAppId()));
                }
                else {
                    BusProvider.getInstance().post(
                            new HomeSelectedEvent(HomeSelectedEvent.TYPE.PEBBLE_LINK, getHomescreenEntity(position).getData().get(2).getUrl()));
                }
            }
        }
    }

    /**
     * Reads the holder back from the action view set in onClick. Returns true for remove and
     * replace, and false for any other item so that item is left unhandled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean isFound = true;
        GoogleCardHolder holder = (GoogleCardHolder)item.getActionView().getTag();
        int position = holder.getPosition();
        switch (item.getItemId()) {
            case R.id.item_remove:
                disableCard(getHomescreenEntity(position).getIdentity(), holder);
                break;
            case R.id.item_replace:
                // Replace carries both the card's identity and its current position.
                BusProvider.getInstance().post(
                        new HomeSelectedEvent(HomeSelectedEvent.TYPE.SELECT_CARD,
                                getHomescreenEntity(position).getIdentity(), position));
                break;
            default:
                isFound = false;
                break;
        }
        return isFound;
    }


}
