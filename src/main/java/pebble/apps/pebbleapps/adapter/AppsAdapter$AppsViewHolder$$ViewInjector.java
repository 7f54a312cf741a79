/*
 * Binds the twelve child views of an app list row into the public fields of
 * AppsAdapter.AppsViewHolder, and clears them again. inject looks up each view by id in the source
 * through ButterKnife's Finder and casts it to the field's widget type. reset nulls the same
 * fields so the holder stops referencing the row's views. ButterKnife.inject, called from the
 * holder's constructor, finds this class by the holder's binary class name plus $$ViewInjector.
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

public class AppsAdapter$AppsViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is absent from the
   * row, so every id here must exist in list_row_apps. A view of a different widget class makes
   * the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final pebble.apps.pebbleapps.adapter.AppsAdapter.AppsViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_row_app_image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_timestamp, "field 'timestamp'");
    target.timestamp = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_content, "field 'content'");
    target.content = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_rating, "field 'rating_bar'");
    target.rating_bar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.list_row_app_category, "field 'category'");
    target.category = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_action_install, "field 'install'");
    target.install = (Button) view;
    // The report field takes the view with id imageButtonMenu rather than a list_row_app_ id, so
    // renaming that id in the layout breaks this lookup.
    view = finder.findRequiredView(source, R.id.imageButtonMenu, "field 'report'");
    target.report = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_action_install_ripple, "field 'install_ripple'");
    target.install_ripple = (MaterialRippleLayout) view;
    view = finder.findRequiredView(source, R.id.list_row_app_action_discuss, "field 'discuss'");
    target.discuss = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_action_more, "field 'more'");
    target.more = (ImageView) view;
  }

  /**
   * Mirrors inject field for field, so a field added to inject must also be cleared here.
   */
  public static void reset(pebble.apps.pebbleapps.adapter.AppsAdapter.AppsViewHolder target) {
    target.image = null;
    target.title = null;
    target.timestamp = null;
    target.content = null;
    target.rating_bar = null;
    target.category = null;
    target.price = null;
    target.install = null;
    target.report = null;
    target.install_ripple = null;
    target.discuss = null;
    target.more = null;
  }
}
