package pebble.apps.pebbleapps.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.parse.ParseException;

import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.adapter.HomeAdapter;
import pebble.apps.pebbleapps.util.PebbleUtilities;

/**
 * The Home tab: the user's cards in a staggered grid. The cards load each time the tab resumes,
 * so a card added or swapped on the card selection screen shows on the way back.
 */
public class HomeFragment extends Fragment {

    private HomeAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_home, container, false);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Keep the first cards below the action bar and the tab strip.
        list.setPadding(0, PebbleUtilities.calculateHeaderHeight(getActivity()), 0, 0);
        mAdapter = new HomeAdapter(getActivity());
        list.setAdapter(mAdapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            PebbleSingleton.getInstance().getHomeController().syncHomescreen();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        mAdapter.unregisterEventbus();
        super.onDestroyView();
    }
}
