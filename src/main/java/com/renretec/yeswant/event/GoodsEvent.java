/*
 * Bundles an UNLIKE_GOODS Action with a Goods item, both fixed by the constructor.
 */
package com.renretec.yeswant.event;

import com.renretec.yeswant.models.Goods;

public class GoodsEvent {
    public enum Action {UNLIKE_GOODS}
    Action action;
    Goods goods;
    public GoodsEvent(Action action,Goods goods){
        this.action=action;
        this.goods=goods;
    }

    public Action getAction() {
        return action;
    }

    public Goods getGoods() {
        return goods;
    }
}
