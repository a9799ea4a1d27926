/*
 * Handles the server's reply to a collect or uncollect request: on failure it writes the negation
 * of the flag given at construction back to the item and refreshes the collect controls, and on
 * every outcome it asks the personal center to reload account data from the server.
 */
package com.renretec.yeswant.activities;

import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.network.HttpManager;

import de.greenrobot.event.EventBus;

class CollectResultCallback implements HttpManager.IResponseListener<String> {
    private final ItemDetailActivity activity;
    private final boolean wasCollected;

    CollectResultCallback(ItemDetailActivity activity, boolean isCollected) {
        this.activity = activity;
        this.wasCollected = isCollected;
    }

    @Override
    public void onResult(String result, YesError error) {
        if (error != null) {
            // 设置错误时,恢复之前的状态
            activity.item.setCollection(!wasCollected);
            activity.updateCollectState(true);
        }

        EventBus.getDefault().post(new PersonCenterAccountEvent(PersonCenterAccountEvent.Action.UPDATE_FROM_SERVER));
    }
}
