package pebble.apps.pebbleapps;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import pebble.apps.pebbleapps.adapter.HomeListAdapter;
import pebble.apps.pebbleapps.data.HomescreenEntity2;

/**
 * Lists the apps of one home card, given as the homescreen_element extra. A row's Install posts
 * the install event, which HomeActivity handles.
 */
public class HomeListActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        HomescreenEntity2 element = (HomescreenEntity2) getIntent().getSerializableExtra("homescreen_element");

        Toolbar toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        toolbar.setTitle(element.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new HomeListAdapter(this, element));
    }
}
