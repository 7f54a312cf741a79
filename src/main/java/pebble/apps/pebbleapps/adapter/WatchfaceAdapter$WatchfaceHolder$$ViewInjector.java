/*
 * Binds the twelve views of a watchface list row to the public fields of
 * WatchfaceAdapter.WatchfaceHolder, called through ButterKnife.inject in the holder's constructor.
 * Each lookup is required, so the row layout must contain every id. reset sets every field back to
 * null so the holder drops its references to the row.
 */
package pebble.apps.pebbleapps.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;

import pebble.apps.pebbleapps.R;

public class WatchfaceAdapter$WatchfaceHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WatchfaceAdapter.WatchfaceHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_row_app_image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_timestamp, "field 'timestamp'");
    target.timestamp = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_content, "field 'content'");
    target.content = (TextView) view;
    // The adapter hides this rating bar on bind but still sets its rating.
    view = finder.findRequiredView(source, R.id.list_row_app_rating, "field 'rating_bar'");
    target.rating_bar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.list_row_app_category, "field 'category'");
    target.category = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_price, "field 'price'");
    target.price = (TextView) view;
    // The adapter stores the row position as this button's tag, and its onClick reads that tag
    // back when the clicked view's id is this button's id.
    view = finder.findRequiredView(source, R.id.list_row_app_action_install, "field 'install'");
    target.install = (Button) view;
    // The ripple layout wrapping the install button is the view that gets the adapter as click
    // listener.
    view = finder.findRequiredView(source, R.id.list_row_app_action_install_ripple, "field 'install_ripple'");
    target.install_ripple = (MaterialRippleLayout) view;
    view = finder.findRequiredView(source, R.id.list_row_app_action_discuss, "field 'discuss'");
    target.discuss = (ImageView) view;
    // The view with id imageButtonMenu goes into the field named report; the adapter anchors its
    // popup menu with the report entry on it.
    view = finder.findRequiredView(source, R.id.imageButtonMenu, "field 'report'");
    target.report = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_action_more, "field 'more'");
    target.more = (ImageView) view;
  }

  public static void reset(WatchfaceAdapter.WatchfaceHolder target) {
    target.image = null;
    target.title = null;
    target.timestamp = null;
    target.content = null;
    target.rating_bar = null;
    target.category = null;
    target.price = null;
    target.install = null;
    target.install_ripple = null;
    target.discuss = null;
    target.report = null;
    target.more = null;
  }
}
