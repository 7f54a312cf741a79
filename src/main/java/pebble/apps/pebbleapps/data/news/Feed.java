/*
 * Combines news entries from two sources: the entry list of an XML feed, which mergeFeed copies
 * in, and entries added one at a time with addParseEntry. Each source reports completion through
 * its mark method. Once both have reported and the XML entries exist, bothCompleted joins them,
 * orders them by featured rank and date, drops hidden ones and posts a LOADED NewsLoader event.
 * The flags then reset, so each later round needs both marks again.
 */
package pebble.apps.pebbleapps.data.news;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import pebble.apps.pebbleapps.listener.BusProvider;
import pebble.apps.pebbleapps.listener.NewsLoader;

@Root
public class Feed {
    @Element
    private String title;
    @Element
    private Link link;
    @Element
    private String id;
    @Element
    private String updated;

    @ElementList(inline = true)
    private List<Entry> entry;

    Boolean isParseSynced = false;
    Boolean isGoogleAlertsSynced = false;

    private List<Entry> parseEntry = new ArrayList<>();


    private List<Entry> bothEntries_unfiltered = new ArrayList<>();

    @Expose
    private List<Entry> bothEntries_filtered = new ArrayList<>();


    public List<Entry> getBothEntries_filtered() {
        return bothEntries_filtered;
    }

    /**
     * Copies the parsed XML fields into this instance and keeps the Parse entries and the
     * completion flags; entry must be set here before any merge can run.
     */
    public void mergeFeed(Feed mFeed) {
        title = mFeed.title;
        entry = mFeed.entry;
        updated = mFeed.updated;
        link = mFeed.link;
        id = mFeed.id;
    }

    public void sortByUpdated() {
        Collections.sort(bothEntries_unfiltered, new Comparator<Entry>() {
            @Override
            public int compare(Entry lhs, Entry rhs) {
                // Higher featured number first, then newest first
                if (lhs.getFeatured_number() != rhs.getFeatured_number()) {
                    // Example: ranks 5 and 2 put 5 first. An entry built without a rank keeps
                    // Integer.MIN_VALUE and sorts after any entry with a higher rank.
                    return lhs.getFeatured_number() > rhs.getFeatured_number() ? -1 : 1;
                }
                // Entries with equal rank fall back to the newest update first. getUpdated gives
                // the oldest date for an entry whose date is missing or unreadable.
                return rhs.getUpdated().compareTo(lhs.getUpdated());

            }
        });
    }

    public void addParseEntry(Entry entry) {
        parseEntry.add(entry);
    }

    /**
     * A merge does not empty parseEntry, so call this before adding a new round of entries, or the
     * old ones appear again.
     */
    public void clearParseEntry() {
        parseEntry.clear();
    }


    public void markParseCompleted() {
        isParseSynced = true;
        bothCompleted();
    }


    public void markGoogleAlertsCompleted() {
        isGoogleAlertsSynced = true;

        bothCompleted();
    }

    public void bothCompleted() {
        // If entry is still null, both flags stay set, and the next mark call tries the merge
        // again.
        if (isParseSynced && isGoogleAlertsSynced && entry != null) {
            isGoogleAlertsSynced = false;
            isParseSynced = false;
            Log.v("Synced", "Both are completed");

            // The combined list is rebuilt on every merge, so repeated rounds do not pile up
            // entries.
            bothEntries_unfiltered.clear();
            bothEntries_unfiltered.addAll(entry);
            bothEntries_unfiltered.addAll(parseEntry);

            sortByUpdated();

            bothEntries_filtered.clear();
            for (Entry tmp : bothEntries_unfiltered) {
                if (!tmp.isHidden()) {
                    // A short source name is derived only for visible entries, just before they
                    // are shown.
                    tmp.parseUrl();
                    bothEntries_filtered.add(tmp);
                }
            }

            BusProvider.getInstance().post(new NewsLoader(NewsLoader.DataState.LOADED, false));


        }

    }


}
