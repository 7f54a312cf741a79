/*
 * Loads the homescreen cards from Parse and fills each card that carries apps with its app list,
 * reporting progress as HomeLoader events on the bus. syncHomescreen builds the card query with
 * setUpQueryCards and runs it through findAsync. findAsync rebuilds mHomescreenElements, adds
 * offline placeholder cards, and puts both lists into the saved order with shuffleCards.
 * syncHomescreen then starts one populateData task for each card flagged contains_apps, passing
 * the card's index. populateData writes into mHomescreenElements at that index, so the list must
 * keep its order until the last app query returns.
 */
package pebble.apps.pebbleapps.data;

import android.content.Context;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.google.gson.annotations.Expose;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import pebble.apps.pebbleapps.cardhelper.CardTypeConverter;
import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.HomeLoader;

public class HomeController {
    /**
     * Cards in display order. Indexes in this list line up with the result list that findAsync
     * resolves with, and populateData relies on that.
     */
    @Expose
    private ArrayList<HomescreenEntity2> mHomescreenElements = new ArrayList<HomescreenEntity2>();
    Context context;
    /**
     * Supplies the saved card order (the shuffle list) and the deck of offline card identities.
     */
    private CardSettings cardSettings;

    public HomeController(Context context){
        this.context = context;
        cardSettings = new CardSettings(this.context);
    }

    public ArrayList<HomescreenEntity2> getHomescreenElements() {
        return mHomescreenElements;
    }

    /**
     * An empty shuffle list makes whereNotContainedIn exclude nothing, so every enabled card is
     * fetched. Otherwise only enabled cards whose identity appears in the list are fetched.
     */
    private ParseQuery<ParseObject> setUpQueryCards(){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Pebble_Homescreen_Cards");

        ArrayList<String> values = cardSettings.getShuffleList();

        if(values.size() == 0){
            query.whereEqualTo("isEnabled", true).whereNotContainedIn("identity", values);
        }else{
            query.whereEqualTo("isEnabled", true).whereContainedIn("identity", values);
        }

        return query;
    }

