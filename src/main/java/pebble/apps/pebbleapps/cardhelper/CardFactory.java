/*
 * Maps an integer card type to a Card for the homescreen, creating each kind on first request and
 * caching it in a field. Later calls with the same type return that same instance; for example
 * getCard(1) twice yields one CardLongPreview. A card instance is therefore shared by every row of
 * its type, and per-row state has to live in the view holder. Types 0, 1, 2, 4 and 5 are handled,
 * while type 3 (CARD_TYPE_WEAR_INFO) and any other value return null.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.content.Context;

/**
 * {@link CardFactory} has the responsibility to serve an concrete {@link Card} type.
 */
public class CardFactory {
    public static int CARD_TYPE_GOOGLE_STYLE = 2;
    public static int CARD_TYPE_FULL_SIZE = 1;
    public static int CARD_TYPE_SHORT_SIZE = 0;

    public static int CARD_TYPE_DO_YOU_LIKE = 4;
    public static int CARD_TYPE_SHOW_US_SOME_LOVE = 5;
    public static int CARD_TYPE_WEAR_INFO = 3;

    /**
     * Passed to every card this factory creates.
     */
    Context context;

    Card cardLongPreview;
    Card cardShortPreview;
    Card cardGoogleStyle;
    Card cardDoYouLike;
    Card cardShowUsSomeLove;

    public CardFactory(Context context) {
        this.context = context;
    }

    /**
     * Each branch builds its card lazily on first use, so a factory creates at most one card of
     * each type.
     */
    public Card getCard(int cardType) {
        Card card = null;
        if(cardType == CardFactory.CARD_TYPE_FULL_SIZE) {
            if(cardLongPreview == null) {
                cardLongPreview = new CardLongPreview(context);
            }
            card = cardLongPreview;
        } else if(cardType == CardFactory.CARD_TYPE_SHORT_SIZE) {
            if(cardShortPreview == null) {
                cardShortPreview = new CardShortPreview(context);
            }
            card = cardShortPreview;
        } else if(cardType == CardFactory.CARD_TYPE_GOOGLE_STYLE) {
            if(cardGoogleStyle == null) {
                cardGoogleStyle = new CardGoogleStyle(context);
            }
            card = cardGoogleStyle;
        } else if(cardType == CardFactory.CARD_TYPE_DO_YOU_LIKE) {
            if(cardDoYouLike == null) {
                cardDoYouLike = new CardDoYouLike(context);
            }
            card = cardDoYouLike;
        } else if(cardType == CardFactory.CARD_TYPE_SHOW_US_SOME_LOVE) {
            if(cardShowUsSomeLove == null) {
                cardShowUsSomeLove = new CardShowUsSomeLove(context);
            }
            card = cardShowUsSomeLove;
        }

        return card;
    }
}
