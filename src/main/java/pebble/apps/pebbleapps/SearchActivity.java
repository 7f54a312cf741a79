/*
 * Searches a Parse catalogue of either apps or watchfaces and lists the matches, with the
 * catalogue fixed by the SearchType extra read in onCreate. Query text comes from the launching or
 * a new intent and from the toolbar SearchView. Typing goes through requestQueryUpdate and
 * mHandler, which run the first search at once and wait 350 ms before later ones. reloadData sends
 * each text to reloadDataApps or reloadDataWatchface, which run a background query and hand the
 * parsed rows to the adapter that onCreate created. mQuery holds the text of the newest search
 * started, and callbacks whose filter no longer equals it are ignored.
 */
package pebble.apps.pebbleapps;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pebble.apps.pebbleapps.adapter.SearchAppsAdapter;
import pebble.apps.pebbleapps.adapter.SearchWatchfaceAdapter;
import pebble.apps.pebbleapps.data.AppsController;
import pebble.apps.pebbleapps.data.PebbleApp;
import pebble.apps.pebbleapps.data.Watchface;
import pebble.apps.pebbleapps.data.WatchfacesController;
import pebble.apps.pebbleapps.ui.CircularProgressDrawable;
import pebble.apps.pebbleapps.util.PebbleConstants;

public class SearchActivity extends ActionBarActivity {

    RecyclerView mRecyclerView;
    ProgressBar mProgressBar;
    TextView mProgressText;
    Toolbar mToolbar;
    /**
     * Assigned only in onCreateOptionsMenu, so the setQuery call in onCreate is guarded against it
     * still being null.
     */
    private SearchView mSearchView = null;
    private Context mContext;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Set by both reload methods before their query runs, so it is the token that their callbacks
     * compare against. onCreateOptionsMenu also puts it back into the rebuilt SearchView.
     */
    private String mQuery = "";
    private SearchAppsAdapter mAdapterApps;
    private SearchWatchfaceAdapter mAdapterWatchfaces;
    /**
     * Counts handled search messages. While it is 0, a text change is sent without delay; after
     * that, every change is delayed.
     */
    private int searchCount = 0;

