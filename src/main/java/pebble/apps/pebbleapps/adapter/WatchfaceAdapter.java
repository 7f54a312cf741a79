/*
 * Shows watchfaces in a RecyclerView with an optional header of mode buttons, a filters button and
 * a category spinner, using the header, item and footer hooks of HeaderRecyclerViewAdapterV2. No
 * item list is held here: the count and each item are read on demand from the watchface data of
 * PebbleSingleton's watchfaces controller, and header state comes from the AppFilter kept there
 * for this adapter's type. The constructor registers on the Otto bus so refresh redraws when a
 * WatchfacesLoader reports LOADED. User actions go out as WatchfaceSelectedEvent and
 * CategorySelectedEvent posts.
 */
package pebble.apps.pebbleapps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.ReportActivity;
import pebble.apps.pebbleapps.data.AppFilter;
import pebble.apps.pebbleapps.data.AppsController;
import pebble.apps.pebbleapps.data.Watchface;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.CategorySelectedEvent;
import pebble.apps.pebbleapps.listener.WatchfaceSelectedEvent;
import pebble.apps.pebbleapps.listener.WatchfacesLoader;
import pebble.apps.pebbleapps.ui.CircularProgressDrawable;
import pebble.apps.pebbleapps.util.HeaderRecyclerViewAdapterV2;
import pebble.apps.pebbleapps.util.PebbleConstants;

public class WatchfaceAdapter extends HeaderRecyclerViewAdapterV2 implements View.OnClickListener {

    private LayoutInflater mInflater;
    private Activity mContext;
    private boolean mShowFooter = false;
    private boolean mShowHeader = false;
    private CircularProgressDrawable mCircleDrawable;
    private SpinnerAdapter mTopLevelSpinnerAdapter;
    private int category_filter = 0;
    private int selectedColor;
    private int unselectedColor;
    private Drawable selectedBackground;
    private Drawable unselectedBackground;
    /**
     * Set to WATCHFACE in the constructor; it picks the AppFilter, the category list and the image
     * loading path, and is sent along in the posted events.
     */
    private PebbleConstants.PEBBLE_APP_TYPE type;
    private PrettyTime prettyTime;
    /**
     * Category labels added to the spinner after the "All Categories" entry.
     */
    String[] categories;

    public WatchfaceAdapter(Activity context) {

        this.mContext = context;
        this.prettyTime = new PrettyTime(new Locale("en"));
        // Registration makes refresh receive WatchfacesLoader posts from the shared bus.
        BusProvider.getInstance().register(this);
        type = PebbleConstants.PEBBLE_APP_TYPE.WATCHFACE;
        mTopLevelSpinnerAdapter = new SpinnerAdapter(true, mContext);
        mTopLevelSpinnerAdapter.clear();
        // Position 0 is "All Categories", so spinner position n+1 holds categories[n];
        // onItemSelected turns position 0 into an empty title.
        mTopLevelSpinnerAdapter.addItem("", "All Categories", false, 0);
        // Context.getDrawable(int) exists from API 21; older versions go through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            selectedBackground = mContext.getDrawable(R.drawable.button_shadow_yellow);
            unselectedBackground = mContext.getDrawable(R.drawable.button_shadow_white);
        } else {
            selectedBackground = mContext.getResources().getDrawable(R.drawable.button_shadow_yellow);
            unselectedBackground = mContext.getResources().getDrawable(R.drawable.button_shadow_white);
        }
        // Because type was set to WATCHFACE just above, categories come from
        // AppsController.WEAR_APP_CATEGORIES here.
        if (type == PebbleConstants.PEBBLE_APP_TYPE.GAME)
            categories = mContext.getResources().getStringArray(R.array.games_category);
        else
            categories = AppsController.WEAR_APP_CATEGORIES;

