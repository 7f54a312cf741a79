/*
 * Shows news in a single-column list below the header. onCreateView builds the adapter and asks
 * the news controller to sync from Parse and then refresh. The controller's NewsLoader events on
 * the bus then redraw the list. A tapped entry arrives as a NewsSelectedEvent and opens its link
 * with ACTION_VIEW. The fragment listens on the bus from attach to detach.
 */
package pebble.apps.pebbleapps.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.parse.ParseException;
import com.squareup.otto.Subscribe;

import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.adapter.NewsAdapter;
import pebble.apps.pebbleapps.data.NewsController;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.NewsLoader;
import pebble.apps.pebbleapps.listener.NewsSelectedEvent;
import pebble.apps.pebbleapps.util.PebbleUtilities;

/**
 * The News tab: the Parse news and the alerts feed, merged by the news controller.
 */
public class NewsFragment extends Fragment {

    private NewsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_news, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Top padding keeps the first item below the action bar and tabs.
        list.setPadding(0, PebbleUtilities.calculateHeaderHeight(getActivity()), 0, 0);
        mAdapter = new NewsAdapter(getActivity());
        list.setAdapter(mAdapter);

        NewsController controller = PebbleSingleton.getInstance().getNewsController();
        try {
            // A Parse error here is only logged, and refreshNews still runs afterwards.
            controller.syncParseNewsDatabase();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        controller.refreshNews();
        return list;
    }

    @Subscribe
    public void refresh(NewsLoader loader) {
        // mAdapter stays null until onCreateView runs, while bus registration starts earlier in
        // onAttach, so a load that finishes in between is skipped.
        if (loader.dataState == NewsLoader.DataState.LOADED && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void newsEvent(NewsSelectedEvent event) {
        // An entry without a link has nothing to open.
        if (event.getEventType() == NewsSelectedEvent.TYPE.OPEN && event.getData().getLink() != null
                && event.getData().getLink().getHref() != null) {
            // The link is handed to whatever app handles ACTION_VIEW for that URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.getData().getLink().getHref())));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister in onDetach.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BusProvider.getInstance().unregister(this);
    }
}
