/*
 * Binds the footer holder's textViewMore field to the view with id textViewMore inside the source,
 * and reset clears that field again; ButterKnife.inject in the FooterViewHolder constructor uses
 * it to fill the holder.
 */
package pebble.apps.pebbleapps.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class HomeAdapter$FooterViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeAdapter.FooterViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewMore, "field 'textViewMore'");
    target.textViewMore = (TextView) view;
  }

  public static void reset(HomeAdapter.FooterViewHolder target) {
    target.textViewMore = null;
  }
}
