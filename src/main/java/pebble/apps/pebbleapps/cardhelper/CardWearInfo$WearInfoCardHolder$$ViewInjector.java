/*
 * Binds the views of a CardWearInfo.WearInfoCardHolder to its public fields and clears them again.
 * inject finds nine views in source by resource id through the ButterKnife finder and casts each
 * one to its field's type. reset sets the same nine fields back to null.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class CardWearInfo$WearInfoCardHolder$$ViewInjector {
  /**
   * Each lookup is required, so a layout lacking any of these ids makes the finder fail, and the
   * quoted field text names the missing field in that error. A view of another class makes the
   * cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final pebble.apps.pebbleapps.cardhelper.CardWearInfo.WearInfoCardHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageButtonMenu, "field 'imageButtonMenu'");
    target.imageButtonMenu = (ImageView) view;
    // The id textViewDismiss is stored as a LinearLayout, so the layout must declare a
    // LinearLayout under that id.
    view = finder.findRequiredView(source, R.id.textViewDismiss, "field 'textViewDismiss'");
    target.textViewDismiss = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textViewCardWearModel, "field 'textViewWearModel'");
    target.textViewWearModel = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewCardWearInternalStorageSpace, "field 'textViewInternalStorageSpace'");
    target.textViewInternalStorageSpace = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewCardWearUpTime, "field 'textViewWearUpTime'");
    target.textViewWearUpTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewCardWearNumberOfApps, "field 'textViewWearNumberOfApps'");
    target.textViewWearNumberOfApps = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewCardWearBatteryCharge, "field 'textViewWearBatteryCharge'");
    target.textViewWearBatteryCharge = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearLayoutCardOptions, "field 'linearLayoutCardOption'");
    target.linearLayoutCardOption = (LinearLayout) view;
    // The id cardViewFullBanner fills the field cardView, so the id and field names differ here.
    view = finder.findRequiredView(source, R.id.cardViewFullBanner, "field 'cardView'");
    target.cardView = (CardView) view;
  }

  /**
   * Nulls exactly the fields inject set, so the holder keeps no references to the views
   * afterwards.
   */
  public static void reset(pebble.apps.pebbleapps.cardhelper.CardWearInfo.WearInfoCardHolder target) {
    target.imageButtonMenu = null;
    target.textViewDismiss = null;
    target.textViewWearModel = null;
    target.textViewInternalStorageSpace = null;
    target.textViewWearUpTime = null;
    target.textViewWearNumberOfApps = null;
    target.textViewWearBatteryCharge = null;
    target.linearLayoutCardOption = null;
    target.cardView = null;
  }
}
