/*
 * Binds the fourteen view fields of a CardGoogleStyle.GoogleCardHolder to views found under a
 * source, and clears them again. inject looks up each id through ButterKnife's Finder and casts
 * the result to the field's declared type, so a view of another type at that id fails with
 * ClassCastException. reset sets the same fields to null.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.view.View;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class CardGoogleStyle$GoogleCardHolder$$ViewInjector {
  /**
   * Reached through ButterKnife.inject from the holder's constructor, with the holder's item view
   * as source. findRequiredView does not hand back null for a missing id; the quoted text names
   * the field in the error ButterKnife raises instead.
   */
  public static void inject(ButterKnife.Finder finder, final pebble.apps.pebbleapps.cardhelper.CardGoogleStyle.GoogleCardHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageButtonMenu, "field 'imageButtonMenu'");
    target.imageButtonMenu = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewDismiss, "field 'textViewDismiss'");
    target.textViewDismiss = (android.widget.LinearLayout) view;
    // The description names the field, cardView, not the id it is read from, cardViewFullBanner;
    // the same id also feeds cardView in CardGoogleStyleMore.
    view = finder.findRequiredView(source, R.id.cardViewFullBanner, "field 'cardView'");
    target.cardView = (android.support.v7.widget.CardView) view;
    view = finder.findRequiredView(source, R.id.ui_full_element_title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ui_full_element_button_more, "field 'buttonMore'");
    target.buttonMore = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.imageViewGoogleStyleCardApp00, "field 'image00'");
    target.image00 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.imageViewGoogleStyleCardApp01, "field 'image01'");
    target.image01 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.imageViewGoogleStyleCardApp02, "field 'image02'");
    target.image02 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewGoogleStyleCardApp00, "field 'textViewTitle00'");
    target.textViewTitle00 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewGoogleStyleCardApp01, "field 'textViewTitle01'");
    target.textViewTitle01 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textViewGoogleStyleCardApp02, "field 'textViewTitle02'");
    target.textViewTitle02 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.linearLayoutApp00, "field 'linearLayoutApp00'");
    target.linearLayoutApp00 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linearLayoutApp01, "field 'linearLayoutApp01'");
    target.linearLayoutApp01 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linearLayoutApp02, "field 'linearLayoutApp02'");
    target.linearLayoutApp02 = (android.widget.LinearLayout) view;
  }

  /**
   * Leaves the views in place and only drops the holder's references. After this every field reads
   * null until inject runs again.
   */
  public static void reset(pebble.apps.pebbleapps.cardhelper.CardGoogleStyle.GoogleCardHolder target) {
    target.imageButtonMenu = null;
    target.textViewDismiss = null;
    target.cardView = null;
    target.title = null;
    target.buttonMore = null;
    target.image00 = null;
    target.image01 = null;
    target.image02 = null;
    target.textViewTitle00 = null;
    target.textViewTitle01 = null;
    target.textViewTitle02 = null;
    target.linearLayoutApp00 = null;
    target.linearLayoutApp01 = null;
    target.linearLayoutApp02 = null;
  }
}
