/*
 * Shows a paged, filterable list of apps of one type in a RecyclerView, loading 50 at a time
 * through the shared app controller and reacting to events on the Otto bus. The fragment registers
 * on the bus in onAttach and unregisters in onDetach. Spinner picks and the clear button post
 * AppSelectedEvents that come back to selectedEvent, which updates the shared filter and the
 * toolbar subtitle and reloads from index 0. AppsLoader events with a finished state reach
 * refresh(), which hides the loading indicators. Scrolling drives toolbar auto-hide,
 * installed-state checks and loading the next batch.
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
import pebble.apps.pebbleapps.adapter.AppsAdapter;
import pebble.apps.pebbleapps.adapter.SpinnerAdapter;
import pebble.apps.pebbleapps.data.AppFilter;
import pebble.apps.pebbleapps.data.PebbleApp;
import pebble.apps.pebbleapps.listener.AppSelectedEvent;
import pebble.apps.pebbleapps.listener.AppsLoader;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.CategorySelectedEvent;
import pebble.apps.pebbleapps.ui.CircularProgressDrawable;
import pebble.apps.pebbleapps.util.PebbleConstants;
import pebble.apps.pebbleapps.util.PebbleUtilities;
import pebble.apps.pebbleapps.util.RateIncentive;

public class AppsFragment extends Fragment implements
		MenuItem.OnMenuItemClickListener, View.OnClickListener {

	/**
	 * Number of apps asked for per getNextBatch call; paging then asks for the batch starting at
	 * the adapter's current basic item count.
	 */
	private final int BATCH_COUNT = 50;
	private Menu mMenu;

	private RecyclerView mRecyclerView;
	private AppsAdapter mAdapter;
	private LinearLayoutManager mLayoutManager;

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ProgressBar mProgressBar;
	private SmoothProgressBar mBottomProgressBar;
	private TextView mNothingFoundText;
	/**
	 * True from refreshApps until refresh() sees LOADED or ERROR, or until the request throws;
	 * while true the scroll listener starts no further page load.
	 */
	private boolean isRefreshing = false;
	/**
	 * First visible position at which the last page load fired; refreshApps(0) resets it to 0, and
	 * a new page load needs the first visible position to be more than 25 past it.
	 */
	private int lastRefreshIndex = 0;

	private HomeActivity mActivity;
	private Context mContext;

	/**
	 * Fixed to APP here; it keys the controller's filter map, and every bus handler ignores events
	 * whose type differs from it.
	 */
	private PebbleConstants.PEBBLE_APP_TYPE mType = PebbleConstants.PEBBLE_APP_TYPE.APP;
	private String FILTER_SAVEDINSTANCESTATE = "filter_state";
	public SlidingUpPanelLayout mSlidingUpPanel;
	public RelativeLayout mSlideUpContentLayout;
	private Spinner mFilterSpinner;
	private Spinner mSortSpinner;
	private SpinnerAdapter mFilterSpinnerAdapter;
	private SpinnerAdapter mSortSpinnerAdapter;
	private Button mFilterClearBtn;

	public static AppsFragment newInstance() {

		AppsFragment fragment = new AppsFragment();

		return fragment;
	}

	public AppsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the filter saved in onSaveInstanceState is put back into the controller's
		// map; on a fresh create a new AppFilter replaces any filter already stored for this type.
		if (savedInstanceState != null) {
			PebbleSingleton
					.getInstance()
					.getAppController()
					.getWearAppFilters()
					.put(mType,
							(AppFilter) savedInstanceState
									.getSerializable(FILTER_SAVEDINSTANCESTATE));
		} else
			PebbleSingleton.getInstance().getAppController().getWearAppFilters().put(mType, new AppFilter());
	}

	/**
	 * Every filter read and write in this fragment goes through the controller's map, so changes
	 * here are visible to other readers of that map.
	 */
	private AppFilter getWearAppFilter() {
		return PebbleSingleton.getInstance().getAppController().getWearAppFilters().get(mType);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.apps_menu, menu);
		mMenu = menu;
	}

	/**
	 * Selections are not applied here but posted as events, which selectedEvent turns into FILTER
	 * or SORT values by position, so spinner entry order must match the enum order.
	 */
	private AdapterView.OnItemSelectedListener mSpinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			// Post the selected filter or sort position for this app type
			Log.i("WearHQ", "OnItemSelected in Panel spinner," + "pos:" + position + " id:" + id);

			switch (parent.getId()) {
				case R.id.ui_panel_filter_spinner_filter:
					BusProvider.getInstance().post(new AppSelectedEvent(null, AppSelectedEvent.TYPE.FILTERSELECTED, mType, position));
					break;
				case R.id.ui_panel_filter_spinner_sortby:
					BusProvider.getInstance().post(new AppSelectedEvent(null, AppSelectedEvent.TYPE.SORTSELECTED, mType, position));
					break;
				default:
					break;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

	/**
	 * No item ids are handled, so this always returns false.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.menu_item_search:
				Intent searchIntent = new Intent(mContext, SearchActivity.class);
				searchIntent.putExtra("SearchType", PebbleConstants.PEBBLE_APP_TYPE.APP);
				startActivity(searchIntent);
				break;
			case R.id.menu_item_refresh:
				// Index 0 reloads the list from the first batch and resets paging.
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
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Moves content below the header: with a header height of 112, the list gets 112 top padding
	 * and the swipe indicator travels from 112 to 142.
	 */
	private void updateFragContentTopClearance() {
		int clearance = PebbleUtilities.calculateHeaderHeight(mActivity);

		mSwipeRefreshLayout.setProgressViewOffset(false, clearance, clearance + 30);
		mRecyclerView.setPadding(0, clearance, 0, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_apps, container, false);

		// Details Panel
		mSlidingUpPanel = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
		mSlideUpContentLayout = (RelativeLayout) rootView.findViewById(R.id.ui_panel_content_container);

		mProgressBar = (ProgressBar) rootView.findViewById(R.id.apps_progressbar);
		mProgressBar.setIndeterminateDrawable(new CircularProgressDrawable(getResources().getColor(
				R.color.new_blue_light), 13.0f));
		mNothingFoundText = (TextView) rootView.findViewById(R.id.apps_text_nothingfound);

		// *********** RecyclerView*****************************************
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLongClickable(true);
		// A view pool taken from the controller, so item views can be reused by every list that
		// uses the same pool.
		mRecyclerView.setRecycledViewPool(PebbleSingleton.getInstance().getAppController().getRecycledViewPool());

		// use a linear layout manager
		mLayoutManager = new LinearLayoutManager(mContext);
		mRecyclerView.setLayoutManager(mLayoutManager);
		enableActionBarAutoHide(mRecyclerView, mLayoutManager);
		// *********** RecyclerView*****************************************

		// pull to refresh
		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.list_swipe_to_refresh);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.new_blue, R.color.new_blue_dark, R.color.new_blue_light);
		// Pull-to-refresh also shows the centre progress bar and always reloads from index 0.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				mProgressBar.setVisibility(View.VISIBLE);
				refreshApps(0);
			}
		});

		// Push the list and refresh indicator below the action bar and tab strip
		updateFragContentTopClearance();

		mBottomProgressBar = (SmoothProgressBar) rootView.findViewById(R.id.apps_bottom_progressbar);

		// Toggle Menu Options
		setHasOptionsMenu(true);

		mAdapter = new AppsAdapter(mActivity, mType);
		mAdapter.setShowHeader(true);
		mRecyclerView.setAdapter(mAdapter);

		// SPINNERS
		mFilterSpinner = (Spinner) rootView.findViewById(R.id.ui_panel_filter_spinner_filter);
		mFilterSpinnerAdapter = new SpinnerAdapter(true, mContext);
		mFilterSpinnerAdapter.clear();

		// Entries come from the controller's filter strings in order; an entry's position later
		// becomes the index into AppFilter.FILTER.values().
		for (int i = 0; i < PebbleSingleton.getInstance().getAppController().getFilter_strings().length; i++)
			mFilterSpinnerAdapter.addItem("", PebbleSingleton.getInstance().getAppController().getFilter_strings()[i], false, 0);

		mSortSpinner = (Spinner) rootView.findViewById(R.id.ui_panel_filter_spinner_sortby);
		mSortSpinnerAdapter = new SpinnerAdapter(true, mContext);
		mSortSpinnerAdapter.clear();
		// Sort entries follow the controller's sort strings, and their positions index
		// AppFilter.SORT.values().
		for (int i = 0; i < PebbleSingleton.getInstance().getAppController().getSort_strings().length; i++)
			mSortSpinnerAdapter.addItem("", PebbleSingleton.getInstance().getAppController().getSort_strings()[i], false, 0);

		// Listeners are attached after layout so the initial selection does not fire an event
		mSortSpinner.setAdapter(mSortSpinnerAdapter);
		mSortSpinner.setSelection(0, false);
		mSortSpinner.post(new Runnable() {
			public void run() {
				mSortSpinner.setOnItemSelectedListener(mSpinnerListener);
			}
		});

		mFilterSpinner.setAdapter(mFilterSpinnerAdapter);
		mFilterSpinner.setSelection(0, false);
		mFilterSpinner.post(new Runnable() {
			public void run() {
				mFilterSpinner.setOnItemSelectedListener(mSpinnerListener);
			}
		});

		mFilterClearBtn = (Button) rootView.findViewById(R.id.ui_panel_filter_clear_btn);
		mFilterClearBtn.setOnClickListener(this);

		// Loads the first batch with the filter currently stored for this type.
		refreshApps(0);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// The filter is saved only when one exists for this type.
		if (getWearAppFilter() != null)
			state.putSerializable(FILTER_SAVEDINSTANCESTATE, getWearAppFilter());
		Log.i("ExploreListFragment", "onSaveInstanceState");
	}

	/**
	 * Besides toolbar auto-hide, the listener refreshes installed flags when scrolling stops and
	 * pages in more apps while scrolling.
	 */
	public void enableActionBarAutoHide(RecyclerView recyclerView, final LinearLayoutManager layoutManager) {
		mActivity.initActionBarAutoHide();

		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			// First visible position seen in the previous onScrolled call, used to tell scroll
			// direction.
			int lastFvi = 0;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// When scrolling stops, visible apps from the Play store get their installed flag
				// rechecked; the loop stops before endpos, so for visible positions 3 to 9 it
				// checks 3 to 8.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					int startpos = mLayoutManager.findFirstVisibleItemPosition();
					int endpos = mLayoutManager.findLastVisibleItemPosition();
					Log.i("WearHQ", "checking which apps are installed " + "position:" + startpos + " to:" + endpos);
					for (int i = startpos; i < endpos; i++) {
						// Adapter positions are used directly as indexes into the controller's
						// data list for this type.
						PebbleApp app = PebbleSingleton.getInstance().getAppController()
								.getWearAppsData().get(mType).get(i);

						if (app.isGplayApp()) {
							// Activated if we are viewing gplay app
							app.setInstalled(PebbleUtilities.isInstalled(mContext, app.getAppId()));
						}
					}
					// Rebinds every item so the new installed flags show.
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				super.onScrolled(recyclerView, dx, dy);

				// topDistance is 0 while the first visible item is within the top four, else
				// MAX_VALUE; direction is MIN_VALUE when the first visible position drops (lastFvi
				// 10 to 8 gives 2, so MIN_VALUE), 0 when unchanged, and MAX_VALUE when it rises.
				int topDistance = layoutManager.findFirstVisibleItemPosition() <= 3 ? 0 : Integer.MAX_VALUE;
				int scrollDiration = lastFvi - layoutManager.findFirstVisibleItemPosition();
				if (scrollDiration > 0)
					scrollDiration = Integer.MIN_VALUE;
				else if (lastFvi == layoutManager.findFirstVisibleItemPosition())
					scrollDiration = 0;
				else
					scrollDiration = Integer.MAX_VALUE;

				mActivity.onMainContentScrolled(topDistance, scrollDiration);
				lastFvi = layoutManager.findFirstVisibleItemPosition();

				// Load the next batch when nearing the end of the list
				int size = mAdapter.getBasicItemCount();
				// Paging fires when idle of loads, within 20 items of the end and more than 25
				// past the last trigger: with 50 items and lastRefreshIndex 0, first visible 30
				// satisfies both and requests from 50; with 100 items next time, it needs at least
				// 80 and above 55.
				if (isRefreshing == false && mLayoutManager.findFirstVisibleItemPosition() >= (size - 20)
						&& mLayoutManager.findFirstVisibleItemPosition() > (lastRefreshIndex + 25)) {
					lastRefreshIndex = mLayoutManager.findFirstVisibleItemPosition();
					mBottomProgressBar.setVisibility(View.VISIBLE);
					refreshApps(size);
				}
			}
		});
	}

	/**
	 * Joins category, short filter name and short sort name with commas, skipping enum ordinal 0
	 * and an empty category: category Games, filter ordinal 2 and sort ordinal 0 give Games plus
	 * the short filter name at index 2.
	 */
	public void processSubtitle() {
		String subtitle = "";

		if (getWearAppFilter().getCategory() != null && getWearAppFilter().getCategory().length() > 0)
			subtitle += getWearAppFilter().getCategory();

		if (getWearAppFilter().getFilter().ordinal() > 0) {
			if (subtitle.length() > 0)
				subtitle += ", ";
			// The short-name arrays are indexed by enum ordinal, so they must list names in enum
			// order.
			subtitle += PebbleSingleton.getInstance().getAppController().getFilter_strings_short()[getWearAppFilter().getFilter().ordinal()];
		}
		if (getWearAppFilter().getSort().ordinal() > 0) {
			if (subtitle.length() > 0)
				subtitle += ", ";
			subtitle += PebbleSingleton.getInstance().getAppController().getSort_strings_short()[getWearAppFilter().getSort().ordinal()];
		}

		mActivity.getToolbar().setSubtitle(subtitle);
	}

	@Subscribe
	public void categoryEvent(CategorySelectedEvent event) {
		// The category is stored in the shared filter and the subtitle updated even when no views
		// exist yet.
		if (event.mAppType == mType) {
			String str = (String) event.getData();
			getWearAppFilter().setCategory(str);
			processSubtitle();
			// Before onCreateView there are no views yet; onCreateView then loads the list with
			// the new category.
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
				refreshApps(0);
			}
		}
	}

	@Subscribe
	public void refresh(AppsLoader loader) {
		if (loader.mAppType == mType) {
			if (loader.dataState == AppsLoader.DataState.LOADED || loader.dataState == AppsLoader.DataState.ERROR) {
				isRefreshing = false;

				Log.i("WearHQ", "Hiding refresh spinner footer");
				mBottomProgressBar.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				mSwipeRefreshLayout.setRefreshing(isRefreshing);
				// A count under 2 is treated as an empty result and shows the nothing-found text.
				if (mAdapter.getItemCount() < 2)
					mNothingFoundText.setVisibility(View.VISIBLE);
			}
		}
	}

	@Subscribe
	public void selectedEvent(AppSelectedEvent event) {
		if (event.mAppType == mType) {
			switch (event.getEventType()) {
				// Switching between watch and phone apps changes only the native type and reloads
				// from index 0.
				case WATCHMODE:
					getWearAppFilter().setNativeType(AppFilter.NATIVE_TYPE.WATCHAPPS);
					mProgressBar.setVisibility(View.VISIBLE);
					refreshApps(0);
					break;
				case PHONEMODE:
					getWearAppFilter().setNativeType(AppFilter.NATIVE_TYPE.PHONEAPPS);
					mProgressBar.setVisibility(View.VISIBLE);
					refreshApps(0);
					break;
				case OPENFILTERS:
					if (!mSlidingUpPanel.isPanelExpanded())
						mSlidingUpPanel.expandPanel(1);
					else
						mSlidingUpPanel.collapsePanel();
					break;
				// Resets filter to NONE and sort to DATE_DESC and moves both spinners back to
				// position 0 without animation; the category stays as it was.
				case CLEARFILTERS:
					mProgressBar.setVisibility(View.VISIBLE);

					mSortSpinner.setSelection(0, false);
					mFilterSpinner.setSelection(0, false);
					getWearAppFilter().setFilter(AppFilter.FILTER.NONE);
					getWearAppFilter().setSort(AppFilter.SORT.DATE_DESC);

					processSubtitle();
					refreshApps(0);
					mSlidingUpPanel.collapsePanel();
					break;
				case FILTERSELECTED:
					mProgressBar.setVisibility(View.VISIBLE);

					// The event's position indexes the enum directly; a position past the enum's
					// length throws ArrayIndexOutOfBoundsException.
					getWearAppFilter().setFilter(AppFilter.FILTER.values()[event.getPosition()]);
					processSubtitle();
					refreshApps(0);
					break;
				case SORTSELECTED:
					mProgressBar.setVisibility(View.VISIBLE);

					getWearAppFilter().setSort(AppFilter.SORT.values()[event.getPosition()]);
					processSubtitle();
					refreshApps(0);
					break;
				default:
					break;
			}
		}
	}

	private void refreshApps(int start_index) {
		// The nothing-found text stays hidden until a finished load leaves fewer than two items.
		mNothingFoundText.setVisibility(View.GONE);

		isRefreshing = true;
		// A load from 0 restarts paging, so the next page load waits until the first visible
		// position passes 25.
		if (start_index == 0)
			lastRefreshIndex = 0;

		try {
			// The rate prompt check runs only when getNextBatch returns without throwing.
			PebbleSingleton.getInstance().getAppController().getNextBatch(start_index, BATCH_COUNT, mType);
			RateIncentive.shouldRateBeShown(mContext);
		} catch (Exception e) {
			// Errors are posted as an ERROR AppsLoader for this type, so refresh() on this
			// registered fragment hides the indicators just as for a failed load.
			isRefreshing = false;
			e.printStackTrace();

			Crouton.makeText(mActivity, "Please check your internet connection.", Style.ALERT)
					.show();
			BusProvider.getInstance().post(new AppsLoader(AppsLoader.DataState.ERROR, false, mType));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a HomeActivity or this cast throws ClassCastException; mContext holds
		// the application context, not the activity.
		mActivity = (HomeActivity) activity;
		mContext = activity.getApplicationContext();
		// Registering at attach lets bus events arrive before onCreateView builds the views.
		BusProvider.getInstance().register(this);
		Log.i("WearApps", "OnAttach AppsFragment called, type:" + mType);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		BusProvider.getInstance().unregister(this);
		Log.i("WearApps", "OnDetach AppsFragment called" + mType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ui_panel_filter_clear_btn:
				// The clear button posts CLEARFILTERS instead of resetting, so the reset runs in
				// selectedEvent.
				BusProvider.getInstance().post(new AppSelectedEvent(null, AppSelectedEvent.TYPE.CLEARFILTERS, mType, 0));
				break;
		}

	}

}
