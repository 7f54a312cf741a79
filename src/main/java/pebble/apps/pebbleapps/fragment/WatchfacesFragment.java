/*
 * Shows a paged, pull-to-refresh list of watchfaces in a RecyclerView, with a sliding-up panel
 * that holds filter and sort spinners. The filter state lives in a shared map in the singleton's
 * watchfaces controller, keyed by this fragment's app type. onCreate seeds that entry and
 * onSaveInstanceState persists it. Menu refresh, swipe, category, spinner and clear-button
 * choices, and scrolling near the end all reach refreshApps, which asks the controller for a batch
 * at an offset. Spinner and clear-button choices travel over the event bus as
 * WatchfaceSelectedEvent and return through selectedEvent, while WatchfacesLoader events end the
 * loading state; bus registration spans onAttach to onDetach.
 */
package pebble.apps.pebbleapps.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import pebble.apps.pebbleapps.HomeActivity;
import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.SearchActivity;
import pebble.apps.pebbleapps.adapter.SpinnerAdapter;
import pebble.apps.pebbleapps.adapter.WatchfaceAdapter;
import pebble.apps.pebbleapps.data.AppFilter;
import pebble.apps.pebbleapps.data.Watchface;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.CategorySelectedEvent;
import pebble.apps.pebbleapps.listener.WatchfaceSelectedEvent;
import pebble.apps.pebbleapps.listener.WatchfacesLoader;
import pebble.apps.pebbleapps.ui.CircularProgressDrawable;
import pebble.apps.pebbleapps.util.PebbleConstants;
import pebble.apps.pebbleapps.util.PebbleUtilities;
import pebble.apps.pebbleapps.util.RateIncentive;

public class WatchfacesFragment extends Fragment implements MenuItem.OnMenuItemClickListener,View.OnClickListener
{
    /**
     * Page size passed with the offset to the controller; scrolling near the end of a 50-item list
     * requests 50 more starting at offset 50.
     */
    private final int BATCH_COUNT = 50;

    private HomeActivity mActivity;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private WatchfaceAdapter mAdapter;
    private TextView mNothingFoundText;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by refreshApps and cleared by a LOADED or ERROR WatchfacesLoader event or by a thrown
     * exception; the scroll listener checks it so a second page is not requested while one is
     * pending.
     */
    private boolean isRefreshing = false;


    private LinearLayoutManager mLayoutManager;
    /**
     * First visible position at the last scroll-triggered page load, reset to 0 on a full reload;
     * another page is only requested once the list is scrolled more than 25 rows past it.
     */
    private int lastRefreshIndex = 0;

    private ProgressBar mProgressBar;
    private SmoothProgressBar mBottomProgressBar;

    public SlidingUpPanelLayout mSlidingUpPanel;
    public RelativeLayout mSlideUpContentLayout;
    private Spinner mFilterSpinner;
    private Spinner mSortSpinner;
    private Button mFilterClearBtn;
    private SpinnerAdapter mFilterSpinnerAdapter;
    private SpinnerAdapter mSortSpinnerAdapter;
    /**
     * Key into the controller's shared filter map, and the value every bus event is compared
     * against, so events for other app types are ignored.
     */
    private PebbleConstants.PEBBLE_APP_TYPE mType = PebbleConstants.PEBBLE_APP_TYPE.WATCHFACE;

    /**
     * Bundle key under which the current AppFilter is saved and restored.
     */
    private String FILTER_SAVEDINSTANCESTATE = "filter_state";

    private Menu mMenu;
    
    public static WatchfacesFragment newInstance()
    {
        WatchfacesFragment fragment = new WatchfacesFragment();
        return fragment;
    }
    
