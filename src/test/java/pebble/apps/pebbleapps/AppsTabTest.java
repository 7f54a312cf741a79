/*
 * Drives the Apps and Faces tabs of HomeActivity against the test backend: each test seeds
 * catalogue rows with Backend.create, starts the home screen, shows pager page 1 for apps or page
 * 2 for faces, and polls with Backend.until until the list shows the expected titles. Filter, sort
 * and category changes are made by setting spinner selections, and the toolbar subtitle is checked
 * as the summary of the active choices. Row menus, search, submit, rate and donate are checked
 * through the intents the activity starts, and the next activity is launched by hand from each
 * captured intent.
 */
package pebble.apps.pebbleapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import pebble.apps.pebbleapps.data.AppsController;
import pebble.apps.pebbleapps.util.PebbleConstants;

/** The Apps and Faces tabs with their menus: lists, filters, report, search, submit, rate, donate. */
public class AppsTabTest extends AppTest {

    private static RecyclerView list(View page) {
        // Both tabs' fragments use the same list id, so this works for either page.
        return (RecyclerView) page.findViewById(R.id.list);
    }

    private static void waitForTitles(RecyclerView list, String... titles) {
        // Compares only the rows currently laid out, in order; titles skips rows without a title
        // view, such as the header, and until keeps polling while the list reloads.
        Backend.until(() -> titles(list, R.id.list_row_app_title).equals(Arrays.asList(titles)));
    }

    private static String subtitle(HomeActivity activity) {
        CharSequence subtitle = activity.getToolbar().getSubtitle();
        // No subtitle means no filter is active; it is turned into "" so assertions can compare
        // it.
        return subtitle == null ? "" : subtitle.toString();
    }

    @Test
    public void appsTabListsTheNewestRealAppsFiftyAtATime() throws Exception {
        // 55 plain apps are more than one page of 50.
        for (int i = 0; i < 55; i++) {
            Backend.create("PebbleApps_GplayApps", Backend.app("App " + i));
        }
        Backend.create("PebbleApps_GplayApps", Backend.app("Fake app").put("isFake", true));
        Backend.create("PebbleApps_GplayApps", Backend.app("Face app").put("isWatchface", true));
        Backend.create("PebbleApps_GplayApps", Backend.app("Game app").put("category", "Arcade"));

        HomeActivity activity = startHome();
        RecyclerView list = list(page(activity, 1));
        RecyclerView.Adapter adapter = list.getAdapter();
        // The header row comes first.
        Backend.until(() -> adapter.getItemCount() == 51);
        // Newest first: the last app created heads the list.
        assertEquals("App 54", titles(list, R.id.list_row_app_title).get(0));

        // Scrolling near the end of the first page loads the next one; the final count of 56 is
        // the 55 plain apps plus the header, so the fake, watchface-flagged and Arcade rows never
        // enter the list.
        list.scrollToPosition(45);
        Backend.until(() -> adapter.getItemCount() == 56);
        list.scrollToPosition(55);
        // The oldest app ends the second page.
        waitForRow(list, "App 0");
    }

