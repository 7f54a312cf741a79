/*
 * Shows a list of HomescreenEntity2 items as cards, with each row's look chosen by its entity's
 * type. That type doubles as the RecyclerView view type. CardFactoryMore maps the type to a Card,
 * which both creates the holder and binds the entity into it.
 */
package pebble.apps.pebbleapps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

import pebble.apps.pebbleapps.cardhelper.Card;
import pebble.apps.pebbleapps.cardhelper.CardFactoryMore;
import pebble.apps.pebbleapps.data.HomescreenEntity2;

public class CardSelectionAdapter extends
        RecyclerView.Adapter {
    ArrayList<HomescreenEntity2> homescreenEntityList;
    Context context;
    CardFactoryMore cardFactory;

    public CardSelectionAdapter(
            ArrayList<HomescreenEntity2> homescreenEntityList, Context context) {
        this.homescreenEntityList = homescreenEntityList;
        this.context = context;

        cardFactory = new CardFactoryMore(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {

        // The factory is asked by view type, so it must return a Card for every type value the
        // entities can carry.
        Card card = cardFactory.getCard(viewType);
        return card.onSetViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Uses the same type lookup as onCreateViewHolder, so the Card that binds the holder
        // matches the one that created it.
        Card card = cardFactory.getCard(getItemViewType(position));
        // Clears whatever the recycled holder showed before binding the new entity.
        card.onDestroy(holder);
        card.initialize(
                homescreenEntityList.get(position), holder);
    }

    @Override
    public int getItemViewType(int position) {
        return homescreenEntityList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, not copied, so its owner must call a notify method after
        // changing it.
        return homescreenEntityList.size();
    }

}
