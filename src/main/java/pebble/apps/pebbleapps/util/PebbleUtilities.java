/*
 * Static helpers for opening store pages, setting up the toolbar and pixel sizes, reading and
 * writing one private preferences file, and downloading watchface files. The store helpers go
 * through the private startActivity, which adds FLAG_ACTIVITY_NEW_TASK and, when no app handles
 * the market link, opens the https store page instead. Every preference reader and writer uses the
 * same file named by PREFS_NAME, so a key written by one caller is seen by all the others.
 * downloadFile fetches on a background thread and hands the saved path, or null, to
 * PebbleInterfaces.onDownloadCompleted on the main thread.
 */
package pebble.apps.pebbleapps.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.SubmitAppActivity;
import pebble.apps.pebbleapps.data.Watchface;
import pebble.apps.pebbleapps.listener.PebbleInterfaces;

/**
 * Helpers for store links, downloads, sizes and the app's shared preferences.
 */
public class PebbleUtilities {

    private static final String PREFS_NAME = "PebbleApps";

    /**
     * Opens the app when it is installed, otherwise its store page.
     */
    public static void installOrRunGplay(Context context, String appId) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; in that case the market link for the id is opened instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appId);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        }
        startActivity(context, intent,
                "https://play.google.com/store/apps/details?id=" + appId);
    }

    public static boolean isInstalled(Context context, String appId) {
        // A null id counts as not installed, so getPackageInfo is never called with null.
        if (appId == null) {
            return false;
        }
        try {
            // Only whether the lookup succeeds matters; flags 0 ask for no extra package details,
            // and a missing package throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(appId, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens this app's own store page.
     */
    public static void rateMe(Context context) {
        startActivity(context, new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())),
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    public static void donateUsABit(Activity activity) {
        // No store fallback here: if no app can view the URL, ActivityNotFoundException reaches
        // the caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PebbleConstants.DONATE_URL)));
    }

    public static void submitApp(Context context) {
        Intent intent = new Intent(context, SubmitAppActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Callers may hold the application context, so the intent starts a new task. Without a store
     * app the web page of the store opens instead.
     */
    private static void startActivity(Context context, Intent intent, String webFallback) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback intent needs FLAG_ACTIVITY_NEW_TASK too, for the same reason as the
            // first attempt.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webFallback))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Makes the toolbar the activity's action bar, with an up arrow that closes the activity.
     */
    public static void setUpToolbar(final ActionBarActivity activity, Toolbar toolbar) {
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow finishes the activity rather than navigating to a parent screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public static int calculateActionBarSize(Activity activity) {
        TypedValue value = new TypedValue();
        // The attribute is resolved through the theme, and complexToDimensionPixelSize turns its
        // dimension into whole pixels for the screen; if the theme lacks actionBarSize, the size
        // is 0.
        if (activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data,
                    activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Height of the toolbar and tab strip that lie over the home tabs' lists.
     */
    public static int calculateHeaderHeight(Activity activity) {
        return calculateActionBarSize(activity)
                + activity.getResources().getDimensionPixelSize(R.dimen.tabstrip_height);
    }

    public static float convertDpToPixel(float dp, Context context) {
        // 160 dpi is Android's baseline density, so 8 dp at 320 dpi gives 8 * 320 / 160 = 16
        // pixels.
        return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedPrefsString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static int getSharedPrefsInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void writeToSharedPrefs(Context context, String key, String value) {
        // commit writes the value to storage before returning and blocks the calling thread while
        // it does; the int overload below behaves the same way.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void writeToSharedPrefs(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * Downloads a watchface's file into the app's external files folder, then reports the result
     * and the file's path to the listener on the main thread.
     */
    public static class downloadFile extends AsyncTask<Void, Void, String> {
        private final Context mContext;
        private final Watchface mWatchface;
        private final PebbleInterfaces mListener;

        public downloadFile(Context context, Watchface watchface, PebbleInterfaces listener) {
            // Only the application context is kept, so a running download holds no reference to
            // the caller's activity.
            mContext = context.getApplicationContext();
            mWatchface = watchface;
            mListener = listener;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(mWatchface.getUrl()).openConnection();
                // Any status other than 200 ends the task with null, which onPostExecute reports
                // as a failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                File dir = mContext.getExternalFilesDir(null);
                // getExternalFilesDir returns null when shared storage is unavailable; the file
                // then goes to internal storage.
                if (dir == null) {
                    dir = mContext.getFilesDir();
                }
                // String.valueOf turns a null title into "null", and every character other than a
                // letter, digit, underscore or hyphen becomes an underscore, so "My Face!" is
                // saved as "My_Face_.pbw"; two faces with the same title write to the same file.
                File file = new File(dir, String.valueOf(mWatchface.getTitle()).replaceAll("[^A-Za-z0-9_-]", "_") + ".pbw");
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; each pass writes
                // only the n bytes just read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
                return file.getAbsolutePath();
            } catch (Exception e) {
                Log.e("PebbleUtilities", "Download failed: " + mWatchface.getUrl(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            // Runs on the main thread; success is true exactly when a path was returned.
            mListener.onDownloadCompleted(path != null, path);
        }
    }
}
