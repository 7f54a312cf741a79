/*
 * A full-width card with a yes and a no button that removes itself from the homescreen when either
 * button is pressed. onSetViewHolder inflates ui_do_you_like into a DoYouLikeHolder, initialize
 * lays it out and wires the buttons, and onClick reads the row back from the button tag. One
 * CardDoYouLike instance is cached by each factory and acts as the click listener for every row,
 * so per-row data travels in the view tags instead of fields.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.HomescreenEntity2;

public class CardDoYouLike extends Card implements View.OnClickListener{
    public CardDoYouLike(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onSetViewHolder(ViewGroup parent) {
        View mainLayout = setContentView(R.layout.ui_do_you_like, parent);
        DoYouLikeHolder cardHolder = new DoYouLikeHolder(mainLayout);
        return cardHolder;
    }

    @Override
    public void initialize(HomescreenEntity2 homescreenEntity, ViewHolder holder) {
        super.initialize(homescreenEntity, holder);

        // The cast assumes the RecyclerView uses a StaggeredGridLayoutManager; with any other
        // manager it throws ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        lp.setFullSpan(true); //  View will span on all columns

        DoYouLikeHolder viewHolder = (DoYouLikeHolder) holder;
        // The options row is shown only in edit mode and is GONE otherwise, so it takes no space.
        if(homescreenEntity.isInEditMode) {
            viewHolder.linearLayoutCardOption.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linearLayoutCardOption.setVisibility(View.GONE);
        }

        // The holder is stored as the tag because this listener is shared by every row and needs
        // it to learn which row was clicked.
        viewHolder.buttonYes.setTag(viewHolder);
        viewHolder.buttonYes.setOnClickListener(this);
        viewHolder.buttonNo.setTag(viewHolder);
        viewHolder.buttonNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        DoYouLikeHolder holder = (DoYouLikeHolder)v.getTag();
        // The position is read at click time, so it reflects the row's current place in the
        // adapter rather than the position it was bound at.
        int pos = holder.getPosition();

        // Both buttons lead to the same outcome: the entity at that position is disabled by its
        // identity.
        if(v == holder.buttonYes || v == holder.buttonNo) {
            disableCard(getHomescreenEntity(pos).getIdentity(), holder);
        }
    }

    public static class DoYouLikeHolder extends ViewHolder {
        @InjectView(R.id.buttonYes)
        public Button buttonYes;

        @InjectView(R.id.buttonNo)
        public Button buttonNo;

        @InjectView(R.id.linearLayoutCardOptions)
        public LinearLayout linearLayoutCardOption;

        public DoYouLikeHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView, so they are ready as soon as the
            // constructor returns.
            ButterKnife.inject(this, itemView);
        }
    }


    View.OnLongClickListener listener = new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
            return true;
        }
    };
}
