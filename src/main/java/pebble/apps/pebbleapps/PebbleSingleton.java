/*
 * Application subclass created once per process before any activity. onCreate stores the instance
 * in a static field, initializes Parse, and builds the controllers and one Volley queue that
 * screens reach through getInstance. The home and news controllers are not held directly but read
 * from the cache controller, so both of those getters rely on CacheController having been built.
 */
package pebble.apps.pebbleapps;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.parse.Parse;

import pebble.apps.pebbleapps.data.AccessoriesController;
import pebble.apps.pebbleapps.data.AppsController;
import pebble.apps.pebbleapps.data.CacheController;
import pebble.apps.pebbleapps.data.HomeController;
import pebble.apps.pebbleapps.data.NewsController;
import pebble.apps.pebbleapps.data.WatchfacesController;
import pebble.apps.pebbleapps.util.PebbleConstants;

/**
 * The Application: sets up Parse against the configured server and holds the controllers and the
 * Volley request queue that every screen shares.
 */
public class PebbleSingleton extends Application {

    /**
     * Set in onCreate, so getInstance returns null before Application.onCreate has run.
     */
    private static PebbleSingleton sInstance;

    private AppsController mAppsController;
    private WatchfacesController mWatchfacesController;
    private AccessoriesController mAccessoriesController;
    private CacheController mCacheController;
    private RequestQueue mRequestQueue;

    public static PebbleSingleton getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // Parse is initialized before the controllers are constructed, so a controller that
        // queries Parse in its constructor finds it ready.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(PebbleConstants.PARSE_APPLICATION_ID)
                .server(PebbleConstants.PARSE_SERVER_URL)
                .build());

        mAppsController = new AppsController(this);
        mWatchfacesController = new WatchfacesController(this);
        mAccessoriesController = new AccessoriesController(this);
        mCacheController = new CacheController(this);
        // One request queue serves the whole app through getRequestQueue.
        mRequestQueue = Volley.newRequestQueue(this);
    }

    public AppsController getAppController() {
        return mAppsController;
    }

    public WatchfacesController getWatchfacesController() {
        return mWatchfacesController;
    }

    public AccessoriesController getAccessoriesController() {
        return mAccessoriesController;
    }

    /**
     * Reads the cache controller's field at call time, so it returns whatever instance the cache
     * controller holds then.
     */
    public HomeController getHomeController() {
        return mCacheController.homeController;
    }

    public NewsController getNewsController() {
        return mCacheController.newsController;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
