/*
 * Maps the same integer card types as CardFactory to cards, but uses the More variants for types
 * 0, 1 and 2 and also handles CARD_TYPE_WEAR_INFO (3) with CardWearInfoMore. Each card is created
 * on first request and cached, so one instance of each type is shared by all rows that ask this
 * factory for it. CardDoYouLike and CardShowUsSomeLove are the same classes that CardFactory uses,
 * but each factory keeps its own instances, so the two factories never share a card object. Values
 * outside 0 to 5 return null.
 */
package pebble.apps.pebbleapps.cardhelper;

import android.content.Context;

/**
 * Returns depending on the card type the matching {@link Card}.
 */
public class CardFactoryMore {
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

    Card cardLongPreviewMore;
    Card cardShortPreviewMore;
    Card cardGoogleStyleMore;
    Card cardDoYouLike;
    Card cardShowUsSomeLove;
    Card cardWearInfoMore;

    public CardFactoryMore(Context context) {
        this.context = context;
    }

    /**
     * Picks the cached card for the type, creating it on first use; for example getCard(3) creates
     * a CardWearInfoMore once and returns it on later calls.
     */
    public Card getCard(int cardType) {
        Card card = null;
        if(cardType == CardFactoryMore.CARD_TYPE_FULL_SIZE) {
            if(cardLongPreviewMore == null) {
                cardLongPreviewMore = new CardLongPreviewMore(context);
            }
            card = cardLongPreviewMore;
        } else if(cardType == CardFactoryMore.CARD_TYPE_SHORT_SIZE) {
            if(cardShortPreviewMore == null) {
                cardShortPreviewMore = new CardShortPreviewMore(context);
            }
            card = cardShortPreviewMore;
        } else if(cardType == CardFactoryMore.CARD_TYPE_GOOGLE_STYLE) {
            if(cardGoogleStyleMore == null) {
                cardGoogleStyleMore = new CardGoogleStyleMore(context);
            }
            card = cardGoogleStyleMore;
        } else if(cardType == CardFactoryMore.CARD_TYPE_DO_YOU_LIKE) {
            if(cardDoYouLike == null) {
                cardDoYouLike = new CardDoYouLike(context);
            }
            card = cardDoYouLike;
        } else if(cardType == CardFactoryMore.CARD_TYPE_SHOW_US_SOME_LOVE) {
            if(cardShowUsSomeLove == null) {
                cardShowUsSomeLove = new CardShowUsSomeLove(context);
            }
            card = cardShowUsSomeLove;
        } else if(cardType == CardFactoryMore.CARD_TYPE_WEAR_INFO) {
            if(cardWearInfoMore == null) {
                cardWearInfoMore = new CardWearInfoMore(context);
            }
            card = cardWearInfoMore;
        }

        return card;
    }
}
