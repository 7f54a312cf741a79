/*
 * Runs the main screen: a five-page tab pager with home, apps, watchfaces, accessories and news
 * fragments, plus a side drawer that shows the watch's connection state, model, firmware and item
 * counts. onCreate binds the drawer views through setViews first, because the Parse count
 * callbacks, the Pebble connect and disconnect receivers and the drawer listener all write into
 * those shared view fields. Clicks inside the fragments arrive as Otto bus events and are routed
 * from here to Google Play, the browser, the Amazon link service, other activities, or a watchface
 * download whose result returns through onDownloadCompleted. The bus, broadcast and alarm
 * registrations made in onCreate are undone in onDestroy. A scroll-driven routine slides the
 * toolbar and tab strip out of view and back.
 */
package pebble.apps.pebbleapps;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.associates.AssociatesAPI;
import com.amazon.device.associates.LinkService;
import com.amazon.device.associates.NotInitializedException;
import com.amazon.device.associates.OpenProductPageRequest;
import com.astuetz.PagerSlidingTabStrip;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.extras.toolbar.MaterialMenuIconToolbar;
import com.crashlytics.android.Crashlytics;
import com.getpebble.android.kit.PebbleKit;
import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Set;

import pebble.apps.pebbleapps.cardhelper.NavigationConverter;
import pebble.apps.pebbleapps.data.PebbleApp;
import pebble.apps.pebbleapps.data.Watchface;
import pebble.apps.pebbleapps.fragment.AccessoriesFragment;
import pebble.apps.pebbleapps.fragment.AppsFragment;
import pebble.apps.pebbleapps.fragment.HomeFragment;
import pebble.apps.pebbleapps.fragment.NewsFragment;
import pebble.apps.pebbleapps.fragment.WatchfacesFragment;
import pebble.apps.pebbleapps.listener.AppSelectedEvent;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.HomeSelectedEvent;
import pebble.apps.pebbleapps.listener.PebbleInterfaces;
import pebble.apps.pebbleapps.listener.WatchfaceSelectedEvent;
import pebble.apps.pebbleapps.notifications.AlarmReceiver;
import pebble.apps.pebbleapps.notifications.Notifications;
import pebble.apps.pebbleapps.util.PebbleConstants;
import pebble.apps.pebbleapps.util.PebbleUtilities;

public class HomeActivity extends ActionBarActivity implements PebbleInterfaces {
    private static int WEAR_STATUS_UPDATE_DELAY = 5000;
    /**
     * True while the drawer is fully open. It sets the direction of the menu icon animation,
     * decides whether the toolbar button opens or closes the drawer, and makes Back close the
     * drawer before anything else.
     */
    private boolean isDrawerOpened;
    private DrawerLayout mDrawerLayout;
    /**
     * Drawer panel that holds the status labels; onCreate makes it consume every touch.
     */
    RelativeLayout drawerElement;
    private Toolbar mToolbar;
    ImageView imageConnectionStatus;
    TextView textViewWearConnectionStatus, textViewWearModel;
    TextView textViewWearFirmware;
    TextView tvNumberOfApps;
    TextView tvNumberOfWatchfaces;
    TextView tvNumberOfAccessories;
    private MaterialMenuIconToolbar materialMenu;
    private Context mContext;
    LinearLayout linearLayoutManager;
    LinearLayout settingsBtn;
    private SharedPreferences mPreferences;
    /**
     * Views that slide away together when the header auto-hides. onCreate adds the toolbar and the
     * tab strip, and onActionBarAutoShowOrHide animates every entry.
     */
    private ArrayList<View> mHideableHeaderViews = new ArrayList<View>();
    private boolean mActionBarAutoHideEnabled = false;
    /**
     * Largest scroll step, in pixels, that counts for one event, and also the upward distance that
     * must build up before the header returns. initActionBarAutoHide reads it from resources, and
     * it stays zero until then.
     */
    private int mActionBarAutoHideSensivity = 0;
    /**
     * Scroll position below which the header is always shown, whatever the accumulated signal.
     */
    private int mActionBarAutoHideMinY = 0;
    /**
     * Running sum of clamped scroll deltas in the current direction; it is negative while
     * scrolling up and restarts when the direction flips.
     */
    private int mActionBarAutoHideSignal = 0;
    /**
     * Whether the header views are meant to be visible, so a repeated request for the same state
     * starts no new animation.
     */
    private boolean mActionBarShown = true;
    private int currentPage = 0;

