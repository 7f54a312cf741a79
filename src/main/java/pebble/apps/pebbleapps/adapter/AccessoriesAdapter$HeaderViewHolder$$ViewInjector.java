/*
 * Finds the accessories header's filters button and category spinner by id in the given source and
 * stores them in the holder. reset sets both fields back to null. A missing id makes
 * findRequiredView fail, with the field named in its message.
 */
package pebble.apps.pebbleapps.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class AccessoriesAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final pebble.apps.pebbleapps.adapter.AccessoriesAdapter.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_accessories_filters, "field 'filters'");
    target.filters = (Button) view;
    view = finder.findRequiredView(source, R.id.header_accessories_category, "field 'category'");
    target.category = (Spinner) view;
  }

  public static void reset(pebble.apps.pebbleapps.adapter.AccessoriesAdapter.HeaderViewHolder target) {
    target.filters = null;
    target.category = null;
  }
}
