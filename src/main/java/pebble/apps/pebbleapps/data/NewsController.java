/*
 * Keeps a news Feed filled from two sources. syncParseNewsDatabase reads the Parse "News" table,
 * and refreshNews fetches the Google feed with Volley. Each source marks its own completion on the
 * feed. The Parse callback works on the feed reached through PebbleSingleton's news controller.
 * refreshNews merges into this instance's feed but marks completion on the singleton's feed. Both
 * therefore act on one feed only when this instance is the singleton's controller.
 */
package pebble.apps.pebbleapps.data;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.annotations.Expose;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import pebble.apps.pebbleapps.PebbleSingleton;
import pebble.apps.pebbleapps.data.news.Author;
import pebble.apps.pebbleapps.data.news.Content;
import pebble.apps.pebbleapps.data.news.Entry;
import pebble.apps.pebbleapps.data.news.Feed;
import pebble.apps.pebbleapps.data.news.Link;
import pebble.apps.pebbleapps.data.news.Title;
import pebble.apps.pebbleapps.util.PebbleConstants;
import pebble.apps.pebbleapps.util.SimpleXmlRequest;

public class NewsController implements Serializable {
    /**
     * Number of rows from the last successful Parse fetch, counting inactive rows. It is reset to
     * 0 when a sync starts.
     */
    @Expose
    private int newsCount = 0;
    private int paginationSkip_news = 0;
    @Expose
    private Feed mNewsDiggest;

    public NewsController(){
        mNewsDiggest = new Feed();
    }

    public Feed getNewsDiggest() {
        return mNewsDiggest;
    }

    /**
     * Asynchronous, so it returns before any data arrives. On a query error the callback does
     * nothing, so the Parse entries are kept and markParseCompleted is not called.
     */
    public void syncParseNewsDatabase() throws ParseException {

        paginationSkip_news = 0;
        newsCount = 0;

        String[] parseKeys = {"objectId", "title", "link", "content","author","imgurl","featured_number","active"};
        ParseQuery<ParseObject> query = ParseQuery.getQuery("News");

         query.findInBackground(new FindCallback<ParseObject>() {
            @Override
             public void done(List<ParseObject> parseObjects, ParseException e) {
                 if(e==null) {

                     newsCount = parseObjects.size();

                     // get all the news from parse

                     PebbleSingleton.getInstance().getNewsController().getNewsDiggest().clearParseEntry();

                     for (ParseObject tmpNews : parseObjects) {
                         // publish all the currently markd as active
                         String id = tmpNews.getObjectId();
                         String title = (String) tmpNews.get("title");
                         String link = (String) tmpNews.get("link");
                         String content = (String) tmpNews.get("content");
                         String author = (String) tmpNews.get("author");
                         // Entry takes the created date before the updated date, which is the
                         // reverse of the order they are read in here.
                         Date updated = tmpNews.getUpdatedAt();
                         Date created = tmpNews.getCreatedAt();

                         String imgurl = (String) tmpNews.get("imgurl");
                         // A row without a featured number ranks as 0.
                         int featured_number = tmpNews.getInt("featured_number");

                         // A cast instead of getBoolean, so a missing value stays null rather than
                         // false.
                         Boolean active = (Boolean) tmpNews.get("active");

                         // Only rows marked active become feed entries; an unset flag is not active.
                         if (Boolean.TRUE.equals(active)) {
                             Entry tmpNewsEntry = new Entry(id, new Title(title), new Link(link), created, updated, new Content(content), new Author(author), imgurl, featured_number);
                             PebbleSingleton.getInstance().getNewsController().getNewsDiggest().addParseEntry(tmpNewsEntry);
                         }
                     }

                     Log.v("Synced parse news", "Parse");
                     // Called after every row has been handled, including when no row is active.
                     PebbleSingleton.getInstance().getNewsController().getNewsDiggest().markParseCompleted();

                 }
             }
         });
    }

    /**
     * Queues an asynchronous GET of PebbleConstants.NEWS_GOOGLE_FEED, which SimpleXmlRequest
     * parses into a Feed. On success the result is merged into mNewsDiggest. On error the problem
     * is only logged, and markGoogleAlertsCompleted is not called.
     */
    public void refreshNews(){
        // get the lates feed news
        SimpleXmlRequest<Feed> xmlGoogleRSSfeedRequest = new SimpleXmlRequest<Feed>(
                Request.Method.GET,
                PebbleConstants.NEWS_GOOGLE_FEED,
                Feed.class,
                new com.android.volley.Response.Listener<Feed>() {

                    @Override
                    public void onResponse(Feed response) {
                        mNewsDiggest.mergeFeed(response);
                        Log.v("Synced google alerts", "Google alerts");
                        PebbleSingleton.getInstance().getNewsController().getNewsDiggest().markGoogleAlertsCompleted();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null)
                    error.printStackTrace();
                // Volley leaves networkResponse null when no server response arrived, for example
                // on a timeout, so a status code exists only when the server answered.
                if (error != null && error.networkResponse != null) {
                    Log.e("Blukz", error.getMessage() + " status code:" + error.networkResponse.statusCode);
                }
            }
        });
        PebbleSingleton.getInstance().getRequestQueue().add(xmlGoogleRSSfeedRequest);

    }

}