    boolean useUpdateLoop = false;

    @SuppressWarnings("unused")
    private Handler handler = new Handler();
    private BluetoothSocket mSocket = null;
    /**
     * Lets onDestroy unregister the alarm receiver only when onCreate actually registered it.
     */
    private boolean isAlarmReceiverRegistered = false;

    private ViewPager pager;
    /**
     * Listens for the "NotificationUpdateAlarm" broadcast while this activity exists.
     */
    private AlarmReceiver alarmReceiver;
    /**
     * Kept so onDestroy can unregister them from the application context they were registered on.
     */
    private BroadcastReceiver connectedReceiver, disconnectedReceiver;
    private BufferedReader mBufferedReader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binds the drawer labels before anything writes to them; the count callbacks and the
        // connection updates below all set text on these fields.
        setViews();
        // Holds the watchface warning opt-out under the key "dontshowagain".
        mPreferences = getSharedPreferences("PebbleApps", MODE_PRIVATE);
        mContext = getApplicationContext();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.home_drawer);
        drawerElement = (RelativeLayout) findViewById(R.id.drawerElement);
        // Three background count queries fill in the drawer totals. On success each one stores its
        // count in the matching controller of PebbleSingleton and shows it; on failure the label
        // keeps its current text. The connection update further down resets the same labels to
        // "-", so the text shown depends on which of them runs last.
        ParseQuery<ParseObject> appsQuery = ParseQuery.getQuery("PebbleApps_GplayApps");
        appsQuery.countInBackground(new CountCallback() {
            public void done(int count, ParseException e) {
                if (e == null) {
                    // The request succeeded
                    PebbleSingleton.getInstance().getAppController().setNumberOfApps(count);
                    tvNumberOfApps.setText(String.valueOf(count));
                }
            }
        });

        // Query on watchfaces
        ParseQuery<ParseObject> watchfacesQuery = ParseQuery.getQuery("PebbleApps_watchfaces");
        watchfacesQuery.countInBackground(new CountCallback() {
            public void done(int count, ParseException e) {
                if (e == null) {
                    // The request succeeded
                    PebbleSingleton.getInstance().getWatchfacesController().setNumberOfWatchfaces(count);
                    tvNumberOfWatchfaces.setText(String.valueOf(count));
                }
            }
        });
        ParseQuery<ParseObject> accessoriesQuery = ParseQuery.getQuery("PebbleApps_Accessories");
        accessoriesQuery.countInBackground(new CountCallback() {
            public void done(int count, ParseException e) {
                if (e == null) {
                    // The request succeeded
                    PebbleSingleton.getInstance().getAccessoriesController().numberOfAccessories = count;
                    tvNumberOfAccessories.setText(String.valueOf(count));
                }
            }
        });
        // Asks the parent not to intercept this gesture, and the touch listener consumes every
        // touch on the drawer, so taps on its empty areas never reach the content underneath.
        drawerElement.getParent().requestDisallowInterceptTouchEvent(true);
        drawerElement.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Consume the event.
                return true;
            }
        });
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            // While closing from the open state, slideOffset falls from 1 to 0, so 2 - slideOffset
            // rises from 1 to 2. Halfway, 0.5 becomes 1.5, and the icon keeps moving forward
            // through the transformation instead of running back the way it came.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // If the drawer is opened, flip the offset between 1 and 2
                materialMenu.setTransformationOffset(
                        MaterialMenuDrawable.AnimationState.BURGER_ARROW,
                        isDrawerOpened ? 2 - slideOffset : slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isDrawerOpened = true;
                // Each time the drawer opens, its views and their click listeners are looked up
                // and attached again.
                setViews();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDrawerOpened = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Once the drawer settles, the icon snaps to its final arrow or burger state,
                // which clears any partial offset left by the slide.
                if (newState == DrawerLayout.STATE_IDLE) {
                    if (isDrawerOpened) {
                        materialMenu.setState(MaterialMenuDrawable.IconState.ARROW);
                    } else {
                        materialMenu.setState(MaterialMenuDrawable.IconState.BURGER);
                    }
                }
            }
        });
        mToolbar = (Toolbar) findViewById(R.id.home_toolbar);
        setSupportActionBar(mToolbar);
        // Shows the connection state at startup, and the receivers registered later keep it
        // current. When connected, the device shown is the bonded one chosen by
        // openDeviceConnection, and that may be null.
        if (PebbleKit.isWatchConnected(this)) {
            BluetoothDevice device = openDeviceConnection();
            setConnectedImage(device);
        } else {
            setNotConnectedImage();
        }

        // open the drawer on burger click!
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles the drawer, based on the flag kept by the drawer
                // listener.
                if (isDrawerOpened) {
                    mDrawerLayout.closeDrawers();
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        checkAndSetNotifications();
        // getToolbarViewId tells the icon helper which toolbar hosts the burger icon; the drawer
        // listener above only reads materialMenu inside its callbacks.
        materialMenu = new MaterialMenuIconToolbar(this, Color.WHITE,
                MaterialMenuDrawable.Stroke.THIN) {
            @Override
            public int getToolbarViewId() {
                return R.id.home_toolbar;
            }
        };
        materialMenu.setNeverDrawTouch(true);

        // Initialize the Associate API
        AssociatesAPI.initialize(new AssociatesAPI.Config(PebbleConstants.AMAZON_APPLICATION_KEY,
                mContext));

        pager = (ViewPager) findViewById(R.id.home_viewpager);
        // The adapter supplies five pages, and the tab strip takes its labels from getPageTitle.
        pager.setAdapter(new MainFragmentPager(getSupportFragmentManager()));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.home_tabs);
        tabs.setViewPager(pager);
        // A tapped notification names the page to show.
        pager.setCurrentItem(getIntent().getIntExtra("NavigateOnStart", 0));
        // These two views are the ones the auto-hide animation moves and fades.
        mHideableHeaderViews.add(mToolbar);
        mHideableHeaderViews.add(tabs);

        // On page changed listener
        ViewPager.OnPageChangeListener pagelistener = new ViewPager.OnPageChangeListener() {
            // FragmentPagerAdapter tags each page fragment "android:switcher:<pager
            // id>:<position>", so this lookup finds the selected page's fragment, or null if it
            // was never created. If there is no fragment or no view yet, the subtitle is left
            // unchanged.
            @Override
            public void onPageSelected(int pageNumber) {
                // On page changed to a specific fragment, call a function to
                // fix the subtitle
                Fragment newfrag = getSupportFragmentManager().findFragmentByTag(
                        "android:switcher:" + R.id.home_viewpager + ":" + pageNumber);
                if (newfrag != null && newfrag.getView() != null) {
                    if (newfrag instanceof AppsFragment) {
                        AppsFragment apps = (AppsFragment) newfrag;
                        apps.processSubtitle();
                    } else if (newfrag instanceof AccessoriesFragment) {
                        AccessoriesFragment apps = (AccessoriesFragment) newfrag;
                        apps.processSubtitle();
                    } else {
                        // Pages other than apps and accessories show no subtitle.
                        getToolbar().setSubtitle(null);
                    }
                }

            }

            // This fires over and over during any page scroll. It calls the animation directly
            // instead of autoShowOrHideActionBar, so mActionBarShown is not updated here while the
            // header views slide back into place.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // when the user scrolls (not when they press a tab)
                // make sure it's open

                if (!mActionBarShown) {
                    onActionBarAutoShowOrHide(true);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // The tab strip passes pager events on to this listener.
        tabs.delegatePageListener = pagelistener;

        // Register this to listen to the bus
        BusProvider.getInstance().register(this);
        // Registered after setViews, because both receivers write into the drawer labels.
        registerConnectionReceiver();
        IntentFilter intentFilter = new IntentFilter("NotificationUpdateAlarm");
        alarmReceiver = new AlarmReceiver();
        // The flag starts false for each new instance, so this block registers the receiver once
        // per onCreate and records it for onDestroy.
        if (!isAlarmReceiverRegistered) {
            registerReceiver(alarmReceiver, intentFilter);
            isAlarmReceiverRegistered = true;
        }
    }

    /**
     * Finds a bonded device whose name contains "Pebble"
     */
    private BluetoothDevice openDeviceConnection() {
        // Walks every bonded device and keeps the last one whose name contains "Pebble", so with
        // several matches the later one in the set wins. With no match it returns null, which
        // setConnectedImage shows as an "Unknown" model. No connection is opened here.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice aDevice = null;
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        // If there are paired devices
        for (BluetoothDevice tmpDevice : devices) {
            if (tmpDevice.getName().contains("Pebble")) {
                aDevice = tmpDevice;
            }
        }
        return aDevice;
    }

    /**
     * Registers receivers for Pebble connect and disconnect events
     */
    private void registerConnectionReceiver() {
        // Both receivers are registered on the application context, and onDestroy unregisters
        // them. A connect event looks up the device from the "address" extra so its name can be
        // shown.
        connectedReceiver = PebbleKit.registerPebbleConnectedReceiver(getApplicationContext(),
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        final String deviceAddress = intent
                                .getStringExtra("address");
                        final BluetoothAdapter adapter = BluetoothAdapter
                                .getDefaultAdapter();
                        // getRemoteDevice builds a device object from the address alone, which
                        // gives access to the name without connecting.
                        BluetoothDevice device = adapter.getRemoteDevice(deviceAddress);
                        setConnectedImage(device);
                    }
                });
        disconnectedReceiver = PebbleKit.registerPebbleDisconnectedReceiver(getApplicationContext(),
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Resets every drawer label to "-", including the three counts.
                        setNotConnectedImage();
                    }
                });
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this activity. Without a "NavigateOnStart" extra, the default is the
        // current page, so the pager stays where it is.
        pager.setCurrentItem(intent.getIntExtra("NavigateOnStart", pager.getCurrentItem()));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // AutoHidden Toolbar stuff
    public void initActionBarAutoHide() {
        // Reads both thresholds in pixels. Until this runs both are zero, so onMainContentScrolled
        // clamps every delta to 0, the test 0 <= -0 holds, and the header always stays shown.
        mActionBarAutoHideEnabled = true;
        mActionBarAutoHideMinY = getResources().getDimensionPixelSize(
                R.dimen.action_bar_auto_hide_min_y);
        mActionBarAutoHideSensivity = getResources().getDimensionPixelSize(
                R.dimen.action_bar_auto_hide_sensivity);
    }

    /**
     * Worked example with sensitivity 20: a downward delta of 35 is clamped to 20. If the signal
     * was 10 (same sign) it grows to 30, and the header hides unless currentY is below the
     * minimum. A following upward delta of -15 has the opposite sign, so the signal restarts at
     * -15, which is still above -20, and the header stays hidden. Another -10 adds up to -25, and
     * the header shows. A zero signal has signum 0, so the delta is simply added.
     */
    public void onMainContentScrolled(int currentY, int deltaY) {
        // deltaY > 0 is scrolling down, deltaY < 0 is scrolling up

        if (deltaY > mActionBarAutoHideSensivity) {
            deltaY = mActionBarAutoHideSensivity;
        } else if (deltaY < -mActionBarAutoHideSensivity) {
            deltaY = -mActionBarAutoHideSensivity;
        }

        if (Math.signum(deltaY) * Math.signum(mActionBarAutoHideSignal) < 0) {
            // deltaY is a motion opposite to the accumulated signal, so reset
            // signal
            mActionBarAutoHideSignal = deltaY;
        } else {
            // add to accumulated signal
            mActionBarAutoHideSignal += deltaY;
        }

        boolean shouldShow = currentY < mActionBarAutoHideMinY
                || (mActionBarAutoHideSignal <= -mActionBarAutoHideSensivity);
        autoShowOrHideActionBar(shouldShow);
    }

    /**
     * An animation starts only when the state changes, so repeated calls with the same value do
     * nothing.
     */
    protected void autoShowOrHideActionBar(boolean show) {
        if (show == mActionBarShown) {
            return;
        }

        mActionBarShown = show;
        onActionBarAutoShowOrHide(show);
    }

    /**
     * Showing returns each view to offset 0 and full opacity. Hiding moves each view up by its own
     * bottom coordinate, so its bottom edge lands on its parent's top edge and it ends up fully
     * above it, while fading out. Both run over 300 ms with deceleration.
     */
    protected void onActionBarAutoShowOrHide(boolean shown) {
        for (View view : mHideableHeaderViews) {
            if (shown) {
                view.animate()
                        .translationY(0)
                        .alpha(1)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator());
            } else {
                view.animate()
                        .translationY(-view.getBottom())
                        .alpha(0)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator());
            }
        }
    }

    /**
     * Custom event receivers from the Otto bus
     */

    /**
     * The user has clicked on an item inside the app list. Use the app id to
     * open the respective Google play link
     *
     * @param event The information about the clicked item (includes app
     *              identifier)
     */
    @Subscribe
    public void OnItemClicked(AppSelectedEvent event) {
        // Check the event type
        if (event.getEventType() == AppSelectedEvent.TYPE.INSTALL) {
            // Get the data from the event
            PebbleApp data = event.getData();
            // Google Play apps go through installOrRunGplay with their app id; any other app has
            // its url opened by whatever activity handles a view intent.
            if (data.isGplayApp()) {
                PebbleUtilities.installOrRunGplay(this, data.getAppId());
            } else {
                // This is not a google play app, open its url in the browser
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(data.getUrl()));
                startActivity(browserIntent);
            }
        }
    }

    /**
     * Handles install clicks on watchfaces
     *
     * @param event
     */
    @Subscribe
    public void OnItemClicked(WatchfaceSelectedEvent event) {
        // Check the event type
        if (event.getEventType() == WatchfaceSelectedEvent.TYPE.INSTALL) {
            // Get the data from the event
            Watchface data = event.getData();
            // Once the user has accepted the warning with the checkbox ticked, downloads start
            // straight away without the dialog.
            if (mPreferences.getBoolean("dontshowagain", false)) {
                downloadFile(data);
            } else {
                showConfirmationDialog(data);
            }
        }
    }

    /**
     * The opt-out preference is written only when Accept is pressed with the checkbox ticked, and
     * Cancel ignores the checkbox. The download starts before the preference is saved, and commit
     * writes it synchronously.
     */
    private void showConfirmationDialog(final Watchface watchface) {
        final LinearLayout llayout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.custom_dialog, null);
        ((TextView) llayout.findViewById(R.id.message)).setText("You are downloading and installing a third party Pebble app that may harm your device.\n\n Also make sure you have Pebble installed!");
        final CheckBox checkBox = (CheckBox) llayout.findViewById(R.id.checkbox);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Are you sure?")
                .setView(llayout)
                .setPositiveButton("Accept",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                downloadFile(watchface);
                                if (checkBox.isChecked()) {
                                    mPreferences.edit()
                                            .putBoolean("dontshowagain", true).commit();
                                }
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }

    /**
     * Gets a Watchface and asks PebbleUtilities to download it
     *
     * @param app
     */
    private void downloadFile(Watchface app) {
        Toast.makeText(HomeActivity.this, "Downloading... ", Toast.LENGTH_LONG)
                .show();
        // The activity is passed twice: once as the context and once as the PebbleInterfaces
        // implementation whose onDownloadCompleted receives the outcome.
        PebbleUtilities.downloadFile downloader = new PebbleUtilities.downloadFile(
                HomeActivity.this, app, HomeActivity.this);
        downloader.execute();
    }

    /*
     * Navigation and link events from the home cards
     */
    @Subscribe
    public void OnLinkClicked(HomeSelectedEvent event) {
        // Otto delivers each HomeSelectedEvent to this method and also to
        // OnItemClicked(HomeSelectedEvent). The two handle separate sets of event types, so at
        // most one of them acts on any given event.
        if (event.getEventType() == HomeSelectedEvent.TYPE.NAVIGATION) {
            // NavigationConverter turns the card's destination name into a pager index.
            int fragmentNumber = NavigationConverter
                    .getFragmentNumber(event.getData().getDestinationFragment());
            pager.setCurrentItem(fragmentNumber);
        } else if (event.getEventType() == HomeSelectedEvent.TYPE.ACTION_BUTTON_CLICKED) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(event.getLink()));
            startActivity(browserIntent);
        }
        // Here are all pebble related links!
        else if (event.getEventType() == HomeSelectedEvent.TYPE.WEB_LINK) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(event.getLink()));
            startActivity(browserIntent);
        } else if (event.getEventType() == HomeSelectedEvent.TYPE.PEBBLE_LINK) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(event.getLink()));
            startActivity(browserIntent);
        } else if (event.getEventType() == HomeSelectedEvent.TYPE.GOOGLE_PLAY_LINK) {
            // Here the link itself is passed as the Google Play identifier.
            PebbleUtilities.installOrRunGplay(this, event.getLink());
        }
    }

    /**
     * A click on the more button in a card on the home screen
     *
     * @param event Contains more data about the more text and data
     */

    @Subscribe
    public void OnItemClicked(HomeSelectedEvent event) {
        if (event.getEventType() == HomeSelectedEvent.TYPE.MORE_CLICKED) {
            // Card type decides the target: 1 opens the full list in HomeListActivity with the
            // card data as an extra, while 2 and 3 request pages 5 and 6. The pager has five
            // pages, indexed 0 to 4, and ViewPager clamps an index past the end to the last page,
            // so both land on News.
            switch (event.getData().getType()) {
                case 1:
                    Intent homelist = new Intent(mContext, HomeListActivity.class);
                    homelist.putExtra("homescreen_element", event.getData());
                    startActivity(homelist);
                    break;
                case 2:
                    pager.setCurrentItem(5);
                    break;
                case 3:
                    pager.setCurrentItem(6);
                    break;
                default:
                    break;
            }

        } else if (event.getEventType() == HomeSelectedEvent.TYPE.MAINBTN_CLICKED) {
            
            // Handle button clicks from item cards e.g. Main button or news
            // button
            switch (event.getData().getType()) {
                // App, open or install it from Google Play
                case 1:
                    // A null or empty link is skipped, so installOrRunGplay is not called with one
                    // from this branch.
                    if (event.getData().getButton_link() != null
                            && event.getData().getButton_link().length() > 0) {

                        PebbleUtilities.installOrRunGplay(
                                HomeActivity.this, event.getData().getButton_link());
                    }
                    break;
                // This is a link direct to web view.
                case 2:
                    // Any exception from building or starting the view intent, such as no app
                    // handling the url, is logged to Crashlytics and printed instead of ending the
                    // activity.
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(event.getData().getButton_link()));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                    }
                    break;

                // This is an Amazon link, treat it accordingly
                case 3:
                    // The button link is passed to OpenProductPageRequest as it stands.
                    // getLinkService throws NotInitializedException when the Associates API was
                    // not set up, and onCreate initialises it before registering on the bus.
                    OpenProductPageRequest request = new OpenProductPageRequest(event
                            .getData().getButton_link());
                    try {
                        // Call the Linking service.
                        LinkService linkService = AssociatesAPI.getLinkService();
                        linkService.openRetailPage(request);
                    } catch (NotInitializedException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (event.getEventType() == HomeSelectedEvent.TYPE.LONG_CLICK) {
            Toast.makeText(HomeActivity.this, "Long click", Toast.LENGTH_SHORT)
                    .show();

        } else if (event.getEventType() == HomeSelectedEvent.TYPE.SELECT_CARD) {
            // The user has selected the card
            Intent cardSelectionActivity = new Intent(mContext,
                    CardSelectionActivity.class);
            // The card's link and its list position travel to CardSelectionActivity under the
            // extras "extra" and "switchPosition".
            cardSelectionActivity.putExtra("extra", event.getLink());
            cardSelectionActivity.putExtra("switchPosition", event.getPosition());
            startActivity(cardSelectionActivity);
        } else if (event.getEventType() == HomeSelectedEvent.TYPE.DISMISS_CARD) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * When the activity is destroyed unregister from the bus
     */
    @Override
    public void onDestroy() {
        // Leaves the bus first so no further events reach this activity. The two Pebble receivers
        // must be removed from the same application context they were registered on.
        BusProvider.getInstance().unregister(this);
        Crouton.cancelAllCroutons();
        // unregister the receivers to avoid a memory leak.
        if (isAlarmReceiverRegistered)
            unregisterReceiver(alarmReceiver);
        getApplicationContext().unregisterReceiver(connectedReceiver);
        getApplicationContext().unregisterReceiver(disconnectedReceiver);
        super.onDestroy();
    }

    /**
     * Checks the Shared Preferences to see if we should still use notifications
     */
    private void checkAndSetNotifications() {
        // AlarmManager.INTERVAL_DAY is 86,400,000 ms, which fits in an int, so the cast keeps the
        // value unchanged.
        if (Notifications.getNotificationStatus(this, true)) {
            // Schedule the updater to start at 11 and to run once a day
            Notifications.scheduleNotificationUpdater(this, 11, (int) AlarmManager.INTERVAL_DAY);
        } else {
            // With notifications turned off, any scheduled updater is cancelled.
            Notifications.stopNotificationUpdater(this);

        }
    }

    // Touch events
    /*
     * When a sliding panel is expanded, a tap above it collapses the panel
     * instead of being passed on to the fragment.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Finds the current page's fragment by its pager tag; only the apps and accessories pages
        // have sliding panels. When a panel is expanded, a touch whose y lies above the top of the
        // visible panel content collapses it and is consumed, so that touch never reaches the
        // views underneath. Every other touch is dispatched normally.
        int pos = pager.getCurrentItem();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.home_viewpager + ":" + pos);
        if (fragment != null && fragment.getView() != null) {
            if (fragment instanceof AppsFragment) {
                AppsFragment apps = (AppsFragment) fragment;
                if (apps.mSlidingUpPanel != null && apps.mSlidingUpPanel.isPanelExpanded()) {
                    // check if we tapped outside the panel.
                    Rect rectf = new Rect();
                    apps.mSlideUpContentLayout.getGlobalVisibleRect(rectf);
                    if ((int) ev.getY() < rectf.top) {
                        Log.i("WearHQ", "Detected tap outside of expanded panel!");
                        apps.mSlidingUpPanel.collapsePanel();
                        return true;
                    }
                }
            } else if (fragment instanceof AccessoriesFragment) {
                AccessoriesFragment apps = (AccessoriesFragment) fragment;
                if (apps.mSlidingUpPanel != null && apps.mSlidingUpPanel.isPanelExpanded()) {
                    // check if we tapped outside the panel.
                    Rect rectf = new Rect();
                    apps.mSlideUpContentLayout.getGlobalVisibleRect(rectf);
                    if ((int) ev.getY() < rectf.top) {
                        Log.i("WearHQ", "Detected tap outside of expanded panel!");
                        apps.mSlidingUpPanel.collapsePanel();
                        return true;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // Detect back button and check fragments
    // if a drawer is open close it and don't pass it back.
    @Override
    public void onBackPressed() {
        // Back is handled in order: an open drawer closes first, then an expanded sliding panel on
        // the apps or accessories page collapses, and only when neither applies does the default
        // behaviour run.
        if (isDrawerOpened) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else
        {
            int pos = pager.getCurrentItem();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + R.id.home_viewpager + ":" + pos);
            if (fragment != null && fragment.getView() != null) {

                if (fragment instanceof AppsFragment) {
                    AppsFragment apps = (AppsFragment) fragment;
                    if (apps.mSlidingUpPanel != null && apps.mSlidingUpPanel.isPanelExpanded()) {
                        apps.mSlidingUpPanel.collapsePanel();
                        return;
                    }
                } else if (fragment instanceof AccessoriesFragment) {
                    AccessoriesFragment apps = (AccessoriesFragment) fragment;
                    if (apps.mSlidingUpPanel != null && apps.mSlidingUpPanel.isPanelExpanded()) {
                        apps.mSlidingUpPanel.collapsePanel();
                        return;
                    }
                }
            }

            super.onBackPressed();
        }

    }

    // ------------------------------------------------------------------------
    // DOWNLOAD AND INSTALL CALLBACK in PebbleUtilities.java
    // ------------------------------------------------------------------------
    @Override
    public void onDownloadCompleted(boolean isOK, String filepath) {
        if (isOK) {
            try {
                Uri tmppath = Uri.parse("file://" + filepath);
                // Setup for installing app
                Intent openIntent = new Intent(Intent.ACTION_VIEW);
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Apply uri and pebble etc.
                openIntent.setDataAndType(tmppath, "application/octet-stream");
                openIntent.setClassName("com.getpebble.android",
                        "com.getpebble.android.ui.UpdateActivity");
                // Hand the file to the Pebble app to install
                startActivity(openIntent);
            } catch (Exception e) {
                Toast.makeText(
                        HomeActivity.this,
                        "Download OK, but can't start Pebble. Make sure the official Pebble app is installed.",
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(HomeActivity.this, "Download failed..", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void setConnectedImage(BluetoothDevice device) {
        // Shows the device name, falling back to "Unknown", and the firmware tag PebbleKit
        // reports, also falling back to "Unknown". The three count labels are reset to "-" here,
        // which hides any counts already loaded from Parse.
        imageConnectionStatus.setImageResource(R.drawable.connected_icon);
        textViewWearConnectionStatus.setText("Connected");
        // Update model name
        // A null device or a device with no name both show "Unknown".
        String tmpname = (device != null) ? device.getName() : null;
        if (tmpname == null) {
            textViewWearModel.setText("Unknown");
        } else {
            textViewWearModel.setText(tmpname);
        }
        // Update firmware
        PebbleKit.FirmwareVersionInfo firmwareInfo = PebbleKit.getWatchFWVersion(this);
        if (firmwareInfo != null) {
            textViewWearFirmware.setText(firmwareInfo.getTag());
        } else {
            textViewWearFirmware.setText("Unknown");
        }
        tvNumberOfApps.setText("-");
        tvNumberOfWatchfaces.setText("-");
        tvNumberOfAccessories.setText("-");
    }

    private void setNotConnectedImage() {
        imageConnectionStatus.setImageResource(R.drawable.not_connected_icon);
        textViewWearConnectionStatus.setText("Not Connected");
        // Update model name
        textViewWearModel.setText("-");
        textViewWearFirmware.setText("-");
        tvNumberOfApps.setText("-");
        tvNumberOfWatchfaces.setText("-");
        tvNumberOfAccessories.setText("-");
    }

    /**
     * Maps the five tab positions to fragments and titles. FragmentPagerAdapter keeps created
     * fragments in the fragment manager under position tags and calls getItem only for a position
     * that has no fragment yet; the tag lookups elsewhere in this activity depend on this.
     */
    private class MainFragmentPager extends FragmentPagerAdapter {

        public MainFragmentPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    break;

                case 1:
                    fragment = AppsFragment.newInstance();
                    break;

                case 2:
                    fragment = WatchfacesFragment.newInstance();
                    break;

                case 3:
                    fragment = new AccessoriesFragment();
                    break;
                case 4:
                    fragment = new NewsFragment();
                    break;
                default:
                    fragment = new AppsFragment();
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;

            switch (position) {
                case 0:
                    // Asking for the Home title also blanks the toolbar title and subtitle, and
                    // this happens whenever the tab strip reads its titles.
                    mToolbar.setTitle("");
                    mToolbar.setSubtitle("");

                    title = "Home";
                    break;

                case 1:
                    title = "Apps";
                    break;

                case 2:
                    title = "Faces";
                    break;

                case 3:
                    title = "Stuff";
                    break;

                case 4:
                    title = "News";
                    break;
                default:
                    title = "Apps";
                    break;
            }

            return title;
        }

        @Override
        public int getCount() {
            // Valid page indices are therefore 0 to 4.
            return 5;
        }
    }

    /**
     * Looks up the drawer labels. Several use layout ids whose names differ from what they show:
     * firmware goes into textViewWearMemory, and the app, watchface and accessory counts go into
     * textViewWearUpTime, textViewWearNumberOfApps and textViewWearBatteryCharge. Calling it
     * again, as onDrawerOpened does, replaces these fields and attaches new click listeners.
     */
    private void setViews() {
        imageConnectionStatus = (ImageView) findViewById(R.id.imageConnectionStatus);
        textViewWearConnectionStatus = (TextView) findViewById(R.id.textViewWearConnectionStatus);
        textViewWearModel = ((TextView) findViewById(R.id.textViewWearModel));
        textViewWearFirmware = ((TextView) findViewById(R.id.textViewWearMemory));
        tvNumberOfApps = ((TextView) findViewById(R.id.textViewWearUpTime));
        tvNumberOfWatchfaces = ((TextView) findViewById(R.id.textViewWearNumberOfApps));
        tvNumberOfAccessories = ((TextView) findViewById(R.id.textViewWearBatteryCharge));
        linearLayoutManager = ((LinearLayout) findViewById(R.id.linearLayoutManager));
        linearLayoutManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                // Requests page 6, which the pager clamps to its last page, 4.
                pager.setCurrentItem(6);
            }
        });
        settingsBtn = ((LinearLayout) findViewById(R.id.setting_btn));
        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens as a separate activity on top of this one.
                final Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
    }
}
