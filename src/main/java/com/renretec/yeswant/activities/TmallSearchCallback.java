/*
 * Runs the two-step Tmall search for the current item. The raw search JSON goes to the server
 * through submitSearchResult, and the server's reply, a JSON object with a products array, fills
 * the activity's Tmall product list. Statistics are recorded after each step, the progress dialog
 * closes in whichever step ends the chain, and the Tmall empty view is set from the list once the
 * second step replies.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class TmallSearchCallback implements HttpManager.IResponseListener<String> {
    private final ItemDetailActivity activity;

    TmallSearchCallback(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final String resultJson, YesError error) {
        if (error == null) {
            // searchStatistics gets 1 in its fourth argument when the first request succeeds and 0
            // when it fails; later calls use the fifth argument, 1 when products were found and 0
            // when none were.
            activity.searchStatistics(activity.searchKeyword, "tmall", -1, 1, -1);
            ServerApiManager.getInstance().submitSearchResult(resultJson, "tmall", activity.item.getId(), true, new HttpManager
                .IResponseListener<String>() {
                @Override
                public void onResult(String result, YesError error) {
                    activity.dismiss();
                    // isMatched becomes true even when the submit step fails, so
                    // PageChangeListener will not start another search on this page.
                    activity.isMatched = true;
                    if (error == null) {
                        try {
                            JSONObject json = new JSONObject(result);
                            List<Product> products = JSON.parseArray(json.getJSONArray
                                ("products").toString(), Product.class);
                            if (!ListUtil.isEmpty(products)) {
                                activity.searchStatistics(activity.searchKeyword, "tmall", -1, -1, 1);
                                // Products are added only while the list is still empty, so a
                                // second reply cannot append duplicates to a list already shown.
                                if (ListUtil.isEmpty(activity.tmallProducts)) {
                                    activity.tmallProducts.addAll(products);
                                    activity.onTmallProductsResultChannge(activity.tmallProducts);
                                }
                            } else {
                                // 无搜索结果埋点
                                activity.searchStatistics(activity.searchKeyword, "tmall", -1, -1, 0);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged; execution goes on to the
                            // empty-view check, which shows the empty view when nothing was added.
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show(activity, error.getErrorText());
                    }
                    if (ListUtil.isEmpty(activity.tmallProducts)) {
                        activity.tmallEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        activity.tmallEmptyView.setVisibility(View.GONE);
                    }

                }
            });
        } else {
            // 无搜索结果埋点
            activity.searchStatistics(activity.searchKeyword, "tmall", -1, 0, -1);
            activity.dismiss();
            ToastUtil.show(activity, error.getErrorText());
        }
    }
}