        mInflater = LayoutInflater.from(mContext);
        selectedColor = mContext.getResources().getColor(R.color.white);
        unselectedColor = mContext.getResources().getColor(R.color.new_blue_light);
        for (int i = 0; i < categories.length; i++) {
            mTopLevelSpinnerAdapter.addItem("", categories[i], false, 0);
        }
        mCircleDrawable = new CircularProgressDrawable(mContext.getResources().getColor(R.color.new_blue_light), 13);
    }

    /**
     * useHeader returns this flag, and the full notify makes the list rebuild so the header row is
     * added or removed.
     */
    public void setShowHeader(boolean header) {
        this.mShowHeader = header;
        notifyDataSetChanged();
    }

    /**
     * Looked up again on every call, so filter changes made through the controller are seen on the
     * next bind or click.
     */
    private AppFilter getAppFilter() {
        return PebbleSingleton.getInstance().getWatchfacesController().getWearAppFilters().get(type);
    }

    /**
     * Both mode buttons are hidden as soon as the holder is built, although onBindHeaderView still
     * sets their colours and listeners.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            leftbutton.setVisibility(View.GONE);
            rightbutton.setVisibility(View.GONE);
        }

        public Button leftbutton;

        public Button rightbutton;

        public Button filters;

        public Spinner category;
    }

    @Override
    public boolean useHeader() {
        return mShowHeader;
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.ui_watchfaces_header, parent, false);
        return new HeaderViewHolder(view);
    }

    public static class WatchfaceHolder extends RecyclerView.ViewHolder {

        public WatchfaceHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        public ImageView image;

        public TextView title;

        public TextView timestamp;

        public TextView content;

        public RatingBar rating_bar;

        public TextView category;

        public TextView price;

        public Button install;

        public MaterialRippleLayout install_ripple;

        public ImageView discuss;

        public ImageView report;

        public ImageView more;

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_row_watchfaces, parent, false);
        return new WatchfaceHolder(view);
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar footer;

        protected FooterViewHolder() {
            super(null);
        }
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
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        final HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

        // The spinner is given the shared adapter and hidden on every header bind.
        viewHolder.category.setAdapter(mTopLevelSpinnerAdapter);
        viewHolder.category.setVisibility(View.GONE);
        // The listener is attached in a Runnable posted to the spinner, so it is set only after
        // this bind, including the setSelection below, has returned.
        viewHolder.category.post(new Runnable() {
            @Override
            public void run() {
                viewHolder.category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // An event is posted only when the pick differs from the stored position;
                        // e.g. stored 2 and pick 0 posts an empty title, while picking 2 again
                        // posts nothing.
                        if (position != getAppFilter().getCategoryPos()) {
                            String title = mTopLevelSpinnerAdapter.getTitle(position);
                            if (position == 0) {
                                title = "";
                            }
                            BusProvider.getInstance().post(new CategorySelectedEvent(title, type));
                            Log.i("WearHQ", "Spinner ONITEMSELECTED called, position" + position);
                        }
                        // The stored position is updated on every callback, whether or not an
                        // event was posted.
                        getAppFilter().setCategoryPos(position);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }
        });
        getAppFilter().getCategoryPos();
        // Restores the spinner to the category position kept in the filter, so a rebound header
        // shows the current choice.
        viewHolder.category.setSelection(getAppFilter().getCategoryPos(), true);

        viewHolder.leftbutton.setOnClickListener(this);
        viewHolder.rightbutton.setOnClickListener(this);
        viewHolder.filters.setOnClickListener(this);
           // WATCHAPPS highlights the right button with the selected colour and yellow background;
           // any other native type highlights the left one.
           if (getAppFilter().getNativeType() == AppFilter.NATIVE_TYPE.WATCHAPPS) {
               viewHolder.leftbutton.setTextColor(unselectedColor);
               viewHolder.rightbutton.setTextColor(selectedColor);

               // View.setBackground exists from API 16; older versions use setBackgroundDrawable.
               if (Build.VERSION.SDK_INT >= 16) {
                   viewHolder.rightbutton.setBackground(selectedBackground);
                   viewHolder.leftbutton.setBackground(unselectedBackground);
               } else {
                   viewHolder.rightbutton.setBackgroundDrawable(selectedBackground);
                   viewHolder.leftbutton.setBackgroundDrawable(unselectedBackground);
               }

           } else {
               viewHolder.rightbutton.setTextColor(unselectedColor);
               viewHolder.leftbutton.setTextColor(selectedColor);
               if (Build.VERSION.SDK_INT >= 16) {
                   viewHolder.rightbutton.setBackground(unselectedBackground);
                   viewHolder.leftbutton.setBackground(selectedBackground);
               } else {
                   viewHolder.rightbutton.setBackgroundDrawable(unselectedBackground);
                   viewHolder.leftbutton.setBackgroundDrawable(selectedBackground);
               }
           }

    }



    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
        // getItem indexes the controller's watchface list directly with this position.
        final Watchface app = getItem(position);
        final  WatchfaceHolder viewHolder = (WatchfaceHolder) holder;
        viewHolder.title.setText(app.getTitle());
        // A new listener is made on each bind so the popup acts on the item currently shown in
        // this recycled row.
        viewHolder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(mContext, viewHolder.report);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item_report:
                                Intent intent_report = new Intent(mContext, ReportActivity.class);
                                intent_report.putExtra("app_title", app.getTitle());
                                intent_report.putExtra("app_category", "watchface");
                                intent_report.putExtra("app_id", app.ID);
                                // ReportActivity gets the title, the fixed category "watchface"
                                // and the item ID, and its result comes back under
                                // REQUEST_SUBMIT_REPORT.
                                mContext.startActivityForResult(intent_report, PebbleConstants.REQUEST_SUBMIT_REPORT);
                                return true;
                            default:
                        }
                        return false;
                    }
                });
                popupMenu.inflate(R.menu.app_card_menu);
                popupMenu.show();
                // After showing, the report entry gets a blank action view tagged with this row's
                // holder.
                MenuItem item_report = popupMenu.getMenu().findItem(R.id.item_report);
                item_report.setActionView(new View(mContext));
                item_report.getActionView().setTag(holder);
            }
        });
        viewHolder.content.setText(app.getDescription());
        viewHolder.rating_bar.setVisibility(View.GONE);
        viewHolder.category.setText(app.getDeveloperName());
        float price = app.getPrice();
        // A positive price prints with a dollar sign, e.g. 1.99f gives "1.99$"; zero or a negative
        // price shows "FREE".
        if (price > 0f) {
            viewHolder.price.setText(String.valueOf(price) + "$");
        } else {
            viewHolder.price.setText("FREE");
        }
        float rating = app.getRating();
        viewHolder.rating_bar.setRating(rating);

        // Only the label changes with the installed state; the click path is the same for both.
        if(app.isInstalled()) {
            viewHolder.install.setText("Open");
        }else{
            viewHolder.install.setText("Install");
        }
        // The position tag lets onClick find the item without keeping a reference to it in the
        // holder.
        viewHolder.install_ripple.setOnClickListener(this);
        viewHolder.install.setTag(position);
        String url = app.getImagePath();

        // APP images load through Glide; WATCHFACE images come from assets; any other type leaves
        // the image view untouched.
        if (type == PebbleConstants.PEBBLE_APP_TYPE.APP) {
            Glide.with(mContext).load(url).placeholder(R.drawable.accessories_placeholder_listview).crossFade().into(viewHolder.image);
        } else if (type == PebbleConstants.PEBBLE_APP_TYPE.WATCHFACE) {
            // watchface images are read from the app's bundled assets
            url = url.replace("assets://", "");

            // try-with-resources closes the asset stream after decoding; on IOException the image
            // view keeps whatever it showed before.
            try (InputStream in = mContext.getAssets().open(url)) {
                final Drawable d = Drawable.createFromStream(in, null);
                viewHolder.image.setImageDrawable(d);
            } catch (IOException e) {
            }

        }
    }

    @Override
    public int getBasicItemCount() {
        // A null watchface list counts as zero rows.
        return (PebbleSingleton.getInstance().getWatchfacesController().getWatchFacesData() != null) ? PebbleSingleton.getInstance().getWatchfacesController().getWatchFacesData().size() : 0;

    }

    public Watchface getItem(int position) {
        return PebbleSingleton.getInstance().getWatchfacesController().getWatchFacesData().get(position);
    }

    @Subscribe
    public void refresh(WatchfacesLoader loader) {
        // Only the LOADED state redraws, and the log line includes the type for telling adapters
        // apart.
        if (loader.dataState == WatchfacesLoader.DataState.LOADED) {
            Log.i("WearHQ", "Data changed in AppsAdapter, notifyingDataSetChanged!type:"+this.type);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The install branch reads the row position from the tag set in onBindBasicItemView and
        // posts the matching item with INSTALL.
        if (id == R.id.list_row_app_action_install) {
            int pos = ((Integer) v.getTag()).intValue();
            Watchface app = getItem(pos);
            BusProvider.getInstance().post(new WatchfaceSelectedEvent(app, WatchfaceSelectedEvent.TYPE.INSTALL,pos));
        } else if (id == R.id.header_apps_left_button) {
                // Switches only when watch mode is active, so clicking the already selected left
                // button does nothing; notifyItemChanged(0) rebinds the header to repaint both
                // buttons.
                if (getAppFilter().getNativeType() == AppFilter.NATIVE_TYPE.WATCHAPPS) {
                    getAppFilter().setNativeType(AppFilter.NATIVE_TYPE.PHONEAPPS);
                    notifyItemChanged(0);
                    BusProvider.getInstance().post(new WatchfaceSelectedEvent(null, WatchfaceSelectedEvent.TYPE.PHONEMODE,type, 0));
                }

        } else if (id == R.id.header_apps_right_button) {
                // Mirrors the left button: it acts only from phone mode, posts WATCHMODE and then
                // rebinds the header.
                if (getAppFilter().getNativeType() == AppFilter.NATIVE_TYPE.PHONEAPPS) {
                    getAppFilter().setNativeType(AppFilter.NATIVE_TYPE.WATCHAPPS);
                    BusProvider.getInstance().post(new WatchfaceSelectedEvent(null, WatchfaceSelectedEvent.TYPE.WATCHMODE,type, 0));
                    notifyItemChanged(0);

            }

        }else if (id == R.id.header_apps_filters) {
            // The filters button only posts OPENFILTERS with the type; no filter state changes
            // here.
            BusProvider.getInstance().post(new WatchfaceSelectedEvent(null, WatchfaceSelectedEvent.TYPE.OPENFILTERS,type, 0));
        }

    }
}
