/*
 * Binds the nine view fields of CardShortPreview.HalfElementHolder to views in a card layout, and
 * clears them again. inject looks each view up by resource id in source through the finder and
 * casts it to the field's widget type. reset sets every field back to null. The holder's
 * constructor calls ButterKnife.inject, which is what leads to inject here.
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

public class CardShortPreview$HalfElementHolder$$ViewInjector {
  /**
   * Every lookup is required. A missing id stops injection with an error that names the field
   * given in the last argument, and a view of the wrong widget type fails at its cast. Fields are
   * filled in lookup order, so a failure leaves the later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final CardShortPreview.HalfElementHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageButtonMenu, "field 'imageButtonMenu'");
    target.imageButtonMenu = (ImageView) view;

    view = finder.findRequiredView(source, R.id.textViewDismiss, "field 'textViewDismiss'");
    target.textViewDismiss = (LinearLayout) view;

    // The cardView field is bound to the cardViewFullBanner id, not to an id named after the
    // field.
    view = finder.findRequiredView(source, R.id.cardViewFullBanner, "field 'cardView'");
    target.cardView = (CardView) view;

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
   * Drops every view reference, so the holder's fields are null until inject runs again.
   */
  public static void reset(CardShortPreview.HalfElementHolder target) {
    target.imageButtonMenu = null;
    target.textViewDismiss = null;
    target.cardView = null;
    target.mTopTitle = null;
    target.mSubtitle = null;
    target.mContent = null;
    target.mImage = null;
    target.mBtn = null;
    target.mBtnMore = null;
  }
}
