package pebble.apps.pebbleapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the tests: starts activities as the system would and closes them after each test, so
 * none stays on the app's event bus; finds what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private final List<ActivityController<?>> mControllers = new ArrayList<ActivityController<?>>();

    /** Each test starts from an empty catalogue and makes the rows it needs. */
    @Before
    public void emptyTheCatalogue() throws Exception {
        Backend.purge("PebbleApps_GplayApps", "PebbleApps_watchfaces", "PebbleApps_Accessories",
                "Pebble_Homescreen_Cards", "News");
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        mControllers.add(controller);
        return controller;
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        return launch(activity, intent).get();
    }

    protected HomeActivity startHome() {
        return start(HomeActivity.class, null);
    }

    @After
    public void closeActivities() {
        Collections.reverse(mControllers);
        for (ActivityController<?> controller : mControllers) {
            controller.close();
        }
    }

    /** Shows a page of the home pager and returns its fragment's view. */
    protected static View page(HomeActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.home_viewpager)).setCurrentItem(page, false);
        Backend.until(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.home_viewpager + ":" + page) != null);
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_viewpager + ":" + page).getView();
    }

    /** The texts of the views that show on screen under root, depth first. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The item view of the list that shows text, or null. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the list shows a row with text and returns it. */
    protected static View waitForRow(RecyclerView list, String text) {
        Backend.until(() -> row(list, text) != null);
        return row(list, text);
    }

    /** The titles that the list's rows show, in order; the view with id titleId holds each. */
    protected static List<String> titles(RecyclerView list, int titleId) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(titleId);
            if (title != null) {
                titles.add(((TextView) title).getText().toString());
            }
        }
        return titles;
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
