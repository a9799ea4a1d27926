/*
 * Turns the base class's paging requests for the related list into calls on ItemDetailActivity,
 * storing the page number in relatedType; ShopStyleProductsCallback later passes that value to
 * mergeData.
 */
package com.renretec.yeswant.activities;

import android.support.v7.widget.LinearLayoutManager;

import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;

class RelatedLoadMoreListener extends RecyclerViewLoadMoreListener {
    private final ItemDetailActivity activity;

    RelatedLoadMoreListener(ItemDetailActivity activity, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void loadPage(int page, int totalItemsCount) {
        activity.relatedType = page;
        // No page loads while the ShopStyle list is still empty.
        if (activity.shopStyleProducts.size() > 0) {
            activity.loadRelatedProducts();
        }
    }
}
