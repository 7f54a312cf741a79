/*
 * Binds the header row's two mode buttons, its filters button and its category spinner into
 * AppsAdapter.HeaderViewHolder, and reset clears them again. HeaderViewHolder's constructor calls
 * ButterKnife.inject and only then hides the two mode buttons, so these fields must be set first.
 */
package pebble.apps.pebbleapps.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class AppsAdapter$HeaderViewHolder$$ViewInjector {
  /**
   * Each id must exist in ui_apps_header, the layout that onCreateHeaderViewHolder inflates. A
   * missing id raises an error naming the quoted field.
   */
  public static void inject(ButterKnife.Finder finder, final pebble.apps.pebbleapps.adapter.AppsAdapter.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_apps_left_button, "field 'leftbutton'");
    target.leftbutton = (Button) view;
    view = finder.findRequiredView(source, R.id.header_apps_right_button, "field 'rightbutton'");
    target.rightbutton = (Button) view;
    view = finder.findRequiredView(source, R.id.header_apps_filters, "field 'filters'");
    target.filters = (Button) view;
    view = finder.findRequiredView(source, R.id.header_apps_category, "field 'category'");
    target.category = (Spinner) view;
  }

  public static void reset(pebble.apps.pebbleapps.adapter.AppsAdapter.HeaderViewHolder target) {
    target.leftbutton = null;
    target.rightbutton = null;
    target.filters = null;
    target.category = null;
  }
}