    @Test
    public void appsTabFiltersSortsByCategoryAndClears() throws Exception {
        Backend.create("PebbleApps_GplayApps", Backend.app("Alpha"));
        Backend.create("PebbleApps_GplayApps", Backend.app("Beta").put("price", 2.5).put("category", "Games"));
        Backend.create("PebbleApps_GplayApps", Backend.app("Gamma").put("price", 1));
        HomeActivity activity = startHome();
        View page = page(activity, 1);
        RecyclerView list = list(page);
        // The default order is newest first.
        waitForTitles(list, "Gamma", "Beta", "Alpha");

        ((Spinner) page.findViewById(R.id.ui_panel_filter_spinner_filter)).setSelection(2);
        // Filter selection 2 keeps only paid apps, dropping Alpha, which has no price, and the
        // subtitle names the filter.
        waitForTitles(list, "Gamma", "Beta");
        assertEquals("Paid", subtitle(activity));

        ((Spinner) page.findViewById(R.id.ui_panel_filter_spinner_sortby)).setSelection(3);
        // Sort selection 3 orders by name A-Z, and the subtitle joins filter and sort with a
        // comma.
        waitForTitles(list, "Beta", "Gamma");
        assertEquals("Paid, A-Z", subtitle(activity));

        // The category spinner lives in the header row, which is the list's first child.
        Spinner category = (Spinner) list.getChildAt(0).findViewById(R.id.header_apps_category);
        // Position 0 is "All Categories".
        category.setSelection(1 + Arrays.asList(AppsController.WEAR_APP_CATEGORIES).indexOf("Tools"));
        // The chosen category leads the subtitle, ahead of the filter and sort.
        waitForTitles(list, "Gamma");
        assertEquals("Tools, Paid, A-Z", subtitle(activity));

        page.findViewById(R.id.ui_panel_filter_clear_btn).performClick();
        // Clearing resets the panel's filter and sort but not the header's category: Alpha
        // returns, Beta stays out, the order goes back to newest first and the subtitle keeps only
        // "Tools".
        waitForTitles(list, "Gamma", "Alpha");
        assertEquals("Tools", subtitle(activity));

        category.setSelection(1 + Arrays.asList(AppsController.WEAR_APP_CATEGORIES).indexOf("Weather"));
        // A category with no matching rows shows the nothing-found text instead of rows.
        Backend.until(() -> page.findViewById(R.id.apps_text_nothingfound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedLoadStopsTheSpinnersAndShowsNothingFound() throws Exception {
        Backend.create("PebbleApps_GplayApps", Backend.app("Hidden"));
        // find on this class is made to fail, so the load errors even though a row exists.
        Backend.forbid("PebbleApps_GplayApps", "find");
        View page = page(startHome(), 1);
        Backend.until(() -> page.findViewById(R.id.apps_text_nothingfound).getVisibility() == View.VISIBLE);
        // The progress bar is hidden after the failed load as well.
        assertEquals(View.GONE, page.findViewById(R.id.apps_progressbar).getVisibility());
    }

    @Test
    public void facesTabFiltersFreeAndPaidAndSortsByName() throws Exception {
        // Watchface rows carry their price in "Price"; Basic has none and counts as free.
        Backend.create("PebbleApps_watchfaces", Backend.face("Aurora").put("Price", 3));
        Backend.create("PebbleApps_watchfaces", Backend.face("Basic"));
        Backend.create("PebbleApps_watchfaces", Backend.face("Comet").put("Price", 1));
        HomeActivity activity = startHome();
        View page = page(activity, 2);
        RecyclerView list = list(page);
        waitForTitles(list, "Comet", "Basic", "Aurora");

        Spinner filter = (Spinner) page.findViewById(R.id.ui_panel_filter_spinner_filter);
        filter.setSelection(1);
        // On this tab, filter selection 1 keeps free faces and selection 2 keeps paid ones.
        waitForTitles(list, "Basic");
        assertEquals("Free", subtitle(activity));
        filter.setSelection(2);
        waitForTitles(list, "Comet", "Aurora");

        ((Spinner) page.findViewById(R.id.ui_panel_filter_spinner_sortby)).setSelection(3);
        waitForTitles(list, "Aurora", "Comet");
        assertEquals("Paid, A-Z", subtitle(activity));

        page.findViewById(R.id.ui_panel_filter_clear_btn).performClick();
        waitForTitles(list, "Comet", "Basic", "Aurora");
        // Unlike on the Apps tab, clearing here restores every face and leaves no subtitle.
        assertEquals("", subtitle(activity));
    }

    /** Opens the row's menu, picks "report", sends a reason and returns the saved report. */
    private JSONObject report(HomeActivity activity, View row, String reason) throws Exception {
        // The row's overflow button opens a PopupMenu whose click listener is fired directly with
        // the report item.
        row.findViewById(R.id.imageButtonMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_report));
        // Robolectric records started activities without running them, so the captured intent is
        // started by hand below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PebbleConstants.REQUEST_SUBMIT_REPORT, started.requestCode);

        ReportActivity report = start(ReportActivity.class, started.intent);
        ((EditText) report.findViewById(R.id.report_reason)).setText(reason);
        report.findViewById(R.id.report_send).performClick();
        // Sending saves the report and finishes ReportActivity, which is polled for.
        Backend.until(report::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
        // Looking up by reason finds only this call's report; the purge at the start of the test
        // keeps the count at 1.
        JSONArray saved = Backend.find("Pebble_reported_apps", new JSONObject().put("reason", reason));
        assertEquals(1, saved.length());
        return saved.getJSONObject(0);
    }

    @Test
    public void rowMenuReportsAnAppOrAFace() throws Exception {
        Backend.purge("Pebble_reported_apps");
        Backend.create("PebbleApps_GplayApps", Backend.app("Broken app").put("app_id", "com.example.broken"));
        Backend.create("PebbleApps_watchfaces", Backend.face("Broken face").put("ID", 77));
        HomeActivity activity = startHome();

        JSONObject app = report(activity, waitForRow(list(page(activity, 1)), "Broken app"), "Crashes at start");
        assertEquals("Broken app", app.getString("title"));
        assertEquals("com.example.broken", app.getString("app_id"));
        // An app report stores the app's package as app_id and "app" as its category.
        assertEquals("app", app.getString("category"));

        JSONObject face = report(activity, waitForRow(list(page(activity, 2)), "Broken face"), "Shows no time");
        assertEquals("Broken face", face.getString("title"));
        // A face's numeric ID is stored as the text "77".
        assertEquals("77", face.getString("app_id"));
        assertEquals("watchface", face.getString("category"));
    }

    /** Opens search from the menu of a tab and types the query. */
    private SearchActivity search(HomeActivity activity, int page, String query) {
        page(activity, page);
        shadowOf(activity).clickMenuItem(R.id.menu_item_search);
        // The tab shown when the menu is clicked decides which catalogue the started
        // SearchActivity searches.
        SearchActivity search = start(SearchActivity.class, nextStartedActivity());
        SearchView view = (SearchView) ((Toolbar) search.findViewById(R.id.search_toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        // The query is typed without submitting; the search fires only after the debounce, which
        // idling the main looper for 400 ms lets run.
        view.setQuery(query, false);
        // Typing is debounced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return search;
    }

    @Test
    public void searchListsMatchesAndInstallsTheTappedOne() throws Exception {
        Backend.create("PebbleApps_GplayApps", Backend.app("Weather Now").put("isGplayApp", true).put("app_id", "com.example.weather"));
        Backend.create("PebbleApps_GplayApps", Backend.app("Fake Weather").put("isFake", true));
        Backend.create("PebbleApps_GplayApps", Backend.app("Timer"));
        Backend.create("PebbleApps_watchfaces", Backend.face("Weather Face"));
        HomeActivity activity = startHome();

        SearchActivity apps = search(activity, 1, "Weather");
        RecyclerView results = (RecyclerView) apps.findViewById(R.id.search_list);
        // Only "Weather Now" matches: the fake app is excluded, "Timer" does not match, and faces
        // are not in the app search.
        Backend.until(() -> titles(results, R.id.list_row_search_title).equals(Arrays.asList("Weather Now")));
        row(results, "Weather Now").performClick();
        // Tapping an app result opens its store page through the market link.
        assertEquals("market://details?id=com.example.weather", nextStartedActivity().getDataString());
        // A search intent without a type searches the screen's own catalogue.
        apps.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Timer"));
        Backend.until(() -> titles(results, R.id.list_row_search_title).equals(Arrays.asList("Timer")));

        SearchActivity nothing = search(activity, 1, "Chess");
        TextView placeholder = (TextView) nothing.findViewById(R.id.search_text_placeholder);
        Backend.until(() -> placeholder.getVisibility() == View.VISIBLE);
        // No match shows the placeholder text instead of rows.
        assertEquals("Nothing found :(", placeholder.getText().toString());

        SearchActivity faces = search(activity, 2, "Weather");
        RecyclerView faceResults = (RecyclerView) faces.findViewById(R.id.search_list);
        Backend.until(() -> titles(faceResults, R.id.list_row_search_title).equals(Arrays.asList("Weather Face")));
        row(faceResults, "Weather Face").performClick();
        // Tapping a face result first asks for confirmation in a dialog.
        assertEquals("Are you sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void submitNeedsTitleAndUrlThenSavesTheApp() throws Exception {
        Backend.purge("Pebble_submited_apps");
        HomeActivity activity = startHome();
        page(activity, 1);
        shadowOf(activity).clickMenuItem(R.id.menu_item_submit_app);
        SubmitAppActivity submit = start(SubmitAppActivity.class, nextStartedActivity());
        EditText title = (EditText) submit.findViewById(R.id.etName);
        EditText url = (EditText) submit.findViewById(R.id.etUrl);

        submit.findViewById(R.id.btnSubmit).performClick();
        // An empty form sets errors on both fields and saves nothing.
        assertEquals("Title is required", title.getError().toString());
        assertEquals("Url is required", url.getError().toString());

        title.setText("Pebble Pong");
        url.setText("https://apps.example.org/pong");
        // Typing into the field clears its error.
        assertNull(title.getError());
        ((Spinner) submit.findViewById(R.id.newapp_typespinner)).setSelection(1);
        // Type selection 1 is saved as "Watchface".
        submit.findViewById(R.id.btnSubmit).performClick();
        Backend.until(() -> "App was successfully submitted.".equals(ShadowToast.getTextOfLatestToast()));

        JSONArray saved = Backend.find("Pebble_submited_apps", new JSONObject().put("title", "Pebble Pong"));
        assertEquals(1, saved.length());
        assertEquals("https://apps.example.org/pong", saved.getJSONObject(0).getString("url"));
        assertEquals("Watchface", saved.getJSONObject(0).getString("type"));

        // create is made to fail, so this third submit shows the failure toast.
        Backend.forbid("Pebble_submited_apps", "create");
        submit.findViewById(R.id.btnSubmit).performClick();
        Backend.until(() -> "Submission failed, please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void menuOpensTheRatePageAndTheDonatePage() {
        HomeActivity activity = startHome();
        page(activity, 1);
        shadowOf(activity).clickMenuItem(R.id.menu_item_rate);
        // The rate item opens the store page for the app's own package name.
        assertEquals("market://details?id=pebble.apps.pebbleapps", nextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_item_donate);
        Intent donate = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, donate.getAction());
        // The donate item views DONATE_URL through a plain ACTION_VIEW intent.
        assertEquals(PebbleConstants.DONATE_URL, donate.getDataString());
    }
}
