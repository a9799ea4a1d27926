/*
 * Applies the result of loading an item's details to ItemDetailActivity. On success it stores the
 * item, records whether it has a product and redraws the match area and the item views; on failure
 * it shows either the deleted-item placeholder or a toast.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.utils.ToastUtil;

class LoadItemCallback implements HttpManager.IResponseListener<Item> {
    private final ItemDetailActivity activity;

    LoadItemCallback(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Item result, YesError error) {
        activity.dismiss();
        // The body becomes visible on every outcome; only beDeletedView's visibility depends on
        // the error.
        activity.bodyView.setVisibility(View.VISIBLE);

        if (error == null) {
            activity.beDeletedView.setVisibility(View.GONE);
            activity.item = result;

            activity.hasProduct = result.getProduct() != null;

            activity.refreshMatchLayout();

            activity.refreshItem();

        } else {
            // error code 1: the item has been deleted
            if (error.getErrorCode() == 1) {
                activity.beDeletedView.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.show(activity, error.getErrorText());
            }
        }
    }
}
