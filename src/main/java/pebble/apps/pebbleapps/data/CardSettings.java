/*
 * Keeps the ordered card identifiers of the home shuffle list in shared preferences, as a JSON
 * string array under "cardShuffleList". Each edit method reads the stored list, changes it and
 * writes the whole list back, so no list is kept in memory between calls. getShuffleList turns a
 * missing key into an empty list.
 */
package pebble.apps.pebbleapps.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pebble.apps.pebbleapps.cardhelper.CardTypeConverter;
import pebble.apps.pebbleapps.util.PebbleUtilities;

public class CardSettings
{

  Context context;

  public CardSettings(Context context)
  {
    this.context = context;
  }

  //this cards are default cards for the shuffle list
  public void allCards(ArrayList<HomescreenEntity2> mHomescreenElements)
  {
    // Replaces the stored list rather than extending it: the cards the user can add come first,
    // then the entity identities in the order given.
    ArrayList<String> list = new ArrayList<String>();

    for (String identifierTemp : showMeOnlyOfflineCardsThatUserCanAdd())
    {
      list.add(identifierTemp);
    }

    for (HomescreenEntity2 entity2 : mHomescreenElements)
    {
      list.add(entity2.getIdentity());

    }
    saveShuffleList(list);
  }


  public ArrayList<String> getShuffleList()
  {

    String data = PebbleUtilities.getSharedPrefsString(context, "cardShuffleList", null);

    // With nothing stored, the null string deserializes to null, and the check below turns that
    // into an empty list.
    ArrayList<String> activatedCardsById = deserialize(data);

    if (activatedCardsById == null)
    {
      activatedCardsById = new ArrayList<String>();

    }
    return activatedCardsById;
  }

  public void saveShuffleList(ArrayList<String> shuffleList)
  {
    String data = serialize(shuffleList);
    PebbleUtilities.writeToSharedPrefs(context, "cardShuffleList", data);
  }




  /**
   * Returns a new empty list on each call, so allCards adds nothing from it.
   */
  public ArrayList<String> showMeOnlyOfflineCardsThatUserCanAdd()
  {
    // all are always online
    ArrayList<String> offlineCardsList = new ArrayList<String>();
    return offlineCardsList;
  }

  //all OFFLINE cards

  public ArrayList<String> showMeYourEntireOfflineDeck()
  {


    ArrayList<String> offlineCardsList = new ArrayList<String>();

    offlineCardsList.add(CardTypeConverter.getStringType(CardTypeConverter.CARD_TYPE_DO_YOU_LIKE));
    offlineCardsList.add(CardTypeConverter.getStringType(CardTypeConverter.CARD_TYPE_SHOW_US_SOME_LOVE));

    return offlineCardsList;
  }

  public void addCardByIdentifier(String identifier, int position)
  {
    ArrayList<String> list = getShuffleList();
    // A negative position appends; any other position inserts there and shifts later cards.
    // Example: [a, b] with c at 1 gives [a, c, b]. A position above the size throws.
    if (position < 0)
    {
      list.add(identifier);
    }
    else
    {
      list.add(position, identifier);
    }
    saveShuffleList(list);

  }

  public void removeCardByIdentifier(String identifier)
  {
    ArrayList<String> list = getShuffleList();
    // The loop keeps the last match, so only that copy is removed. Example: removing a from [a, b,
    // a] gives [a, b].
    int index = -1;
    for (int i = 0; i < list.size(); i++)
    {
      if (list.get(i).compareTo(identifier) == 0)
      {
        index = i;
      }
    }
    // nothing to remove when the identifier is not in the list
    if (index >= 0)
    {
      list.remove(index);
    }
    saveShuffleList(list);

  }


  public void switchCards(String oldIdentifier, String newIdentifier)
  {
    ArrayList<String> list = getShuffleList();
    // An absent oldIdentifier, or an empty list, replaces nothing: the new card is added at the
    // end.
    int index = -1;
    // As in removal, the last match wins. Example: switching b for x in [a, b, c] gives [a, x, c],
    // in the same slot.
    for (int i = 0; i < list.size(); i++)
    {
      if (list.get(i).compareTo(oldIdentifier) == 0)
      {
        index = i;
      }
    }
    if (index >= 0)
    {
      list.remove(index);
    }
    else
    {
      index = list.size();
    }
    list.add(index, newIdentifier);

    saveShuffleList(list);


  }


  public static String serialize(List<String> activatedCardsByIdList)
  {
    GsonBuilder gsonb = new GsonBuilder();
    Gson gson = gsonb.create();
    return gson.toJson(activatedCardsByIdList);
  }

  public static ArrayList<String> deserialize(String data)
  {
    GsonBuilder gsonb = new GsonBuilder();
    Gson gson = gsonb.create();
    // The anonymous TypeToken subclass keeps the generic type, so Gson builds an ArrayList of
    // String instead of a raw list.
    Type collectionType = new TypeToken<ArrayList<String>>()
    {
    }.getType();
    return gson.fromJson(data, collectionType);
  }

}
