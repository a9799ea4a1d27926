/*
 * Shows one tab of a paged look feed, chosen by the page type in the fragment's arguments:
 * followed users, 3D, selected or new. initView binds the views, builds the decorations and calls
 * setupRecyclerView, which wires the adapter, pull-to-refresh, scroll paging and header clicks,
 * then loads the first page through loadFeedByType. Each loader asks the server for 20 looks after
 * a last-id cursor and passes the answer to the shared load-more listener and adapter, or shows an
 * empty-state panel. EventBus login and look events change the shown list, and toggleLayoutMode
 * swaps a one-column list with sticky headers for a two-column grid.
 */
package com.renretec.yeswant.fragments.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.event.LookEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.home.feed.SimpleAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FeedViewPagerItemFragment extends HomeFragment {
    /**
     * Owns the list the feed shows; loaders, events and prependLook all change data through
     * adapter.getDatas().
     */
    SimpleAdapter adapter;
    Account account;
    @InjectView(R.id.rl_main)
    ViewGroup mMainLayout;
    @InjectView(R.id.nodata_img)
    ImageView nodataImg;
    @InjectView(R.id.nodata_layout)
    LinearLayout nodataLayout;
    @InjectView(R.id.nodata_text1)
    TextView nodataText1;
    @InjectView(R.id.nodata_text2)
    TextView nodataText2;
    /**
     * Selects the loader in loadFeedByType: 0 followed, 1 3D, 2 selected, 3 new; any other value
     * loads nothing.
     */
    private int pageType;
    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.ultimate_recycler_view)
    UltimateRecyclerView ultimateRecyclerView;
    RecyclerViewLoadMoreListener loadMoreListener;
    List<Look> looks = new ArrayList();
    /**
     * Starts at 1 and is reset to 1 by pull-to-refresh; the first load and a login reload both
     * pass this value.
     */
    int page = 1;
    Timer timer = new Timer();
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    StickyRecyclerHeadersDecoration stickyDecoration;
    RecyclerViewItemDecoration listDecoration;
    RecyclerViewItemDecoration gridDecoration;
    StickyRecyclerHeadersTouchListener touchListener;
    /**
     * Read by setupRecyclerView to pick the starting mode; toggleLayoutMode sets it to 2 only when
     * called before the layout manager exists.
     */
    int columnCount = 1;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Registration here is paired with unregister in onDestroy, so events reach the fragment
        // for its whole life, even when its view is not shown.
        EventBus.getDefault().register(this);
        // Arguments must be set with this int key; without it getInt yields 0, the followed-users
        // tab.
        pageType = getArguments().getInt("key_page_type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed_viewpager_item;
    }

    @Override
    public void initView(View view) {
        // Injection has to come first, since setupRecyclerView and every loader use the bound
        // views.
        ButterKnife.inject(this, view);
        account = AccountManager.getAccount();
        listDecoration = new RecyclerViewItemDecoration(1, 0, true);
        // The grid decoration gets 15 dp converted to pixels for the current screen density.
        gridDecoration = new RecyclerViewItemDecoration(2, DensityUtils.dip2px(getActivity(), 15.0f), true);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        ultimateRecyclerView.setHasFixedSize(false);
        // Decorations, listeners and the adapter all go on the inner RecyclerView, not on the
        // UltimateRecyclerView wrapper.
        recyclerView = ultimateRecyclerView.mRecyclerView;

        adapter = new SimpleAdapter(getActivity(), looks);
        // Built from the adapter, so the adapter must exist before this line.
        stickyDecoration = new StickyRecyclerHeadersDecoration(adapter);

        layoutManager = new GridLayoutManager(getActivity(), columnCount);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to the first page with an empty cursor, so the loaders treat
                // it as a fresh list.
                page = 1;
                loadFeedByType("", page);
            }
        });
        // Captures the adapter's live list, so the paging and header-click callbacks always see
        // its current contents.
        final List<Look> list = adapter.getDatas();
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int type, int page) {
                String event = "";
                // Types 1 to 4 map to analytics event names; any other type leaves the name empty.
                if (type == 1) {
                    event = "FEED_TAB_ATT_LOADMORE_1";
                } else if (type == 2) {
                    event = "FEED_TAB_ATT_LOADMORE_2";
                } else if (type == 3) {
                    event = "FEED_TAB_ATT_LOADMORE_3";
                } else if (type == 4) {
                    event = "FEED_TAB_ATT_LOADMORE_MORE";
                }
                MobclickAgent.onEvent(getActivity(), event);
                // Skipped on an empty list, because there is no last look to use as the cursor.
                // The listener's type value goes in as the page argument.
                if (list.size() > 0) {
                    // the id of the last loaded look is the cursor for the next page
                    FeedViewPagerItemFragment.this.loadFeedByType(list.get(list.size() - 1).getId(), type);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        adapter.setspanCount(columnCount);
        recyclerView.setAdapter(adapter);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        touchListener = new StickyRecyclerHeadersTouchListener(recyclerView, stickyDecoration);
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                // The header position indexes the same list, and the click opens the home page of
                // that look's account.
                AccountHelper.openUserHomePage(FeedViewPagerItemFragment.this.getActivity(), list.get(position).getAccount());
            }
        });
        // One column gets sticky headers, the list spacing, header clicks and a grey background;
        // more columns get only the grid spacing on white.
        if (columnCount == 1) {
            recyclerView.addItemDecoration(stickyDecoration);
            recyclerView.addItemDecoration(listDecoration);
            recyclerView.addOnItemTouchListener(touchListener);
            mMainLayout.setBackgroundColor(Color.parseColor("#f1f2f3"));
        } else {
            recyclerView.addItemDecoration(gridDecoration);
            mMainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        showLoading(true, null);
        // First load for the tab, behind the loading indicator that each callback hides.
        loadFeedByType("", page);
    }

    /**
     * Puts a look at the top, scrolls there and redraws the whole list so the new item is seen at
     * once.
     */
    public void prependLook(Look look) {
        adapter.getDatas().add(0, look);
        layoutManager.scrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadFeed(String lastId, final int page) {
        // the followed feed needs a logged-in user
        if (ApplicationManager.getInstance().isNotLoggedIn()) {
            hideLoading();
            adapter.clear();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nodataImg.getLayoutParams();
            // Margins are in pixels; the -80 top margin lifts the empty-state image.
            layoutParams.setMargins(0, -80, 0, 0);
            nodataImg.setLayoutParams(layoutParams);
            nodataLayout.setVisibility(View.VISIBLE);
            nodataText1.setText("你还没有登录");
            nodataText2.setText("关注你喜欢的YESer后，TA们最新发布的内容将在此出现");
            nodataImg.setImageResource(R.mipmap.nodata_icon7);
            return;
        }
        // Asks for 20 looks of the followed feed after lastId; the 5 passed to addRequest is
        // handed on unchanged.
        addRequest(ServerApiManager.getInstance().getLookFeed(page, 20, lastId, "ATT", new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> response, YesError error) {
                // Runs for both outcomes, so the refresh spinner and loading indicator stop even
                // on error.
                FeedViewPagerItemFragment.this.swipeRefreshLayout.setRefreshing(false);
                hideLoading();
                if (error == null) {
                    // Hands the page to the load-more listener before the adapter merges it by
                    // page number.
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener, response, error);
                    looks = response;
                    nodataLayout.setVisibility(View.GONE);
                    adapter.handleReponse(response, page, error);
                    // Header ids are recomputed, since merging can shift which look sits at each
                    // position.
                    stickyDecoration.invalidateHeaders();
                    // Tests the merged list, not the response, so an empty later page keeps the
                    // rows already shown.
                    if (ListUtil.isEmpty(adapter.getDatas())) {
                        adapter.clear();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nodataImg.getLayoutParams();
                        layoutParams.setMargins(0, -80, 0, 0);
                        nodataImg.setLayoutParams(layoutParams);
                        nodataLayout.setVisibility(View.VISIBLE);
                        nodataText1.setText("你还没有关注任何人");
                        nodataText2.setText("关注你喜欢的YESer后，TA们最新发布的内容将在此出现");
                        nodataImg.setImageResource(R.mipmap.nodata_icon7);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                ToastUtil.show(getActivity(), error.getErrorText());
            }
        }), 5);
    }

    private void loadSelectedFeed(String lastId, final int page) {
        addRequest(ServerApiManager.getInstance().getLookFeed(page, 20, lastId, "SELECTED", new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> response, YesError error) {
                FeedViewPagerItemFragment.this.swipeRefreshLayout.setRefreshing(false);
                hideLoading();
                if (error == null) {
                    // Shows the empty state only for an empty first page. For example page 1 with
                    // 0 looks shows the panel, while page 2 with 0 looks still goes to the
                    // listener and adapter.
                    if (page != 1 || (response != null && response.size() > 0)) {
                        nodataLayout.setVisibility(View.GONE);
                        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, response, error);
                        // On page 1 the adapter receives the response with page 1, and on later
                        // pages the same call receives the later page number.
                        adapter.handleReponse(response, page, error);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    adapter.clear();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nodataImg.getLayoutParams();
                    layoutParams.setMargins(0, -80, 0, 0);
                    nodataImg.setLayoutParams(layoutParams);
                    nodataLayout.setVisibility(View.VISIBLE);
                    nodataText1.setText("暂无LOOK搭配");
                    nodataImg.setImageResource(R.mipmap.icon_16);
                    return;
                }
                ToastUtil.show(getActivity(), error.getErrorText());
            }
        }), 5);
    }

    private void loadNewFeed(String lastId, final int page) {
        // Same flow as the selected feed, with the NEW feed name and its own empty-state text.
        addRequest(ServerApiManager.getInstance().getLookFeed(page, 20, lastId, "NEW", new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> response, YesError error) {
                FeedViewPagerItemFragment.this.swipeRefreshLayout.setRefreshing(false);
                hideLoading();
                if (error == null) {
                    if (page != 1 || (response != null && response.size() > 0)) {
                        nodataLayout.setVisibility(View.GONE);
                        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, response, error);
                        adapter.handleReponse(response, page, error);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    adapter.clear();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nodataImg.getLayoutParams();
                    layoutParams.setMargins(0, -80, 0, 0);
                    nodataImg.setLayoutParams(layoutParams);
                    nodataLayout.setVisibility(View.VISIBLE);
                    nodataText1.setText("暂无最新搭配");
                    nodataImg.setImageResource(R.mipmap.icon_16);
                    return;
                }
                ToastUtil.show(getActivity(), error.getErrorText());
            }
        }), 5);
    }

    private void load3dFeed(String lastId, final int page) {
        // Same paging rules with the 3D feed name; the success branch here does not touch the
        // empty-state panel's visibility.
        addRequest(ServerApiManager.getInstance().getLookFeed(page, 20, lastId, "3D", new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> response, YesError error) {
                FeedViewPagerItemFragment.this.swipeRefreshLayout.setRefreshing(false);
                hideLoading();
                if (error == null) {
                    if (page != 1 || (response != null && response.size() > 0)) {
                        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, response, error);
                        adapter.handleReponse(response, page, error);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    adapter.clear();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nodataImg.getLayoutParams();
                    layoutParams.setMargins(0, -80, 0, 0);
                    nodataImg.setLayoutParams(layoutParams);
                    nodataLayout.setVisibility(View.VISIBLE);
                    nodataText1.setText("暂无3D搭配");
                    nodataImg.setImageResource(R.mipmap.icon_16);
                    return;
                }
                ToastUtil.show(getActivity(), error.getErrorText());
            }
        }), 5);
    }

    /**
     * Every load goes through here, so refresh, paging and the first load all follow pageType.
     */
    final void loadFeedByType(String lastId, int page) {
        if (pageType == 0) {
            loadFeed(lastId, page);
        } else if (pageType == 1) {
            load3dFeed(lastId, page);
        } else if (pageType == 2) {
            loadSelectedFeed(lastId, page);
        } else if (pageType == 3) {
            loadNewFeed(lastId, page);
        }
    }

    /**
     * Called by EventBus on the main thread; only the followed tab reacts, since it is the one
     * that needs a login.
     */
    public void onEventMainThread(LoginEvent event) {
        LoginEvent.Action action = event.getAction();
        if (pageType == 0) {
            if (action == LoginEvent.Action.LOGIN_SUCCESS) {
                nodataLayout.setVisibility(View.GONE);
                // Reloads with an empty cursor and the current page once the user is logged in.
                loadFeedByType("", page);
            } else if (action == LoginEvent.Action.LOGOUT) {
                // On logout the shown looks are dropped and the empty state with its hint replaces
                // them.
                adapter.clear();
                adapter.notifyDataSetChanged();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nodataImg.getLayoutParams();
                layoutParams.setMargins(0, -80, 0, 0);
                nodataImg.setLayoutParams(layoutParams);
                nodataLayout.setVisibility(View.VISIBLE);
                nodataText1.setText("你还没有关注任何人");
                nodataText2.setText("关注你喜欢的YESer后，TA们最新发布的内容将在此出现");
                nodataImg.setImageResource(R.mipmap.nodata_icon7);
            }
        }
    }

    /**
     * Keeps the shown list in step with changes to a look made elsewhere, matching by the id
     * field.
     */
    public void onEventMainThread(LookEvent event) {
        LookEvent.Action action = event.getAction();
        Look look = event.getLook();
        Look temp;
        if (action == LookEvent.Action.UPDATE) {
            looks = adapter.getDatas();
            stickyDecoration.invalidateHeaders();
            // UPDATE copies only the want flag and want count onto the matching shown look.
            temp = (Look) ListUtil.findByFieldValue(looks, look, "id");
            if (temp != null) {
                temp.setWant(look.isWant());
                temp.setWant_count(look.getWant_count());
            }
            adapter.notifyDataSetChanged();
        } else if (action == LookEvent.Action.DELETE) {
            looks = adapter.getDatas();
            stickyDecoration.invalidateHeaders();
            // DELETE removes the matching look; with no match the list is just redrawn.
            temp = (Look) ListUtil.findByFieldValue(looks, look, "id");
            if (temp != null) {
                looks.remove(temp);
            }
            adapter.notifyDataSetChanged();
        }
    }

    // switches between the one-column list and the two-column grid
    public void toggleLayoutMode() {
        // Before the view is set up there is nothing to switch, so only the starting mode for
        // setupRecyclerView is recorded.
        if (layoutManager == null) {
            columnCount = 2;
            return;
        }
        int columnCount;
        // Chooses the opposite of the current span: 1 becomes 2, and any other count becomes 1.
        if (layoutManager.getSpanCount() == 1) {
            columnCount = 2;
        } else {
            columnCount = 1;
        }
        // List mode re-adds the list spacing, header clicks and sticky headers removed by grid
        // mode, and grid mode removes them again.
        if (columnCount == 1) {
            recyclerView.removeItemDecoration(gridDecoration);
            recyclerView.addItemDecoration(listDecoration);
            recyclerView.addOnItemTouchListener(touchListener);
            recyclerView.addItemDecoration(stickyDecoration);
            mMainLayout.setBackgroundColor(Color.parseColor("#f1f2f3"));
        } else {
            recyclerView.removeItemDecoration(listDecoration);
            recyclerView.addItemDecoration(gridDecoration);
            recyclerView.removeOnItemTouchListener(touchListener);
            recyclerView.removeItemDecoration(stickyDecoration);
            mMainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        recyclerView.invalidate();
        // Span count is changed on both the layout manager and the adapter, so item sizing and the
        // layout agree.
        layoutManager.setSpanCount(columnCount);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter.setspanCount(columnCount);
        adapter.notifyDataSetChanged();
        // Scrolls back to the item that was first visible, so the reader keeps their place after
        // the switch.
        layoutManager.scrollToPosition(layoutManager.findFirstVisibleItemPosition());
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
    }
}
