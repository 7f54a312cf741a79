/*
 * Binds the ten view fields of CardShortPreviewMore.HalfElementHolder to views looked up by
 * resource id, and sets them back to null. inject asks the finder for each required view in source
 * and casts it to the field's widget type. reset clears every field. The fields it shares with
 * CardShortPreview's holder use the same ids. It adds a dismiss button and a card options layout.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class CardShortPreviewMore$HalfElementHolder$$ViewInjector {
  /**
   * Any id the finder cannot find stops injection with an error that names the field from the last
   * argument, and the fields after it stay unset. So the inflated layout must contain the
   * ui_full_element_button_dismiss and linearLayoutCardOptions ids as well as the shared ones.
   */
  public static void inject(ButterKnife.Finder finder, final CardShortPreviewMore.HalfElementHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewDismiss, "field 'textViewDismiss'");
    target.textViewDismiss = (LinearLayout) view;

    // Bound to cardViewFullBanner, the same id CardShortPreview's holder uses.
    view = finder.findRequiredView(source, R.id.cardViewFullBanner, "field 'cardView'");
    target.cardView = (CardView) view;

    view = finder.findRequiredView(source, R.id.ui_full_element_button_dismiss, "field 'buttonDismiss'");
    target.buttonDismiss = (Button) view;

    view = finder.findRequiredView(source, R.id.linearLayoutCardOptions, "field 'linearLayoutCardOption'");
    target.linearLayoutCardOption = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.ui_full_half_element_title, "field 'mTopTitle'");
    target.mTopTitle = (TextView) view;

    view = finder.findRequiredView(source, R.id.ui_full_half_content_subtitle, "field 'mSubtitle'");
    target.mSubtitle = (TextView) view;

    view = finder.findRequiredView(source, R.id.ui_full_half_content_title, "field 'mContent'");
    target.mContent = (TextView) view;

    view = finder.findRequiredView(source, R.id.ui_full_half_content_image, "field 'mImage'");
    target.mImage = (ImageView) view;

    view = finder.findRequiredView(source, R.id.ui_full_half_content_button, "field 'mBtn'");
    target.mBtn = (Button) view;

    view = finder.findRequiredView(source, R.id.ui_full_half_element_button_more, "field 'mBtnMore'");
    target.mBtnMore = (ImageButton) view;
  }

  /**
   * After reset the holder's fields are null until inject runs again.
   */
  public static void reset(CardShortPreviewMore.HalfElementHolder target) {
    target.textViewDismiss = null;
    target.cardView = null;
    target.buttonDismiss = null;
    target.linearLayoutCardOption = null;
    target.mTopTitle = null;
    target.mSubtitle = null;
    target.mContent = null;
    target.mImage = null;
    target.mBtn = null;
    target.mBtnMore = null;
  }
}
