/*
 * Looks up each view of an app row by its resource id and stores it in the matching AppsViewHolder
 * field, cast to that field's widget type, and reset sets all eleven fields back to null.
 * findRequiredView fails with a message naming the field when an id is missing from the inflated
 * layout. The row layout must therefore contain every id listed here.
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

public class HomeListAdapter$AppsViewHolder$$ViewInjector {
  /**
   * source is the row view passed to ButterKnife.inject from the AppsViewHolder constructor, and
   * finder resolves each id within it.
   */
  public static void inject(ButterKnife.Finder finder, final HomeListAdapter.AppsViewHolder target, Object source) {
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
    // The install button and its ripple wrapper are looked up separately; the adapter attaches its
    // click listener to the ripple and its position tag to the button.
    view = finder.findRequiredView(source, R.id.list_row_app_action_install_ripple, "field 'install_ripple'");
    target.install_ripple = (MaterialRippleLayout) view;
    view = finder.findRequiredView(source, R.id.list_row_app_action_discuss, "field 'discuss'");
    target.discuss = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_row_app_action_more, "field 'more'");
    target.more = (ImageView) view;
  }

  /**
   * Dropping the references lets the row's views be released while the holder object itself lives
   * on.
   */
  public static void reset(HomeListAdapter.AppsViewHolder target) {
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
    target.more = null;
  }
}
