/*
 * Tests the Home tab grid of cards. Each test seeds Pebble_Homescreen_Cards rows, plus apps linked
 * to a card by home_screen_element_id, and may store the user's card order through CardSettings.
 * The grid is read as a list of first texts per bound card, polled until it matches, and driven
 * through its buttons, overflow menus and the card selection screen. The grid order always follows
 * the stored identity list, and removals, replacements and answers on the built-in cards are
 * checked against that list too. The tall screen qualifier keeps every card laid out, so holders
 * are found for all positions.
 */
package pebble.apps.pebbleapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RatingBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pebble.apps.pebbleapps.data.CardSettings;

/** The Home tab's cards, the card selection and the home list. */
@Config(qualifiers = "w400dp-h2400dp")
public class HomeTabTest extends AppTest {

    /**
     * A card row with defaults that the tests override with put: enabled, no apps, a web link type
     * with an empty link, destination "apps" and category "0". HomeActivityTest also uses it.
     */
    static JSONObject card(String identity, String type, String title) throws Exception {
        return new JSONObject().put("identity", identity).put("type", type).put("Title", title)
                .put("isEnabled", true).put("contains_apps", false)
                .put("article_title", title + " story").put("article_description", "About " + title)
                .put("action_button_title", "Open").put("link_type", "web").put("link", "")
                .put("destination_fragment", "apps").put("destination_categorie", "0");
    }

    /** Saves the apps of a card, in the given order. */
    private static void apps(String cardId, String... titles) throws Exception {
        // Backend.create waits between rows, so createdAt rises in argument order. With no titles
        // the loop saves nothing.
        for (String title : titles) {
            Backend.create("PebbleApps_GplayApps", Backend.app(title).put("home_screen_element_id", cardId));
        }
    }

    /**
     * Overwrites the user's stored card order with these identities; the grid shows cards in this
     * order.
     */
    private static void userCards(String... identities) {
        new CardSettings(RuntimeEnvironment.getApplication()).saveShuffleList(new ArrayList<String>(Arrays.asList(identities)));
    }

    private static List<String> userCards() {
        return new CardSettings(RuntimeEnvironment.getApplication()).getShuffleList();
    }

    /**
     * Page 0 is the Home tab.
     */
    private static RecyclerView grid(HomeActivity activity) {
        return (RecyclerView) page(activity, 0).findViewById(R.id.home_list);
    }

    /** The first text of each card, in the grid's order; the footer is left out. */
    private static List<String> cards(RecyclerView grid) {
        List<String> cards = new ArrayList<String>();
        // The adapter's last item is the footer, so it is excluded. A position with no bound
        // holder yields null, which makes a waiting comparison keep polling.
        for (int i = 0; i < grid.getAdapter().getItemCount() - 1; i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            cards.add(holder == null ? null : texts(holder.itemView).get(0));
        }
        return cards;
    }

    private static View waitForCards(RecyclerView grid, String... titles) {
        // The check compares lists, so it waits for the exact titles, in order and with no extra
        // card. With no titles it waits for an empty grid.
        Backend.until(() -> cards(grid).equals(Arrays.asList(titles)));
        return grid;
    }

    private static View card(RecyclerView grid, String title) {
        // The title must be in the grid right now. Otherwise indexOf gives -1 and the holder
        // lookup returns null.
        return grid.findViewHolderForAdapterPosition(cards(grid).indexOf(title)).itemView;
    }

