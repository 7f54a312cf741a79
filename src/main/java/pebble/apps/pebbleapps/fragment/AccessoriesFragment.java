/*
 * Shows accessories in a two-column grid and keeps an AccessoryFilter that decides what the
 * accessories controller syncs. Spinner changes and the clear button post AppSelectedEvent, and a
 * CategorySelectedEvent sets the category. The fragment receives these events, updates mFilter,
 * rewrites the toolbar subtitle, shows the progress bar and asks the controller to resync. Results
 * come back as AccessoriesLoader events that stop the loading indicators and refresh the adapter.
 * onAttach must run before onCreateView, because the adapter, spinners and header height all use
 * the activity captured there.
 */
package pebble.apps.pebbleapps.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;

import pebble.apps.pebbleapps.HomeActivity;
import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.adapter.AccessoriesAdapter;
import pebble.apps.pebbleapps.adapter.SpinnerAdapter;
import pebble.apps.pebbleapps.data.AccessoriesController;
import pebble.apps.pebbleapps.data.AccessoryFilter;
import pebble.apps.pebbleapps.listener.AccessoriesLoader;
import pebble.apps.pebbleapps.listener.AccessorySelectedEvent;
import pebble.apps.pebbleapps.listener.AppSelectedEvent;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.CategorySelectedEvent;
import pebble.apps.pebbleapps.ui.CircularProgressDrawable;
import pebble.apps.pebbleapps.util.PebbleConstants;
import pebble.apps.pebbleapps.util.PebbleUtilities;

/**
 * The Stuff tab: accessories in a staggered grid with a category spinner in the header and a
 * sliding panel for filter and sort. Every change of the filter goes through the bus, as in the
 * apps tab.
 */
public class AccessoriesFragment extends Fragment implements View.OnClickListener {

    /**
     * Events carry an app type, and each handler compares it with this value so that events meant
     * for other tabs on the same bus are ignored.
     */
    private final PebbleConstants.PEBBLE_APP_TYPE mType = PebbleConstants.PEBBLE_APP_TYPE.ACCESSORY;
    /**
     * A single instance, changed in place by the handlers and passed to every sync.
     */
    private final AccessoryFilter mFilter = new AccessoryFilter();

    public SlidingUpPanelLayout mSlidingUpPanel;
    public RelativeLayout mSlideUpContentLayout;

    private HomeActivity mActivity;
    private AccessoriesAdapter mAdapter;
    private ProgressBar mProgressBar;
    private TextView mNothingFoundText;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Spinner mFilterSpinner;
    private Spinner mSortSpinner;

