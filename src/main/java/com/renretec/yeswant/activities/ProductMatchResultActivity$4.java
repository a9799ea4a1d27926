package com.renretec.yeswant.activities;

import android.support.v7.widget.LinearLayoutManager;

import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;

/**
 * Loads further MEN pages as the grid scrolls.
 */
class ProductMatchResultActivity$4 extends RecyclerViewLoadMoreListener {
    final ProductMatchResultActivity activity;

    ProductMatchResultActivity$4(ProductMatchResultActivity productmatchresultactivity, LinearLayoutManager linearlayoutmanager) {
        super(linearlayoutmanager);
        this.activity = productmatchresultactivity;
    }

    /**
     * The first argument is used as the page to request.
     */
    public void loadPage(int i, int j) {
        ProductMatchResultActivity.loadProductsFor(this.activity, "MEN", i);
    }
}
