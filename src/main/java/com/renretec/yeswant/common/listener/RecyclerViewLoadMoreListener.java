/*
 * Starts paged loading for a RecyclerView laid out by a LinearLayoutManager, including grids. Each
 * onScrolled reads the item count, child count and first visible position. From the item count it
 * infers a new page or a refresh, and it calls loadPage when the user nears the end. The errored
 * flag blocks further loads until the count grows, handleResult reports success, or, after a
 * failure, the user scrolls away from the end. ended stops loads until a refresh or resetState.
 */
package com.renretec.yeswant.common.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.Logger;

import java.util.List;

public abstract class RecyclerViewLoadMoreListener extends RecyclerView.OnScrollListener{

	int firstVisiblePosition;
	int childCount;
	int itemCount;
	private int threshold = 2;
	private int page = 0;
	private int lastItemCount = 0;
	private boolean errored = false;
    private boolean ended        = false;
    boolean         loading      = false;
	private LinearLayoutManager layoutManager;

    public RecyclerViewLoadMoreListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
        	// The threshold counts items, so grids use 6 and lists use 2.
        	threshold = 6;
        } else {
        	threshold = 2;
        }
        page = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    	itemCount = layoutManager.getItemCount();
    	childCount = layoutManager.getChildCount();
    	firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
    	if (itemCount < lastItemCount) {// 加载更多后数据集减少了，可能数据被刷新
    		// A smaller count is taken as a refresh: page 1 counts as loaded and an ended state is
    		// lifted.
    		page = 1;
    		lastItemCount = itemCount;
    		errored = false;
            ended = false;
			Logger.debug("BuyerIncomeDetailActivity", "refresh page isEnded:" + ended);
		}
		
		if (itemCount > lastItemCount) {//加载了更多的数据
			lastItemCount = itemCount;
			errored = false;
			// From 0 to 20 items on the first callback, page becomes 1, so the first request asks
			// for page 2.
			page++;
		}
		
		//不是最后一页 返回没有错误
    	if( !ended && !errored && (itemCount - childCount) <= (firstVisiblePosition + threshold)) {
    		// errored is the in-flight guard here; with threshold 2, 20 items, 8 children and
    		// first position 10, 12 <= 12 starts a load.
    		errored = true;
    		loadPage(page + 1, itemCount);
    	}
    	
    	// loading is set only by onLoadFailed, so after a failure both flags clear once the user
    	// scrolls away from the end.
    	if (loading && (itemCount - childCount) > (firstVisiblePosition + threshold)) {
			loading = false;
			errored = false;
		}
    }
    
    public void resetState() {
    	// Lets the next scroll near the end load again after a successful page.
    	errored = false;
        ended = false;
    }

	public void onLoadFailed() {
        loading = true;
    }

    public void setEnded() {
        ended = true;
		Logger.debug("BuyerIncomeDetailActivity", "load ended isEnded:" + ended);
    }

    public abstract void loadPage(int page, int totalItemCount);

    public static void handleResult(RecyclerViewLoadMoreListener listener, List<?> models, YesError error) {
        if (listener != null) {
            if (error != null) {
                listener.onLoadFailed();
            } else if (ListUtil.isEmpty(models)) {
                listener.setEnded();
            } else {
            	listener.resetState();
            }
        }
    }
}
