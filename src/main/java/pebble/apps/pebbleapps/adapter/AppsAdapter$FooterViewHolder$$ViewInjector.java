/*
 * Binds the footer_progressbar view into FooterViewHolder.footer through ButterKnife's Finder, and
 * reset nulls it again.
 */
package pebble.apps.pebbleapps.adapter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class AppsAdapter$FooterViewHolder$$ViewInjector {
  /**
   * Fails with an error naming field 'footer' if the source has no footer_progressbar view.
   */
  public static void inject(ButterKnife.Finder finder, final pebble.apps.pebbleapps.adapter.AppsAdapter.FooterViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.footer_progressbar, "field 'footer'");
    target.footer = (ProgressBar) view;
  }

  public static void reset(pebble.apps.pebbleapps.adapter.AppsAdapter.FooterViewHolder target) {
    target.footer = null;
  }
}