    /**
     * Shared by both spinners. The spinner's view id picks the event type, so any spinner other
     * than the filter one counts as sort.
     */
    private AdapterView.OnItemSelectedListener mSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            AppSelectedEvent.TYPE type = parent.getId() == R.id.ui_panel_filter_spinner_filter
                    ? AppSelectedEvent.TYPE.FILTERSELECTED : AppSelectedEvent.TYPE.SORTSELECTED;
            // Posting instead of editing mFilter here sends every filter change through the single
            // path in selectedEvent.
            BusProvider.getInstance().post(new AppSelectedEvent(null, type, mType, position));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the apps tab layout.
        View rootView = inflater.inflate(R.layout.fragment_apps, container, false);
        mSlidingUpPanel = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        mSlideUpContentLayout = (RelativeLayout) rootView.findViewById(R.id.ui_panel_content_container);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.apps_progressbar);
        mProgressBar.setIndeterminateDrawable(new CircularProgressDrawable(getResources().getColor(
                R.color.new_blue_light), 13.0f));
        mNothingFoundText = (TextView) rootView.findViewById(R.id.apps_text_nothingfound);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Needs mActivity, so onAttach must already have run. The same clearance pads the grid and
        // places the refresh indicator below the header, from clearance down to 30 px lower.
        int clearance = PebbleUtilities.calculateHeaderHeight(mActivity);
        recyclerView.setPadding(0, clearance, 0, 0);
        mAdapter = new AccessoriesAdapter(mActivity);
        mAdapter.setShowHeader(true);
        recyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.list_swipe_to_refresh);
        mSwipeRefreshLayout.setProgressViewOffset(false, clearance, clearance + 30);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.new_blue, R.color.new_blue_dark, R.color.new_blue_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAccessories();
            }
        });

        AccessoriesController controller = PebbleSingleton.getInstance().getAccessoriesController();
        // Titles must follow the enum order, because a selected position is used as an index into
        // AccessoryFilter.FILTER.values() or SORT.values().
        mFilterSpinner = setUpSpinner(rootView, R.id.ui_panel_filter_spinner_filter, controller.getFilter_strings());
        mSortSpinner = setUpSpinner(rootView, R.id.ui_panel_filter_spinner_sortby, controller.getSort_strings());
        rootView.findViewById(R.id.ui_panel_filter_clear_btn).setOnClickListener(this);

        refreshAccessories();
        return rootView;
    }

    private Spinner setUpSpinner(View rootView, int id, String[] titles) {
        final Spinner spinner = (Spinner) rootView.findViewById(id);
        SpinnerAdapter adapter = new SpinnerAdapter(true, mActivity);
        for (String title : titles) {
            // Tags are empty because only the position is used.
            adapter.addItem("", title, false, 0);
        }
        spinner.setAdapter(adapter);
        // false selects the first entry without an animation.
        spinner.setSelection(0, false);
        // Attached after layout, so the initial selection posts no event.
        spinner.post(new Runnable() {
            @Override
            public void run() {
                spinner.setOnItemSelectedListener(mSpinnerListener);
            }
        });
        return spinner;
    }

    private void refreshAccessories() {
        // Hidden before each sync; refresh shows it again only if the adapter ends up empty.
        mNothingFoundText.setVisibility(View.GONE);
        // The result comes back later as an AccessoriesLoader event on the bus.
        PebbleSingleton.getInstance().getAccessoriesController().syncParseAccessories(mFilter);
    }

    /**
     * "category, filter, sort" of the current filter; the defaults at position 0 are left out.
     */
    public void processSubtitle() {
        AccessoriesController controller = PebbleSingleton.getInstance().getAccessoriesController();
        String subtitle = "";
        // For example, category 2, filter ordinal 1 and sort ordinal 0 give the name of category
        // 2, then ", ", then the short name of filter 1. All three at 0 give "", which clears the
        // subtitle.
        if (mFilter.getCategory() > 0) {
            subtitle += controller.getAvailableCategories().get(mFilter.getCategory());
        }
        if (mFilter.getFilter().ordinal() > 0) {
            // The separator is added only after earlier text, so the subtitle never starts with a
            // comma.
            subtitle += (subtitle.length() > 0 ? ", " : "") + controller.getFilter_strings_short()[mFilter.getFilter().ordinal()];
        }
        if (mFilter.getSort().ordinal() > 0) {
            subtitle += (subtitle.length() > 0 ? ", " : "") + controller.getSort_strings_short()[mFilter.getSort().ordinal()];
        }
        mActivity.getToolbar().setSubtitle(subtitle);
    }

    @Subscribe
    public void refresh(AccessoriesLoader loader) {
        // Both loading indicators stop for any data state, including one that did not load.
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        if (loader.dataState == AccessoriesLoader.DataState.LOADED) {
            // Only a load of all categories rebuilds the category list.
            if (mFilter.getCategory() == 0) {
                mAdapter.fillCategoryFilter();
            }
            mAdapter.notifyDataSetChanged();
        }
        // Checked after every load, not only successful ones, so an empty or failed load shows the
        // nothing-found text.
        if (mAdapter.getBasicItemCount() == 0) {
            mNothingFoundText.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void categoryEvent(CategorySelectedEvent event) {
        if (event.mAppType == mType) {
            // The event data must be an Integer category index, and 0 is the all-categories case
            // that processSubtitle leaves out.
            mFilter.setCategory((Integer) event.getData());
            processSubtitle();
            mProgressBar.setVisibility(View.VISIBLE);
            refreshAccessories();
        }
    }

    @Subscribe
    public void selectedEvent(AppSelectedEvent event) {
        // Events for other tabs return before any state changes.
        if (event.mAppType != mType) {
            return;
        }
        switch (event.getEventType()) {
            case OPENFILTERS:
                // OPENFILTERS only toggles the panel and returns before the resync, since it
                // changes no filter.
                if (!mSlidingUpPanel.isPanelExpanded()) {
                    mSlidingUpPanel.expandPanel(1f);
                } else {
                    mSlidingUpPanel.collapsePanel();
                }
                return;
            case FILTERSELECTED:
                // The position is used directly as the ordinal, so position 2 selects
                // FILTER.values()[2].
                mFilter.setFilter(AccessoryFilter.FILTER.values()[event.getPosition()]);
                break;
            case SORTSELECTED:
                mFilter.setSort(AccessoryFilter.SORT.values()[event.getPosition()]);
                break;
            case CLEARFILTERS:
                // Resets both spinners to their first entry and the filter to NONE and DATE_DESC,
                // then folds the panel before the resync.
                mFilterSpinner.setSelection(0, false);
                mSortSpinner.setSelection(0, false);
                mFilter.setFilter(AccessoryFilter.FILTER.NONE);
                mFilter.setSort(AccessoryFilter.SORT.DATE_DESC);
                mSlidingUpPanel.collapsePanel();
                break;
            // Other event types change nothing and skip the resync.
            default:
                return;
        }
        // Common tail for the filter, sort and clear branches.
        processSubtitle();
        mProgressBar.setVisibility(View.VISIBLE);
        refreshAccessories();
    }

    @Subscribe
    public void accessoryEvent(AccessorySelectedEvent event) {
        if (event.getEventType() == AccessorySelectedEvent.TYPE.OPEN) {
            // Opens the accessory URL in whatever app handles ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.getData().getUrl())));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui_panel_filter_clear_btn) {
            // Clearing goes through the bus to the CLEARFILTERS branch of selectedEvent.
            BusProvider.getInstance().post(new AppSelectedEvent(null, AppSelectedEvent.TYPE.CLEARFILTERS, mType, 0));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to HomeActivity; any other host throws ClassCastException
        // here.
        mActivity = (HomeActivity) activity;
        // Paired with the unregister in onDetach, so events are handled only while the fragment is
        // attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BusProvider.getInstance().unregister(this);
    }
}
