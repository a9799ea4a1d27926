/*
 * Shows a three-column grid of looks for one tag taken from the launching intent, with
 * pull-to-refresh and paging as the user scrolls. onCreate reads the tag, points the refresh and
 * load-more listeners at loadDatas, sets up the grid and adapter over the shared mLooks list, then
 * fetches the first page. loadDatas requests the tag's data by id, page and limit. Its callback
 * updates the paging listener, then either shows the error or refreshes the title, the look count
 * and the list through the adapter. A successful response replaces mTag, so later requests use the
 * returned tag's id.
 */
package com.renretec.yeswant.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.ListViewLoadMoreScrollListener;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.home.feed.FeedAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TagPageActivity extends BaseActivity{

    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    ListViewLoadMoreScrollListener loadMoreScrollListener;
    RecyclerViewLoadMoreListener recyclerViewLoadMoreListener;

    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.abount_collocation_count)
    TextView abountCollocationCount;



    /**
     * The adapter is built over this same list, and mergeData changes it in place, so the grid
     * shows the merged data after notifyDataSetChanged.
     */
    List<Look> mLooks=new ArrayList<>();
    FeedAdapter adapter;
    /**
     * Must come from the intent before loadDatas runs, because every request reads mTag.getId().
     */
    Tag mTag =null;
    /**
     * The initial load and pull-to-refresh both request this page. Load-more requests use the page
     * number supplied by the scroll listener.
     */
    int startPage=1;
    int limit=10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagpage);
        ButterKnife.inject(TagPageActivity.this);
        // The tag must be stored as a Serializable under Tag.KEY_TAG by whoever starts this
        // activity.
        mTag= (Tag) getIntent().getSerializableExtra(Tag.KEY_TAG);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                 loadDatas(startPage);
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int left=0;
                // Every item gets a 0.5dp top gap. The right gap is 1dp except where (position +
                // 1) % 3 == 0, for example at positions 2, 5 and 8, so rows have no trailing gap.
                int top=DensityUtils.dp2px(TagPageActivity.this,0.5f);
                int right;
                int bottom=0;
                // the last column of each row gets no right gap
                if((parent.getChildLayoutPosition(view)+1) % 3==0){
                    right=0;
                }else{
                    right=DensityUtils.dp2px(TagPageActivity.this,1f);
                }
                outRect.set(left,top,right,bottom);
            }
        });
        // The 3 here must match the % 3 in the decoration and the adapter's setspanCount(3), or
        // gaps and item sizing fall out of step.
        gridLayoutManager=new GridLayoutManager(TagPageActivity.this,3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The listener reads scroll positions from the layout manager and calls loadPage with the
        // next page number when more items are needed.
        recyclerViewLoadMoreListener=new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                 loadDatas(page);
            }
        };
        recyclerView.addOnScrollListener(recyclerViewLoadMoreListener);
        adapter=new FeedAdapter(TagPageActivity.this,mLooks);
        adapter.setspanCount(3);
        recyclerView.setAdapter(adapter);
        loadDatas(startPage);
    }
    private void loadDatas(final int page){
        // The analytics event is logged on every request, including refreshes and later pages.
        MobclickAgent.onEvent(TagPageActivity.this, "TAG_DETAL");
        show2(true,null);
        addRequest(ServerApiManager.getInstance().tagInfomation(mTag.getId(), page, limit, new HttpManager.IResponseListener<Tag>() {
            @Override
            public void onResult(Tag response, YesError error) {
                dismiss();
                swipeRefreshLayout.setRefreshing(false);
                // The paging listener gets the looks, or null, and the error before the branch
                // below, so its state is updated on failure as well as on success.
                RecyclerViewLoadMoreListener.handleResult(recyclerViewLoadMoreListener, response != null ? response.getLooks() : null, error);
                // A real error, one not served from cache, only shows a toast and leaves the list
                // unchanged. No error, or cached data, falls through to update the UI.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.shortShow(TagPageActivity.this, error.getErrorText());
                } else {
                    if (response != null) {
                        mTag = response;
                        titleName.setText("#" + mTag.getName());
                        // The count is concatenated with "" so setText gets a String; passing a
                        // bare int would be treated as a string resource id.
                        abountCollocationCount.setText(mTag.getLook_count() + "");
                        // The page number is passed so the adapter can decide how to merge the new
                        // looks into mLooks.
                        adapter.mergeData(mLooks, response.getLooks(), page, error);
                        if (mLooks.size() > 0) {
                            // The latest tag is attached to the first look each time data arrives.
                            mLooks.get(0).setExtra(mTag);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }),3);
    }


    /**
     * ButterKnife's generated injector attaches this handler to back_btn through a debouncing
     * click listener.
     */
    @OnClick(R.id.back_btn)
    public void onBackBtn(View view) {
        finish();
    }

}
