package pebble.apps.pebbleapps.cardhelper;

import android.content.Context;

/**
 * Returns depending on the card type the matching {@link Card}.
 */
public class CardFactoryMore {
    /**
     * These values mirror CardFactory's constants, so the same type number selects the matching
     * card in either factory.
     */
    public static int CARD_TYPE_GOOGLE_STYLE = 2;
    public static int CARD_TYPE_FULL_SIZE = 1;
    public static int CARD_TYPE_SHORT_SIZE = 0;

    public static int CARD_TYPE_DO_YOU_LIKE = 4;
    public static int CARD_TYPE_SHOW_US_SOME_LOVE = 5;
    public static int CARD_TYPE_WEAR_INFO = 3;

    Context context;

    Card cardLongPreviewStub;
    Card cardShortPreviewStub;
    Card cardGoogleSyleStub;
    Card cardDoYouLike;
    Card cardShowUsSomeLove;
    Card cardWearInfoStub;

    public CardFactoryMore(Context context) {
        this.context = context;
    }

    /**
     * Uses the More variants for full-size, short-size and Google-style cards, and also serves
     * CARD_TYPE_WEAR_INFO. Instances are cached per factory, so this factory and CardFactory never
     * share a CardDoYouLike or CardShowUsSomeLove. Any type not listed returns null.
     */
    public Card getCard(int cardType) {
        Card card = null;
        if(cardType == CardFactoryMore.CARD_TYPE_FULL_SIZE) {
            if(cardLongPreviewStub == null) {
                cardLongPreviewStub = new CardLongPreviewMore(context);
            }
            card = cardLongPreviewStub;
        } else if(cardType == CardFactoryMore.CARD_TYPE_SHORT_SIZE) {
            if(cardShortPreviewStub == null) {
                cardShortPreviewStub = new CardShortPreviewMore(context);
            }
            card = cardShortPreviewStub;
        } else if(cardType == CardFactoryMore.CARD_TYPE_GOOGLE_STYLE) {
            if(cardGoogleSyleStub == null) {
                cardGoogleSyleStub = new CardGoogleStyleMore(context);
            }
            card = cardGoogleSyleStub;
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
            if(cardWearInfoStub == null) {
                cardWearInfoStub = new CardWearInfoMore(context);
            }
            card = cardWearInfoStub;
        }

        return card;
    }
}
