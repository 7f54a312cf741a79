/*
 * These Robolectric tests check the Stuff and News tabs of the home screen. Each test first seeds
 * rows with Backend.create, then starts the home activity and opens the tab by its pager index: 3
 * for Stuff, 4 for News. Because loading finishes asynchronously, each check waits with
 * Backend.until until the list's titles match, and only then reads rows or clicks. The News test
 * also points the static PebbleConstants.NEWS_GOOGLE_FEED at a local server, and puts it back in
 * its finally block.
 */
package pebble.apps.pebbleapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pebble.apps.pebbleapps.util.PebbleConstants;

/** The Stuff (accessories) and News tabs. */
public class StuffAndNewsTest extends AppTest {

    private static JSONObject accessory(String title, String category, double price, String company) throws Exception {
        return new JSONObject().put("Title", title).put("Category", category).put("Price", price)
                .put("Company", company).put("Assets", "").put("Url", "https://shop.example.org/" + title.replace(' ', '-'));
    }

    private static List<String> spinnerTitles(Spinner spinner) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Titles come from the app's own SpinnerAdapter through getTitle, so the cast fails if
            // the spinner holds any other adapter.
            titles.add(((pebble.apps.pebbleapps.adapter.SpinnerAdapter) spinner.getAdapter()).getTitle(i));
        }
        return titles;
    }

    private static void waitForTitles(RecyclerView list, String... titles) {
        // The check repeats until the row titles equal the given order exactly, so an extra,
        // missing or misplaced row keeps it waiting.
        Backend.until(() -> titles(list, R.id.ui_full_half_content_title).equals(Arrays.asList(titles)));
    }

    @Test
    public void stuffTabShowsAccessoriesByCategoryAndPriceAndOpensTheirPage() throws Exception {
        Backend.create("PebbleApps_Accessories", accessory("Band A", "Straps & Bands", 20, "Acme"));
        // Its picture is not among the app's assets.
        Backend.create("PebbleApps_Accessories", accessory("Film B", "Screen Protectors", 5, "Shield").put("Assets", "assets://film_b.png"));
        Backend.create("PebbleApps_Accessories", accessory("Band C", "Straps & Bands", 10, "Acme"));
        // The rows are created before the activity starts, so its first load already includes all
        // three.
        HomeActivity activity = startHome();
        View page = page(activity, 3);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.list);
        // The default order is the reverse of creation order: A, B, C were created and C, B, A are
        // shown.
        waitForTitles(list, "Band C", "Film B", "Band A");
        assertEquals(Arrays.asList("Band A", "Author: Acme", "Price: $20.0", "More info"), texts(row(list, "Band A")));
        assertEquals(Arrays.asList("Film B", "Author: Shield", "Price: $5.0", "More info"), texts(row(list, "Film B")));

        // The category spinner sits in the list's first child, a header row above the accessories.
        Spinner category = (Spinner) list.getChildAt(0).findViewById(R.id.header_accessories_category);
        assertEquals(Arrays.asList("All accessories", "Straps & Bands", "Screen Protectors"), spinnerTitles(category));
        // Index 2 is "Screen Protectors" because index 0 is the added "All accessories" entry.
        category.setSelection(2);
        waitForTitles(list, "Film B");
        assertEquals("Screen Protectors", activity.getToolbar().getSubtitle().toString());
        category.setSelection(0);
        waitForTitles(list, "Band C", "Film B", "Band A");

        Spinner sort = (Spinner) page.findViewById(R.id.ui_panel_filter_spinner_sortby);
        sort.setSelection(1);
        // Sort index 1 orders by ascending price: 5, 10, 20.
        waitForTitles(list, "Film B", "Band C", "Band A");
        sort.setSelection(2);
        // Sort index 2 orders by descending price: 20, 10, 5.
        waitForTitles(list, "Band A", "Band C", "Film B");

        row(list, "Film B").findViewById(R.id.ui_full_half_content_button).performClick();
        assertEquals("https://shop.example.org/Film-B", nextStartedActivity().getDataString());
    }

    /**
     * A null link leaves out the link element, which gives the "Feed unlinked" entry.
     */
    private static String entry(String title, String updated, String link) {
        return "<entry><id>" + title + "</id><title type=\"html\">" + title + "</title>"
                + (link == null ? "" : "<link href=\"" + link + "\"/>")
                + "<updated>" + updated + "</updated><content type=\"html\">About " + title + "</content></entry>";
    }

    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    public void newsTabMergesActiveNewsAndTheFeedFeaturedFirstThenNewest() throws Exception {
        String feed = "<?xml version=\"1.0\" encoding=\"utf-8\"?><feed xmlns=\"http://www.w3.org/2005/Atom\">"
                + "<id>alerts</id><title>Alerts</title><link href=\"http://localhost/alerts\"/><updated>2026-12-10T10:00:00Z</updated>"
                + entry("Feed old", "2026-01-01T10:00:00Z", "https://www.google.com/url?rct=j&amp;sa=t&amp;url=https://old.example.org/a")
                + entry("Feed new", "2026-12-10T10:00:00Z", "https://www.google.com/url?rct=j&amp;sa=t&amp;url=https://www.new.example.org/b")
                + entry("Feed unlinked", "2026-06-01T10:00:00Z", null)
                // A date in another form counts as the oldest.
                + entry("Feed undated", "2026-12-11T10:00:00.000Z", "https://undated.example.org/c")
                + "</feed>";
        HttpServer server = Backend.serve("/alerts.xml", feed.getBytes(StandardCharsets.UTF_8));
        String feedUrl = PebbleConstants.NEWS_GOOGLE_FEED;
        // The override has to be in place before startHome, so the feed is read from the local
        // server.
        PebbleConstants.NEWS_GOOGLE_FEED = Backend.url(server, "/alerts.xml");
        try {
            Backend.create("News", new JSONObject().put("title", "Parse story").put("link", "https://news.example.org/parse")
                    .put("content", "From Parse").put("featured_number", 0).put("active", true));
            Backend.create("News", new JSONObject().put("title", "Hidden story").put("link", "https://news.example.org/hidden")
                    .put("content", "Not active").put("featured_number", 5).put("active", false));
            Backend.create("News", new JSONObject().put("title", "Featured story").put("link", "https://news.example.org/featured")
                    .put("content", "On top").put("featured_number", 3).put("active", true));
            // Without a flag a row is not active; without a number it ranks as 0.
            Backend.create("News", new JSONObject().put("title", "Draft story").put("link", "https://news.example.org/draft")
                    .put("content", "No flag").put("featured_number", 4));
            Backend.create("News", new JSONObject().put("title", "Unranked story").put("content", "No link").put("active", true));
            HomeActivity activity = startHome();
            RecyclerView list = (RecyclerView) page(activity, 4).findViewById(R.id.news_list);

            // The active rows come first, by featured_number: 3, then 0 for both "Unranked story"
            // and "Parse story". The feed follows, newest first: 12-10, 06-01, 01-01. The undated
            // entry comes last. "Hidden story" and "Draft story" never appear.
            Backend.until(() -> titles(list, R.id.ui_news_full_element_content_title)
                    .equals(Arrays.asList("Featured story", "Unranked story", "Parse story", "Feed new", "Feed unlinked",
                            "Feed old", "Feed undated")));
            assertEquals("via new.example.org", texts(row(list, "Feed new")).get(1).replaceAll(".*, ", ""));
            row(list, "Unranked story").findViewById(R.id.ui_news_full_element_button).performClick();
            // "Unranked story" has no link, so clicking it starts no activity.
            assertNull(nextStartedActivity());

            row(list, "Feed new").findViewById(R.id.ui_news_full_element_button).performClick();
            // The &amp; escapes in the feed XML decode to plain &, so the intent carries the whole
            // redirect URL and not just its target.
            assertEquals("https://www.google.com/url?rct=j&sa=t&url=https://www.new.example.org/b",
                    nextStartedActivity().getDataString());
        } finally {
            // Restoring the static constant and stopping the server keeps later tests from reading
            // this feed.
            PebbleConstants.NEWS_GOOGLE_FEED = feedUrl;
            server.stop(0);
        }
    }
}