    /**
     * Returns at once, and all the work runs in the task callbacks. LOADED is posted as soon as
     * the cards are known. It is posted again, together with FINISHED, once every app query has
     * succeeded.
     */
    public void syncHomescreen() throws ParseException{
        Log.i("WearHQ", "Homescreen sync with Parse started");

        final ParseQuery<ParseObject> query = setUpQueryCards();

        findAsync(query).continueWithTask(new Continuation<List<ParseObject>, Task<Void>>() {
            @Override
            public Task<Void> then(final Task<List<ParseObject>> results) throws Exception {
                ArrayList<Task<Void>> tasks = new ArrayList<>();
                // Counts every card, not only the cards with apps, so the value equals the card's
                // index in mHomescreenElements.
                int position = 0;
                for (final ParseObject result: results.getResult()) {
                    if (result.getBoolean("contains_apps")) {
                        ParseQuery<ParseObject> queryNew = ParseQuery.getQuery("PebbleApps_GplayApps");
                        queryNew.whereEqualTo("home_screen_element_id",result.getObjectId());
                        tasks.add(populateData(queryNew, position));
                    }
                    position++;
                }
                BusProvider.getInstance().post(new HomeLoader(HomeLoader.DataState.LOADED,false));
                // whenAll finishes only after all app queries have finished. If any of them fails,
                // the onSuccess step below is skipped and FINISHED is not posted.
                return Task.whenAll(tasks);
            }
        }).onSuccess(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> ignored) throws Exception {
                BusProvider.getInstance().post(new HomeLoader(HomeLoader.DataState.LOADED,false));
                BusProvider.getInstance().post(new HomeLoader(HomeLoader.DataState.FINISHED,false));
                return null;
            }
        });
    }

    /**
     * Turns the callback-style Parse query into a Bolts Task by using a TaskCompletionSource. On
     * success the task resolves with the same list it received, reordered and extended in place by
     * shuffleCards. On failure it resolves with the error and posts ERROR.
     */
    public Task<List<ParseObject>> findAsync(ParseQuery<ParseObject> query) {
        final Task<List<ParseObject>>.TaskCompletionSource tcs = Task.create();
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if(e==null) {
                    Log.d("score", "call findAsync Homescreen keys: " + parseObjects.size() + " found");

                    mHomescreenElements.clear();
                    for (int i = 0; i < parseObjects.size() ; i++) {
                        ParseObject element = parseObjects.get(i);
                        HomescreenEntity2 elementH = new HomescreenEntity2();
                        elementH.populateDataNew(element);
                        mHomescreenElements.add(elementH);
                    }

                    // On a first run with no saved order, the full card list goes to cardSettings
                    // before shuffleCards reads the order back.
                    if(cardSettings.getShuffleList().size()==0){
                        cardSettings.allCards(mHomescreenElements);
                    }

                    // Must run before setResult, because shuffleCards reorders parseObjects in
                    // place to match mHomescreenElements.
                    shuffleCards(parseObjects);

                    tcs.setResult(parseObjects);
                }else{
                    tcs.setError(e);
                    BusProvider.getInstance().post(new HomeLoader(HomeLoader.DataState.ERROR, false));
                    Log.d("score", "Error: " + e.getMessage());
                }
            }
        });
        return tcs.getTask();
    }

    /**
     * Only identity, type and isOffline are set, and data stays null. populateData never reaches
     * these cards because createOfflineElement sets contains_apps to false.
     */
    private HomescreenEntity2 buildOfflineEntity(ParseObject parseObject){
        HomescreenEntity2 entity = new HomescreenEntity2();
        entity.identity = parseObject.getString("identity");
        entity.setType(CardTypeConverter.getType(entity.getIdentity()));
        entity.isOffline = true;

        return entity;
    }

    /**
     * Appends offline cards to both lists in step, so index j finds the same card in each. It then
     * keeps only the identities in the order list, in that order. For example, order [a, off, b],
     * fetched [b, a], with off in the offline deck: the lists become [b, a, off] and then [a, off,
     * b]. Identities missing from the order list are dropped. An identity listed twice appears
     * twice.
     */
    private void shuffleCards(List<ParseObject> parseObjects){
        ArrayList<String> orderList = cardSettings.getShuffleList();

        //add offline
        for(String identifierTemp:orderList){
            if(checkIfCardIsOffline(identifierTemp)){
                ParseObject parseObject = createOfflineElement(identifierTemp);
                //add new object to parse list
                parseObjects.add(parseObject);
                //make element approachable
                HomescreenEntity2 element = buildOfflineEntity(parseObject);
                mHomescreenElements.add(element);
            }
        }

        //rebuild parse list
        List<ParseObject> parseObjectsOut = new ArrayList<>();
        ArrayList<HomescreenEntity2> homescreenEntityListOut= new ArrayList<>();
        for(int i = 0;i<orderList.size();i++){
            for(int j = 0;j<mHomescreenElements.size();j++){
                if(mHomescreenElements.get(j).getIdentity().compareTo(orderList.get(i)) == 0){
                    homescreenEntityListOut.add(mHomescreenElements.get(j));
                    parseObjectsOut.add(parseObjects.get(j));
                    break;
                }
            }
        }

        //set back
        parseObjects.clear();
        parseObjects.addAll(parseObjectsOut);
        mHomescreenElements.clear();
        mHomescreenElements.addAll(homescreenEntityListOut);
    }

    /**
     * Builds an unsaved local row. contains_apps false keeps syncHomescreen from querying apps for
     * it. isOffline is the string "true", and populateDataNew only checks that this value is
     * non-null.
     */
    private ParseObject createOfflineElement(String identifier){
        ParseObject parseObjectTemp = ParseObject.create("Pebble_Homescreen_Cards");

        parseObjectTemp.put("isOffline","true");
        parseObjectTemp.put("contains_apps",false);
        parseObjectTemp.put("identity",identifier);
        parseObjectTemp.put("type",CardTypeConverter.getType(identifier));

        return parseObjectTemp;
    }

    /**
     * Linear scan with an exact string match against the offline deck.
     */
    private boolean checkIfCardIsOffline(String identifier){
        ArrayList<String> list = cardSettings.showMeYourEntireOfflineDeck();
        for(String temp:list){
            if(temp.compareTo(identifier) == 0)return true;
        }
        return false;
    }

    /**
     * The position argument must be the card's index in mHomescreenElements. The card's data list
     * is cleared and then refilled, so a repeat call replaces the apps instead of appending to
     * them.
     */
    public Task<Void> populateData(ParseQuery<ParseObject> query, final int position){
        final Task<Void>.TaskCompletionSource tcs = Task.create();
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if(e==null) {
                    Log.d("score", "call populateData for each Homescreen element: " + parseObjects.size() + " found");
                    mHomescreenElements.get(position).getData().clear();
                    for (int i = 0; i < parseObjects.size() ; i++) {
                        PebbleApp app = new PebbleApp(parseObjects.get(i));
                        mHomescreenElements.get(position).getData().add(app);
                    }
                    tcs.setResult(null);
                }else{
                    tcs.setError(e);
                    BusProvider.getInstance().post(new HomeLoader(HomeLoader.DataState.ERROR, false));
                    Log.d("score", "Error: " + e.getMessage());
                }
            }
        });
        return tcs.getTask();
    }
}
