/*
 * Binds the four views of a search result row to the public fields of
 * SearchWatchfaceAdapter.AppsViewHolder, and clears them again. ButterKnife runs inject when the
 * holder's constructor calls ButterKnife.inject on the inflated row. reset sets every field back
 * to null so the holder no longer refers to the row's views.
 */
package pebble.apps.pebbleapps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class SearchWatchfaceAdapter$AppsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchWatchfaceAdapter.AppsViewHolder target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the row layout, and the quoted field name is used
    // in that failure message.
    view = finder.findRequiredView(source, R.id.list_row_search_image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_row_search_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_row_search_content, "field 'content'");
    target.content = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_row_search_container, "field 'container'");
    target.container = (RelativeLayout) view;
  }

  public static void reset(SearchWatchfaceAdapter.AppsViewHolder target) {
    target.image = null;
    target.title = null;
    target.content = null;
    target.container = null;
  }
}
