/*
 * Binds ShowUsSomeLoveHolder's ratingBar field to the view with the ratingBar id, failing with an
 * error that names the field if the view is absent. reset clears the field to null.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.view.View;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import pebble.apps.pebbleapps.R;

public class CardShowUsSomeLove$ShowUsSomeLoveHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CardShowUsSomeLove.ShowUsSomeLoveHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = (RatingBar) view;
  }

  public static void reset(CardShowUsSomeLove.ShowUsSomeLoveHolder target) {
    target.ratingBar = null;
  }
}
