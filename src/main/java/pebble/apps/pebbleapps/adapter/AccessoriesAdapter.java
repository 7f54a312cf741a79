/*
 * Feeds a RecyclerView with accessory cards that it reads live from the accessories controller in
 * PebbleSingleton, so the adapter keeps no copy of the list. It can also show a full-span header
 * with a category spinner and a filters button. Card buttons and the filters button share the one
 * onClick, which turns a click into an event on the bus. A change in the spinner posts a
 * CategorySelectedEvent. fillCategoryFilter fills the spinner's entries, and setShowHeader(true)
 * makes the header appear.
 */
package pebble.apps.pebbleapps.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.AccessoriesEntity;
import pebble.apps.pebbleapps.listener.AccessorySelectedEvent;
import pebble.apps.pebbleapps.listener.AppSelectedEvent;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.CategorySelectedEvent;
import pebble.apps.pebbleapps.util.HeaderRecyclerViewAdapterV2;
import pebble.apps.pebbleapps.util.PebbleConstants;
import pebble.apps.pebbleapps.util.PebbleUtilities;

public class AccessoriesAdapter extends HeaderRecyclerViewAdapterV2 implements View.OnClickListener {

    /**
     * Holds the header's two widgets, which ButterKnife binds in the constructor.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.header_accessories_filters)
        public Button filters;
        @InjectView(R.id.header_accessories_category)
        public Spinner category;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * The constructor hides the title container once, and binding never shows it again, so cards
     * are always drawn without it.
     */
    public static class AccessoriesViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.ui_full_half_element_title_container)
        public RelativeLayout title_container;

        @InjectView(R.id.ui_full_half_content_subtitle)
        public TextView subtitle;

        @InjectView(R.id.ui_full_half_content_price)
        public TextView price;

        @InjectView(R.id.ui_full_half_content_title)
        public TextView content;

        @InjectView(R.id.ui_full_half_content_button_ripple)
        public MaterialRippleLayout button_ripple;

        @InjectView(R.id.ui_full_half_content_button)
        public Button button;

        @InjectView(R.id.ui_full_half_content_image)
        public ImageView image;

        public AccessoriesViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            title_container.setVisibility(View.GONE);
        }

    }

    /**
     * These start as dp values, and the constructor replaces them with the pixel values from
     * PebbleUtilities.convertDpToPixel.
     */
    private float large_padding = 8;
    private float small_padding = 4;
    private final Context mContext;
    private LayoutInflater mInflater;
    /**
     * Nothing in this class changes this, so useFooter reports no footer.
     */
    private boolean mShowFooter = false;   // TOGGLE FOOTER
    /**
     * The header stays hidden until setShowHeader(true) is called.
     */
    private boolean mShowHeader = false;  // TOGGLE HEADER

    /**
     * This is the type tag carried by the category and filters events this adapter posts.
     */
    private PebbleConstants.PEBBLE_APP_TYPE mType = PebbleConstants.PEBBLE_APP_TYPE.ACCESSORY;

    private SpinnerAdapter mTopLevelSpinnerAdapter;

    /**
     * Holds the spinner index of the last selected category. A header rebind restores this index,
     * and the selection listener compares against it to drop callbacks that repeat the current
     * choice.
     */
    private int category_filter = 0;

    public AccessoriesAdapter(Context context) {
        super();
        mContext = context;
        large_padding = PebbleUtilities.convertDpToPixel(large_padding, mContext);
        small_padding = PebbleUtilities.convertDpToPixel(small_padding, mContext);
        mInflater = LayoutInflater.from(mContext);

        mTopLevelSpinnerAdapter = new SpinnerAdapter(true, mContext);
    }

    /**
     * The entries are cleared first, so calling this again does not duplicate them. Categories are
     * then added in list order, so a spinner position equals that category's index in
     * getAvailableCategories.
     */
    public void fillCategoryFilter() {
        // Filling category spinner
        mTopLevelSpinnerAdapter.clear();
        List<String> categories = PebbleSingleton.getInstance().getAccessoriesController().getAvailableCategories();
        for (int i = 0; i < categories.size(); i++){
            mTopLevelSpinnerAdapter.addItem("", categories.get(i), false, 0);
        }

    }


    public void setShowHeader(boolean header) {
        mShowHeader = header;
        // Refreshing lets the base adapter add or remove the header row.
        notifyDataSetChanged();
    }

    @Override
    public boolean useHeader() {
        return mShowHeader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.ui_accessories_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

        final HeaderViewHolder viewHolder = (HeaderViewHolder) holder;


        viewHolder.category.setAdapter(mTopLevelSpinnerAdapter);
        // The stored category is selected without animation before any listener exists.
        viewHolder.category.setSelection(category_filter, false);
        // The listener is attached in a posted runnable, which runs after the pending layout. This
        // stops the Spinner's selection callback for the setSelection above from counting as a
        // user choice.
        viewHolder.category.post(new Runnable() {
            public void run() {
                viewHolder.category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                  @Override
                                                                  public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                                                                      // Example: with category_filter at 0, picking item 2
                                                                      // posts CategorySelectedEvent(2, ACCESSORY). A later
                                                                      // rebind selects 2 again, and the repeated callback
                                                                      // posts nothing.
                                                                      if (position != category_filter) {
                                                                          BusProvider.getInstance().post(new CategorySelectedEvent(position, mType));
                                                                          Log.i("WearHQ", "Spinner ONITEMSELECTED called, position" + position);
                                                                      }

                                                                      // The index is stored even when nothing was posted,
                                                                      // so it always matches the spinner.
                                                                      category_filter = position;
                                                                  }

                                                                  @Override
                                                                  public void onNothingSelected(final AdapterView<?> parent) {
                                                                  }
                                                              }
                );
            }
        });

        viewHolder.filters.setOnClickListener(this);

        // The header spans every column of the staggered grid; the cast requires a
        // StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
    }


    @Override
    public boolean useFooter() {
        return mShowFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is not checked, because getBasicItemType always gives 0.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ui_accesories_view, parent, false);
        AccessoriesViewHolder vh = new AccessoriesViewHolder(view);
        return vh;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final AccessoriesEntity entity = this.getItem(position);
        final AccessoriesViewHolder viewHolder = (AccessoriesViewHolder) holder;

        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
        // Each card fills a single column, unlike the full-span header.
        layoutParams.setFullSpan(false);

        {
            viewHolder.content.setText(entity.getTitle());
            viewHolder.subtitle.setText("Author: "+entity.getCompany());
            viewHolder.price.setText("Price: $"+entity.price);

            String url = entity.getAssets().replace("assets://", "");
            if (url != null && url.length() > 0) {
                viewHolder.image.setVisibility(View.VISIBLE);
                // The try-with-resources block closes the asset stream whether or not decoding
                // succeeds.
                try (InputStream in = this.mContext.getAssets().open(url)) {
                    Drawable d = Drawable.createFromStream(in, null);
                    viewHolder.image.setImageDrawable(d);
                } catch (IOException ex) {
                    // Hidden as without an image, so a recycled view shows no earlier picture.
                    viewHolder.image.setVisibility(View.GONE);
                }
            } else {
                // Hiding the image here keeps a recycled card from showing the picture of an
                // earlier entity.
                viewHolder.image.setVisibility(View.GONE);
            }

            viewHolder.button.setText("More info");
            // The position stored as the tag is what onClick uses to find this card's entity.
            viewHolder.button.setTag(position);
            viewHolder.button.setOnClickListener(this);
        }
    }

    @Override
    public int getBasicItemCount() {
        // The count is read from the controller on each call, so it follows any change to the
        // shared list once the adapter is notified.
        return (PebbleSingleton.getInstance().getAccessoriesController().getAllAccessories()).size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every card uses the same view type.
        return 0;
    }

    public AccessoriesEntity getItem(final int i){
        // An index outside the list makes List.get throw an IndexOutOfBoundsException.
        return PebbleSingleton.getInstance().getAccessoriesController().getAllAccessories().get(i);
    }


    @Override
    public void onClick(View v) {
        // Views are told apart by id, because the same listener is set on every card button and on
        // the header's filters button.
        if (v.getId() == R.id.ui_full_half_content_button) {
            // The tag is the Integer set in onBindBasicItemView, unboxed here.
            final int pos = (int) v.getTag();
            final AccessoriesEntity data = this.getItem(pos);
            BusProvider.getInstance().post(new AccessorySelectedEvent(data, AccessorySelectedEvent.TYPE.OPEN, pos));
        }else if (v.getId() == R.id.header_accessories_filters) {
            // The filters request carries no app, this adapter's type and a position of 0.
            BusProvider.getInstance().post(new AppSelectedEvent(null, AppSelectedEvent.TYPE.OPENFILTERS, mType, 0));
        }
    }
}
