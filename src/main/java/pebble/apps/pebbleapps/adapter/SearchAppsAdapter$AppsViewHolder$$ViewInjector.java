/*
 * Binds the search row's image, title, content and container fields to their views by resource id,
 * casting each view to the field's type, and reset sets all four back to null. If a required id is
 * missing from the layout, findRequiredView fails with the field name in its message.
 */
package pebble.apps.pebbleapps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class SearchAppsAdapter$AppsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchAppsAdapter.AppsViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_row_search_image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_row_search_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_row_search_content, "field 'content'");
    target.content = (TextView) view;
    // The container is the whole clickable row; SearchAppsAdapter puts the position tag and the
    // click listener on it.
    view = finder.findRequiredView(source, R.id.list_row_search_container, "field 'container'");
    target.container = (RelativeLayout) view;
  }

  public static void reset(SearchAppsAdapter.AppsViewHolder target) {
    target.image = null;
    target.title = null;
    target.content = null;
    target.container = null;
  }
}
