/*
 * Abstract base for the cards shown in a RecyclerView: each subclass inflates its layout in
 * onSetViewHolder and binds a HomescreenEntity2 in initialize, while this class supplies the
 * shared helpers. Layouts are inflated with the stored Context, and entities are looked up by
 * adapter position in the home controller held by PebbleSingleton. Navigation and card removal
 * reach the rest of the app only through events posted on the BusProvider bus. A card's
 * CardSettings is created once in the constructor and reused for every removal.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.R;
import pebble.apps.pebbleapps.data.AppFilter;
import pebble.apps.pebbleapps.data.AppsController;
import pebble.apps.pebbleapps.data.CardSettings;
import pebble.apps.pebbleapps.data.HomescreenEntity2;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.CategorySelectedEvent;
import pebble.apps.pebbleapps.listener.HomeSelectedEvent;
import pebble.apps.pebbleapps.util.PebbleConstants.PEBBLE_APP_TYPE;

/**
 * Abstract base class for the view layout on the homescreen and appspage.
 */
public abstract class Card {
    private CardSettings cardSettings;
    private Context context;

    public Card(Context context) {
        this.context = context;

        cardSettings = new CardSettings(this.context);
    }

    /**
     * Looks up the filter for one app type in the app controller's wear filter map; it can return
     * null, so callers must check before using it.
     */
    protected AppFilter getAppFilter(PEBBLE_APP_TYPE app_type) {
        return PebbleSingleton.getInstance()
                .getAppController()
                .getWearAppFilters()
                .get(app_type);
    }

    protected void navigate(HomescreenEntity2 homescreenEntity) {
        // The category is parsed from a string, so a non-numeric value throws
        // NumberFormatException here; it is a 1-based index, and 0 means no category.
        int categorie = Integer.parseInt(homescreenEntity.getDestinationCategorie()); // Which category
        int fragment = NavigationConverter.getFragmentNumber(homescreenEntity.getDestinationFragment()); // The fragment

        String categorieString = "";
        // With categorie 0 the label stays empty; otherwise index categorie - 1 is used, so
        // categorie 2 with fragment 1 picks WEAR_APP_CATEGORIES[1].
        if (categorie > 0) {
            // Games take their labels from the games_category resource array, while apps and
            // watchfaces share WEAR_APP_CATEGORIES.
            if (fragment == 3 /* explore game */) {
                categorieString = getContext().getResources().getStringArray(R.array.games_category)[categorie - 1];
            } else {
                categorieString = AppsController.WEAR_APP_CATEGORIES[categorie - 1];
            }
        }

        // For fragments 1 to 3, the matching filter gets the raw category position before the
        // CategorySelectedEvent is posted; any other fragment number skips this step.
        if (fragment == 1 /* explore apps */) {
            //Modify AppFilter
            AppFilter appFilter = getAppFilter(PEBBLE_APP_TYPE.APP);
            if (appFilter != null) {
                appFilter.setCategoryPos(categorie);
            }

            BusProvider.getInstance()
                    .post(new CategorySelectedEvent(categorieString, PEBBLE_APP_TYPE.APP));
        } else if (fragment == 2 /* explore watchfaces */) {

            //Modify AppFilter
            AppFilter appFilter = getAppFilter(PEBBLE_APP_TYPE.WATCHFACE);
            if (appFilter != null) {
                appFilter.setCategoryPos(categorie);
            }

            BusProvider.getInstance()
                    .post(new CategorySelectedEvent(categorieString, PEBBLE_APP_TYPE.WATCHFACE));
        } else if (fragment == 3 /* explore games */) {

            //Modify AppFilter
            AppFilter appFilter = getAppFilter(PEBBLE_APP_TYPE.GAME);
            if (appFilter != null) {
                appFilter.setCategoryPos(categorie);
            }

            BusProvider.getInstance().post(new CategorySelectedEvent(categorieString, PEBBLE_APP_TYPE.GAME));
        }


        // The HomeSelectedEvent is always posted last, whatever the fragment, so it follows any
        // CategorySelectedEvent on the bus.
        BusProvider.getInstance()
                .post(new HomeSelectedEvent(homescreenEntity, HomeSelectedEvent.TYPE.NAVIGATION, -1));
    }

    /**
     * Passing attachToRoot false lets the parent supply layout params without adding the view,
     * leaving it for the RecyclerView to attach.
     */
    protected final View setContentView(int view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(view, parent, false);
    }

    protected HomescreenEntity2 getHomescreenEntity(int pos) {
        return PebbleSingleton.getInstance().getHomeController().getHomescreenElements().get(pos);
    }

    protected Context getContext() {
        return context;
    }

    public abstract ViewHolder onSetViewHolder(ViewGroup parent);

    /**
     * Default hook that binds nothing; subclasses override it to fill the holder for one entity.
     */
    public void initialize(HomescreenEntity2 homescreenEntity, ViewHolder holder) {
    }

    public void onDestroy(ViewHolder viewHolder) {

    }

    /**
     * Removes the card from the saved settings by its identifier first, then posts the holder
     * itself on the bus so a subscriber can react to that row.
     */
    protected void disableCard(String orm, ViewHolder holder) {
        cardSettings.removeCardByIdentifier(orm);
        BusProvider
                .getInstance()
                .post(holder);
    }
}