    public WatchfacesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // On re-creation the filter saved by onSaveInstanceState goes back into the shared map; on
        // a first start a default AppFilter is stored instead.
        if (savedInstanceState!=null) {
            PebbleSingleton.getInstance().getWatchfacesController().getWearAppFilters().put(mType,(AppFilter) savedInstanceState.getSerializable(FILTER_SAVEDINSTANCESTATE));
        } else {
            PebbleSingleton.getInstance().getWatchfacesController().getWearAppFilters().put(mType,new AppFilter());
        }
    }

    /**
     * Reads the shared map on every call instead of caching, so each caller sees whatever entry
     * the map currently holds for this type.
     */
    private AppFilter getWearAppFilter() { return PebbleSingleton.getInstance().getWatchfacesController().getWearAppFilters().get(mType); }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.apps_menu, menu);
        mMenu = menu;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        item.getItemId();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every listed id is consumed here; only unknown ids take the superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_item_refresh:
                // Menu refresh reloads from offset 0 without showing the centre progress bar,
                // unlike the swipe and filter paths.
                refreshApps(0);
                break;
            case R.id.menu_item_rate:
                PebbleUtilities.rateMe(mContext);
                break;
            case R.id.menu_item_donate:
                PebbleUtilities.donateUsABit(mActivity);
                break;
            case R.id.menu_item_submit_app:
                PebbleUtilities.submitApp(mContext);
                break;
            case R.id.menu_item_search:
                Intent i = new Intent(mContext, SearchActivity.class);
                // The search screen learns which app type to search from the SearchType extra.
                i.putExtra("SearchType", PebbleConstants.PEBBLE_APP_TYPE.WATCHFACE);
                startActivity(i);

                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;

    }

    /**
     * The activity's header height serves both as the list's top padding and as the
     * pull-to-refresh spinner's start offset, with the spinner ending 30 pixels lower; a 200 px
     * header gives padding 200 and a spinner range of 200 to 230.
     */
    private void updateFragContentTopClearance() {
        final int clearance = PebbleUtilities.calculateHeaderHeight(mActivity);

        // Tell SwipeRefreshLayout how far from the top of the window it
        // should
        // be to show the
        // "pull to refresh" progress spinner
        mSwipeRefreshLayout.setProgressViewOffset(false, clearance, clearance + 30);

        mRecyclerView.setPadding(0, clearance, 0, 0);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_apps, container,
                false);

        mSlidingUpPanel=(SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        mSlideUpContentLayout=(RelativeLayout) rootView.findViewById(R.id.ui_panel_content_container);


        mProgressBar = (ProgressBar) rootView
                .findViewById(R.id.apps_progressbar);
        mProgressBar.setIndeterminateDrawable(new CircularProgressDrawable(getResources().getColor(R.color.new_blue_light), 13f));

        mNothingFoundText = (TextView) rootView.findViewById(R.id.apps_text_nothingfound);

        // initialize the RecyclerView
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);

        // The view pool comes from the app controller, so every list that uses that pool can reuse
        // its item views.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.setRecycledViewPool(PebbleSingleton.getInstance().getAppController().getRecycledViewPool());
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The scroll listener installed here reads mLayoutManager, so the layout manager must be
        // assigned first.
        enableActionBarAutoHide(mRecyclerView, mLayoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.list_swipe_to_refresh);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.new_blue,
                R.color.new_blue_dark, R.color.new_blue_light);

        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe also shows the centre progress bar and always reloads from the
                        // first item.
                        mProgressBar.setVisibility(View.VISIBLE);
                        refreshApps(0);
                    }
                });

        // Needs mSwipeRefreshLayout and mRecyclerView, so it must stay after both are looked up.
        updateFragContentTopClearance();

        mBottomProgressBar = (SmoothProgressBar) rootView
                .findViewById(R.id.apps_bottom_progressbar);
                
        this.setHasOptionsMenu(true);

        mAdapter = new WatchfaceAdapter(mActivity);
        mAdapter.setShowHeader(true);
        mRecyclerView.setAdapter(mAdapter);


        mFilterSpinner=(Spinner) rootView.findViewById(R.id.ui_panel_filter_spinner_filter);
        mFilterSpinnerAdapter=new SpinnerAdapter(true,mContext);
        mFilterSpinnerAdapter.clear();
        // Rows follow the order of the controller's filter strings, and row index i is later used
        // as FILTER ordinal i.
        for(int i=0;i<PebbleSingleton.getInstance().getAppController().getFilter_strings().length;i++)
        {
            mFilterSpinnerAdapter.addItem("",PebbleSingleton.getInstance().getAppController().getFilter_strings()[i],false,0);
        }


        mSortSpinner=(Spinner) rootView.findViewById(R.id.ui_panel_filter_spinner_sortby);
        mSortSpinnerAdapter=new SpinnerAdapter(true,mContext);
        mSortSpinnerAdapter.clear();
        // The same order rule holds here: sort row i becomes SORT ordinal i in selectedEvent.
        for(int i=0;i<PebbleSingleton.getInstance().getAppController().getSort_strings().length;i++)
        {
            mSortSpinnerAdapter.addItem("",PebbleSingleton.getInstance().getAppController().getSort_strings()[i],false,0);
        }

        mSortSpinner.setAdapter(mSortSpinnerAdapter);

        // Passing false selects the default first row without animation, before any listener is
        // attached.
        mSortSpinner.setSelection(0,false);

        // attach listeners after layout so the initial selection does not fire an event
        mSortSpinner.post(new Runnable() {
            @Override
            public void run() {
                mSortSpinner.setOnItemSelectedListener(mSpinnerListener);
            }
        });

        mFilterSpinner.setAdapter(mFilterSpinnerAdapter);
        mFilterSpinner.setSelection(0,false);
        // As with the sort spinner, the listener is attached in a posted runnable so it is only
        // added after the current layout work.
        mFilterSpinner.post(new Runnable() {
            @Override
            public void run() {
                mFilterSpinner.setOnItemSelectedListener(mSpinnerListener);
            }
        });

        mFilterClearBtn=(Button) rootView.findViewById(R.id.ui_panel_filter_clear_btn);
        mFilterClearBtn.setOnClickListener(this);

        // Loads the first page; loading ends when refresh receives a WatchfacesLoader event.
        refreshApps(0);

        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes only a non-null filter; onCreate reads it back under the same key.
        if (getWearAppFilter()!=null) outState.putSerializable(FILTER_SAVEDINSTANCESTATE,getWearAppFilter());
        Log.i("ExploreListFragment","onSaveInstanceState");
    }


    /**
     * Installs a single scroll listener that both drives the activity's action bar auto-hide and
     * triggers the next page when the list nears its end.
     */
    public void enableActionBarAutoHide(final RecyclerView listView,
                                        final LinearLayoutManager layoutManager) {
        mActivity.initActionBarAutoHide();
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastFvi = 0;

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    int startpos=mLayoutManager.findFirstVisibleItemPosition();
                    int endpos=mLayoutManager.findLastVisibleItemPosition();
                    Log.i("WearHQ","checking which apps are installed position:"+startpos+" to:"+endpos);
                    for (int i=startpos;i<endpos;i++) {
                        Watchface watchface=PebbleSingleton.getInstance().getWatchfacesController().getWatchFacesData().get(i);
                    }
                    // When scrolling stops, the whole adapter is redrawn.
                    mAdapter.notifyDataSetChanged();



                }
            }

            @Override
            public void onScrolled(RecyclerView unusedView, int unusedDeltaX,
                                   int unusedDeltaY) { //this is for scrolling up and down
                super.onScrolled(unusedView, unusedDeltaX, unusedDeltaY);
                // The first argument is 0 while the first visible row is position 0 to 3,
                // otherwise MAX_VALUE. The second encodes direction: MIN_VALUE when the first
                // visible position fell, 0 when it is unchanged, MAX_VALUE when it rose. With
                // lastFvi 10 and a new position of 8, the call gets (MAX_VALUE, MIN_VALUE).
                mActivity.onMainContentScrolled(
                        layoutManager.findFirstVisibleItemPosition() <= 3 ? 0
                                : Integer.MAX_VALUE,
                        lastFvi - layoutManager.findFirstVisibleItemPosition() > 0 ? Integer.MIN_VALUE
                                : lastFvi == layoutManager
                                .findFirstVisibleItemPosition() ? 0
                                : Integer.MAX_VALUE);

                lastFvi = layoutManager.findFirstVisibleItemPosition();

                // Serves both as the base of the near-end test and as the offset of the next page
                // request.
                int itemcount=mAdapter.getBasicItemCount();

                {
                    if (!isRefreshing) {
                        // Both conditions must hold. With 50 items and lastRefreshIndex 0, a first
                        // visible position of 30 passes (30 >= 30 and 30 > 25) and requests offset
                        // 50. lastRefreshIndex then becomes 30, so the next trigger needs a
                        // position above 55.
                        if (mLayoutManager.findFirstVisibleItemPosition() >=
                                (itemcount - 20)
                                &&
                                mLayoutManager.findFirstVisibleItemPosition() >
                                        lastRefreshIndex + 25
                                )
                        {
                            lastRefreshIndex =
                                    mLayoutManager.findFirstVisibleItemPosition();

                            // The bottom bar marks page loading only; refresh hides it when the
                            // load ends.
                            mBottomProgressBar.setVisibility(View.VISIBLE);
                            refreshApps(itemcount);

                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the toolbar subtitle from the current filter. It starts with the category if
     * non-empty, then adds the short filter and sort labels only when their ordinal is above 0,
     * joined by ", ". Category Games with filter ordinal 2 and sort ordinal 0 gives "Games, "
     * followed by short filter string 2.
     */
    public void processSubtitle() {
        String newSubtitle="";
        if ((getWearAppFilter().getCategory()!=null) && (getWearAppFilter().getCategory().length()>0)) newSubtitle+=getWearAppFilter().getCategory();
        if (getWearAppFilter().getFilter().ordinal()>0) {
            if (newSubtitle.length()>0) newSubtitle+=", ";
            newSubtitle+=PebbleSingleton.getInstance().getAppController().getFilter_strings_short()[getWearAppFilter().getFilter().ordinal()];
        }
        if (getWearAppFilter().getSort().ordinal()>0) {
            if (newSubtitle.length()>0) newSubtitle+=", ";
            newSubtitle+=PebbleSingleton.getInstance().getAppController().getSort_strings_short()[getWearAppFilter().getSort().ordinal()];
        }
        mActivity.getToolbar().setSubtitle(newSubtitle);
          }



    /**
     * Handles category picks for this type by storing the category, updating the subtitle and
     * reloading from the start. The null check matters because the bus registration in onAttach
     * can deliver events before onCreateView creates the progress bar.
     */
    @Subscribe
    public void categoryEvent(CategorySelectedEvent newevent) {
        if (newevent.mAppType==mType) {
            String category = (String) newevent.getData();
            getWearAppFilter().setCategory(category);
            processSubtitle();
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.VISIBLE);
            refreshApps(0);
        }
    }


    /**
     * Ends loading for both success and failure by clearing the flag and hiding both progress bars
     * and the swipe spinner; other data states are ignored.
     */
    @Subscribe
    public void refresh(WatchfacesLoader newUpdate) {
        if ((newUpdate.dataState==WatchfacesLoader.DataState.LOADED)||(newUpdate.dataState==WatchfacesLoader.DataState.ERROR)) {
            isRefreshing=false;

            Log.i("WearHQ","Hiding refresh spinner footer");
            mBottomProgressBar.setVisibility(View.GONE);

            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(isRefreshing);

            // An adapter count below 2 is treated as an empty result and shows the nothing-found
            // text, which refreshApps hides again on the next load.
            if (mAdapter.getItemCount()<2) mNothingFoundText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by both spinners. It does not touch the filter itself but posts the row position in a
     * WatchfaceSelectedEvent, which selectedEvent then applies.
     */
    private AdapterView.OnItemSelectedListener mSpinnerListener =new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {

            Log.i("WearHQ","OnItemSelected in Panel spinner,pos:"+pos+" id:"+id);

            // The spinner is told apart by its view id, so each id here must match the one looked
            // up in onCreateView.
            switch (parent.getId()) {
                case R.id.ui_panel_filter_spinner_filter: {
                    BusProvider.getInstance().post(new WatchfaceSelectedEvent(
                            null,
                            WatchfaceSelectedEvent.TYPE.FILTERSELECTED, mType, pos));
                    break;
                }
                case R.id.ui_panel_filter_spinner_sortby: {
                    BusProvider.getInstance().post(new WatchfaceSelectedEvent(
                            null,
                            WatchfaceSelectedEvent.TYPE.SORTSELECTED,mType, pos));
                    break;
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Applies panel and spinner actions for this type. Every case that reloads shows the centre
     * progress bar and restarts from offset 0, while OPENFILTERS only toggles the panel.
     */
    @Subscribe
    public void selectedEvent(WatchfaceSelectedEvent newevent) {
        if (newevent.mAppType==mType) {
            switch (newevent.getEventType())
            {
                case PHONEMODE:
                    getWearAppFilter().setNativeType(AppFilter.NATIVE_TYPE.PHONEAPPS);
                    mProgressBar.setVisibility(View.VISIBLE);
                    refreshApps(0);
                    break;
                case WATCHMODE:
                    getWearAppFilter().setNativeType(AppFilter.NATIVE_TYPE.WATCHAPPS);
                    mProgressBar.setVisibility(View.VISIBLE);

                    refreshApps(0);
                    break;
                case FILTERSELECTED:
                    mProgressBar.setVisibility(View.VISIBLE);
                    // The spinner position is used directly as the enum ordinal, so a position
                    // beyond FILTER's constants throws ArrayIndexOutOfBoundsException.
                    getWearAppFilter().setFilter(AppFilter.FILTER.values()[newevent.getPosition()]);
                    processSubtitle();
                    refreshApps(0);
                    break;
                case SORTSELECTED:
                    mProgressBar.setVisibility(View.VISIBLE);
                    getWearAppFilter().setSort(AppFilter.SORT.values()[newevent.getPosition()]);
                    processSubtitle();
                    refreshApps(0);
                    break;
                case OPENFILTERS:
                    // Toggles the panel: a collapsed panel is fully expanded and an expanded one
                    // collapses.
                    if (!mSlidingUpPanel.isPanelExpanded()) {
                        mSlidingUpPanel.expandPanel(1.0f);
                    } else {
                        mSlidingUpPanel.collapsePanel();
                    }
                    break;
                case CLEARFILTERS:
                    mProgressBar.setVisibility(View.VISIBLE);
                    // Both spinners are put back on their first rows to match the defaults set
                    // just below.
                    mSortSpinner.setSelection(0,false);
                    mFilterSpinner.setSelection(0,false);

                    // NONE and DATE_DESC are the values this screen treats as cleared, and
                    // processSubtitle then drops both labels.
                    getWearAppFilter().setFilter(AppFilter.FILTER.NONE);
                    getWearAppFilter().setSort(AppFilter.SORT.DATE_DESC);


                    processSubtitle();
                    refreshApps(0);
                    mSlidingUpPanel.collapsePanel();
                    break;
            }



        }
    }


    /**
     * Starts loading a batch at offset start: 0 means a full reload and resets the paging trigger,
     * any other value appends a page. The rating prompt check runs only if the request call
     * returns normally.
     */
    private void refreshApps(int start) {
        mNothingFoundText.setVisibility(View.GONE);

        isRefreshing=true;
        if (start == 0) {
            lastRefreshIndex = 0;
        }
        try {
            PebbleSingleton.getInstance().getWatchfacesController().getNextBatch(start, BATCH_COUNT);
            RateIncentive.shouldRateBeShown(mContext);

        }
        catch (Exception e) {
            isRefreshing=false;
            e.printStackTrace();
            Crouton.makeText(mActivity,"Please check your internet connection.", Style.ALERT).show();

            BusProvider.getInstance().post(new WatchfacesLoader(WatchfacesLoader.DataState.ERROR,false));
        }


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a HomeActivity or this cast throws ClassCastException.
        mActivity = (HomeActivity) activity;
        mContext = activity.getApplicationContext();
        // Registering here, before onCreateView, is why bus handlers can run while the views are
        // still null.
        BusProvider.getInstance().register(this);
        Log.i("WearApps", "OnAttach AppsFragment called, type:"+mType);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach so the detached fragment no longer receives bus
        // events.
        BusProvider.getInstance().unregister(this);
        Log.i("WearApps", "OnDetach AppsFragment called"+mType);
    }

    @Override
    public void onClick(View view) {
        int i=view.getId();
        if(i == R.id.ui_panel_filter_clear_btn) {

            // Posts CLEARFILTERS instead of resetting directly, so the reset runs through
            // selectedEvent like the spinner choices; the position 0 is not read for this type.
            BusProvider.getInstance().post(new WatchfaceSelectedEvent(
                    null,
                    WatchfaceSelectedEvent.TYPE.CLEARFILTERS, mType, 0));

        }
    }
}
