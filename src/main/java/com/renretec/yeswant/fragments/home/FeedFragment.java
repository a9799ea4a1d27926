/*
 * Builds a three-tab feed screen: follow, featured and latest lists of looks, each shown in its
 * own RecyclerView page inside a ViewPager tied to a TabLayout. Every page is refilled through
 * loadLookDatas, and one response callback routes the result to the right adapter by the ATT,
 * SELECTED or NEW key. Pull-to-refresh asks for the first page again, and scrolling near the end
 * asks for the next page after the last loaded look's id. EventBus events patch the lists in
 * place, reload the follow list on login or logout, and can jump to the first tab and pop up a
 * share panel. One toolbar button switches all three lists between one and two columns.
 */
package com.renretec.yeswant.fragments.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.RankingListActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.FeedPageEvent;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.event.LookEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.AndroidResUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.home.feed.SimpleAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FeedFragment extends HomeFragment implements View.OnClickListener {
    /**
     * List keys sent to the server as the list type and compared against in the response callback
     * to pick which adapter receives the result.
     */
    public final static String ATT = "ATT";
    public final static String NEW = "NEW";
    public final static String SELECTED = "SELECTED";

    Account mAccount;

    @InjectView(R.id.feed_viewpager)
    ViewPager mViewPager;

    @InjectView(R.id.feed_toolbar_right_btn)
    ImageView toolBarRightBtn;

    @InjectView(R.id.feed_ranking_btn)
    ImageView feedRankingBtn;

    @InjectView(R.id.feed_appbarlayout)
    AppBarLayout appBarLayout;

    @InjectView(R.id.feed_tabs)
    TabLayout mTabLayout;

    LayoutInflater layoutInflater;

    /**
     * One sticky-header touch listener and one header decoration per list; onChangeList takes them
     * off in two-column mode and puts them back in one-column mode.
     */
    StickyRecyclerHeadersTouchListener attSRHTL, selectedSRHTL, newSRHTL;
    StickyRecyclerHeadersDecoration attSRHD, newSRHD, selectedSRHD;
    /**
     * Spacing decorations built for one and two columns; each list carries exactly one of them at
     * a time, swapped in onChangeList.
     */
    RecyclerViewItemDecoration recyclerViewItemDecoration1, recyclerViewItemDecoration2;

    /**
     * Handed to the adapters at construction; later replaced by response lists or by the adapter's
     * own list, so they are not guaranteed to be the lists the adapters display.
     */
    List<Look> attLooks = new ArrayList<>(), selectedLooks = new ArrayList<>(), newLooks = new ArrayList<>();
    List<String> mTabTitles = new ArrayList<>();
    /**
     * Page views in tab order (follow, featured, latest), filled by the three init methods;
     * ViewPager position i shows the list named by mTabTitles index i.
     */
    private List<View> mViewContainters = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so the onEventMainThread handlers run on the
        // main thread until onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed;
    }

    @Override
    public void handleView(View rootView) {
        // Fields must be bound before renderTabs, which uses mTabLayout, mViewPager and
        // appBarLayout.
        ButterKnife.inject(this, rootView);

        layoutInflater = LayoutInflater.from(getActivity());

        renderTabs();

        // Tag "TWO" pairs with the starting span count of 1; onClick flips the tag and the span
        // count together, which keeps them in step.
        toolBarRightBtn.setTag("TWO");

        // Only the right toolbar button gets this fragment as its click listener here; the ranking
        // button is hidden just below.
        toolBarRightBtn.setOnClickListener(this);

        // feed界面排行榜隐藏
        feedRankingBtn.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        mAccount = AccountManager.getAccount();

        // A list loads its first page only while it is empty, so returning to the screen after a
        // successful load sends no new request; a list whose last response was empty is requested
        // again on each resume.
        if (ListUtil.isEmpty(attLooks)) {
            loadLookDatas("", startPage, ATT);
        }

        if (ListUtil.isEmpty(selectedLooks)) {
            loadLookDatas("", startPage, SELECTED);
        }

        if (ListUtil.isEmpty(newLooks)) {
            loadLookDatas("", startPage, NEW);
        }
    }

    /**
     * Adds the three titles and tabs, builds each list page in the same order, attaches the pages
     * to the ViewPager and links the tabs to it. The title order and the init order must match,
     * since positions in the pager, the tab bar and mTabTitles are used interchangeably.
     */
    private void renderTabs() {
        mTabTitles.add("关注");
        mTabTitles.add("精选");
        mTabTitles.add("最新");

        mTabLayout.setTabTextColors(AndroidResUtil.getColor(getActivity(), R.color.yes_theme_gray), AndroidResUtil.getColor(getActivity(), R.color.yes_theme_black));

        mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles.get(2)));

        // The second argument is the column count each decoration is meant for; both lists start
        // single-column, so only the first is attached at first.
        recyclerViewItemDecoration1 = new RecyclerViewItemDecoration(getActivity(), 1);
        recyclerViewItemDecoration2 = new RecyclerViewItemDecoration(getActivity(), 2);

        initATT();

        initSELECTED();

        initNEW();

        ViewPagerAdapter adapter = new ViewPagerAdapter(mViewContainters, mTabTitles);
        mViewPager.setAdapter(adapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Sends one analytics event per tab position, then records the selected title in
                // tabString, which LookEvent handling reads to know which list to patch.
                if (position == 0)
                    MobclickAgent.onEvent(getActivity(), "FEED_TAB_ATT");
                else if (position == 1)
                    MobclickAgent.onEvent(getActivity(), "FEED_TAB_EDITING_SELECTION");
                else if (position == 2)
                    MobclickAgent.onEvent(getActivity(), "FEED_TAB_NEW");

                tabString = mTabTitles.get(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any horizontal scroll re-expands the app bar at once, with no animation, so the
                // tabs stay visible when moving between pages.
                appBarLayout.setExpanded(true, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A limit equal to the page count keeps all three pages alive, so each list keeps its
        // scroll position and adapter state when the user switches tabs.
        mViewPager.setOffscreenPageLimit(mViewContainters.size());

        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setTabsFromPagerAdapter(adapter);

        // Visitors open on the featured tab (position 1), because the follow list shows only an
        // empty-state message for them.
        if (ApplicationManager.getInstance().isVisitor())
            mViewPager.setCurrentItem(1);
        else
            mViewPager.setCurrentItem(0);
    }

    /**
     * Builds the follow page: inflates the shared list layout, looks up its refresh layout,
     * recycler and empty-state views, wires refresh, load-more and header clicks, and appends the
     * page to mViewContainters. The featured and latest builders below repeat the same steps
     * against their own fields.
     */
    private void initATT() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_feed_list, null);

        attSRL = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        UltimateRecyclerView ultimateRecyclerView = (UltimateRecyclerView) attSRL.findViewById(R.id.ultimate_recycler_view);
        attNodataLayout = (LinearLayout) rootView.findViewById(R.id.nodata_layout);
        attNodataImg = (ImageView) rootView.findViewById(R.id.nodata_img);
        attNodataText1 = (TextView) rootView.findViewById(R.id.nodata_text1);
        attNodataText2 = (TextView) rootView.findViewById(R.id.nodata_text2);
        ultimateRecyclerView.setHasFixedSize(false);

        //get RecyclerView object
        attRV = ultimateRecyclerView.mRecyclerView;
        // The adapter is created before the sticky header decoration, which takes it as the source
        // of header data.
        attAdapter = new SimpleAdapter(getActivity(), attLooks);
        //decoration for sticky headers
        attSRHD = new StickyRecyclerHeadersDecoration(attAdapter);

        attGLM = new GridLayoutManager(getActivity(), 1);

        attSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes an empty last id and startPage, which is the same request
                // onResume sends for an empty list.
                loadLookDatas("", startPage, ATT);
            }
        });

        // Captured once, so load-more and header clicks read whatever list the adapter returns
        // here.
        final List<Look> mLooks = attAdapter.getDatas();

        attRVLM = new RecyclerViewLoadMoreListener(attGLM) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                String event = "";
                // Pages 1 to 4 get their own analytics event name; any higher page sends an empty
                // event name.
                if (page == 1)
                    event = "FEED_TAB_ATT_LOADMORE_1";
                else if (page == 2)
                    event = "FEED_TAB_ATT_LOADMORE_2";
                else if (page == 3)
                    event = "FEED_TAB_ATT_LOADMORE_3";
                else if (page == 4)
                    event = "FEED_TAB_ATT_LOADMORE_MORE";
                MobclickAgent.onEvent(getActivity(), event);

                // With no looks loaded there is no last id to page from, so no request is sent;
                // otherwise the last look's id is the cursor, e.g. with 20 looks the id at index
                // 19 is sent with the page number.
                if (mLooks.size() > 0)
                    loadLookDatas(mLooks.get(mLooks.size() - 1).getId(), page, ATT);
            }
        };

        attRV.addOnScrollListener(attRVLM);

        // Span count is set on the adapter before it is attached, matching the single-column
        // layout manager created above.
        attAdapter.setspanCount(1);
        attRV.setAdapter(attAdapter);
        attGLM.setOrientation(GridLayoutManager.VERTICAL);
        attRV.setLayoutManager(attGLM);
        attRV.addItemDecoration(attSRHD);
        attRV.addItemDecoration(recyclerViewItemDecoration1);

        attSRHTL = new StickyRecyclerHeadersTouchListener(attRV, attSRHD);

        attSRHTL.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                // A tap on a sticky header opens the home page of the account that owns the look
                // at that adapter position.
                AccountHelper.openUserHomePage(getActivity(), mLooks.get(position).getAccount());
            }
        });

        attRV.addOnItemTouchListener(attSRHTL);

        // Added as the first page, matching the first tab title.
        mViewContainters.add(rootView);
    }

    /**
     * Builds the featured page the same way as initATT, with the featured fields and SELECTED key;
     * it becomes the second page.
     */
    private void initSELECTED() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_feed_list, null);

        selectedSRL = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        UltimateRecyclerView ultimateRecyclerView = (UltimateRecyclerView) selectedSRL.findViewById(R.id.ultimate_recycler_view);
        selectedNodataLayout = (LinearLayout) rootView.findViewById(R.id.nodata_layout);
        selectedNodataImg = (ImageView) rootView.findViewById(R.id.nodata_img);
        selectedNodataText1 = (TextView) rootView.findViewById(R.id.nodata_text1);
        selectedNodataText2 = (TextView) rootView.findViewById(R.id.nodata_text2);
        ultimateRecyclerView.setHasFixedSize(false);

        //get RecyclerView object
        selectedRV = ultimateRecyclerView.mRecyclerView;
        selectedAdapter = new SimpleAdapter(getActivity(), selectedLooks);
        //decoration for sticky headers
        selectedSRHD = new StickyRecyclerHeadersDecoration(selectedAdapter);
        selectedGLM = new GridLayoutManager(getActivity(), 1);

        selectedSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLookDatas("", startPage, SELECTED);
            }
        });

        final List<Look> mLooks = selectedAdapter.getDatas();

        selectedRVLM = new RecyclerViewLoadMoreListener(selectedGLM) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                String event = "";
                if (page == 1)
                    event = "FEED_EDITING_SELECTION_LOADMORE_1";
                else if (page == 2)
                    event = "FEED_EDITING_SELECTION_LOADMORE_2";
                else if (page == 3)
                    event = "FEED_EDITING_SELECTION_LOADMORE_3";
                else if (page == 4)
                    event = "FEED_EDITING_SELECTION_LOADMORE_4";
                MobclickAgent.onEvent(getActivity(), event);

                if (mLooks.size() > 0)
                    loadLookDatas(mLooks.get(mLooks.size() - 1).getId(), page, SELECTED);
            }
        };

        selectedRV.addOnScrollListener(selectedRVLM);

        selectedAdapter.setspanCount(1);
        selectedRV.setAdapter(selectedAdapter);
        selectedGLM.setOrientation(GridLayoutManager.VERTICAL);
        selectedRV.setLayoutManager(selectedGLM);
        selectedRV.addItemDecoration(selectedSRHD);
        selectedRV.addItemDecoration(recyclerViewItemDecoration1);

        selectedSRHTL = new StickyRecyclerHeadersTouchListener(selectedRV, selectedSRHD);

        selectedSRHTL.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                AccountHelper.openUserHomePage(getActivity(), mLooks.get(position).getAccount());
            }
        });

        selectedRV.addOnItemTouchListener(selectedSRHTL);

        // Second page, matching the second tab title.
        mViewContainters.add(rootView);
    }

    /**
     * Builds the latest page the same way as initATT, with the latest fields and NEW key; it
     * becomes the third page.
     */
    private void initNEW() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_feed_list, null);

        newSRL = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        UltimateRecyclerView ultimateRecyclerView = (UltimateRecyclerView) newSRL.findViewById(R.id.ultimate_recycler_view);
        newNodataLayout = (LinearLayout) rootView.findViewById(R.id.nodata_layout);
        newNodataImg = (ImageView) rootView.findViewById(R.id.nodata_img);
        newNodataText1 = (TextView) rootView.findViewById(R.id.nodata_text1);
        newNodataText2 = (TextView) rootView.findViewById(R.id.nodata_text2);
        ultimateRecyclerView.setHasFixedSize(false);

        //get RecyclerView object
        newRV = ultimateRecyclerView.mRecyclerView;
        newAdapter = new SimpleAdapter(getActivity(), newLooks);
        //decoration for sticky headers
        newSRHD = new StickyRecyclerHeadersDecoration(newAdapter);
        newGLM = new GridLayoutManager(getActivity(), 1);

        newSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLookDatas("", startPage, NEW);
            }
        });

        final List<Look> mLooks = newAdapter.getDatas();

        newRVLM = new RecyclerViewLoadMoreListener(newGLM) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                String event = "";
                if (page == 1)
                    event = "FEED_TAB_NEW_LOADMORE_1";
                else if (page == 2)
                    event = "FEED_TAB_NEW_LOADMORE_2";
                else if (page == 3)
                    event = "FEED_TAB_NEW_LOADMORE_3";
                else if (page == 4)
                    event = "FEED_TAB_NEW_LOADMORE_4";
                MobclickAgent.onEvent(getActivity(), event);

                if (mLooks.size() > 0)
                    loadLookDatas(mLooks.get(mLooks.size() - 1).getId(), page, NEW);
            }
        };

        newRV.addOnScrollListener(newRVLM);

        newAdapter.setspanCount(1);
        newRV.setAdapter(newAdapter);
        newGLM.setOrientation(GridLayoutManager.VERTICAL);
        newRV.setLayoutManager(newGLM);
        newRV.addItemDecoration(newSRHD);
        newRV.addItemDecoration(recyclerViewItemDecoration1);

        newSRHTL = new StickyRecyclerHeadersTouchListener(newRV, newSRHD);

        newSRHTL.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                AccountHelper.openUserHomePage(getActivity(), mLooks.get(position).getAccount());
            }
        });

        newRV.addOnItemTouchListener(newSRHTL);

        // Third page, matching the third tab title.
        mViewContainters.add(rootView);
    }

    /**
     * Requests one page of 20 looks of type lattr after lastLookId; an empty id with startPage
     * reloads from the top, and a look id with a later page number appends. A visitor asking for
     * the follow list gets no request at all: the list is cleared and the empty-state message is
     * shown instead.
     */
    public void loadLookDatas(String lastLookId, final int page, final String lattr) {
        if (ApplicationManager.getInstance().isVisitor() && ATT.equals(lattr)) {
            attAdapter.clear();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) attNodataImg.getLayoutParams();
            // setMargins takes pixels, so the image is moved up by 80 pixels regardless of screen
            // density.
            layoutParams.setMargins(0, -80, 0, 0);
            attNodataImg.setLayoutParams(layoutParams);
            attNodataLayout.setVisibility(View.VISIBLE);
            attNodataText1.setText("你还没有关注任何人");
            attNodataText2.setText("关注你喜欢的YESer后，TA们最新发布的内容将在此出现");
            attNodataImg.setImageResource(R.mipmap.nodata_icon7);
        } else {
            addReqForCancel(
                    ServerApiManager.getInstance().getLookList(page,
                            20,
                            lastLookId,
                            lattr,
                            new HttpManager.IResponseListener<List<Look>>() {
                                @Override
                                public void onResult(List<Look> response, YesError error) {
                                    // Every refresh spinner is stopped whichever list this
                                    // response belongs to, and even on error.
                                    attSRL.setRefreshing(false);
                                    selectedSRL.setRefreshing(false);
                                    newSRL.setRefreshing(false);

                                    if (error == null) {
                                        if (ATT.equals(lattr)) {
                                            // The load-more listener is told about each response
                                            // before the adapter takes in the new page.
                                            RecyclerViewLoadMoreListener.handleResult(attRVLM, response, error);
                                            attLooks = response;

                                            attAdapter.handleReponse(response, page, error);
                                            attAdapter.notifyDataSetChanged();
                                            // Cached sticky headers are invalidated so they are
                                            // redrawn against the changed data.
                                            attSRHD.invalidateHeaders();

                                            // Checks the adapter's list after the response is
                                            // applied, so the empty state appears only when
                                            // nothing at all is shown, not just when a later page
                                            // came back empty.
                                            if (ListUtil.isEmpty(attAdapter.getDatas())) {
                                                attAdapter.clear();
                                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) attNodataImg.getLayoutParams();
                                                layoutParams.setMargins(0, -80, 0, 0);
                                                attNodataImg.setLayoutParams(layoutParams);
                                                attNodataLayout.setVisibility(View.VISIBLE);
                                                attNodataText1.setText("你还没有关注任何人");
                                                attNodataText2.setText("关注你喜欢的YESer后，TA们最新发布的内容将在此出现");
                                                attNodataImg.setImageResource(R.mipmap.nodata_icon7);
                                            } else {
                                                attNodataLayout.setVisibility(View.GONE);
                                            }
                                        } else if (SELECTED.equals(lattr)) {
                                            RecyclerViewLoadMoreListener.handleResult(selectedRVLM, response, error);
                                            selectedLooks = response;

                                            selectedSRHD.invalidateHeaders();
                                            selectedAdapter.handleReponse(response, page, error);
                                            selectedAdapter.notifyDataSetChanged();
                                        } else if (NEW.equals(lattr)) {
                                            RecyclerViewLoadMoreListener.handleResult(newRVLM, response, error);
                                            newLooks = response;

                                            newSRHD.invalidateHeaders();

                                            newAdapter.handleReponse(response, page, error);
                                            newAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // On error the lists are left as they were and the
                                        // server's error text is shown as a short toast.
                                        ToastUtil.shortShow(getActivity(), error.getErrorText());
                                    }
                                }
                            }),
                    5);
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.feed_toolbar_right_btn:
                // Trace: the tag starts as "TWO" with one column; a click sets "ONE" and the
                // two-column image, and onChangeList moves span count 1 to 2; a second click
                // restores "TWO", the other image and span count 1.
                String tag = toolBarRightBtn.getTag().toString();
                if ("ONE".equals(tag)) {
                    toolBarRightBtn.setTag("TWO");
                    toolBarRightBtn.setBackgroundResource(R.mipmap.feed_list_change_two);
                } else if ("TWO".equals(tag)) {
                    toolBarRightBtn.setTag("ONE");
                    toolBarRightBtn.setBackgroundResource(R.mipmap.feed_list_change_one);
                }

                MobclickAgent.onEvent(getActivity(), "FEED_SWITCH_LIST_STYLE");

                onChangeList();
                break;
            case R.id.feed_ranking_btn:
                // Opens the ranking list screen after logging the click.
                MobclickAgent.onEvent(getActivity(), "FEED_RANKING_LIST_ENTRY_CLICK");
                Intent intent = new Intent(getActivity(), RankingListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Called on the main thread by EventBus. After login the follow empty state is hidden and the
     * follow list reloads from the top; after logout the follow adapter is emptied and redrawn.
     */
    public void onEventMainThread(LoginEvent event) {
        LoginEvent.Action action = event.getAction();
        if (action == LoginEvent.Action.LOGIN_SUCCESS) {
            attNodataLayout.setVisibility(View.GONE);
            loadLookDatas("", startPage, FeedFragment.ATT);
        } else if (action == LoginEvent.Action.LOGOUT) {
            attAdapter.clear();
            attAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For REDIRECT_TO_NEW_TAB, switches to the first (follow) tab, reloads it from the top and
     * scrolls it up, then shows the share popup for the look and image path carried in the event's
     * intent extras "key_look" and "imgPath".
     */
    public void onEventMainThread(FeedPageEvent event) {
        FeedPageEvent.Action action = event.getAction();
        if (action == FeedPageEvent.Action.REDIRECT_TO_NEW_TAB) {
            // 重置成我的关注列表
            mTabLayout.getTabAt(0).select();

            loadLookDatas("", startPage, FeedFragment.ATT);
            attGLM.scrollToPosition(0);
            attAdapter.notifyDataSetChanged();

            Intent intent = event.getIntent();
            Look look = (Look) (intent.getExtras().get("key_look"));
            String imgPath = intent.getStringExtra("imgPath");
            showShareDialog(look, imgPath);
        }
    }

    /**
     * Shows a full-width, 133 dp high popup below the tab bar with a preview of the image and
     * three share buttons. Each share button dismisses the popup, logs an analytics event and
     * shares the look with the decoded bitmap.
     */
    public void showShareDialog(final Look look, String imgPath) {
        View v = layoutInflater.inflate(R.layout.feed_share_dialog, null);

        // The final true makes the popup focusable, so it takes focus from the screen underneath
        // while shown.
        final PopupWindow popupWindow = new PopupWindow(v, ApplicationManager.getInstance().getScreenWidth(), DensityUtils.dp2px(getActivity(), 133), true);

        // TimerTask runs on the timer's own thread, so the dismissal is posted through mHandler
        // rather than done directly.
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                });
            }
        };

        // The popup closes by itself 30000 ms (30 seconds) after being shown unless it was
        // dismissed earlier.
        timer.schedule(task, 30000); // 延迟30秒

        final ImageView lookImage = (ImageView) v.findViewById(R.id.look_image);
        ImageView cancel = (ImageView) v.findViewById(R.id.cancel);

        ImageView shearBtnWeibo = (ImageView) v.findViewById(R.id.shear_btn_weibo);
        ImageView wechatCircle = (ImageView) v.findViewById(R.id.wechat_circle);
        ImageView wechat = (ImageView) v.findViewById(R.id.wechat);

        // Decoded once and reused for the preview and for every share action;
        // BitmapFactory.decodeFile returns null when the file cannot be read or decoded.
        final Bitmap shearBitmap = BitmapFactory.decodeFile(imgPath);

        lookImage.setImageBitmap(shearBitmap);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        shearBtnWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                MobclickAgent.onEvent(getActivity(), "SHARE_WEIBO_PUBLISHCOMPLETED");
                V2_SharePop.shareDecorationToSina(getActivity(), look, shearBitmap);
            }
        });
        wechatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                MobclickAgent.onEvent(getActivity(), "SHARE_WEIXIN_FRIENDCIRCLE_PUBLISHCOMPLETED");
                V2_SharePop.shareDecorationToWXCircle(getActivity(), look, shearBitmap);
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MobclickAgent.onEvent(getActivity(), "SHARE_WEIXIN_FRIEND_PUBLISHCOMPLETED");
                V2_SharePop.shareDecorationToWXFriend(getActivity(), look, shearBitmap);
            }
        });


        popupWindow.setTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Cancelling here means a popup closed by hand or by a share button leaves no
                // pending auto-dismiss task on the shared timer.
                task.cancel();
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.pop_bg));

        popupWindow.showAsDropDown(mTabLayout);
    }

    /**
     * Title of the tab last selected in the pager, starting at the first title; LookEvent handling
     * compares it with the three titles to choose a list.
     */
    String tabString = "关注";

    /**
     * Patches only the list of the currently selected tab: UPDATE copies the want flag and want
     * count onto the matching look, DELETE removes it. Each branch first takes the adapter's own
     * list so the change lands on the data being displayed, then redraws the adapter. An event for
     * a look that is not in the current tab's list only triggers a redraw.
     */
    public void onEventMainThread(LookEvent event) {
        LookEvent.Action action = event.getAction();
        Look look = event.getLook();

        if (action == LookEvent.Action.UPDATE) {
            if ("关注".equals(tabString)) {
                attLooks = attAdapter.getDatas();
                attSRHD.invalidateHeaders();

                // The matching entry is looked up through its id field; a null result means the
                // look is not shown in this list.
                Look tmp = (Look) ListUtil.findByFieldValue(attLooks, look, "id");
                if (tmp != null) {
                    tmp.setWant(look.isWant());
                    tmp.setWant_count(look.getWant_count());
                }
                attAdapter.notifyDataSetChanged();
            } else if ("精选".equals(tabString)) {
                selectedLooks = selectedAdapter.getDatas();
                selectedSRHD.invalidateHeaders();

                Look tmp = (Look) ListUtil.findByFieldValue(selectedLooks, look, "id");
                if (tmp != null) {
                    tmp.setWant(look.isWant());
                    tmp.setWant_count(look.getWant_count());
                }
                selectedAdapter.notifyDataSetChanged();
            } else if ("最新".equals(tabString)) {
                newLooks = newAdapter.getDatas();
                newSRHD.invalidateHeaders();

                Look tmp = (Look) ListUtil.findByFieldValue(newLooks, look, "id");
                if (tmp != null) {
                    tmp.setWant(look.isWant());
                    tmp.setWant_count(look.getWant_count());
                }
                newAdapter.notifyDataSetChanged();
            }
        } else if (action == LookEvent.Action.DELETE) {
            if ("关注".equals(tabString)) {
                attLooks = attAdapter.getDatas();
                attSRHD.invalidateHeaders();

                Look tmp = (Look) ListUtil.findByFieldValue(attLooks, look, "id");
                if (tmp != null) {
                    attLooks.remove(tmp);
                }
                attAdapter.notifyDataSetChanged();
            } else if ("精选".equals(tabString)) {
                selectedLooks = selectedAdapter.getDatas();
                selectedSRHD.invalidateHeaders();

                Look tmp = (Look) ListUtil.findByFieldValue(selectedLooks, look, "id");
                if (tmp != null) {
                    selectedLooks.remove(tmp);
                }
                selectedAdapter.notifyDataSetChanged();
            } else if ("最新".equals(tabString)) {
                newLooks = newAdapter.getDatas();
                newSRHD.invalidateHeaders();

                Look tmp = (Look) ListUtil.findByFieldValue(newLooks, look, "id");
                if (tmp != null) {
                    newLooks.remove(tmp);
                }
                newAdapter.notifyDataSetChanged();
            }
        }
    }

    // 点击列表样式转换按钮所使用的函数
    private void onChangeList() {
        // The follow list's span count decides the new count for all three lists: 1 becomes 2 and
        // 2 becomes 1. Example: in the default single-column state spanCount is 2, so the else
        // branch runs and sticky headers are turned off everywhere.
        int spanCount = attGLM.getSpanCount() == 1 ? 2 : 1;

        // In one-column mode the single-column spacing and the sticky headers with their click
        // handling are attached to every list; the two-column branch takes them off and attaches
        // the two-column spacing instead.
        if (spanCount == 1) {
            attRV.removeItemDecoration(recyclerViewItemDecoration2);
            attRV.addItemDecoration(recyclerViewItemDecoration1);

            attRV.addOnItemTouchListener(attSRHTL);
            attRV.addItemDecoration(attSRHD);

            selectedRV.removeItemDecoration(recyclerViewItemDecoration2);
            selectedRV.addItemDecoration(recyclerViewItemDecoration1);

            selectedRV.addOnItemTouchListener(selectedSRHTL);
            selectedRV.addItemDecoration(selectedSRHD);

            newRV.removeItemDecoration(recyclerViewItemDecoration2);
            newRV.addItemDecoration(recyclerViewItemDecoration1);

            newRV.addOnItemTouchListener(newSRHTL);
            newRV.addItemDecoration(newSRHD);
        } else {
            attRV.removeItemDecoration(recyclerViewItemDecoration1);
            attRV.addItemDecoration(recyclerViewItemDecoration2);

            attRV.removeOnItemTouchListener(attSRHTL);
            attRV.removeItemDecoration(attSRHD);

            selectedRV.removeItemDecoration(recyclerViewItemDecoration1);
            selectedRV.addItemDecoration(recyclerViewItemDecoration2);

            selectedRV.removeOnItemTouchListener(selectedSRHTL);
            selectedRV.removeItemDecoration(selectedSRHD);

            newRV.removeItemDecoration(recyclerViewItemDecoration1);
            newRV.addItemDecoration(recyclerViewItemDecoration2);

            newRV.removeOnItemTouchListener(newSRHTL);
            newRV.removeItemDecoration(newSRHD);
        }

        // For each list the layout manager and the adapter get the same span count, and a full
        // redraw makes the new column layout take effect.
        attRV.invalidate();
        attGLM.setSpanCount(spanCount);
        attAdapter.setspanCount(spanCount);
        attAdapter.notifyDataSetChanged();

        selectedRV.invalidate();
        selectedGLM.setSpanCount(spanCount);
        selectedAdapter.setspanCount(spanCount);
        selectedAdapter.notifyDataSetChanged();

        newRV.invalidate();
        newGLM.setSpanCount(spanCount);
        newAdapter.setspanCount(spanCount);
        newAdapter.notifyDataSetChanged();
    }

    /**
     * Adds nothing to the base class's handling of a reused root view.
     */
    @Override
    public void hanldeReuseView(View rootView) {
        super.hanldeReuseView(rootView);
    }


    /**
     * Per-list adapters, refresh layouts, recyclers, layout managers and load-more listeners, set
     * by the init methods and read by loadLookDatas, onChangeList and the event handlers.
     */
    SimpleAdapter attAdapter, selectedAdapter, newAdapter;

    SwipeRefreshLayout attSRL, selectedSRL, newSRL;

    RecyclerView attRV, selectedRV, newRV;

    GridLayoutManager attGLM, selectedGLM, newGLM;

    RecyclerViewLoadMoreListener attRVLM, selectedRVLM, newRVLM;
    /**
     * Per-list empty-state views; only the follow list's set is changed by the code here.
     */
    LinearLayout attNodataLayout, selectedNodataLayout, newNodataLayout;
    ImageView attNodataImg, selectedNodataImg, newNodataImg;
    TextView attNodataText1, selectedNodataText1, newNodataText1;
    TextView attNodataText2, selectedNodataText2, newNodataText2;
    /**
     * First page number used for initial loads, refreshes and event-driven reloads.
     */
    int startPage = 1;

    /**
     * One timer shared by every share popup for its 30-second auto-dismiss task.
     */
    Timer timer = new Timer();
}
