/*
 * Requests the next page for a RecyclerView with a LinearLayoutManager. Each onScrolled reads the
 * item, child and first-visible counts and records a new baseline whenever the count grows. It
 * calls onLoadMore only when the remaining rows fall within the threshold and the count is a whole
 * number of pages.
 */
package com.renretec.yeswant.common.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 分页加载
 * Here we assume that - when loadding the last page - the number of elements will be less than 'page_size'.When this happen, we assume that there are no more elements to be loadded.
 *
 */
public abstract class RecylerViewEndlessScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 2; // 自动加载的阀值
    private int currentPage = 0; // 当前页面的下标
    private int previousTotalItemCount = 0; // 已经加载item的数量
    /**
     * Starts true so the first onScrolled with any items only records the baseline instead of
     * loading.
     */
    private boolean loading = true; // 是否正在加载
    private int startingPageIndex = 0; // 起始索引下标
    private int pageSize = 10;// 一页的数量

    // Member variables
    private LinearLayoutManager mLinearLayoutManager;
    int totalItemCount;
    int visibleItemCount;
    int firstVisibleItem;

    public RecylerViewEndlessScrollListener(LinearLayoutManager linearLayoutManager,
            int visibleThreshold, int startPage) {
        this.mLinearLayoutManager = linearLayoutManager;
        this.visibleThreshold = visibleThreshold;
        this.startingPageIndex = startPage;
        this.currentPage = startPage;
    }

    public RecylerViewEndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        this(linearLayoutManager, 2);
    }

    public RecylerViewEndlessScrollListener(LinearLayoutManager linearLayoutManager,
            int visibleThreshold) {
        // The default start page is 1, so the first onLoadMore receives page 2.
        this(linearLayoutManager, visibleThreshold, 1);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        totalItemCount = mLinearLayoutManager.getItemCount();
        visibleItemCount = mLinearLayoutManager.getChildCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // 如果被其他历史页面刷新，直接转到第一页
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            // A baseline of 0 with loading true makes the next check treat the current non-empty
            // count as freshly loaded data.
            this.previousTotalItemCount = 0;
            loading = true;
        }

        // 如果已经加载完毕，刷新之前的数据
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        if (!loading && (totalItemCount - visibleItemCount) <=
                (firstVisibleItem + visibleThreshold) && (totalItemCount % pageSize == 0)) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    /**
     * 加载其他页面
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