    private PebbleConstants.PEBBLE_APP_TYPE mType = PebbleConstants.PEBBLE_APP_TYPE.APP;
    /**
     * Message code 1 carries the query text in obj; any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Counting on handling rather than on sending means every change made before the
                // first message is handled also goes out undelayed.
                searchCount++;
                String query = (String) msg.obj;
                reloadData(query);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = getApplicationContext();

        // This value picks the adapter and the query path for the life of the activity. In
        // reloadData, null or any value other than APP, GAME included, takes the watchface route.
        mType = (PebbleConstants.PEBBLE_APP_TYPE) getIntent().getSerializableExtra("SearchType");
        String query = getIntent().getStringExtra(SearchManager.QUERY);
        // Normalised to "" so mQuery is never null; reloadData then starts no query, since the
        // text is shorter than 2.
        if (query == null) {
            query = "";
        }
        mQuery = query;

        if (mSearchView != null)
            mSearchView.setQuery(query, false);

        mProgressBar.setIndeterminateDrawable(new CircularProgressDrawable(getResources().getColor(R.color.new_gray_dark), 13));

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        if (mType == PebbleConstants.PEBBLE_APP_TYPE.APP) {
            // Only the adapter for the chosen type is created and the other field stays null, so
            // results must go to the one that matches mType.
            mAdapterApps = new SearchAppsAdapter(mContext);
            mRecyclerView.setAdapter(mAdapterApps);
        } else {
            mAdapterWatchfaces = new SearchWatchfaceAdapter(mContext);
            mRecyclerView.setAdapter(mAdapterWatchfaces);
        }

        reloadData(query);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs the launch intent through onNewIntent as well, so its query reaches reloadData a
        // second time after onCreate's call.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("AppCatalog", "SearchActivity.onNewIntent: " + intent);
        // Stored so later getIntent calls return this intent. mType and the adapter chosen for it
        // in onCreate stay, so the query is searched in the screen's own catalogue.
        setIntent(intent);

        // Null when the intent has no query extra; the reload methods' length check then skips the
        // search.
        String query = intent.getStringExtra(SearchManager.QUERY);

        reloadData(query);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Called when the action bar is created.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.search, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        if (searchItem != null) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            SearchView view = (SearchView) searchItem.getActionView();


            // Stored even when the action view is null, so later null checks on mSearchView
            // reflect what the menu item supplied.
            mSearchView = view;
            if (view == null) {
                Log.i("AppCatalog", "Could not set up search view, view is null.");
            } else {

                // Assumes current activity is the searchable activity
                if (mType != null)
                    switch (mType) {
                        // Reached only when mType is non-null, because switching on a null enum
                        // throws NullPointerException; a null type gets no hint.
                        case APP:
                            mSearchView.setQueryHint("Search for apps");
                            break;

                        case GAME:
                            mSearchView.setQueryHint("Search for games");
                            break;

                        case WATCHFACE:
                            mSearchView.setQueryHint("Search for faces");
                            break;
                    }
                // Links the view to the searchable configuration registered for this activity's
                // component.
                SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
                view.setSearchableInfo(info);
                // Expands the view so the text field is shown straight away instead of the search
                // icon.
                view.setIconified(false);


                view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Submitting only drops focus, since text changes already drive the
                        // search; returning true tells SearchView that the submit was handled.
                        view.clearFocus();
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String query) {
                        // user is typing: reset already started timer (if existing)
                        requestQueryUpdate(query);
                        return true;
                    }
                });

                view.setOnCloseListener(new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {
                        // Closing the search view ends the screen; returning false leaves the
                        // view's own close handling in place.
                        finish();
                        return false;
                    }
                });
            }

            // Restores the last searched text, or the launch query, when the menu is rebuilt; an
            // empty text is left unset.
            if (view != null && mQuery != null && mQuery.length() > 0) {
                view.setQuery(mQuery, false);
            }
        }
        return true;
    }

    /**
     * Each later call removes the pending code-1 message before queuing its own, so a search runs
     * only after 350 ms without a further change. Example: after the first search, typing "t",
     * "ti", "tim" quickly leaves one message, "tim", sent 350 ms after the last letter.
     */
    void requestQueryUpdate(String query) {
        if (searchCount == 0) {

            // The first call neither delays nor cancels, so the initial text is searched at once.
            mHandler.sendMessage(Message.obtain(mHandler, 1, query));
        } else {
            mHandler.removeMessages(1);
            mHandler.sendMessageDelayed(Message.obtain(mHandler, 1, query), 350);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so no selection reaches the superclass; only the home arrow
        // acts.
        return true;
    }

    public void reloadData(final String filter) {
        // Any type other than APP falls to the watchface query.
        if (mType == PebbleConstants.PEBBLE_APP_TYPE.APP) {
            reloadDataApps(filter);
        } else {
            reloadDataWatchface(filter);
        }

    }


    public void reloadDataApps(final String filter) {
        // The "Nothing found" text is hidden only for texts that will be searched, so a one-letter
        // text leaves the previous message on screen.
        if (filter != null && filter.length() > 1) {
            if (mProgressText.getVisibility() == View.VISIBLE) {
                mProgressText.setVisibility(View.GONE);
            }
        }
        // Null or one-character texts start no query and leave mQuery unchanged. Example: typing
        // "ab" then deleting to "a" keeps mQuery "ab", so the pending "ab" answer is still
        // accepted and shown.
        if (filter == null || filter.length() < 2) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        // Must be set before findInBackground so that the callback's comparison sees this search
        // as the newest.
        mQuery = filter;

        Log.i("AppCatalog", "Searching for:" + filter);

        // Fetches up to 50 rows of PebbleApps_GplayApps whose title contains the text, excluding
        // rows with isFake true. Only the AppsController.apps_keys columns are loaded.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("PebbleApps_GplayApps");
        query.setLimit(50);
        query.whereContains("title", filter);
        query.whereEqualTo("isFake", false);
        query.selectKeys(Arrays.asList(AppsController.apps_keys));
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                // An answer to an older text is dropped; the newest search is still running.
                if (!filter.equals(mQuery))
                    return;
                if (e == null) {
                    Log.i("AppCatalog", "Got: " + parseObjects.size() + " results from search");
                    mProgressBar.setVisibility(View.GONE);
                    // An empty answer still reaches refreshData as an empty list, which replaces
                    // the earlier rows, and the placeholder says nothing matched.
                    if (parseObjects.size() == 0) {
                        mProgressText.setText("Nothing found :(");
                        mProgressText.setVisibility(View.VISIBLE);
                    }
                    ArrayList<PebbleApp> parsed = new ArrayList<PebbleApp>();
                    for (int i = 0; i < parseObjects.size(); i++) {
                        parsed.add(new PebbleApp(parseObjects.get(i)));
                    }
                    mAdapterApps.refreshData(parsed);

                } else {
                    // On error the adapter keeps its previous rows; only the progress bar is
                    // hidden and the message logged.
                    mProgressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                    Log.e("AppCatalog", "Parse error while searching:" + e.getMessage());
                }
            }

        });
    }

    /**
     * Mirrors reloadDataApps but queries PebbleApps_watchfaces by its Name column, with no isFake
     * filter, and builds Watchface objects.
     */
    public void reloadDataWatchface(final String filter) {
        if (filter != null && filter.length() > 1) {
            if (mProgressText.getVisibility() == View.VISIBLE) {
                mProgressText.setVisibility(View.GONE);
            }
        }
        if (filter == null || filter.length() < 2) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mQuery = filter;

        Log.i("AppCatalog", "Searching for:" + filter);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("PebbleApps_watchfaces");
        query.setLimit(50);
        query.whereContains("Name", filter);
        query.selectKeys(Arrays.asList(WatchfacesController.keys));
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                // An answer to an older text is dropped; the newest search is still running.
                if (!filter.equals(mQuery))
                    return;
                if (e == null) {
                    Log.i("AppCatalog", "Got: " + parseObjects.size() + " results from search");
                    mProgressBar.setVisibility(View.GONE);
                    if (parseObjects.size() == 0) {
                        mProgressText.setText("Nothing found :(");
                        mProgressText.setVisibility(View.VISIBLE);
                    }
                    // mType stays as onCreate set it, so the watchface branch is the one taken.
                    if (mType == PebbleConstants.PEBBLE_APP_TYPE.APP) {
                        ArrayList<PebbleApp> parsed = new ArrayList<PebbleApp>();
                        for (int i = 0; i < parseObjects.size(); i++) {
                            parsed.add(new PebbleApp(parseObjects.get(i)));
                        }
                        mAdapterApps.refreshData(parsed);
                    } else {
                        ArrayList<Watchface> parsed = new ArrayList<Watchface>();
                        for (int i = 0; i < parseObjects.size(); i++) {
                            parsed.add(new Watchface(parseObjects.get(i)));
                        }
                        mAdapterWatchfaces.refreshData(parsed);
                    }


                } else {
                    mProgressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                    Log.e("AppCatalog", "Parse error while searching:" + e.getMessage());

                }

            }
        });
    }


}
