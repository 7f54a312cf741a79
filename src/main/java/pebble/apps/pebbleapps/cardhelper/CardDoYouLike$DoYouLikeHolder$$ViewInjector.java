/*
 * Binds the views of a DoYouLikeHolder by resource id: inject looks up the yes button, the no
 * button and the options layout in the source and casts each onto the holder's fields, failing if
 * a required view is absent, and reset sets those three fields back to null.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class CardDoYouLike$DoYouLikeHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final pebble.apps.pebbleapps.cardhelper.CardDoYouLike.DoYouLikeHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buttonYes, "field 'buttonYes'");
    target.buttonYes = (Button) view;
    view = finder.findRequiredView(source, R.id.buttonNo, "field 'buttonNo'");
    target.buttonNo = (Button) view;
    view = finder.findRequiredView(source, R.id.linearLayoutCardOptions, "field 'linearLayoutCardOption'");
    target.linearLayoutCardOption = (LinearLayout) view;
  }

  public static void reset(pebble.apps.pebbleapps.cardhelper.CardDoYouLike.DoYouLikeHolder target) {
    target.buttonYes = null;
    target.buttonNo = null;
    target.linearLayoutCardOption = null;
  }
}
