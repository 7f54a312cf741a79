/*
 * A full-width, read-only card on the ui_wear_info layout that shows a dash in each wear-info
 * field, hides the dismiss row and forwards taps to the event bus. initialize runs on every bind,
 * resetting the five text fields and tagging the card view with its HomescreenEntity2. onClick
 * posts the tapped view itself, so a subscriber reads the entity from the view's tag.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.listener.BusProvider;

public class CardWearInfoMore extends Card implements View.OnClickListener {

    public CardWearInfoMore(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onSetViewHolder(ViewGroup parent) {
        // Uses the same layout id as CardWearInfo but a different holder, which also requires the
        // ui_full_element_button_dismiss Button.
        View rootView = setContentView(R.layout.ui_wear_info, parent);
        return new WearInfoCardHolder(rootView);
    }

    @Override
    public void initialize(HomescreenEntity2 homescreenEntity2, RecyclerView.ViewHolder holder) {
        super.initialize(homescreenEntity2, holder);
        // The cast assumes a StaggeredGridLayoutManager, and setFullSpan makes the card cover all
        // columns.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setFullSpan(true);

        WearInfoCardHolder wearInfoHolder = (WearInfoCardHolder) holder;
        // GONE takes the row out of the layout, so it uses no space, unlike INVISIBLE.
        wearInfoHolder.textViewDismiss.setVisibility(View.GONE);

        // These placeholders are written on every bind, so a reused holder keeps no text from its
        // previous item.
        wearInfoHolder.textViewWearModel.setText("-");
        wearInfoHolder.textViewInternalStorageSpace.setText("-");
        wearInfoHolder.textViewWearUpTime.setText("-");
        wearInfoHolder.textViewWearNumberOfApps.setText("-");
        wearInfoHolder.textViewWearBatteryCharge.setText("-");

        // The tag carries the entity into onClick, because the posted event is the view alone.
        wearInfoHolder.cardView.setTag(homescreenEntity2);
        wearInfoHolder.cardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The event object is the clicked View, so subscribers must accept a View and read its tag
        // to find which entity was tapped.
        BusProvider.getInstance().post(view);
    }

    public static class WearInfoCardHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.textViewDismiss) public LinearLayout textViewDismiss;

        @InjectView(R.id.textViewCardWearModel) public TextView textViewWearModel;
        @InjectView(R.id.textViewCardWearInternalStorageSpace) public TextView textViewInternalStorageSpace;
        @InjectView(R.id.textViewCardWearUpTime) public TextView textViewWearUpTime;
        @InjectView(R.id.textViewCardWearNumberOfApps) public TextView textViewWearNumberOfApps;
        @InjectView(R.id.textViewCardWearBatteryCharge) public TextView textViewWearBatteryCharge;

        @InjectView(R.id.ui_full_element_button_dismiss) public Button buttonDismiss;

        @InjectView(R.id.linearLayoutCardOptions) public LinearLayout linearLayoutCardOption;
        @InjectView(R.id.cardViewFullBanner) public CardView cardView;


        public WearInfoCardHolder(View view) {
            super(view);

            ButterKnife.inject(this, view);
        }

    }
}
