/*
 * Fills the related collocation list from a looks request: results are merged through the adapter
 * into the activity's shared looks list. hideMatchCollocations then gets true when that list is
 * non-empty, and false when it is empty or the request failed, where the error is also toasted.
 */
package com.renretec.yeswant.activities;

import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;

import java.util.List;

class LooksCallback implements HttpManager.IResponseListener<List<Look>> {
    private final ItemDetailActivity activity;

    LooksCallback(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<Look> result, YesError error) {
        if (error == null) {
            // Page 1 is passed on every reply, and the emptiness check below reads activity.looks
            // after the merge, not result.
            activity.collocationAdapter.mergeData(activity.looks, result, 1, error);
            activity.collocationAdapter.notifyDataSetChanged();
            if (!ListUtil.isEmpty(activity.looks)) {
                activity.hideMatchCollocations(true);
            } else {
                activity.hideMatchCollocations(false);
            }
        } else {
            activity.hideMatchCollocations(false);
            ToastUtil.show(activity, error.getErrorText());
        }
    }
}
