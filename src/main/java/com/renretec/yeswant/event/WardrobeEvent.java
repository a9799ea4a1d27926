/*
 * Pairs an action code with an item and a free-form string, all set once in the constructor;
 * getters expose the action and the item.
 */
package com.renretec.yeswant.event;

import com.renretec.yeswant.models.Item;

public class WardrobeEvent {
    public enum Action {
        ACTION_FINISH,
        ACTION_RETURN_DATA,
        ACTION_ADD_WARDROBE, //添加到衣橱
        ACTION_REMOVE_WARDROBE //从衣橱删除
    }

    Action action;
    Item item;
    String data;

    public WardrobeEvent(Action action, Item item, String data) {
        this.action = action;
        this.item = item;
        this.data = data;
    }

    public Item getItem() {
        return item;
    }

    public Action getAction() {
        return action;
    }
}
