/*
 * Feeds a RecyclerView with the apps of one PEBBLE_APP_TYPE, behind an optional header with a
 * category spinner, phone/watch toggle buttons and a filters button. The adapter keeps no copy of
 * the apps: counts and items are read from the per-type list in PebbleSingleton's AppsController
 * on each call. An AppsLoader post on the Otto bus for a finished load of the same type triggers a
 * full rebind. User choices are written into the shared per-type AppFilter and announced as
 * CategorySelectedEvent or AppSelectedEvent posts, so other subscribers can act on them.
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
import java.util.ArrayList;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.ReportActivity;
import pebble.apps.pebbleapps.data.AppFilter;
import pebble.apps.pebbleapps.data.AppsController;
import pebble.apps.pebbleapps.data.PebbleApp;
import pebble.apps.pebbleapps.listener.AppSelectedEvent;
import pebble.apps.pebbleapps.listener.AppsLoader;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.CategorySelectedEvent;
import pebble.apps.pebbleapps.ui.CircularProgressDrawable;
import pebble.apps.pebbleapps.util.HeaderRecyclerViewAdapterV2;
import pebble.apps.pebbleapps.util.PebbleConstants;

public class AppsAdapter extends HeaderRecyclerViewAdapterV2 implements
        View.OnClickListener {
    /**
     * Category names shown in the spinner after its fixed "All Categories" entry, so spinner
     * position p maps to categories[p - 1].
     */
    String[] categories;
    private Activity mContext;
    private LayoutInflater mInflater;
    private boolean mShowFooter = false;
    private boolean mShowHeader = false;
    private PrettyTime prettyTime;
    private PebbleConstants.PEBBLE_APP_TYPE type;
    private CircularProgressDrawable mCircleDrawable;
    private int category_filter = 0;
    private Drawable selectedBackground;
    private Drawable unselectedBackground;


    private int selectedColor;
    private int unselectedColor;

	/**
	 * Shared by every header bind. Entry 0 is "All Categories", and entries 1 to n follow
	 * categories in order.
	 */
	private SpinnerAdapter mTopLevelSpinnerAdapter;

	/**
	 * Registers the adapter on the Otto bus so refresh receives AppsLoader posts. It then fills
	 * the spinner from the games_category resource array for GAME, or from
	 * AppsController.WEAR_APP_CATEGORIES for any other type. Button drawables and colors are
	 * resolved once here and reused by every header bind.
	 */
	public AppsAdapter(Activity context, PebbleConstants.PEBBLE_APP_TYPE _type) {
		mContext = context;
        prettyTime = new PrettyTime(new Locale("en"));
        BusProvider.getInstance().register(this);
        type = _type;
        mTopLevelSpinnerAdapter = new SpinnerAdapter(true, mContext);
        mTopLevelSpinnerAdapter.clear();
        mTopLevelSpinnerAdapter.addItem("", "All Categories", false, 0);
        // Context.getDrawable exists from API 21, so older versions fall back to the Resources
        // lookup.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            selectedBackground = mContext.getDrawable(R.drawable.button_shadow_yellow);
            unselectedBackground = mContext.getDrawable(R.drawable.button_shadow_white);
        } else {
            selectedBackground = mContext.getResources().getDrawable(R.drawable.button_shadow_yellow);
            unselectedBackground = mContext.getResources().getDrawable(R.drawable.button_shadow_white);
        }



        if (type == PebbleConstants.PEBBLE_APP_TYPE.GAME) {
            categories = mContext.getResources().getStringArray(R.array.games_category);
        } else {
            categories = AppsController.WEAR_APP_CATEGORIES;
        }
        mInflater = LayoutInflater.from(mContext);
        selectedColor = mContext.getResources().getColor(R.color.white);
        unselectedColor = mContext.getResources().getColor(R.color.new_blue_light);
        // With three categories the spinner holds four entries: "All Categories" at 0 and the
        // categories at 1 to 3.
        for (int i = 0; i < categories.length; i++) {
            mTopLevelSpinnerAdapter.addItem("", categories[i], false, 0);
        }
        mCircleDrawable = new CircularProgressDrawable(
                mContext.getResources().getColor(R.color.new_blue_light), 13.0F);
	}

    /**
     * Showing or hiding the header shifts every item position, hence a full notifyDataSetChanged
     * rather than an insert or remove.
     */
    public void setShowHeader(boolean header) {
        mShowHeader = header;
        notifyDataSetChanged();
    }

    /**
     * Returns the filter stored per app type in the controller. Category position and native type
     * are therefore shared state that outlives this adapter's holders, and they are read fresh on
     * each bind and click.
     */
    private AppFilter getAppFilter() {
        return PebbleSingleton.getInstance().getAppController().getWearAppFilters().get(type);
    }

    @Override
    public boolean useHeader() {
        return mShowHeader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent,
                                                            int viewType) {
        View view = mInflater.inflate(R.layout.ui_apps_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        final HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        viewHolder.category.setAdapter(mTopLevelSpinnerAdapter);
        // The selection listener is attached in a posted runnable, so it is not yet in place while
        // setSelection runs further down. Together with the position check inside the listener,
        // restoring the stored selection posts no CategorySelectedEvent.
        viewHolder.category.post(new Runnable() {
            @Override
            public void run() {
                viewHolder.category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               final int position, long id) {
                        // Only a change from the stored position posts an event. Position 0 sends
                        // an empty title, meaning no category, and position 2 sends the title of
                        // categories[1]. The new position is stored in either case.
                        if (position != getAppFilter().getCategoryPos()) {
                            String title = mTopLevelSpinnerAdapter.getTitle(position);
                            if (position == 0) {
                                title = "";
                            }
                            BusProvider.getInstance().post(new CategorySelectedEvent(title, type));
                            Log.i("WearHQ", "Spinner ONITEMSELECTED called, position" + position);
                        }
                        getAppFilter().setCategoryPos(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });
        getAppFilter().getCategoryPos();
        // Restores the spinner to the filter's stored position, so a rebound header shows the
        // category last chosen.
        viewHolder.category.setSelection(getAppFilter().getCategoryPos(), true);
        // All three header buttons route to this adapter's onClick, which tells them apart by view
        // id.
        viewHolder.leftbutton.setOnClickListener(this);
        viewHolder.rightbutton.setOnClickListener(this);
        viewHolder.filters.setOnClickListener(this);
        // WATCHAPPS highlights the right button with the yellow background and white text, and any
        // other native type highlights the left one. The same two Drawable objects are handed to
        // the buttons on every bind.
        if (getAppFilter().getNativeType() == AppFilter.NATIVE_TYPE.WATCHAPPS) {
            viewHolder.leftbutton.setTextColor(unselectedColor);
            viewHolder.rightbutton.setTextColor(selectedColor);
            // View.setBackground exists from API 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.rightbutton.setBackground(selectedBackground);
                viewHolder.leftbutton.setBackground(unselectedBackground);
            } else {
                viewHolder.rightbutton.setBackgroundDrawable(selectedBackground);
                viewHolder.leftbutton.setBackgroundDrawable(unselectedBackground);
            }

        } else {
            viewHolder.rightbutton.setTextColor(unselectedColor);
            viewHolder.leftbutton.setTextColor(selectedColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.rightbutton.setBackground(unselectedBackground);
                viewHolder.leftbutton.setBackground(selectedBackground);
            } else {
                viewHolder.rightbutton.setBackgroundDrawable(unselectedBackground);
                viewHolder.leftbutton.setBackgroundDrawable(selectedBackground);
            }
        }

    }

    @Override
    public boolean useFooter() {
        return mShowFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(
            ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(
            ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.list_row_apps, parent, false);
        return new AppsViewHolder(v);
    }

    /**
     * Reads the app at this position straight from the controller's list for this type and fills
     * the row. Where the image comes from depends on the type.
     */
    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
        final PebbleApp app = getItem(position);
        final AppsViewHolder viewHolder = (AppsViewHolder) holder;
        viewHolder.title.setText(app.getTitle());
        // The popup is built anew on each click. Its report item opens ReportActivity for a
        // result, passing the app's title and id and the fixed category "app". Any other item
        // returns false and is left unhandled.
        viewHolder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupMenu popupMenu = new PopupMenu(mContext, viewHolder.report);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        final int id = item.getItemId();
                        switch (id) {
                            case R.id.item_report:
                                Intent intent = new Intent(mContext, ReportActivity.class);
                                intent.putExtra("app_title", app.getTitle());
                                intent.putExtra("app_id", app.getAppId());
                                intent.putExtra("app_category", "app");
                                mContext.startActivityForResult(intent, PebbleConstants.REQUEST_SUBMIT_REPORT);
                                return true;
                        }
                        return false;
                    }
                });
                popupMenu.inflate(R.menu.app_card_menu);
                popupMenu.show();
                // After the popup is shown, a blank action view tagged with this holder is
                // attached to the report item.
                MenuItem menuItem = popupMenu.getMenu().findItem(R.id.item_report);
                MenuItem actionView = menuItem.setActionView(new View(mContext));
                actionView.getActionView().setTag(holder);
            }
        });
        viewHolder.content.setText(app.getDescription());
        // The rating bar is hidden, yet its rating is still set below.
        viewHolder.rating_bar.setVisibility(View.INVISIBLE);
        viewHolder.category.setText(app.getCategory());
        // A positive price prints as the float's string plus a dollar sign, e.g. 1.99 gives
        // "1.99$" and 2 gives "2.0$". Zero or a negative value prints "FREE".
        float price = app.getPrice();
        if (price > 0) {
            viewHolder.price.setText(String.valueOf(price).concat("$"));
        } else {
            viewHolder.price.setText("FREE");
        }
        float rating = app.getRating();
        viewHolder.rating_bar.setRating(rating);

        if (app.isInstalled()) {
            viewHolder.install.setText("Open");
        } else {
            viewHolder.install.setText("Install");
        }

        viewHolder.install_ripple.setOnClickListener(this);
        // The row's position is stored on the install button, so onClick can read it back and look
        // up the app through getItem.
        viewHolder.install.setTag(Integer.valueOf(position));
        String url = app.getImagePath();
        if (type == PebbleConstants.PEBBLE_APP_TYPE.APP) {
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.accessories_placeholder_listview)
                    .crossFade().into(viewHolder.image);
        } else if (type == PebbleConstants.PEBBLE_APP_TYPE.WATCHFACE) {
            url = url.replace("assets://", "");
            // try-with-resources closes the asset stream. If opening it fails, the method returns
            // and the image view keeps whatever drawable it held before.
            try (InputStream in = mContext.getAssets().open(url)) {
                Drawable d = Drawable.createFromStream(in,
                        null);

                viewHolder.image.setImageDrawable(d);
            } catch (IOException ex) {
                return;
            }
        }
    }


    /**
     * A type with no list in the controller yet counts as zero items, so the adapter can be shown
     * before its data loads.
     */
    @Override
    public int getBasicItemCount() {
        return
                PebbleSingleton.getInstance().getAppController().getWearAppsData().get(type) != null
                        ? PebbleSingleton.getInstance().getAppController().getWearAppsData().get(type).size() : 0;
    }

    /**
     * Every basic row uses the same layout, so a single view type suffices.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    /**
     * Unlike getBasicItemCount, this does not check for a missing list. Callers rely on position
     * being below that count.
     */
    public PebbleApp getItem(int position) {
        return PebbleSingleton.getInstance().getAppController().getWearAppsData().get(type).get(position);
    }

    /**
     * Otto calls this for every AppsLoader post. Only a finished load of this adapter's own type
     * rebinds the whole list.
     */
    @Subscribe
    public void refresh(AppsLoader loader) {
        if (loader.dataState == AppsLoader.DataState.LOADED && loader.mAppType == type) {
            Log.i("WearHQ", "Data changed in AppsAdapter, notifyingDataSetChanged!type:" + type);
            notifyDataSetChanged();
        }
    }

    /**
     * Dispatches clicks by view id. Each branch only updates the shared AppFilter or posts bus
     * events, and subscribers do the actual work.
     */
    @Override
    public void onClick(View v) {
        final int ID = v.getId();
        // The tag holds the position set in onBindBasicItemView, and the INSTALL event carries
        // both the app and that position.
        if (ID == R.id.list_row_app_action_install) {
            int pos = (Integer) v.getTag();
            PebbleApp app = getItem(pos);
            BusProvider.getInstance().post(new AppSelectedEvent(app, AppSelectedEvent.TYPE.INSTALL, pos));
        } else if (ID == R.id.header_apps_left_button) {
            // Clicking the side that is already active does nothing. Switching stores the new
            // native type, rebinds the header at position 0 to swap the highlight, and posts
            // PHONEMODE for this type.
            if (getAppFilter().getNativeType() == AppFilter.NATIVE_TYPE.WATCHAPPS) {
                getAppFilter().setNativeType(AppFilter.NATIVE_TYPE.PHONEAPPS);
                notifyItemChanged(0);
                BusProvider.getInstance().post(new AppSelectedEvent(null, AppSelectedEvent.TYPE.PHONEMODE, type, 0));
            }
        } else if (ID == R.id.header_apps_right_button) {
            // Works like the left button in reverse, storing WATCHAPPS and posting WATCHMODE.
            if (getAppFilter().getNativeType() == AppFilter.NATIVE_TYPE.PHONEAPPS) {
                getAppFilter().setNativeType(AppFilter.NATIVE_TYPE.WATCHAPPS);
                BusProvider.getInstance().post(new AppSelectedEvent(null, AppSelectedEvent.TYPE.WATCHMODE, type, 0));
                notifyItemChanged(0);
            }
        } else if (ID == R.id.header_apps_filters) {
            BusProvider.getInstance().post(new AppSelectedEvent(null, AppSelectedEvent.TYPE.OPENFILTERS, type, 0));
        }
    }

    /**
     * Its twelve view fields are filled by ButterKnife.inject from the matching ViewInjector when
     * the holder is created.
     */
    public static class AppsViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView timestamp;
        public TextView content;
        public RatingBar rating_bar;
        public TextView category;
        public TextView price;
        public Button install;
        public ImageView report;
        public MaterialRippleLayout install_ripple;
        public ImageView discuss;
        public ImageView more;

        public AppsViewHolder(View view) {
            super(view);

            ButterKnife.inject(this, view);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public Button leftbutton;
        public Button rightbutton;
        public Button filters;
        public Spinner category;


        /**
         * The mode buttons are hidden only after inject, because the fields are still null before
         * it. onBindHeaderView still styles the hidden buttons.
         */
        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            leftbutton.setVisibility(View.GONE);
            rightbutton.setVisibility(View.GONE);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar footer;


        protected FooterViewHolder() {
            super(null);
        }


    }

}
