/*
 * Fills the seven widget fields of an accessory card holder with the views found by id in the
 * given source, and clears them again. Each lookup is made through the finder, and its result is
 * cast to the field's widget type. The quoted text names the field in the error that ButterKnife
 * raises when the id is absent. reset sets every field that inject assigned back to null.
 */
package pebble.apps.pebbleapps.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;

import pebble.apps.pebbleapps.R;

public class AccessoriesAdapter$AccessoriesViewHolder$$ViewInjector {
  /**
   * A view whose type differs from its field's type fails at the cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final pebble.apps.pebbleapps.adapter.AccessoriesAdapter.AccessoriesViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ui_full_half_element_title_container, "field 'title_container'");
    target.title_container = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ui_full_half_content_subtitle, "field 'subtitle'");
    target.subtitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ui_full_half_content_price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.ui_full_half_content_title, "field 'content'");
    target.content = (TextView) view;
    view = finder.findRequiredView(source, R.id.ui_full_half_content_button_ripple, "field 'button_ripple'");
    target.button_ripple = (MaterialRippleLayout) view;
    view = finder.findRequiredView(source, R.id.ui_full_half_content_button, "field 'button'");
    target.button = (Button) view;
    view = finder.findRequiredView(source, R.id.ui_full_half_content_image, "field 'image'");
    target.image = (ImageView) view;
  }

  /**
   * Dropping the references means the holder no longer keeps its card's views reachable once it is
   * unbound.
   */
  public static void reset(pebble.apps.pebbleapps.adapter.AccessoriesAdapter.AccessoriesViewHolder target) {
    target.title_container = null;
    target.subtitle = null;
    target.price = null;
    target.content = null;
    target.button_ripple = null;
    target.button = null;
    target.image = null;
  }
}
