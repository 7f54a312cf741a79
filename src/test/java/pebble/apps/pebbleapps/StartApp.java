package pebble.apps.pebbleapps;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app with Robolectric as its host: launches the manifest's launcher activity, with its
 * Application, against the backend of backend/start.sh, waits for the loads and prints what the
 * drawer and each tab show. Run it with "mvn test -Dtest=StartApp"; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.home_drawer);
        drawer.openDrawer(GravityCompat.START, false);
        print("Drawer", activity.findViewById(R.id.drawerElement));
        drawer.closeDrawer(GravityCompat.START, false);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_viewpager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            View tab = AppTest.page((HomeActivity) activity, page);
            print(pager.getAdapter().getPageTitle(page) + " tab", tab);
        }
    }

    /** Prints the texts of view once they have not changed for a second. */
    private static void print(String title, View view) {
        long[] stableSince = {System.currentTimeMillis()};
        Object[] last = {null};
        Backend.until(() -> {
            List<String> texts = AppTest.texts(view);
            if (!texts.equals(last[0])) {
                last[0] = texts;
                stableSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - stableSince[0] > 1000;
        });
        System.out.println("=== " + title + " ===");
        for (Object text : (List<?>) last[0]) {
            System.out.println("  " + text);
        }
    }
}
