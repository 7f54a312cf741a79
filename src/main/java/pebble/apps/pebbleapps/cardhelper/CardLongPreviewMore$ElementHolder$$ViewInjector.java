/*
 * Binds the twelve view fields of a CardLongPreviewMore.ElementHolder to views in the banner
 * layout and clears them again. inject finds each view by resource ID in source through the
 * ButterKnife finder and casts it to the field's declared type. reset nulls the same twelve fields
 * so the holder no longer references the views. ElementHolder's constructor reaches inject through
 * ButterKnife.inject.
 */
package pebble.apps.pebbleapps.cardhelper;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class CardLongPreviewMore$ElementHolder$$ViewInjector
{
    /**
     * The dismiss and replace buttons and the card option row must also exist under source,
     * because findRequiredView fails when an ID is missing. The quoted field name identifies the
     * field in that failure.
     */
    public static void inject(final ButterKnife.Finder finder, final pebble.apps.pebbleapps.cardhelper.CardLongPreviewMore.ElementHolder target, Object source)
    {
        target.textViewDismiss = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.textViewDismiss, "field 'textViewDismiss'");

        target.buttonDismiss = (android.widget.Button) finder.findRequiredView(source, R.id.ui_full_element_button_dismiss, "field 'buttonDismiss'");

        target.buttonReplace = (android.widget.Button) finder.findRequiredView(source, R.id.ui_full_element_button_replace, "field 'buttonReplace'");

        target.linearLayoutCardOption = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.linearLayoutCardOptions, "field 'linearLayoutCardOption'");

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
     * Nulls every field that inject assigns, in the same order, leaving the holder's views
     * unbound.
     */
    public static void reset(pebble.apps.pebbleapps.cardhelper.CardLongPreviewMore.ElementHolder target)
    {
        target.textViewDismiss = null;

        target.buttonDismiss = null;

        target.buttonReplace = null;

        target.linearLayoutCardOption = null;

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
