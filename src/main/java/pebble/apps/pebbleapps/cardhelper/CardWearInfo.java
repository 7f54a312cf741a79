/*
 * A full-width homescreen card on the ui_wear_info layout whose menu button opens a popup offering
 * remove and replace. initialize stretches the item across the grid and tags the menu button with
 * its holder. onClick reads that tag back, takes every homescreen element out of edit mode and
 * shows the popup anchored on textViewDismiss. It also stores the holder on each menu item's
 * action view. onMenuItemClick recovers the holder from the action view and uses its adapter
 * position either to disable the card or to post a replace request on the bus.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.HomeSelectedEvent;

public class CardWearInfo extends Card implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    @Override
    public RecyclerView.ViewHolder onSetViewHolder(ViewGroup parent) {
        // The view returned by setContentView becomes the holder's item view, so the ViewInjector
        // lookups run against the ui_wear_info tree.
        View rootView = setContentView(R.layout.ui_wear_info, parent);
        return new WearInfoCardHolder(rootView);
    }

    @Override
    public void initialize(HomescreenEntity2 homescreenEntity2, RecyclerView.ViewHolder holder) {
        super.initialize(homescreenEntity2, holder);
        // The cast assumes the RecyclerView is laid out by a StaggeredGridLayoutManager, and any
        // other manager makes it throw ClassCastException. setFullSpan makes this card cover all
        // columns.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setFullSpan(true);

        WearInfoCardHolder wearInfoHolder = (WearInfoCardHolder) holder;
        // This card is the shared listener, so the tag is how onClick finds which holder's button
        // was tapped.
        wearInfoHolder.imageButtonMenu.setTag(wearInfoHolder);
        wearInfoHolder.imageButtonMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        WearInfoCardHolder holder = (WearInfoCardHolder) view.getTag();
        holder.getPosition();

        // Opening the menu on any card clears isInEditMode on every homescreen element, not only
        // on this one.
        for (HomescreenEntity2 element : PebbleSingleton.getInstance().getHomeController().getHomescreenElements()) {
            element.isInEditMode = false;
        }

        // Only the menu button opens the popup, and a click from any other view does nothing after
        // the edit-mode reset.
        if (view == holder.imageButtonMenu) {
            holder.textViewDismiss.setTag(holder);
            // The popup is anchored on textViewDismiss, so it appears at that row rather than at
            // the menu button itself.
            PopupMenu popupMenu = new PopupMenu(getContext(), holder.textViewDismiss);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.inflate(R.menu.card_menu);
            popupMenu.show();

            // The holder is attached to each item's action view so the click handler can find the card
            MenuItem removeMenuItem = popupMenu.getMenu().findItem(R.id.item_remove);
            removeMenuItem.setActionView(new View(getContext()));
            removeMenuItem.getActionView().setTag(holder);

            MenuItem replaceMenuItem = popupMenu.getMenu().findItem(R.id.item_replace);
            replaceMenuItem.setActionView(new View(getContext()));
            replaceMenuItem.getActionView().setTag(holder);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        WearInfoCardHolder holder = (WearInfoCardHolder) menuItem.getActionView().getTag();
        // The position is read when the item is clicked, so a card that moved since binding still
        // maps to its current entity.
        int position = holder.getPosition();
        getHomescreenEntity(position);
        boolean isMenuActionHandled = true;
        switch (menuItem.getItemId()) {
            case R.id.item_remove:
                // Removal hands the entity's identity and the holder to disableCard.
                disableCard(getHomescreenEntity(position).getIdentity(), holder);
                break;
            case R.id.item_replace:
                // Replace posts a SELECT_CARD event carrying this card's type as a string and its
                // position, so a subscriber can pick a replacement for that slot.
                BusProvider.getInstance().post(new HomeSelectedEvent(HomeSelectedEvent.TYPE.SELECT_CARD, CardTypeConverter.getStringType(getHomescreenEntity(position).getType()), position));
                break;
            default:
                isMenuActionHandled = false;
        }
        // True tells PopupMenu the click was consumed, and false is returned only for ids other
        // than remove and replace.
        return isMenuActionHandled;
    }

    /**
     * The ViewInjector fills the fields from the item view in the constructor, so they are
     * non-null once a holder exists.
     */
    public static class WearInfoCardHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.imageButtonMenu) public ImageView imageButtonMenu;
        @InjectView(R.id.textViewDismiss) public LinearLayout textViewDismiss;

        @InjectView(R.id.textViewCardWearModel) public TextView textViewWearModel;
        @InjectView(R.id.textViewCardWearInternalStorageSpace) public TextView textViewInternalStorageSpace;
        @InjectView(R.id.textViewCardWearUpTime) public TextView textViewWearUpTime;
        @InjectView(R.id.textViewCardWearNumberOfApps) public TextView textViewWearNumberOfApps;
        @InjectView(R.id.textViewCardWearBatteryCharge) public TextView textViewWearBatteryCharge;
        @InjectView(R.id.linearLayoutCardOptions) public LinearLayout linearLayoutCardOption;
        @InjectView(R.id.cardViewFullBanner) public CardView cardView;

        public WearInfoCardHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Protected, so only this package and subclasses can create one, and Card receives null as its
     * constructor argument.
     */
    protected CardWearInfo() {
        super(null);
    }
}
