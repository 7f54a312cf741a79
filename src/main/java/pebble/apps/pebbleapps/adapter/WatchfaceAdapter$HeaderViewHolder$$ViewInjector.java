/*
 * Binds the header's two mode buttons, the filters button and the category spinner to the fields
 * of WatchfaceAdapter.HeaderViewHolder. inject runs from the holder's constructor, which then
 * hides both mode buttons. reset sets each field back to null.
 */
package pebble.apps.pebbleapps.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class WatchfaceAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WatchfaceAdapter.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_apps_left_button, "field 'leftbutton'");
    target.leftbutton = (Button) view;
    view = finder.findRequiredView(source, R.id.header_apps_right_button, "field 'rightbutton'");
    target.rightbutton = (Button) view;
    // The filters button and spinner ids follow the header_apps_ prefix shared with the mode
    // buttons, which onClick matches by id.
    view = finder.findRequiredView(source, R.id.header_apps_filters, "field 'filters'");
    target.filters = (Button) view;
    view = finder.findRequiredView(source, R.id.header_apps_category, "field 'category'");
    target.category = (Spinner) view;
  }

  public static void reset(WatchfaceAdapter.HeaderViewHolder target) {
    target.leftbutton = null;
    target.rightbutton = null;
    target.filters = null;
    target.category = null;
  }
}
