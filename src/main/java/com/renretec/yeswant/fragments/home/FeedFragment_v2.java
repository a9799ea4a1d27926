/*
 * Shows a feed screen of four swipeable pages (followed users, 3D, LOOK and newest), each a
 * pull-to-refresh RecyclerView filled from ServerApiManager.getFeedList with its own type key:
 * "ATT", "3D", "SELECTED" or "NEW". initViews builds the four pages in pager order, wires the
 * ViewPager and starts a first load for each page. Scrolling near the end asks for the next page,
 * using the id of the last loaded Look. Each reply passes through that page's load-more listener
 * and SimpleAdapter. The select*Tab methods keep tab label styling and pager position in step.
 * EventBus events for login, finished posts, look updates and recommend-page switches arrive on
 * the main thread and adjust the pages, and the title's right button switches all four lists
 * between one and two columns together.
 */
package com.renretec.yeswant.fragments.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.HomeActivity;
import com.renretec.yeswant.activities.RankingListActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.event.LookEvent;
import com.renretec.yeswant.event.PostEvent;
import com.renretec.yeswant.event.ToRecommendPage;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.DataManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.EventUtil;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.home.feed.SimpleAdapter;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Feed主页
 */
public class FeedFragment_v2 extends HomeFragment implements View.OnClickListener{

    /**
     * Set in onCreate and read by the four init*Page methods, so those methods need onCreate to
     * have run first.
     */
    LayoutInflater inflater;

