/*
 * Handles the reply to a buy-link request for the item shown in ItemDetailActivity: a non-empty
 * link is stored on the item's product and opened in a web screen, and a failed request shows the
 * server's error text as a toast.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.BuyUrl;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.utils.ToastUtil;

class BuyUrlCallback implements HttpManager.IResponseListener<BuyUrl> {
    private final ItemDetailActivity activity;

    BuyUrlCallback(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BuyUrl result, YesError error) {
        // The progress dialog closes before any branch, so it goes away on every outcome.
        activity.dismiss();
        if (error == null) {

            // Nothing opens when the link is empty or the item has no product to store the link
            // on.
            if (result != null && !TextUtils.isEmpty(result.getBuy_url()) && activity.item.getProduct() != null) {

                // save to cache
                activity.item.getProduct().setBuy_url(result.getBuy_url());

                Intent intent = ItemDetailActivity.getWebIntent(activity, result.getBuy_url());
                activity.startActivity(intent);
            }
        } else {
            ToastUtil.show(activity, error.getErrorText());
        }
    }
}
