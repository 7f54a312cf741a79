/*
 * Shows one homescreen entry as a full-width banner card in a RecyclerView and turns taps on it
 * into bus events. onSetViewHolder inflates the banner layout into an ElementHolder. initialize
 * fills the holder from a HomescreenEntity2 and tags the clickable views with the holder. onClick
 * reads that tag back to find the adapter position and the entity there. The menu icon opens a
 * popup whose remove and replace items are handled in onMenuItemClick, the action button posts a
 * Play or web link event, and the more button posts a MORE_CLICKED event.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.HomeSelectedEvent;

public class CardLongPreview extends Card implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {


    public CardLongPreview(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onSetViewHolder(ViewGroup parent) {
        View v = setContentView(R.layout.ui_full_banner, parent);
        return new ElementHolder(v);
    }

    /**
     * Holds the banner's views. The fields are public because the view injector assigns and clears
     * them directly.
     */
    public static class ElementHolder extends RecyclerView.ViewHolder {

        public ImageView imageButtonMenu;
        public LinearLayout textViewDismiss;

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
        // After the base setup, the item view's layout params are cast to
        // StaggeredGridLayoutManager.LayoutParams, so the list must use that manager, and full
        // span stretches the card across every column. The menu icon, the dismiss area and both
        // buttons are tagged with the holder so that onClick and the popup can recover the
        // position.
        super.initialize(element, holder);

        ((StaggeredGridLayoutManager.LayoutParams) ((ElementHolder) holder).itemView.getLayoutParams()).setFullSpan(true);
        ((ElementHolder) holder).imageButtonMenu.setTag(holder);

        ((ElementHolder) holder).imageButtonMenu.setOnClickListener(this);
        ((ElementHolder) holder).textViewDismiss.setTag(holder);
        ((ElementHolder) holder).mTopTitle.setText(element.getTitle());
        ((ElementHolder) holder).mTitle.setText(element.getTitle_content());

        ((ElementHolder) holder).mContent.setText(Html.fromHtml(element.getContent()));

        ((ElementHolder) holder).mBtnMore.setTag(holder);
        // The more button is shown only when the entry has at least one data item. Null or empty
        // data hides it with GONE, so it takes no space.
        if (element.getData() != null && element.getData().size() > 0)
            ((ElementHolder) holder).mBtnMore.setVisibility(View.VISIBLE);
        else
            ((ElementHolder) holder).mBtnMore.setVisibility(View.GONE);

        // A null or empty subtitle collapses its TextView rather than leaving a blank line.
        if (element.getSubtitle() != null && element.getSubtitle().length() > 0) {
            ((ElementHolder) holder).mSubtitle.setVisibility(View.VISIBLE);
            ((ElementHolder) holder).mSubtitle.setText(element.getSubtitle());
        } else {
            ((ElementHolder) holder).mSubtitle.setVisibility(View.GONE);
        }

        ((ElementHolder) holder).mBtnMore.setOnClickListener(this);

        ((ElementHolder) holder).mBtn.setTag(holder);
        ((ElementHolder) holder).mBtn.setText(element.getButton_text());

        ((ElementHolder) holder).mBtn.setOnClickListener(this);

        String imageName = element.getImage();
        // Glide shows the placeholder drawable until the image named by the entry loads, then
        // cross-fades to it.
        Glide.with(getContext()).load(imageName).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(((ElementHolder) holder).mImage);
    }

    @Override
    public void onDestroy(RecyclerView.ViewHolder holder) {
        super.onDestroy(holder);
        ((ElementHolder) holder).cardView.removeCallbacks(null);
        ((ElementHolder) holder).mBtnMore.setOnClickListener(null);
        ((ElementHolder) holder).mBtn.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        ElementHolder holder = (ElementHolder) view.getTag();
        // The tag set in initialize yields the holder, and the holder's current adapter position
        // selects the entity in the lookups below.
        int position = holder.getPosition();

        // Any tap handled here takes every homescreen element out of edit mode before the tapped
        // control is dispatched.
        for (HomescreenEntity2 entity : PebbleSingleton.getInstance().getHomeController().getHomescreenElements()) {
            entity.isInEditMode = false;
        }

        if (view == holder.imageButtonMenu) {
            holder.textViewDismiss.setTag(holder);
            // The popup is anchored on the dismiss area, whose tag is refreshed to this holder.
            PopupMenu popupMenu = new PopupMenu(getContext(), holder.textViewDismiss);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.inflate(R.menu.card_menu);
            popupMenu.show();

            // MenuItem has no tag of its own, so each of the two items gets an empty action view
            // carrying the holder. onMenuItemClick reads the holder back from there.
            MenuItem menuItem = popupMenu.getMenu().findItem(R.id.item_remove);
            menuItem.setActionView(new View(getContext()));
            menuItem.getActionView().setTag(holder);
            menuItem = popupMenu.getMenu().findItem(R.id.item_replace);
            menuItem.setActionView(new View(getContext()));
            menuItem.getActionView().setTag(holder);

        } else if (view == holder.mBtn) {
            // A null or empty link does nothing. Otherwise the link type chooses the event, and a
            // type that is neither Play nor web posts nothing.
            if (getHomescreenEntity(position).getLink() != null && getHomescreenEntity(position).getLink().length() > 0) {
                if (getHomescreenEntity(position).getLinkType().compareTo(HomescreenEntity2.LINK_TYPE_PLAY) == 0) {
                    BusProvider.getInstance().post(new HomeSelectedEvent(HomeSelectedEvent.TYPE.GOOGLE_PLAY_LINK, getHomescreenEntity(position).getLink()));
                } else if (getHomescreenEntity(position).getLinkType().compareTo(HomescreenEntity2.LINK_TYPE_WEB) == 0) {
                    BusProvider.getInstance().post(new HomeSelectedEvent(HomeSelectedEvent.TYPE.WEB_LINK, getHomescreenEntity(position).getLink()));
                }
            }
        } else if (view == holder.mBtnMore) {
            BusProvider.getInstance().post(new HomeSelectedEvent(getHomescreenEntity(position), HomeSelectedEvent.TYPE.MORE_CLICKED, position));
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Recovers the holder from the action view that onClick tagged.
        ElementHolder holder = (ElementHolder) item.getActionView().getTag();
        int position = holder.getPosition();
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.item_remove:
                disableCard(getHomescreenEntity(position).getIdentity(), holder);
                break;
            case R.id.item_replace:
                BusProvider.getInstance().post(new HomeSelectedEvent(HomeSelectedEvent.TYPE.SELECT_CARD, getHomescreenEntity(position).getIdentity(), position));
                break;
            // Returning false for any other item leaves that item unhandled here.
            default:
                result = false;
                break;
        }

        return result;
    }
}
