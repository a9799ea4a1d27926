/*
 * Starts paged loading for an AbsListView. onScroll watches the item count to tell when a page
 * arrived or the list was refreshed, and calls loadPage once the user nears the end. A load stays
 * pending until the count grows or handleResult reports back. An empty page stops further loads,
 * and after a failure the user must scroll away from the end before a retry. Until the first
 * scroll state change, onScroll only records the total.
 */
package com.renretec.yeswant.common.listener;

import android.widget.AbsListView;

import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.utils.ListUtil;

import java.util.List;

public abstract class ListViewLoadMoreScrollListener implements AbsListView.OnScrollListener {

	private int threshold = 2;
	private int currentPage = 0;
	private int lastItemCount = 0;
	private boolean loading = false;
	private int lastScrollY = 0;
	private boolean noMoreData = false;
	boolean scrolled = false;
	boolean errorOccurred = false;
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		if (!scrolled) {//首次加载
			// Until the first scroll, lastScrollY follows the total, so the initial item count is
			// taken off the end-distance test below.
			lastScrollY = totalItemCount;
		} else {

			if (totalItemCount < lastItemCount) {// 加载更多后数据集减少了，可能数据被刷新
				currentPage = 1;
				lastItemCount = totalItemCount;
				loading = false;
				noMoreData = false;
			} 
			
			if (totalItemCount > lastItemCount) {//加载了更多的数据
				lastItemCount = totalItemCount;
				loading = false;
				// From 0 to 20 items on the first callback after scrolling, currentPage becomes 1,
				// so the first request asks for page 2.
				currentPage++;
			}
			
			//不是 返回没有数据、没有加载中 则检测是否达到了加载更多的界限
			if (!noMoreData && !loading && (totalItemCount - visibleItemCount - lastScrollY) <= (threshold + firstVisibleItem)) {
				// Example with threshold 2: 40 items, 8 visible and lastScrollY 20 give 40 - 8 -
				// 20 = 12, so a load starts once the first visible position reaches 10.
				loading = true;
				loadPage(currentPage + 1, totalItemCount);
			}
			
			// The error and pending flags clear only beyond the threshold, so a failed page is
			// retried only after the user scrolls away and comes back.
			if (errorOccurred && (totalItemCount - visibleItemCount - lastScrollY) > (threshold + firstVisibleItem)) {
				errorOccurred = false;
				loading = false;
			}
		}
	}
	
	/**
	 * 加载失败
	 */
	public void onLoadFailed() {
		errorOccurred = true;
	}
	
	/**
	 * 没有更多数据
	 */
	public void setNoMoreData() {
		this.noMoreData = true;
	}
	
	/**
	 * 请求处理完成
	 */
	public void resetLoading() {
		this.loading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrolled = true;
	}
	
	public abstract void loadPage(int page, int itemCount);
	
	/**
	 * 处理返回结果
	 */
	public static void handleResult(ListViewLoadMoreScrollListener listener, List<?> models, YesError error) {
		if (listener != null) {
			if (error != null) {
				listener.onLoadFailed();
			} else if (ListUtil.isEmpty(models)) {
				listener.setNoMoreData();
			} else {
				listener.resetLoading();
			}
		}
	}
	
}
