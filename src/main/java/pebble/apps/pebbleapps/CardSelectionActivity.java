/*
 * Builds the list of cards the user can still add to the home screen and applies the pick through
 * CardSettings. onCreate reads the replace target and position from the intent and wires a
 * two-column grid to the shared mCards list. It then registers on the bus and loads the cards.
 * Offline-deck cards appear at once, and enabled Parse cards are appended when the background
 * query returns. A tapped card arrives through the bus as a View whose tag holds the card, and the
 * activity either appends it or swaps it in, then finishes.
 */
package pebble.apps.pebbleapps;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import pebble.apps.pebbleapps.adapter.CardSelectionAdapter;
import pebble.apps.pebbleapps.cardhelper.CardTypeConverter;
import pebble.apps.pebbleapps.data.CardSettings;
import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.util.PebbleUtilities;

/**
 * Lists the cards the user can put on the home screen: the offline deck and the enabled Parse
 * cards that are not in the user's list yet. Picking one adds it at the end (switchPosition -1) or
 * puts it in place of the card named by the extra "extra".
 */
public class CardSelectionActivity extends ActionBarActivity {

    /**
     * Shared with the adapter by reference, so adding here and then calling notifyDataSetChanged
     * is how the grid learns of new cards.
     */
    private final ArrayList<HomescreenEntity2> mCards = new ArrayList<HomescreenEntity2>();
    private CardSelectionAdapter mAdapter;
    private CardSettings mCardSettings;
    private String mReplacedIdentity;
    private int mSwitchPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_selection);
        Toolbar toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        PebbleUtilities.setUpToolbar(this, toolbar);

        // Null when the screen was opened to add rather than replace, which sends onCardPicked
        // down the append path.
        mReplacedIdentity = getIntent().getStringExtra("extra");
        // The -1 default marks the add case; only a value of 0 or more together with a non-null
        // extra selects the swap path.
        mSwitchPosition = getIntent().getIntExtra("switchPosition", -1);
        mCardSettings = new CardSettings(this);

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new CardSelectionAdapter(mCards, this);
        list.setAdapter(mAdapter);

        // Paired with the unregister in onDestroy, so picks are delivered only during the
        // activity's lifetime.
        BusProvider.getInstance().register(this);
        loadCards();
    }

    private void loadCards() {
        // The user's current cards are excluded from both the offline pass and the Parse query, so
        // a card already on the home screen is not offered. For example, a shuffle list of [a, b]
        // and an offline deck of [a, c] shows only c locally.
        final ArrayList<String> userCards = mCardSettings.getShuffleList();
        for (String identity : mCardSettings.showMeYourEntireOfflineDeck()) {
            if (!userCards.contains(identity)) {
                HomescreenEntity2 card = new HomescreenEntity2();
                card.identity = identity;
                card.setType(CardTypeConverter.getType(identity));
                mCards.add(card);
            }
        }
        // Shows the offline cards before the network query answers.
        mAdapter.notifyDataSetChanged();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Pebble_Homescreen_Cards");
        query.whereEqualTo("isEnabled", true).whereNotContainedIn("identity", userCards);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // On a query error the list keeps only the offline cards and shows no message.
                if (e == null) {
                    for (ParseObject object : objects) {
                        HomescreenEntity2 card = new HomescreenEntity2();
                        card.populateDataNew(object);
                        mCards.add(card);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The "More" cards post the tapped view; its tag is the card's HomescreenEntity2.
     */
    @Subscribe
    public void onCardPicked(View view) {
        // Views posted on the bus without a HomescreenEntity2 tag are ignored.
        if (view.getTag() instanceof HomescreenEntity2) {
            String identity = ((HomescreenEntity2) view.getTag()).getIdentity();
            // Either missing value falls back to appending. For example, position 2 with no extra
            // still appends.
            if (mSwitchPosition < 0 || mReplacedIdentity == null) {
                mCardSettings.addCardByIdentifier(identity, -1);
            } else {
                mCardSettings.switchCards(mReplacedIdentity, identity);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}
