/*
 * Triggers paged loading for an AbsListView. Each onScroll compares how far the user has scrolled
 * with the item count, calls onLoadMore once near the end, and then waits until the count grows
 * before allowing the next load. Header views counted by otherChildViewCount are kept out of the
 * distance check.
 */
package com.renretec.yeswant.common.listener;

import android.widget.AbsListView;

public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    // 在计算，如果有ListView增加头部view，此值要考虑
    private int otherChildViewCount = 0;
    private int visibleThreshold = 2; // 自动加载的阀值
    private int currentPage = 0; // 当前页面的下标
    private int previousTotalItemCount = 0; // 已经加载item的数量
    private boolean loading = false; // 是否正在加载
    private int startingPageIndex = 0; // 起始索引下标

    public EndlessScrollListener(int visibleThreshold, int startPage, int otherChildViewCount) {
        this.visibleThreshold = visibleThreshold;
        this.startingPageIndex = startPage;
        this.currentPage = startPage;
        this.otherChildViewCount = otherChildViewCount;
        // The baseline starts at the header count, so a list holding only headers counts as empty
        // rather than as shrunk.
        this.previousTotalItemCount = otherChildViewCount;
    }

    public EndlessScrollListener(int otherChildViewCount) {
        this(2, otherChildViewCount);
    }

    public EndlessScrollListener(int visibleThreshold, int otherChildViewCount) {
        this(visibleThreshold, 0, otherChildViewCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Clamping makes an empty adapter with headers read as the header count, which keeps the
        // shrink check below from firing.
        if(totalItemCount <= otherChildViewCount){
            totalItemCount = otherChildViewCount;
        }

        // 如果被其他历史页面刷新，直接转到第一页
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            loading = false;
            currentPage++;
        }

        if (!loading
                && (totalItemCount - visibleThreshold - otherChildViewCount) <= (firstVisibleItem + visibleItemCount)) {
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
            previousTotalItemCount = totalItemCount;
        }

        // 如果已经加载完毕，刷新之前的数据
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
    }

    /**
     * 加载其他页面
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
