/*
 * Binds the footer progress bar from the footer_progressbar id to FooterViewHolder.footer, and
 * reset sets that field back to null.
 */
package pebble.apps.pebbleapps.adapter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class WatchfaceAdapter$FooterViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WatchfaceAdapter.FooterViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.footer_progressbar, "field 'footer'");
    target.footer = (ProgressBar) view;
  }

  public static void reset(WatchfaceAdapter.FooterViewHolder target) {
    target.footer = null;
  }
}
