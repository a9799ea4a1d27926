/*
 * Pairs an action code with the item it concerns; both come from the constructor and are read back
 * through the two getters.
 */
package com.renretec.yeswant.event;

import com.renretec.yeswant.models.Item;

public class ItemEvent {
    public enum Action {
        DELETE_ITEM,
        ATION_SAVE,
        ACTION_FINISH,
        UPDATA_ITEM

    }

    Action action;
    Item item;
    boolean enabled = true;

    public ItemEvent(Action action, Item item) {
        this.action = action;
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public Action getAction() {
        return action;
    }
}
