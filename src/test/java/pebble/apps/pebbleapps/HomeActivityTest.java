/*
 * Drives HomeActivity under Robolectric against the local Parse backend. Each test seeds rows with
 * Backend.create, starts the screen, then pumps the main looper through Backend.until until the
 * views show the data or the effect of an event. The tests cover the tabs and drawer counts, the
 * watch status set by Pebble broadcasts, how the install button picks between launching, the Play
 * page and the browser, the watchface download handed to the Pebble app, bus events turned into
 * intents, and the notification setting. Started activities are read back in order through
 * nextStartedActivity, which consumes each one, so every click is paired with exactly one read.
 */
package pebble.apps.pebbleapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.HomeSelectedEvent;
import pebble.apps.pebbleapps.notifications.Notifications;

/** The main screen: start, drawer, installs and the card events it handles; the settings. */
public class HomeActivityTest extends AppTest {

    /**
     * Reads the current text of a TextView by id. Callers poll it inside Backend.until, because
     * the views are filled by callbacks that only run when the main looper is pumped.
     */
    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheTabsAndTheDrawerCounts() throws Exception {
        // The drawer's three fields show row counts whatever their ids say: the two apps here give
        // "2" in textViewWearUpTime, the one face gives "1" and the three accessories give "3".
        Backend.create("PebbleApps_GplayApps", Backend.app("One"));
        Backend.create("PebbleApps_GplayApps", Backend.app("Two"));
        Backend.create("PebbleApps_watchfaces", Backend.face("Face"));
        for (int i = 0; i < 3; i++) {
            Backend.create("PebbleApps_Accessories", new JSONObject().put("Title", "Strap " + i).put("Assets", ""));
        }
        // Reuses the Home tab test's card builder; its title "Card" is the row the Home page is
        // expected to list below.
        Backend.create("Pebble_Homescreen_Cards", HomeTabTest.card("card_long", "long_preview", "Card"));
        Backend.create("News", new JSONObject().put("title", "Story").put("link", "https://news.example.org/s")
                .put("content", "About").put("featured_number", 0).put("active", true));

        // The tab labels are asserted at once, while the counts come from queries and must be
        // polled.
        HomeActivity activity = startHome();

        // The label order is the pager order, so index 0 to 4 in the loop below addresses Home,
        // Apps, Faces, Stuff and News.
        assertEquals(Arrays.asList("Home", "Apps", "Faces", "Stuff", "News"), texts(activity.findViewById(R.id.home_tabs)));
        Backend.until(() -> text(activity, R.id.textViewWearUpTime).equals("2")
                && text(activity, R.id.textViewWearNumberOfApps).equals("1")
                && text(activity, R.id.textViewWearBatteryCharge).equals("3"));

        // Each tab draws, with rows in its list, as a device does for every frame.
        int[] lists = {R.id.home_list, R.id.list, R.id.list, R.id.list, R.id.news_list};
        // rows[tab] pairs with lists[tab]. Apps, Faces and Stuff share the id R.id.list, so the
        // lookup is scoped to each tab's page to reach the right list.
        String[] rows = {"Card", "One", "Face", "Strap 0", "Story"};
        // The bitmap matches the decor view's size, and the whole window is drawn after each tab's
        // row appears. A view that throws while drawing its loaded content therefore fails the
        // test.
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int tab = 0; tab < lists.length; tab++) {
            waitForRow((RecyclerView) page(activity, tab).findViewById(lists[tab]), rows[tab]);
            window.draw(new Canvas(screen));
        }
    }

    @Test
    public void watchStatusFollowsThePebbleBroadcasts() {
        // The controller is kept so that the lifecycle can later be driven to destroy.
        ActivityController<HomeActivity> controller = launch(HomeActivity.class, null);
        HomeActivity activity = controller.get();
        assertEquals("Not Connected", text(activity, R.id.textViewWearConnectionStatus));

        // Names the shadow Bluetooth device at the address the connect broadcast carries. The
        // model field is expected to show this name once connected.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:17:E9:12:34:56")).setName("Pebble Time 3456");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.getpebble.action.PEBBLE_CONNECTED")
                .putExtra("address", "00:17:E9:12:34:56"));
        // The broadcast reaches the receiver only when the looper runs, so the status is polled
        // rather than read at once.
        Backend.until(() -> text(activity, R.id.textViewWearConnectionStatus).equals("Connected"));
        assertEquals("Pebble Time 3456", text(activity, R.id.textViewWearModel));
        // No Pebble app answers for the firmware here.
        assertEquals("Unknown", text(activity, R.id.textViewWearMemory));

        // The disconnect intent carries no address, and the model field falls back to "-".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.getpebble.action.PEBBLE_DISCONNECTED"));
        Backend.until(() -> text(activity, R.id.textViewWearConnectionStatus).equals("Not Connected"));
        assertEquals("-", text(activity, R.id.textViewWearModel));

        // A closed screen no longer listens.
        controller.pause().stop().destroy();
        // After destroy, no receiver may remain for either action. A receiver still registered
        // would show up in this list and fail the assertion.
        for (String action : new String[]{"com.getpebble.action.PEBBLE_CONNECTED", "com.getpebble.action.PEBBLE_DISCONNECTED"}) {
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).isEmpty());
        }
    }

    @Test
    public void installOpensTheInstalledAppItsStorePageOrItsUrl() throws Exception {
        // There are three kinds of install targets: a plain link, a Play app that is not
        // installed, and a Play app whose package is installed.
        Backend.create("PebbleApps_GplayApps", Backend.app("Web app"));
        Backend.create("PebbleApps_GplayApps", Backend.app("Store app").put("isGplayApp", true).put("app_id", "com.example.store"));
        Backend.create("PebbleApps_GplayApps", Backend.app("Installed app").put("isGplayApp", true).put("app_id", "com.example.installed"));
        // Registers an activity for the installed package and gives it a MAIN/LAUNCHER filter, so
        // a lookup for the package's launcher activity resolves to this component.
        ComponentName installed = new ComponentName("com.example.installed", "com.example.installed.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installed, launcher);

        HomeActivity activity = startHome();
        // Page 1 is the Apps tab.
        RecyclerView list = (RecyclerView) page(activity, 1).findViewById(R.id.list);

        View installedRow = waitForRow(list, "Installed app");
        Button(installedRow).performClick();
        // For an installed app the button starts the app's own component and then reads "Open".
        assertEquals(installed, nextStartedActivity().getComponent());
        assertEquals("Open", Button(installedRow).getText().toString());

        Button(row(list, "Store app")).performClick();
        // An app that is not installed opens the market URI built from its app_id.
        assertEquals("market://details?id=com.example.store", nextStartedActivity().getDataString());

        Button(row(list, "Web app")).performClick();
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Backend.app builds the link from the title with spaces as dashes: "Web app" becomes
        // ".../Web-app".
        assertEquals("https://apps.example.org/Web-app", browser.getDataString());
    }

    /**
     * Returns a row's action button; the same view id serves both install and open, as the label
     * check above shows.
     */
    private static android.widget.Button Button(View row) {
        return (android.widget.Button) row.findViewById(R.id.list_row_app_action_install);
    }

    @Test
    public void watchfaceInstallWarnsDownloadsAndHandsTheFileToPebble() throws Exception {
        byte[] file = "PBW file".getBytes(StandardCharsets.UTF_8);
        // Only "/face.pbw" answers 200. Any other path, such as "/gone.pbw", gets a 404 with no
        // body.
        HttpServer server = Backend.serve("/face.pbw", file);
        try {
            // Watchface replaces the last three characters of the Url with "100".
            Backend.create("PebbleApps_watchfaces", Backend.face("Missing face")
                    .put("Url", Backend.url(server, "/gone.pbw?v=200")));
            // Only the query string is rewritten ("?v=200" becomes "?v=100"), and the server
            // matches on the path alone. So the good face still downloads and the missing one
            // still gets a 404.
            Backend.create("PebbleApps_watchfaces", Backend.face("Good face")
                    .put("Url", Backend.url(server, "/face.pbw?v=200")));
            // Page 2 is the Faces tab.
            HomeActivity activity = startHome();
            RecyclerView list = (RecyclerView) page(activity, 2).findViewById(R.id.list);

            Button(waitForRow(list, "Good face")).performClick();
            // The first install asks for confirmation. Ticking the checkbox before confirming is
            // what suppresses the dialog for the second install below.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure?", shadowOf(dialog).getTitle().toString());
            ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            // A one-element array lets the lambda store the intent, since nextStartedActivity
            // consumes the intent it returns.
            Intent[] started = new Intent[1];
            Backend.until(() -> (started[0] = nextStartedActivity()) != null);
            // The download is handed to the Pebble app's update screen. Its data URI is a local
            // file whose bytes must equal the served body.
            assertEquals(new ComponentName("com.getpebble.android", "com.getpebble.android.ui.UpdateActivity"),
                    started[0].getComponent());
            assertTrue(Arrays.equals(file, Files.readAllBytes(Paths.get(started[0].getData().getPath()))));

            // "Don't show again" was ticked: the next install downloads at once.
            int dialogs = ShadowDialog.getShownDialogs().size();
            // The missing face's download hits the 404, which ends in the failure toast. An
            // unchanged count of shown dialogs proves no confirmation appeared.
            Button(row(list, "Missing face")).performClick();
            Backend.until(() -> "Download failed..".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        } finally {
            // Stopping in finally frees the server's port even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Builds a card in memory, with no server round trip, by filling a Pebble_Homescreen_Cards
     * ParseObject and mapping it through populateDataNew. The tests use it only as the payload of
     * bus events.
     */
    private static HomescreenEntity2 card(String type, String destination, String buttonLink) {
        ParseObject row = ParseObject.create("Pebble_Homescreen_Cards");
        row.put("identity", "card");
        row.put("type", type);
        row.put("destination_fragment", destination);
        row.put("action_button_link", buttonLink);
        HomescreenEntity2 card = new HomescreenEntity2();
        card.populateDataNew(row);
        return card;
    }

    @Test
    public void cardEventsNavigateAndOpenTheirLinks() {
        HomeActivity activity = startHome();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_viewpager);

        // A NAVIGATION event whose destination is "faces" switches the pager to item 2, the Faces
        // tab in the order asserted at start.
        BusProvider.getInstance().post(new HomeSelectedEvent(card("long_preview", "faces", ""), HomeSelectedEvent.TYPE.NAVIGATION, -1));
        assertEquals(2, pager.getCurrentItem());

        // Each of these three link types opens the event's own string as the intent's data,
        // unchanged.
        for (HomeSelectedEvent.TYPE type : new HomeSelectedEvent.TYPE[]{HomeSelectedEvent.TYPE.WEB_LINK,
                HomeSelectedEvent.TYPE.PEBBLE_LINK, HomeSelectedEvent.TYPE.ACTION_BUTTON_CLICKED}) {
            BusProvider.getInstance().post(new HomeSelectedEvent(type, "https://pebble.example.org/" + type));
            assertEquals("https://pebble.example.org/" + type, nextStartedActivity().getDataString());
        }
        // A Play link carries a package name, which is wrapped into a market URI.
        BusProvider.getInstance().post(new HomeSelectedEvent(HomeSelectedEvent.TYPE.GOOGLE_PLAY_LINK, "com.example.card"));
        assertEquals("market://details?id=com.example.card", nextStartedActivity().getDataString());

        // The main button: type 1 opens Play, 2 the browser, 3 the Amazon product page.
        BusProvider.getInstance().post(new HomeSelectedEvent(card("long_preview", "apps", "com.example.main"), HomeSelectedEvent.TYPE.MAINBTN_CLICKED, 0));
        // The card type chooses what the main button does. Here long_preview opens the market page
        // for the button link, google_style opens the link itself, and wear_info only logs the
        // link under the "AssociatesAPI" tag.
        assertEquals("market://details?id=com.example.main", nextStartedActivity().getDataString());
        BusProvider.getInstance().post(new HomeSelectedEvent(card("google_style", "apps", "https://shop.example.org/"), HomeSelectedEvent.TYPE.MAINBTN_CLICKED, 0));
        assertEquals("https://shop.example.org/", nextStartedActivity().getDataString());
        BusProvider.getInstance().post(new HomeSelectedEvent(card("wear_info", "apps", "B00STRAP"), HomeSelectedEvent.TYPE.MAINBTN_CLICKED, 0));
        assertTrue(ShadowLog.getLogsForTag("AssociatesAPI").get(0).msg.contains("B00STRAP"));

        // A long click is handled without a card and only shows a toast.
        BusProvider.getInstance().post(new HomeSelectedEvent(null, HomeSelectedEvent.TYPE.LONG_CLICK, 0));
        assertEquals("Long click", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsSwitchIsWhatTheNotificationsRead() {
        HomeActivity home = startHome();
        home.findViewById(R.id.setting_btn).performClick();
        Intent settings = nextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        SettingsActivity activity = start(SettingsActivity.class, settings);
        ListView list = activity.getListView();
        // Each read passes the opposite of the expected value as its default. A passing result
        // therefore proves a stored value, not a fallback: first on, then off after one click on
        // the first item, then on again after a second click.
        assertTrue(Notifications.getNotificationStatus(activity, false));

        shadowOf(list).performItemClick(0);
        assertFalse(Notifications.getNotificationStatus(activity, true));
        shadowOf(list).performItemClick(0);
        assertTrue(Notifications.getNotificationStatus(activity, false));
    }
}
