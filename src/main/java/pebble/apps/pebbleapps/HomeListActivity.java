package pebble.apps.pebbleapps;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import pebble.apps.pebbleapps.adapter.HomeListAdapter;
import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.util.PebbleUtilities;

/**
 * Lists the apps of one home card, given as the homescreen_element extra. A row's Install posts
 * the install event, which HomeActivity handles.
 */
public class HomeListActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        // The extra is required, because both the toolbar title and the adapter read from it.
        HomescreenEntity2 element = (HomescreenEntity2) getIntent().getSerializableExtra("homescreen_element");

        Toolbar toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        toolbar.setTitle(element.getTitle());
        PebbleUtilities.setUpToolbar(this, toolbar);

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        // Rows run in a single vertical column.
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new HomeListAdapter(this, element));
    }
}
