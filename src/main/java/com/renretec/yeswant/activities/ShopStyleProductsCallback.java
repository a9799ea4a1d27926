/*
 * Merges a page of ShopStyle products into the activity's shared list, using relatedType as the
 * page. It then records a search statistic that says whether the list now holds anything, or
 * toasts the error; the empty view is updated in every case.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;

import java.util.List;

class ShopStyleProductsCallback implements HttpManager.IResponseListener<List<Product>> {
    private final ItemDetailActivity activity;

    ShopStyleProductsCallback(ItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<Product> result, YesError error) {
        try {
            if (error == null) {
                // When RelatedLoadMoreListener started the load, relatedType holds the page it
                // asked for.
                activity.shopStyleAdapter.mergeData(activity.shopStyleProducts, result, activity.relatedType,
                    error);
                activity.shopStyleAdapter.notifyDataSetChanged();
                if (!ListUtil.isEmpty(activity.shopStyleProducts)) {
                    // 有效搜索埋点
                    activity.searchStatistics(activity.searchKeyword, "shopstyle", -1, -1, 1);
                } else {
                    // 无搜索结果埋点
                    activity.searchStatistics(activity.searchKeyword, "shopstyle", -1, -1, 0);
                }
            } else {
                ToastUtil.show(activity, error.getErrorText());
            }
        } finally {
            if (ListUtil.isEmpty(activity.shopStyleProducts)) {
                activity.shopStyleEmptyView.setVisibility(View.VISIBLE);
                // 设置默认界面
                activity.mviewPager.setCurrentItem(1);
            } else {
                activity.shopStyleEmptyView.setVisibility(View.GONE);
            }

        }
    }
}
