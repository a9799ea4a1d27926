/*
 * Shows the Look items fetched from getAccountLookWant in a RecyclerView grid that switches
 * between two columns and one. onCreate binds the views, registers with EventBus, and sets up the
 * grid, decorations, adapter and load-more listener before requesting page 1. loadDatas fetches a
 * page, and its callback either merges the result into mLooks, which the adapter shares, or shows
 * the empty-state layout. Pull-to-refresh reloads startPage and scrolling loads later pages.
 * EventBus events update or remove Looks, or close the screen.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.ListViewLoadMoreScrollListener;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.LookEvent;
import com.renretec.yeswant.event.ToFindPage;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.home.feed.FeedAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WantListActivity extends BaseActivity {
    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.share_btn)
    TextView rightTv;
    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.nodata_layout)
    LinearLayout nodataLayout;
    @InjectView(R.id.nodata_img)
    ImageView nodataImg;
    @InjectView(R.id.nodata_text1)
    TextView nodataText1;
    @InjectView(R.id.nodata_text2)
    TextView nodataText2;


    /**
     * Backing list passed to the adapter at creation; loadDatas merges pages into it and the
     * LookEvent handler edits it in place, so each change is followed by a notify call.
     */
    List<Look> mLooks = new ArrayList<>();
    /**
     * Never changed in this class, so both the first load and each pull-to-refresh request page 1.
     */
    int startPage = 1;
    //滑动监听
    ListViewLoadMoreScrollListener loadMoreScrollListener;
    RecyclerViewLoadMoreListener recyclerViewLoadMoreListener;
    //搭配列表适配器
    FeedAdapter adapter;
    /**
     * Spacing decorations for one column (1) and two columns (2); exactly one is attached at a
     * time, matching the grid's span count.
     */
    RecyclerViewItemDecoration recyclerViewItemDecoration1;
    RecyclerViewItemDecoration recyclerViewItemDecoration2;
    GridLayoutManager gridLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_list);
        ButterKnife.inject(this);
        // Registering lets the onEventMainThread methods receive events; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(WantListActivity.this);
        rightTv.setBackgroundResource(R.mipmap.feed_list_change_one);
        rightTv.setVisibility(View.VISIBLE);
        // The tag tracks the toggle state, and onChangeList reads it, so it must be set before any
        // click can arrive. "TWO" pairs with the two-column grid below and the
        // feed_list_change_one icon.
        rightTv.setTag("TWO");
        titleName.setText(R.string.want_list);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDatas(startPage);
            }
        });
        recyclerViewItemDecoration1= new RecyclerViewItemDecoration(this, 1);
        recyclerViewItemDecoration2= new RecyclerViewItemDecoration(this, 2);
        recyclerView.addItemDecoration(recyclerViewItemDecoration2);

        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerViewLoadMoreListener=new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                String tag = "";
                // Picks an analytics tag by page: 2 gives TAG_DETAIL_LOADMORE_1, 3 gives _2, 4
                // gives _3, and any other page, such as 5 or 10, falls through to
                // TAG_DETAIL_LOADMORE_4.
                if (page == 2) {
                    tag = "TAG_DETAIL_LOADMORE_1";
                } else if (page == 3) {
                    tag = "TAG_DETAIL_LOADMORE_2";
                } else if (page == 4) {
                    tag = "TAG_DETAIL_LOADMORE_3";
                } else {
                    tag = "TAG_DETAIL_LOADMORE_4";
                }
                MobclickAgent.onEvent(WantListActivity.this, tag);
                loadDatas(page);
            }
        };
        recyclerView.addOnScrollListener(recyclerViewLoadMoreListener);
        adapter = new FeedAdapter(this, mLooks);
        // The adapter's span count must match the grid's, 2 here; onChangeList keeps the two in
        // step.
        adapter.setspanCount(2);
        recyclerView.setAdapter(adapter);
        // The refresh spinner is not started for this first load, but the callback still turns it
        // off.
        loadDatas(startPage);

    }

    /**
     * 加载想要的搭配列表数据
     */
    private void loadDatas(final int page) {
        // Logged on every load, including refreshes and load-more pages, alongside the per-page
        // tags.
        MobclickAgent.onEvent(WantListActivity.this, "TAG_DETAL");
        addRequest(ServerApiManager.getInstance().getAccountLookWant(page, new HttpManager.IResponseListener<List<Look>>() {

            @Override
            public void onResult(List<Look> response, YesError error) {
                // Cleared on success and failure alike, before any branching.
                swipeRefreshLayout.setRefreshing(false);
                // The load-more listener gets the raw response and error before the activity's own
                // handling.
                RecyclerViewLoadMoreListener.handleResult(recyclerViewLoadMoreListener, response, error);
                // When this check is true, the error text is shown as a toast and neither the list
                // nor the empty state changes.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.shortShow(WantListActivity.this, error.getErrorText());
                } else {
                    if(response!=null) {
                        // A null response skips the merge but still reaches the emptiness check
                        // below; page is passed so mergeData decides how this page joins mLooks.
                        adapter.mergeData(mLooks, response, page, error);
                        adapter.notifyDataSetChanged();
                        nodataLayout.setVisibility(View.GONE);
                    }
                    // Reads mLooks after the merge, so a first load that brings no items shows the
                    // empty-state layout with its two texts and image.
                    if(mLooks.size()<=0){
                        nodataText1.setText("你还没赞过搭配");
                        nodataText2.setText("快去给喜欢的搭配点赞");
                        nodataLayout.setVisibility(View.VISIBLE);
                        nodataImg.setImageResource(R.mipmap.item_do_not_have_matcher);
                    }
                }
            }
        }), 3);
    }

    @OnClick(R.id.back_btn)
    public void onBackBtn(View view) {
        finish();
    }

    @OnClick(R.id.share_btn)
    public void onChangeList(View view) {
        // The tag is always set in onCreate, so it has a value here; "TWO" stands for the
        // two-column state and "ONE" for one column.
        String tag = view.getTag().toString();
        if ("ONE".equals(tag)) {
            view.setTag("TWO");
            view.setBackgroundResource(R.mipmap.feed_list_change_one);
        } else if ("TWO".equals(tag)) {
            view.setTag("ONE");
            view.setBackgroundResource(R.mipmap.feed_list_change_two);
        }
        // Example: from the starting span of 2 this yields 1, and a second click yields 2 again.
        // The old decoration is removed before the new one is added, so only one ever applies.
        int spanCount = gridLayoutManager.getSpanCount() == 1 ? 2 : 1;
        if (spanCount==1) {
            recyclerView.removeItemDecoration(recyclerViewItemDecoration2);
            recyclerView.addItemDecoration(recyclerViewItemDecoration1);
        }else{
            recyclerView.removeItemDecoration(recyclerViewItemDecoration1);
            recyclerView.addItemDecoration(recyclerViewItemDecoration2);
        }
        gridLayoutManager.setSpanCount(spanCount);
        adapter.setspanCount(spanCount);
        // Full rebind so every item picks up the adapter's new span count.
        adapter.notifyDataSetChanged();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(WantListActivity.this);

    }

    /**
     * 收到跳转发现页的事件时关闭当前页面
     *
     * @param event
     */
    public void onEventMainThread(ToFindPage event) {
        ToFindPage.Action action = event.getAction();
        if (action == ToFindPage.Action.FINASH) {
            finish();
        }
    }

    public void onEventMainThread(LookEvent event) {
        LookEvent.Action action = event.getAction();
        Look look = event.getLook();
        // Finds the event's Look in mLooks by its id field. tmp is null when the Look is not in
        // this list, and then both actions leave mLooks unchanged.
        Look tmp = (Look) ListUtil.findByFieldValue(mLooks, look, "id");
        if (action == LookEvent.Action.UPDATE) {
            if (tmp != null) {
                // Only the want flag and count are copied onto the stored object, so its other
                // fields keep their loaded values.
                tmp.setWant(look.isWant());
                tmp.setWant_count(look.getWant_count());
            }
        } else if (action == LookEvent.Action.DELETE) {
            if (tmp != null) {
                mLooks.remove(tmp);
            }
        }
        // Runs for every event, even when nothing matched.
        adapter.notifyDataSetChanged();
    }
}