    Account account;

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.share_btn)
    TextView shareBtn;
    @InjectView(R.id.title_layout)
    View titleLayout;
    /**
     * Holds the views from pageViews by index: 0 followed, 1 3D, 2 LOOK, 3 newest, matching the
     * tab labels below.
     */
    @InjectView(R.id.view_pager)//这个分栏
    ViewPager mViewPager;
    @InjectView(R.id.tv_tab_attend)//关注
    TextView mAttendTv;
    @InjectView(R.id.tv_tab_3d)//3D搭配
    TextView m3DTv;
    @InjectView(R.id.tv_tab_look)//LOOK搭配
    TextView mLookTv;
    @InjectView(R.id.tv_tab_new)//最新搭配
    TextView mNewTv;
    /**
     * Each list is handed to its SimpleAdapter when the page is built. Header clicks read these
     * lists by adapter position, and load-more reads their last element.
     */
    List<Look> attendLooks = new ArrayList<>();
    List<Look> dMatchLooks = new ArrayList<>();
    List<Look> lookLooks = new ArrayList<>();
    List<Look> newLooks = new ArrayList<>();

    /**
     * Filled by the init*Page calls in the order they run, and handed to ViewPagerAdapter, so that
     * call order decides each page's index.
     */
    private List<View> pageViews = new ArrayList();
    /**
     * Last selected page index other than 0; it stays 0 until another page is selected.
     * selectAttendTab uses it to send a logged-out user back to the page they came from.
     */
    int currentTab;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registers the onEventMainThread handlers below with the bus; the unregister in onDestroy
        // is its pair.
        EventBus.getDefault().register(this);
        // Each of the four loaders calls hideLoading in its callback, so the first reply to
        // arrive, success or error, removes this indicator.
        showLoading(true, null);
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the fragment and keep delivering events
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed_list;
    }

    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);
    }

    @Override
    public void initViews(View view) {
        // Must run before any @InjectView field is touched; it also binds the @OnClick tab
        // handlers.
        ButterKnife.inject(this, view);

        account = AccountManager.getCurrentAccount();
        // The tag records the toggle state that onClick flips between "ONE" and "TWO"; it starts
        // at "TWO" while the lists start in one column.
        shareBtn.setTag("TWO");
        shareBtn.setOnClickListener(this);
        shareBtn.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);

        // The title's left and right buttons are reused: the right one toggles list style, and the
        // left one opens the ranking list instead of going back.
        shareBtn.setBackgroundResource(R.mipmap.feed_list_change_two);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        // Clearing the drawable leaves only the background icon visible.
        backBtn.setImageDrawable(null);
        backBtn.setBackgroundResource(R.mipmap.feed_ranking_icon_black);

        // Each tab label gets a larger touch area through EventUtil, with 10dp converted to pixels
        // passed for two of the four sides.
        EventUtil.expandTouchArea(mAttendTv, 0, DensityUtils.dip2px(getActivity(),10f), 0, DensityUtils.dip2px(getActivity(), 10f));
        EventUtil.expandTouchArea(mLookTv, 0, DensityUtils.dip2px(getActivity(),10f), 0, DensityUtils.dip2px(getActivity(), 10f));
        EventUtil.expandTouchArea(m3DTv, 0, DensityUtils.dip2px(getActivity(),10f), 0, DensityUtils.dip2px(getActivity(), 10f));
        EventUtil.expandTouchArea(mNewTv, 0, DensityUtils.dip2px(getActivity(),10f), 0, DensityUtils.dip2px(getActivity(), 10f));


        // Both decorations are shared by all four RecyclerViews and must exist before init*Page
        // runs, because every page adds singleColumnDecoration; switchListStyle later swaps one
        // for the other.
        singleColumnDecoration = new RecyclerViewItemDecoration(1, 0, true);
        doubleColumnDecoration = new RecyclerViewItemDecoration(2, DensityUtils.dip2px(getActivity(), 15f), true);
        // This order fixes the pager indexes: followed 0, 3D 1, LOOK 2, newest 3.
        initAttendPage();
        init3DPage();
        initLookPage();
        initNewPage();
        // Must come after the pages are built, since the adapter takes pageViews as it is at this
        // point.
        setupViewPager();
        // First loads use an empty lastId and requestId 1, the same arguments pull-to-refresh
        // uses, so each page starts from the top of its feed.
        load3DList("", 1);
        loadAttendList("", 1);
        loadLookList("", 1);
        loadNewList("", 1);
    }

    /**
     * Binds pageViews to the pager, keeps tab styling in step with swipes, and opens on page 2.
     */
    private void setupViewPager() {
        ViewPagerAdapter adpter = new ViewPagerAdapter(pageViews, null);
        mViewPager.setAdapter(adpter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // Page 0 is not recorded, so currentTab still names a fallback page if page 0 is
                // refused because no one is logged in.
                if (i != 0) {
                    currentTab = i;
                }
                // The select*Tab call also sets the pager to the index it is already on, so only
                // the label styling changes here.
                if (i == 0) {
                    selectAttendTab();
                } else if (i == 1) {
                    select3DTab();
                } else if (i == 2) {
                    selectLookTab();
                } else if (i == 3) {
                    selectNewTab();
                }

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Opens on the LOOK page, which fires onPageSelected and styles the LOOK tab.
        mViewPager.setCurrentItem(2);
    }

    /**
     * Tab clicks go through the same select*Tab methods as swipes; their setCurrentItem then
     * triggers onPageSelected, which applies the same styling again.
     */
    @OnClick(R.id.tv_tab_attend)
    public void onAttendTabClick(View view) {
        selectAttendTab();
    }

    @OnClick(R.id.tv_tab_3d)
    public void onAttend3DClick(View view) {
        select3DTab();
    }

    @OnClick(R.id.tv_tab_look)
    public void onAttendLookClick(View view) {
        selectLookTab();
    }

    @OnClick(R.id.tv_tab_new)
    public void onAttendNewClick(View view) {
        selectNewTab();
    }

    //关注
    RecyclerView attendRecycler;
    /**
     * Views and helpers for page 0, created in initAttendPage; the other three pages keep the same
     * set of fields under their own prefixes.
     */
    SimpleAdapter attendAdapter;
    StickyRecyclerHeadersDecoration attendHeaderDecoration;
    GridLayoutManager attendLayoutManager;
    RecyclerViewLoadMoreListener attendLoadMoreListener;
    /**
     * Shared across pages; exactly one of the two is attached to each RecyclerView at a time.
     */
    RecyclerViewItemDecoration singleColumnDecoration;
    RecyclerViewItemDecoration doubleColumnDecoration;
    /**
     * Kept in a field so switchListStyle can detach it in two-column mode and attach it again in
     * one-column mode.
     */
    StickyRecyclerHeadersTouchListener attendTouchListener;
    SwipeRefreshLayout attendRefresh;
    LinearLayout attendNoDataLayout;
    ImageView attendNoDataImg;
    TextView attendNoDataText1;
    TextView attendNoDataText2;

    //3D搭配
    RecyclerView dMatchRecycler;
    SimpleAdapter dMatchAdapter;
    StickyRecyclerHeadersDecoration dMatchHeaderDecoration;
    GridLayoutManager dMatchLayoutManager;
    RecyclerViewLoadMoreListener dMatchLoadMoreListener;
    StickyRecyclerHeadersTouchListener dMatchTouchListener;
    SwipeRefreshLayout dMatchRefresh;
    LinearLayout dMatchNoDataLayout;
    ImageView dMatchNoDataImg;
    TextView dMatchNoDataText1;
    TextView dMatchNoDataText2;

    //Look搭配
    RecyclerView lookRecycler;
    SimpleAdapter lookAdapter;
    StickyRecyclerHeadersDecoration lookHeaderDecoration;
    GridLayoutManager lookLayoutManager;
    RecyclerViewLoadMoreListener lookLoadMoreListener;
    StickyRecyclerHeadersTouchListener lookTouchListener;
    SwipeRefreshLayout lookRefresh;
    LinearLayout lookNoDataLayout;
    ImageView lookNoDataImg;
    TextView lookNoDataText1;
    TextView lookNoDataText2;

    //最新搭配
    RecyclerView newRecycler;
    SimpleAdapter newAdapter;
    StickyRecyclerHeadersDecoration newHeaderDecoration;
    GridLayoutManager newLayoutManager;
    RecyclerViewLoadMoreListener newLoadMoreListener;
    StickyRecyclerHeadersTouchListener newTouchListener;
    SwipeRefreshLayout newRefresh;
    LinearLayout newNoDataLayout;
    ImageView newNoDataImg;
    TextView newNoDataText1;
    TextView newNoDataText2;

    /**
     * Builds page 0 from the shared swipe-refresh layout and appends it to pageViews. The page
     * gets a refresh handler that reloads from the start, a vertical grid with one span, sticky
     * headers whose click opens the look owner's home page, and a load-more listener.
     */
    private void initAttendPage() {
        View pageView = inflater.inflate(R.layout.common_swiperefresh_recycler_view, null);
        attendRefresh = (SwipeRefreshLayout) pageView.findViewById(R.id.common_swipe_refresh_layout);
        attendRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAttendList("", 1);
            }
        });
        attendNoDataLayout = (LinearLayout) pageView.findViewById(R.id.nodata_layout);
        attendNoDataImg = (ImageView) pageView.findViewById(R.id.nodata_img);
        attendNoDataText1 = (TextView) pageView.findViewById(R.id.nodata_text1);
        attendNoDataText2 = (TextView) pageView.findViewById(R.id.nodata_text2);
        attendRecycler = (RecyclerView) pageView.findViewById(R.id.recycler_view);
        attendAdapter = new SimpleAdapter(getActivity(), attendLooks);
        // A GridLayoutManager with one span, not a plain linear one, so switchListStyle can change
        // the column count without replacing the manager.
        attendLayoutManager = new GridLayoutManager(getActivity(), 1);
        attendLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        attendRecycler.setLayoutManager(attendLayoutManager);
        // The decoration takes header data from the adapter, and the touch listener needs the
        // decoration to find which header was tapped.
        attendHeaderDecoration = new StickyRecyclerHeadersDecoration(attendAdapter);
        attendTouchListener = new StickyRecyclerHeadersTouchListener(attendRecycler, attendHeaderDecoration);
        attendTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            // The position is an adapter position and indexes attendLooks directly, so the list
            // must match what the adapter shows.
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                //点击后
                AccountHelper.openUserHomePage(getActivity(), attendLooks.get(position).getAccount());
            }
        });
        // Header touch and header drawing are attached here for one-column mode; switchListStyle
        // removes and re-adds both.
        attendRecycler.addOnItemTouchListener(attendTouchListener);
        attendRecycler.addItemDecoration(attendHeaderDecoration);
        attendRecycler.addItemDecoration(singleColumnDecoration);

        // Called by the scroll listener with loadMoreType 1 to 4, which maps to an analytics event
        // name (4 is the "MORE" event; any other value sends an empty name). It then requests the
        // page after the last loaded look, passing loadMoreType as the requestId.
        attendLoadMoreListener = new RecyclerViewLoadMoreListener(attendLayoutManager) {
            @Override
            public void loadPage(int loadMoreType, int requestId) {
                // With an empty list there is no last id to page from, so no event is logged and
                // no request is made.
                if (!ListUtil.isEmpty(attendLooks)) {
                    String str = "";
                    if (loadMoreType == 1) {
                        str = "FEED_TAB_ATT_LOADMORE_1";
                    } else if (loadMoreType == 2) {
                        str = "FEED_TAB_ATT_LOADMORE_2";
                    } else if (loadMoreType == 3) {
                        str = "FEED_TAB_ATT_LOADMORE_3";
                    } else if (loadMoreType == 4) {
                        str = "FEED_TAB_ATT_LOADMORE_MORE";
                    }
                    MobclickAgent.onEvent(getActivity(),str);
                    // For example, with 20 looks loaded, the id of the look at index 19 becomes
                    // lastId for the next request.
                    loadAttendList(attendLooks.get(attendLooks.size() - 1).getId(), loadMoreType);
                }
            }
        };
        attendRecycler.addOnScrollListener(attendLoadMoreListener);
        // Keeps the adapter's span count in step with the layout manager's single column.
        attendAdapter.setspanCount(1);
        attendRecycler.setAdapter(attendAdapter);
        // Appended first among the pages, so this view becomes pager index 0.
        pageViews.add(pageView);
    }

    /**
     * Builds page 1 the same way as page 0, backed by dMatchLooks. Its refresh and paging go
     * through load3DList, and it sends the same analytics event names as page 0.
     */
    private void init3DPage() {
        View pageView = inflater.inflate(R.layout.common_swiperefresh_recycler_view, null);
        dMatchRefresh = (SwipeRefreshLayout) pageView.findViewById(R.id.common_swipe_refresh_layout);
        dMatchRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load3DList("", 1);
            }
        });
        dMatchNoDataLayout = (LinearLayout) pageView.findViewById(R.id.nodata_layout);
        dMatchNoDataImg = (ImageView) pageView.findViewById(R.id.nodata_img);
        dMatchNoDataText1 = (TextView) pageView.findViewById(R.id.nodata_text1);
        dMatchNoDataText2 = (TextView) pageView.findViewById(R.id.nodata_text2);
        dMatchRecycler = (RecyclerView) pageView.findViewById(R.id.recycler_view);
        dMatchAdapter = new SimpleAdapter(getActivity(), dMatchLooks);
        // Like page 0, a one-span grid so the column count can be switched later.
        dMatchLayoutManager = new GridLayoutManager(getActivity(), 1);
        dMatchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dMatchRecycler.setLayoutManager(dMatchLayoutManager);
        dMatchHeaderDecoration = new StickyRecyclerHeadersDecoration(dMatchAdapter);
        dMatchTouchListener = new StickyRecyclerHeadersTouchListener(dMatchRecycler, dMatchHeaderDecoration);
        dMatchTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                //点击后
                AccountHelper.openUserHomePage(getActivity(), dMatchLooks.get(position).getAccount());
            }
        });
        dMatchRecycler.addOnItemTouchListener(dMatchTouchListener);
        dMatchRecycler.addItemDecoration(dMatchHeaderDecoration);
        dMatchRecycler.addItemDecoration(singleColumnDecoration);
        // Logs the load-more event for loadMoreType 1 to 4, then asks for the page after the last
        // look in dMatchLooks, passing loadMoreType as the requestId.
        dMatchLoadMoreListener = new RecyclerViewLoadMoreListener(dMatchLayoutManager) {
            @Override
            public void loadPage(int loadMoreType, int requestId) {
                String str = "";
                if (loadMoreType == 1) {
                    str = "FEED_TAB_ATT_LOADMORE_1";
                } else if (loadMoreType == 2) {
                    str = "FEED_TAB_ATT_LOADMORE_2";
                } else if (loadMoreType == 3) {
                    str = "FEED_TAB_ATT_LOADMORE_3";
                } else if (loadMoreType == 4) {
                    str = "FEED_TAB_ATT_LOADMORE_MORE";
                }
                MobclickAgent.onEvent(getActivity(), str);
                // Reads the last element of dMatchLooks to get the id for the next page.
                load3DList(dMatchLooks.get(dMatchLooks.size() - 1).getId(), loadMoreType);
            }
        };
        dMatchRecycler.addOnScrollListener(dMatchLoadMoreListener);
        dMatchAdapter.setspanCount(1);
        dMatchRecycler.setAdapter(dMatchAdapter);
        pageViews.add(pageView);

    }

    /**
     * Builds page 2, backed by lookLooks, with the same structure as page 0. Its refresh and
     * paging go through loadLookList.
     */
    private void initLookPage() {
        View pageView = inflater.inflate(R.layout.common_swiperefresh_recycler_view, null);
        lookRefresh = (SwipeRefreshLayout) pageView.findViewById(R.id.common_swipe_refresh_layout);
        lookRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLookList("", 1);
            }
        });
        lookNoDataLayout = (LinearLayout) pageView.findViewById(R.id.nodata_layout);
        lookNoDataImg = (ImageView) pageView.findViewById(R.id.nodata_img);
        lookNoDataText1 = (TextView) pageView.findViewById(R.id.nodata_text1);
        lookNoDataText2 = (TextView) pageView.findViewById(R.id.nodata_text2);
        lookRecycler = (RecyclerView) pageView.findViewById(R.id.recycler_view);
        lookAdapter = new SimpleAdapter(getActivity(), lookLooks);
        lookLayoutManager = new GridLayoutManager(getActivity(), 1);
        lookLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lookRecycler.setLayoutManager(lookLayoutManager);
        lookHeaderDecoration = new StickyRecyclerHeadersDecoration(lookAdapter);
        lookTouchListener = new StickyRecyclerHeadersTouchListener(lookRecycler, lookHeaderDecoration);
        lookTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                //点击后
                AccountHelper.openUserHomePage(getActivity(), lookLooks.get(position).getAccount());
            }
        });
        lookRecycler.addOnItemTouchListener(lookTouchListener);
        lookRecycler.addItemDecoration(lookHeaderDecoration);
        lookRecycler.addItemDecoration(singleColumnDecoration);
        // Same event mapping as the other pages; it pages after the last look in lookLooks.
        lookLoadMoreListener = new RecyclerViewLoadMoreListener(lookLayoutManager) {
            @Override
            public void loadPage(int loadMoreType, int requestId) {
                String str = "";
                if (loadMoreType == 1) {
                    str = "FEED_TAB_ATT_LOADMORE_1";
                } else if (loadMoreType == 2) {
                    str = "FEED_TAB_ATT_LOADMORE_2";
                } else if (loadMoreType == 3) {
                    str = "FEED_TAB_ATT_LOADMORE_3";
                } else if (loadMoreType == 4) {
                    str = "FEED_TAB_ATT_LOADMORE_MORE";
                }
                MobclickAgent.onEvent(getActivity(),str);
                loadLookList(lookLooks.get(lookLooks.size() - 1).getId(), loadMoreType);
            }
        };
        lookRecycler.addOnScrollListener(lookLoadMoreListener);
        lookAdapter.setspanCount(1);
        lookRecycler.setAdapter(lookAdapter);
        pageViews.add(pageView);

    }

    /**
     * Builds page 3, backed by newLooks, with the same structure as page 0. Its refresh and paging
     * go through loadNewList.
     */
    private void initNewPage() {
        View pageView = inflater.inflate(R.layout.common_swiperefresh_recycler_view, null);
        newRefresh = (SwipeRefreshLayout) pageView.findViewById(R.id.common_swipe_refresh_layout);
        newRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewList("", 1);
            }
        });
        newNoDataLayout = (LinearLayout) pageView.findViewById(R.id.nodata_layout);
        newNoDataImg = (ImageView) pageView.findViewById(R.id.nodata_img);
        newNoDataText1 = (TextView) pageView.findViewById(R.id.nodata_text1);
        newNoDataText2 = (TextView) pageView.findViewById(R.id.nodata_text2);
        newRecycler = (RecyclerView) pageView.findViewById(R.id.recycler_view);
        newAdapter = new SimpleAdapter(getActivity(), newLooks);
        newLayoutManager = new GridLayoutManager(getActivity(), 1);
        newLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newRecycler.setLayoutManager(newLayoutManager);
        newHeaderDecoration = new StickyRecyclerHeadersDecoration(newAdapter);
        newTouchListener = new StickyRecyclerHeadersTouchListener(newRecycler, newHeaderDecoration);
        newTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                //点击后
                AccountHelper.openUserHomePage(getActivity(), newLooks.get(position).getAccount());
            }
        });
        newRecycler.addOnItemTouchListener(newTouchListener);
        newRecycler.addItemDecoration(newHeaderDecoration);
        newRecycler.addItemDecoration(singleColumnDecoration);
        // Same event mapping as the other pages; it pages after the last look in newLooks.
        newLoadMoreListener = new RecyclerViewLoadMoreListener(newLayoutManager) {
            @Override
            public void loadPage(int loadMoreType, int requestId) {
                String str = "";
                if (loadMoreType == 1) {
                    str = "FEED_TAB_ATT_LOADMORE_1";
                } else if (loadMoreType == 2) {
                    str = "FEED_TAB_ATT_LOADMORE_2";
                } else if (loadMoreType == 3) {
                    str = "FEED_TAB_ATT_LOADMORE_3";
                } else if (loadMoreType == 4) {
                    str = "FEED_TAB_ATT_LOADMORE_MORE";
                }
                MobclickAgent.onEvent(getActivity(),str);
                loadNewList(newLooks.get(newLooks.size() - 1).getId(), loadMoreType);
            }
        };
        newRecycler.addOnScrollListener(newLoadMoreListener);
        newAdapter.setspanCount(1);
        newRecycler.setAdapter(newAdapter);
        pageViews.add(pageView);

    }

    /**
     * Loads page 0. With no one logged in it clears the list and shows the not-logged-in empty
     * state without any request. Otherwise it requests the "ATT" feed after lastId, and the
     * adapter merges the reply according to requestId.
     */
    public void loadAttendList(String lastId, final int requestId) {
        // The logged-out branch must also stop the loading indicator and refresh spinner itself,
        // because no callback will arrive to do it.
        if (ApplicationManager.getInstance().isNotLoggedIn()) {//未登录
            hideLoading();
            attendRefresh.setRefreshing(false);
            attendAdapter.clear();
            // The cast expects the image's parent in the shared layout to be a LinearLayout;
            // setMargins takes pixels, so the image is pulled up by 80 pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) attendNoDataImg.getLayoutParams();
            params.setMargins(0, -80, 0, 0);
            attendNoDataImg.setLayoutParams(params);
            attendNoDataLayout.setVisibility(View.VISIBLE);
            attendNoDataText1.setText("你还没有登录");
            attendNoDataText2.setText("关注你喜欢的YESer后，TA们最新发布的内容将在此出现");
            attendNoDataImg.setImageResource(R.mipmap.nodata_icon7);
        } else {//登录后
            // requestId is captured by the callback, so handleReponse receives the same value that
            // was sent with the request.
            addRequest(ServerApiManager.getInstance().getFeedList(requestId, 20, lastId, "ATT", new HttpManager.IResponseListener<List<Look>>() {
                @Override
                public void onResult(List<Look> response, YesError error) {
                    // Both the loading indicator and the refresh spinner stop whether the reply
                    // succeeded or failed.
                    hideLoading();
                    attendRefresh.setRefreshing(false);
                    if (error == null) {
                        // The load-more listener takes the result before the adapter merges it;
                        // the adapter is then redrawn and the sticky headers rebuilt for the new
                        // rows.
                        RecyclerViewLoadMoreListener.handleResult(attendLoadMoreListener, response, error);
                        attendAdapter.handleReponse(response, requestId, error);
                        attendAdapter.notifyDataSetChanged();
                        // Cached sticky headers would otherwise be drawn for rows that moved or
                        // changed.
                        attendHeaderDecoration.invalidateHeaders();
                        //没有数据了
                        if(ListUtil.isEmpty(attendAdapter.getDatas())){
                            // Reached when the adapter holds no looks after the merge: the page
                            // shows the "not following anyone" empty state.
                            attendAdapter.clear();
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) attendNoDataImg.getLayoutParams();
                            params.setMargins(0, -80, 0, 0);
                            attendNoDataImg.setLayoutParams(params);
                            attendNoDataLayout.setVisibility(View.VISIBLE);
                            attendNoDataText1.setText("你还没有关注任何人");
                            attendNoDataText2.setText("关注你喜欢的YESer后，TA们最新发布的内容将在此出现");
                            attendNoDataImg.setImageResource(R.mipmap.nodata_icon7);
                        }
                    } else {
                        // On error only a toast is shown, and the list keeps whatever it held.
                        ToastUtil.show(getActivity(), error.getErrorText());
                    }
                }
            }), 5);
        }


    }

    /**
     * Loads page 1 from the "3D" feed after lastId, with the same reply handling as page 0 but
     * without a login check. This page also hides its empty state when looks are present.
     */
    final void load3DList(String lastId, final int requestId) {
        addRequest(ServerApiManager.getInstance().getFeedList(requestId, 20, lastId, "3D", new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> response, YesError error) {
                dMatchRefresh.setRefreshing(false);
                hideLoading();
                if (error == null) {
                    RecyclerViewLoadMoreListener.handleResult(dMatchLoadMoreListener, response, error);
                    dMatchAdapter.handleReponse(response, requestId, error);
                    dMatchAdapter.notifyDataSetChanged();
                    dMatchHeaderDecoration.invalidateHeaders();
                    //没有数据了
                    if(ListUtil.isEmpty(dMatchAdapter.getDatas())){
                        // The empty state shows only a title and image; the second text line is
                        // left as the layout set it.
                        dMatchAdapter.clear();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dMatchNoDataImg.getLayoutParams();
                        params.setMargins(0, -80, 0, 0);
                        dMatchNoDataImg.setLayoutParams(params);
                        dMatchNoDataLayout.setVisibility(View.VISIBLE);
                        dMatchNoDataText1.setText("暂无3D搭配");
                        dMatchNoDataImg.setImageResource(R.mipmap.icon_16);
                    } else {
                        // Hides a previously shown empty state once a later reply brings looks.
                        dMatchNoDataLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
            }
        }), 5);
    }

    /**
     * Loads page 2 from the "SELECTED" feed after lastId, merging the reply the same way as the
     * other pages and showing its own empty-state title when no looks remain.
     */
    final void loadLookList(String lastId, final int requestId) {
        addRequest(ServerApiManager.getInstance().getFeedList(requestId, 20, lastId, "SELECTED", new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> response, YesError error) {
                lookRefresh.setRefreshing(false);
                hideLoading();
                if (error == null) {
                    RecyclerViewLoadMoreListener.handleResult(lookLoadMoreListener, response, error);
                    lookAdapter.handleReponse(response, requestId, error);
                    lookAdapter.notifyDataSetChanged();
                    lookHeaderDecoration.invalidateHeaders();
                    //没有数据了
                    if(ListUtil.isEmpty(lookAdapter.getDatas())){
                        lookAdapter.clear();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lookNoDataImg.getLayoutParams();
                        params.setMargins(0, -80, 0, 0);
                        lookNoDataImg.setLayoutParams(params);
                        lookNoDataLayout.setVisibility(View.VISIBLE);
                        lookNoDataText1.setText("暂无LOOK搭配");
                        lookNoDataImg.setImageResource(R.mipmap.icon_16);
                    }

                } else {
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
            }
        }), 5);
    }

    /**
     * Loads page 3 from the "NEW" feed after lastId, merging the reply the same way as the other
     * pages and showing its own empty-state title when no looks remain.
     */
    final void loadNewList(String lastId, final int requestId) {
        addRequest(ServerApiManager.getInstance().getFeedList(requestId, 20, lastId, "NEW", new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> response, YesError error) {
                newRefresh.setRefreshing(false);
                hideLoading();
                if (error == null) {
                    RecyclerViewLoadMoreListener.handleResult(newLoadMoreListener, response, error);
                    newAdapter.handleReponse(response, requestId, error);
                    newAdapter.notifyDataSetChanged();
                    newHeaderDecoration.invalidateHeaders();
                    //没有数据了
                    if(ListUtil.isEmpty(newAdapter.getDatas())){
                        newAdapter.clear();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newNoDataImg.getLayoutParams();
                        params.setMargins(0, -80, 0, 0);
                        newNoDataImg.setLayoutParams(params);
                        newNoDataLayout.setVisibility(View.VISIBLE);
                        newNoDataText1.setText("暂无最新搭配");
                        newNoDataImg.setImageResource(R.mipmap.icon_16);
                    }

                } else {
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
            }
        }), 5);
    }

    /**
     * One Timer serves both popups; its tasks run on the Timer's own background thread, so they
     * post UI work to handler.
     */
    Timer timer = new Timer();


    /**
     * Shows a screen-wide popup, 70dp tall, below the title bar. It closes when its close button
     * is tapped or after 30000 ms (30 seconds). Any dismissal clears the DataManager flag, so
     * onClick does not show it again, and cancels the pending timer task.
     */
    private void showDoubleToastPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.double_toast_view, null);
        // The final true makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(view, ApplicationManager.getInstance().getScreenWidth(), DensityUtils.dip2px(getActivity(), 70), true);
        TimerTask task = new TimerTask() {
            public void run() {
                // A PopupWindow must be dismissed on the main thread, and TimerTask.run is not on
                // it, so the dismiss is posted through handler.
                handler.post(new Runnable() {
                    public void run() {
                        //弹出的时间
                        popupWindow.dismiss();
                    }
                });
            }
        };
        // Fires once, 30 seconds after the popup is shown, unless the dismiss listener cancels it
        // first.
        timer.schedule(task, 30000);
        ImageView closeBtn = (ImageView) view.findViewById(R.id.cancel);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the flag here, not in the close button, covers the close button, the
                // timer and any outside touch alike.
                DataManager.setShowDoubleToast(false);
                task.cancel();
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.pop_bg));
        popupWindow.showAsDropDown(titleLayout);
    }


    /**
     * Shows page 0 only when someone is logged in. Otherwise it redirects to login and re-selects
     * the page in currentTab; when currentTab is still 0, nothing is re-selected.
     */
    final void selectAttendTab() {
        // Example: on LOOK (currentTab 2) a logged-out user swipes to page 0; onPageSelected(0)
        // lands here, login opens, and selectLookTab moves the pager back to 2.
        if (ApplicationManager.getInstance().isNotLoggedIn()) {
            ((HomeActivity) getActivity()).redirectToLogin();
            if (currentTab == 1) {
                select3DTab();
            } else if (currentTab == 2) {
                selectLookTab();
            } else if (currentTab == 3) {
                selectNewTab();
            }
        } else {
            // The selected label is black at size 16 and the others gray at 14;
            // TextView.setTextSize(float) reads the value as scaled pixels.
            mAttendTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
            m3DTv.setTextColor(getResources().getColor(R.color.yes_theme_gray));
            mLookTv.setTextColor(getResources().getColor(R.color.yes_theme_gray));
            mNewTv.setTextColor(getResources().getColor(R.color.yes_theme_gray));
            mAttendTv.setTextSize(16);
            m3DTv.setTextSize(14);
            mLookTv.setTextSize(14);
            mNewTv.setTextSize(14);
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Styles the 3D label as selected and moves the pager to page 1, with no login check.
     */
    final void select3DTab() {
        m3DTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
        mAttendTv.setTextColor(getResources().getColor(R.color.yes_theme_gray));
        mLookTv.setTextColor(getResources().getColor(R.color.yes_theme_gray));
        mNewTv.setTextColor(getResources().getColor(R.color.yes_theme_gray));
        m3DTv.setTextSize(16);
        mAttendTv.setTextSize(14);
        mLookTv.setTextSize(14);
        mNewTv.setTextSize(14);
        mViewPager.setCurrentItem(1);
    }

    /**
     * Styles the LOOK label as selected and moves the pager to page 2.
     */
    final void selectLookTab() {
        mLookTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
        m3DTv.setTextColor(getResources().getColor(R.color.yes_theme_gray));
        mAttendTv.setTextColor(getResources().getColor(R.color.yes_theme_gray));
        mNewTv.setTextColor(getResources().getColor(R.color.yes_theme_gray));
        mLookTv.setTextSize(16);
        m3DTv.setTextSize(14);
        mAttendTv.setTextSize(14);
        mNewTv.setTextSize(14);
        mViewPager.setCurrentItem(2);
    }

    /**
     * Styles the newest label as selected and moves the pager to page 3.
     */
    final void selectNewTab() {
        mNewTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
        m3DTv.setTextColor(getResources().getColor(R.color.yes_theme_gray));
        mLookTv.setTextColor(getResources().getColor(R.color.yes_theme_gray));
        mAttendTv.setTextColor(getResources().getColor(R.color.yes_theme_gray));
        mNewTv.setTextSize(16);
        m3DTv.setTextSize(14);
        mLookTv.setTextSize(14);
        mAttendTv.setTextSize(14);
        mViewPager.setCurrentItem(3);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the two title buttons registered in initViews: the left one logs an event and opens
     * RankingListActivity, and the right one toggles the list style.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Log.d("FeedFragment", "id:" + v.getId());
        switch (id) {
            case R.id.back_btn:
                // The analytics event is sent before the activity starts.
                MobclickAgent.onEvent(getActivity(), "FEED_RANKING_LIST_ENTRY_CLICK");
                Intent intent = new Intent(getActivity(), RankingListActivity.class);
                startActivity(intent);
                break;
            case R.id.share_btn:
                // The popup appears only while DataManager's flag is set; its dismiss listener
                // clears the flag, so this happens at most once per flag value.
                if (DataManager.isShowDoubleToast()) {
                    showDoubleToastPopup();
                }
                // Example: the tag starts at "TWO"; the first tap sets "ONE" with its icon, and
                // switchListStyle moves the lists from one to two columns.
                String tag = shareBtn.getTag().toString();
                if ("ONE".equals(tag)) {
                    shareBtn.setTag("TWO");
                    shareBtn.setBackgroundResource(R.mipmap.feed_list_change_two);
                } else if ("TWO".equals(tag)) {
                    shareBtn.setTag("ONE");
                    shareBtn.setBackgroundResource(R.mipmap.feed_list_change_one);
                }
                MobclickAgent.onEvent(getActivity(), "FEED_SWITCH_LIST_STYLE");
                // The column count comes from the page 0 layout manager, not from the tag, so the
                // tag only drives the icon.
                switchListStyle();
                break;
            default:
                break;
        }
    }

    /**
     * On LOGIN_SUCCESS it hides page 0's empty state and reloads that page from the start. On
     * LOGOUT it moves to the 3D tab and resets page 0 to an empty list with the "not following
     * anyone" state.
     */
    public void onEventMainThread(LoginEvent event) {
        LoginEvent.Action action = event.getAction();
        if (action == LoginEvent.Action.LOGIN_SUCCESS) {//登录成功
            // The success path of loadAttendList does not hide this layout, so it is hidden here
            // before the reload.
            attendNoDataLayout.setVisibility(View.GONE);
            loadAttendList("", 1);
        } else if (action == LoginEvent.Action.LOGOUT) {
            // Selecting page 1 first takes a logged-out user off page 0 before it is cleared.
            select3DTab();
            attendAdapter.clear();//清空列表
            attendAdapter.notifyDataSetChanged();
            // Same empty-state setup as loadAttendList, using the 80-pixel upward margin on the
            // image.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) attendNoDataImg.getLayoutParams();
            params.setMargins(0, -80, 0, 0);
            attendNoDataImg.setLayoutParams(params);
            attendNoDataLayout.setVisibility(View.VISIBLE);
            attendNoDataText1.setText("你还没有关注任何人");
            attendNoDataText2.setText("关注你喜欢的YESer后，TA们最新发布的内容将在此出现");
            attendNoDataImg.setImageResource(R.mipmap.nodata_icon7);
        }
    }

    /**
     * After a post finishes it waits 1000 ms, then puts the new look at the top of page 0. It
     * scrolls to it, switches the pager to page 0 and offers the share popup with the post's image
     * path.
     */
    public void onEventMainThread(PostEvent event) {
        if (event.getAction() == PostEvent.Action.FINASH) {//发布完成
            // The event is read inside the delayed Runnable, so the look and image path come from
            // this same event.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Look look = event.getLook();
                    // Inserting into the adapter's own data list at index 0 is what places the new
                    // look first; notifyDataSetChanged then redraws the whole list.
                    attendAdapter.getDatas().add(0, look);
                    // Scrolling before the redraw keeps page 0 at its top once the new row
                    // appears.
                    attendLayoutManager.scrollToPosition(0);
                    attendAdapter.notifyDataSetChanged();
                    attendHeaderDecoration.invalidateHeaders();
                    mViewPager.setCurrentItem(0);
                    String path = event.getImagePath();
                    showSharePopup(look, path);
                }
            }, 1000);
        }
    }

    /**
     * Shows a screen-wide popup, 60dp tall, below the title bar, with the posted image and share
     * buttons. Every button dismisses the popup before acting, and a 30000 ms timer task dismisses
     * it as well. Each share button logs its own analytics event and then calls the matching
     * V2_SharePop method with the look and the decoded bitmap.
     */
    public void showSharePopup(final Look look, String path) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.feed_share_dialog, null);
        // The final true makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(view, ApplicationManager.getInstance().getScreenWidth(), DensityUtils.dip2px(getActivity(), 60), true);
        TimerTask task = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        //弹出的时间
                        popupWindow.dismiss();
                    }
                });
            }
        };

        // Same 30-second auto-dismiss as the double-toast popup, posted to the main thread through
        // handler.
        timer.schedule(task, 30000);
        ImageView lookImage = (ImageView) view.findViewById(R.id.look_image);
        ImageView cancelBtn = (ImageView) view.findViewById(R.id.cancel);
        final ImageView weiboBtn = (ImageView) view.findViewById(R.id.shear_btn_weibo);
        final ImageView circleBtn = (ImageView) view.findViewById(R.id.wechat_circle);
        final ImageView wechatBtn = (ImageView) view.findViewById(R.id.wechat);
        // BitmapFactory.decodeFile returns null when the file cannot be decoded; in that case the
        // preview stays empty and null is what the share buttons pass on.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        lookImage.setImageBitmap(bitmap);
        final Bitmap shareBitmap = bitmap;
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Dismissing first means the popup is already closed when the share flow starts.
        weiboBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MobclickAgent.onEvent(getActivity(), "SHARE_WEIBO_PUBLISHCOMPLETED");
                V2_SharePop.shareToWeibo(getActivity(), look, shareBitmap);
            }
        });
        circleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MobclickAgent.onEvent(getActivity(), "SHARE_WEIXIN_FRIENDCIRCLE_PUBLISHCOMPLETED");
                V2_SharePop.shareToWechatCircle(getActivity(), look, shareBitmap);
            }
        });
        wechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MobclickAgent.onEvent(getActivity(), "SHARE_WEIXIN_FRIEND_PUBLISHCOMPLETED");
                V2_SharePop.shareToWechatFriend(getActivity(), look, shareBitmap);
            }
        });
        popupWindow.setTouchable(true);
        // Canceling the task on any dismissal stops the timer from dismissing a popup that is
        // already closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                task.cancel();
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.pop_bg));
        popupWindow.showAsDropDown(titleLayout);
    }

    /**
     * Toggles all four pages between one and two columns, using page 0's current span count as the
     * state for all of them. One-column mode attaches the single-column spacing, sticky headers
     * and header clicks; two-column mode attaches the double-column spacing and detaches headers
     * and header clicks.
     */
    private void switchListStyle() {
        int spanCount = 2;
        // Example: span 1 leaves spanCount at 2, so the lists go to two columns; span 2 sets
        // spanCount to 1.
        if (attendLayoutManager.getSpanCount() == 2) {
            // single column
            spanCount = 1;
        }
        // Every decoration and touch listener is removed in one branch and added in the other, so
        // each toggle leaves one of each kind attached per list.
        if (spanCount == 1) {
            attendRecycler.removeItemDecoration(doubleColumnDecoration);
            attendRecycler.addItemDecoration(singleColumnDecoration);
            attendRecycler.addOnItemTouchListener(attendTouchListener);
            attendRecycler.addItemDecoration(attendHeaderDecoration);

            dMatchRecycler.removeItemDecoration(doubleColumnDecoration);
            dMatchRecycler.addItemDecoration(singleColumnDecoration);
            dMatchRecycler.addOnItemTouchListener(dMatchTouchListener);
            dMatchRecycler.addItemDecoration(dMatchHeaderDecoration);

            lookRecycler.removeItemDecoration(doubleColumnDecoration);
            lookRecycler.addItemDecoration(singleColumnDecoration);
            lookRecycler.addOnItemTouchListener(lookTouchListener);
            lookRecycler.addItemDecoration(lookHeaderDecoration);

            newRecycler.removeItemDecoration(doubleColumnDecoration);
            newRecycler.addItemDecoration(singleColumnDecoration);
            newRecycler.addOnItemTouchListener(newTouchListener);
            newRecycler.addItemDecoration(newHeaderDecoration);
        } else {
            // Headers are dropped in two-column mode, so header clicks are detached along with the
            // header drawing.
            attendRecycler.removeItemDecoration(singleColumnDecoration);
            attendRecycler.addItemDecoration(doubleColumnDecoration);
            attendRecycler.removeOnItemTouchListener(attendTouchListener);
            attendRecycler.removeItemDecoration(attendHeaderDecoration);

            dMatchRecycler.removeItemDecoration(singleColumnDecoration);
            dMatchRecycler.addItemDecoration(doubleColumnDecoration);
            dMatchRecycler.removeOnItemTouchListener(dMatchTouchListener);
            dMatchRecycler.removeItemDecoration(dMatchHeaderDecoration);

            lookRecycler.removeItemDecoration(singleColumnDecoration);
            lookRecycler.addItemDecoration(doubleColumnDecoration);
            lookRecycler.removeOnItemTouchListener(lookTouchListener);
            lookRecycler.removeItemDecoration(lookHeaderDecoration);

            newRecycler.removeItemDecoration(singleColumnDecoration);
            newRecycler.addItemDecoration(doubleColumnDecoration);
            newRecycler.removeOnItemTouchListener(newTouchListener);
            newRecycler.removeItemDecoration(newHeaderDecoration);
        }
        // Each page gets the same sequence: set the span on the manager and the adapter, redraw,
        // then scroll back to the row that was first on screen.
        attendRecycler.invalidate();
        // The adapter also gets spanCount below, so the manager and the adapter agree on the
        // column count.
        attendLayoutManager.setSpanCount(spanCount);
        attendLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        attendAdapter.setspanCount(spanCount);
        attendAdapter.notifyDataSetChanged();
        // findFirstVisibleItemPosition reads the layout still on screen, so the row that was at
        // the top before the switch stays in view afterwards.
        attendLayoutManager.scrollToPosition(attendLayoutManager.findFirstVisibleItemPosition());

        dMatchRecycler.invalidate();
        dMatchLayoutManager.setSpanCount(spanCount);
        dMatchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dMatchAdapter.setspanCount(spanCount);
        dMatchAdapter.notifyDataSetChanged();
        dMatchLayoutManager.scrollToPosition(dMatchLayoutManager.findFirstVisibleItemPosition());

        lookRecycler.invalidate();
        lookLayoutManager.setSpanCount(spanCount);
        lookLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lookAdapter.setspanCount(spanCount);
        lookAdapter.notifyDataSetChanged();
        lookLayoutManager.scrollToPosition(lookLayoutManager.findFirstVisibleItemPosition());

        newRecycler.invalidate();
        newLayoutManager.setSpanCount(spanCount);
        newLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newAdapter.setspanCount(spanCount);
        newAdapter.notifyDataSetChanged();
        newLayoutManager.scrollToPosition(newLayoutManager.findFirstVisibleItemPosition());

    }

    /**
     * On CHANGE it replies with a FINASH event on the bus and shows page 1 if the pager is
     * elsewhere.
     */
    public void onEventMainThread(ToRecommendPage e) {
        if (e.getAction() == ToRecommendPage.Action.CHANGE) {
            // This handler ignores FINASH because it acts only on CHANGE, so posting back here
            // does not loop.
            EventBus.getDefault().post(new ToRecommendPage(ToRecommendPage.Action.FINASH));
            if (mViewPager.getCurrentItem() != 1) {
                mViewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Applies look changes to page 0 only. UPDATE copies the want flag and want count onto the
     * matching look, and DELETE removes the matching look; matching is by the "id" field.
     */
    public void onEventMainThread(LookEvent e) {
        LookEvent.Action action = e.getAction();
        Look look = e.getLook();
        if(action == LookEvent.Action.UPDATE){//点赞返回数据
            // Re-reading the adapter's list makes this field, and the header clicks and load-more
            // that use it, refer to the list the adapter draws.
            attendLooks = attendAdapter.getDatas();
            attendHeaderDecoration.invalidateHeaders();
            // The null check skips looks that are not on page 0; the adapter is redrawn either
            // way.
            Look lok = (Look) ListUtil.findByFieldValue(attendLooks,look,"id");
            if(null!=lok){
                lok.setWant(look.isWant());
                lok.setWant_count(look.getWant_count());
            }
            attendAdapter.notifyDataSetChanged();
        }
        else if(action == LookEvent.Action.DELETE){//删除返回的look
            // Removing from the adapter's own list, followed by notifyDataSetChanged, takes the
            // row off the screen.
            attendLooks = attendAdapter.getDatas();
            attendHeaderDecoration.invalidateHeaders();
            Look lok = (Look) ListUtil.findByFieldValue(attendLooks,look,"id");
            if(null!=lok){
                attendLooks.remove(lok);
            }
            attendAdapter.notifyDataSetChanged();
        }
    }
}
