/*
 * Fills the six view fields of a news holder by looking up each resource id in the source view and
 * casting the view to the field's type, and reset sets them all back to null. A missing id makes
 * findRequiredView fail with the field name in its message, so the news banner layout has to
 * contain all six.
 */
package pebble.apps.pebbleapps.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;

import pebble.apps.pebbleapps.R;

public class NewsAdapter$NewsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsAdapter.NewsViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ui_news_full_element_content_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.ui_news_full_element_content_subtitle, "field 'subtitle'");
    target.subtitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ui_news_full_element_content, "field 'content'");
    target.content = (TextView) view;
    // The button and its ripple wrapper are separate views; NewsAdapter sets the text, tag and
    // click listener on the button only.
    view = finder.findRequiredView(source, R.id.ui_news_full_element_button, "field 'button'");
    target.button = (Button) view;
    view = finder.findRequiredView(source, R.id.ui_news_full_element_button_ripple, "field 'button_ripple'");
    target.button_ripple = (MaterialRippleLayout) view;
    view = finder.findRequiredView(source, R.id.ui_news_full_element_content_image, "field 'image'");
    target.image = (ImageView) view;
  }

  public static void reset(NewsAdapter.NewsViewHolder target) {
    target.title = null;
    target.subtitle = null;
    target.content = null;
    target.button = null;
    target.button_ripple = null;
    target.image = null;
  }
}
