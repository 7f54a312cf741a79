/*
 * Fills SearchActivity's toolbar, result list, progress bar and placeholder text from its layout
 * by id, and reset clears those four fields again. SearchActivity calls inject right after
 * setContentView.
 */
package pebble.apps.pebbleapps;

import android.view.View;

import butterknife.ButterKnife;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final pebble.apps.pebbleapps.SearchActivity target, Object source) {
    View view;
    // The quoted text names the target field in the failure findRequiredView raises when the id is
    // missing from source.
    view = finder.findRequiredView(source, R.id.search_toolbar, "field 'mToolbar'");
    target.mToolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.search_list, "field 'mRecyclerView'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_progressbar, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.search_text_placeholder, "field 'mProgressText'");
    target.mProgressText = (android.widget.TextView) view;
  }

  public static void reset(pebble.apps.pebbleapps.SearchActivity target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mProgressText = null;
  }
}