    /**
     * Opens the card's overflow menu, then calls its item listener directly with the chosen item,
     * as a tap on that entry would.
     */
    private static void menu(View card, int item) {
        card.findViewById(R.id.imageButtonMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void homeShowsTheEnabledCardsInTheStoredOrderWithTheirApps() throws Exception {
        String google = Backend.create("Pebble_Homescreen_Cards", card("card_google", "google_style", "Editor's choice").put("contains_apps", true));
        String shortCard = Backend.create("Pebble_Homescreen_Cards", card("card_short", "short_preview", "Pick of the week").put("contains_apps", true));
        Backend.create("Pebble_Homescreen_Cards", card("card_long", "long_preview", "News card"));
        // This disabled card must not reach the grid or the stored order, so 6 rows give 5 cards
        // below.
        Backend.create("Pebble_Homescreen_Cards", card("card_old", "long_preview", "Old card").put("isEnabled", false));
        String pair = Backend.create("Pebble_Homescreen_Cards", card("card_pair", "google_style", "Two picks").put("contains_apps", true));
        // A card without a type shows as a short preview.
        Backend.create("Pebble_Homescreen_Cards", card("card_plain", "", "Plain card").put("type", null));
        // Three apps fill the google card's slots, one fills the short card, and two are too few
        // for the pair card.
        apps(google, "G1", "G2", "G3");
        apps(shortCard, "S1");
        apps(pair, "P1", "P2");

        RecyclerView grid = grid(startHome());

        // The first load stores the order of the enabled cards.
        Backend.until(() -> userCards().size() == 5);
        // The first load picks the order itself, so the expected grid titles are derived from the
        // stored identities rather than fixed.
        Map<String, String> titleOf = new HashMap<String, String>();
        titleOf.put("card_google", "Editor's choice");
        titleOf.put("card_short", "Pick of the week");
        titleOf.put("card_long", "News card");
        titleOf.put("card_pair", "Two picks");
        titleOf.put("card_plain", "Plain card");
        List<String> titles = new ArrayList<String>();
        for (String identity : userCards()) {
            titles.add(titleOf.get(identity));
        }
        waitForCards(grid, titles.toArray(new String[0]));
        // App titles arrive by a second query per card, so they are polled separately from the
        // card titles.
        Backend.until(() -> texts(card(grid, "Editor's choice")).containsAll(Arrays.asList("G1", "G2", "G3"))
                && texts(card(grid, "Pick of the week")).contains("S1"));
        // Three slots need three apps: with two the card keeps its placeholders.
        assertEquals(Arrays.asList("Two picks", "Open", "-", "-", "-"), texts(card(grid, "Two picks")));
        // A card with a null type shows the short preview's half-content button.
        assertTrue(card(grid, "Plain card").findViewById(R.id.ui_full_half_content_button) != null);
    }

    @Test
    public void cardButtonsNavigateOpenLinksAndListTheApps() throws Exception {
        // The google card carries a destination category that is later shown as the Apps tab
        // subtitle.
        String google = Backend.create("Pebble_Homescreen_Cards", card("card_google", "google_style", "Editor's choice")
                .put("contains_apps", true).put("action_button_title", "All tools").put("destination_categorie", "23"));
        String shortCard = Backend.create("Pebble_Homescreen_Cards", card("card_short", "short_preview", "Pick of the week")
                .put("contains_apps", true).put("link_type", "play"));
        String longCard = Backend.create("Pebble_Homescreen_Cards", card("card_long", "long_preview", "Top apps")
                .put("contains_apps", true).put("link", "https://pebble.example.org/top"));
        apps(google, "G1", "G2", "G3");
        // Saves nothing; the short card's only app is created next as a Play app so that the play
        // link has an app_id to open.
        apps(shortCard);
        Backend.create("PebbleApps_GplayApps", Backend.app("S1").put("home_screen_element_id", shortCard)
                .put("isGplayApp", true).put("app_id", "com.example.s1"));
        apps(longCard, "L1", "L2");
        // A play card with no linked apps.
        Backend.create("Pebble_Homescreen_Cards", card("card_empty", "short_preview", "Coming soon").put("link_type", "play"));
        // The stored order, not creation order, sets the grid order.
        userCards("card_long", "card_short", "card_google", "card_empty");
        HomeActivity activity = startHome();
        RecyclerView grid = grid(activity);
        waitForCards(grid, "Top apps", "Pick of the week", "Editor's choice", "Coming soon");
        // Waits for the long card's apps, after which its "More" button is present.
        Backend.until(() -> texts(card(grid, "Top apps")).contains("More"));
        // A play card without apps has none to open.
        card(grid, "Coming soon").findViewById(R.id.ui_full_half_content_button).performClick();
        assertNull(nextStartedActivity());

        // The long card's element button opens its own link.
        card(grid, "Top apps").findViewById(R.id.ui_full_element_button).performClick();
        assertEquals("https://pebble.example.org/top", nextStartedActivity().getDataString());
        // The short card's play link opens the market page for its app's app_id.
        card(grid, "Pick of the week").findViewById(R.id.ui_full_half_content_button).performClick();
        assertEquals("market://details?id=com.example.s1", nextStartedActivity().getDataString());

        // "More" of an app card lists its apps; Install there opens the app's page.
        card(grid, "Top apps").findViewById(R.id.ui_full_element_button_more).performClick();
        Intent homeList = nextStartedActivity();
        assertEquals(HomeListActivity.class.getName(), homeList.getComponent().getClassName());
        // Starts the list screen from the intent the "More" button produced. Its rows follow the
        // apps' creation order.
        HomeListActivity list = start(HomeListActivity.class, homeList);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.list);
        assertEquals(Arrays.asList("L1", "L2"), titles(rows, R.id.list_row_app_title));
        row(rows, "L2").findViewById(R.id.list_row_app_action_install).performClick();
        assertEquals("https://apps.example.org/L2", nextStartedActivity().getDataString());

        // "More" of the tools card shows the Apps tab with that category.
        card(grid, "Editor's choice").findViewById(R.id.ui_full_element_button_more).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.home_viewpager)).getCurrentItem());
        assertEquals("Tools", activity.getToolbar().getSubtitle().toString());
    }

    @Test
    public void cardMenuRemovesOrReplacesTheCard() throws Exception {
        Backend.create("Pebble_Homescreen_Cards", card("card_google", "google_style", "Editor's choice"));
        Backend.create("Pebble_Homescreen_Cards", card("card_long", "long_preview", "Top apps"));
        userCards("card_long", "card_google");
        RecyclerView grid = grid(startHome());
        waitForCards(grid, "Top apps", "Editor's choice");

        // Removing a card drops it from both the grid and the stored list.
        menu(card(grid, "Top apps"), R.id.item_remove);
        waitForCards(grid, "Editor's choice");
        assertEquals(Arrays.asList("card_google"), userCards());

        // Replace opens the selection screen with the card's identity and its grid position. After
        // the removal, that position is 0.
        menu(card(grid, "Editor's choice"), R.id.item_replace);
        Intent selection = nextStartedActivity();
        assertEquals(CardSelectionActivity.class.getName(), selection.getComponent().getClassName());
        assertEquals("card_google", selection.getStringExtra("extra"));
        assertEquals(0, selection.getIntExtra("switchPosition", -1));
    }

    @Test
    public void answeringDoYouLikeOrRatingRemovesThatCard() throws Exception {
        // These identities have no backend rows; they are built-in cards with fixed titles.
        userCards("do_you_like", "show_us_some_love");
        RecyclerView grid = grid(startHome());
        waitForCards(grid, "Do you like Apps for Pebble?", "Show us some love: rate the app");

        // Answering Yes removes the first card, and a rating removes the second, which leaves both
        // the grid and the stored list empty.
        card(grid, "Do you like Apps for Pebble?").findViewById(R.id.buttonYes).performClick();
        waitForCards(grid, "Show us some love: rate the app");
        ((RatingBar) card(grid, "Show us some love: rate the app").findViewById(R.id.ratingBar)).setRating(5);
        waitForCards(grid);
        assertTrue(userCards().isEmpty());
    }

    /** Picks the card with the title on the selection screen that the intent opens, by tapping the view. */
    private void pick(Intent selection, String title, int view) {
        // setup creates, starts and resumes the selection screen. A pick must finish it, and close
        // destroys it so that the next pick starts fresh.
        ActivityController<CardSelectionActivity> controller = Robolectric.buildActivity(CardSelectionActivity.class, selection).setup();
        RecyclerView cards = (RecyclerView) controller.get().findViewById(R.id.list);
        waitForRow(cards, title).findViewById(view).performClick();
        assertTrue(controller.get().isFinishing());
        controller.close();
    }

    @Test
    public void cardSelectionAddsAtTheEndOrReplacesAndHomeShowsTheNewOrder() throws Exception {
        Backend.create("Pebble_Homescreen_Cards", card("card_long", "long_preview", "Top apps"));
        Backend.create("Pebble_Homescreen_Cards", card("card_short", "short_preview", "Pick of the week"));
        Backend.create("Pebble_Homescreen_Cards", card("card_google", "google_style", "Editor's choice"));
        userCards("card_short");
        ActivityController<HomeActivity> home = launch(HomeActivity.class, null);
        RecyclerView grid = grid(home.get());
        waitForCards(grid, "Pick of the week");

        // With one card, position 1 is the footer, whose "More" opens selection in add mode
        // (switchPosition -1).
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textViewMore).performClick();
        Intent selection = nextStartedActivity();
        assertEquals(-1, selection.getIntExtra("switchPosition", 0));
        // The card's own button picks it as the card does.
        pick(selection, "Top apps", R.id.ui_full_element_button);
        // The pick is appended to the stored list.
        assertEquals(Arrays.asList("card_short", "card_long"), userCards());
        // Pausing and resuming makes the home screen reread the stored order.
        home.pause().resume();
        waitForCards(grid, "Pick of the week", "Top apps");

        menu(card(grid, "Pick of the week"), R.id.item_replace);
        Intent replace = nextStartedActivity();
        // Replacing at position 0 swaps card_short for card_google in place.
        pick(replace, "Editor's choice", R.id.cardViewFullBanner);
        assertEquals(Arrays.asList("card_google", "card_long"), userCards());
        home.pause().resume();
        waitForCards(grid, "Editor's choice", "Top apps");
        assertFalse(cards(grid).contains("Pick of the week"));

        // A second replace of the card that is gone by now adds the pick at the end.
        pick(replace, "Pick of the week", R.id.ui_full_half_content_button);
        assertEquals(Arrays.asList("card_google", "card_long", "card_short"), userCards());
    }
}
