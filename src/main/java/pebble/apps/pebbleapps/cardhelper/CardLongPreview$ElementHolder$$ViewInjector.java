/*
 * Binds the ten view fields of a CardLongPreview.ElementHolder to views in a card layout, and
 * unbinds them again. inject looks up each view by resource ID in source through the ButterKnife
 * finder and casts it to the field's declared type. reset sets the same ten fields to null so the
 * holder stops referencing the views. ElementHolder's constructor reaches inject through
 * ButterKnife.inject.
 */
package pebble.apps.pebbleapps.cardhelper;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class CardLongPreview$ElementHolder$$ViewInjector
{
    /**
     * findRequiredView fails when an ID is absent from source, and the quoted field name
     * identifies the field in that failure. The cardView field is bound to the cardViewFullBanner
     * ID, not to an ID named after the field.
     */
    public static void inject(final ButterKnife.Finder finder, final pebble.apps.pebbleapps.cardhelper.CardLongPreview.ElementHolder target, Object source)
    {
        target.imageButtonMenu = (android.widget.ImageView) finder.findRequiredView(source, R.id.imageButtonMenu, "field 'imageButtonMenu'");

        target.textViewDismiss = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.textViewDismiss, "field 'textViewDismiss'");

        target.cardView = (android.support.v7.widget.CardView) finder.findRequiredView(source, R.id.cardViewFullBanner, "field 'cardView'");

        target.mTopTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.ui_full_element_title, "field 'mTopTitle'");

        target.mTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.ui_full_element_content_title, "field 'mTitle'");

        target.mSubtitle = (android.widget.TextView) finder.findRequiredView(source, R.id.ui_full_element_content_subtitle, "field 'mSubtitle'");

        target.mContent = (android.widget.TextView) finder.findRequiredView(source, R.id.ui_full_element_content, "field 'mContent'");

        target.mImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.ui_full_element_content_image, "field 'mImage'");

        target.mBtn = (android.widget.Button) finder.findRequiredView(source, R.id.ui_full_element_button, "field 'mBtn'");

        target.mBtnMore = (android.widget.Button) finder.findRequiredView(source, R.id.ui_full_element_button_more, "field 'mBtnMore'");
    }

    /**
     * Clears every field that inject assigns, in the same order.
     */
    public static void reset(pebble.apps.pebbleapps.cardhelper.CardLongPreview.ElementHolder target)
    {
        target.imageButtonMenu = null;

        target.textViewDismiss = null;

        target.cardView = null;

        target.mTopTitle = null;

        target.mTitle = null;

        target.mSubtitle = null;

        target.mContent = null;

        target.mImage = null;

        target.mBtn = null;

        target.mBtnMore = null;
    }
}
