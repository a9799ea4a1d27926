package com.renretec.yeswant.fragments.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.MastersListActivity;
import com.renretec.yeswant.activities.MsgCenterActivity;
import com.renretec.yeswant.activities.RecommendActivity;
import com.renretec.yeswant.activities.SearchActivity;
import com.renretec.yeswant.activities.TopicAlbumListActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.UnReadMsgEvent;
import com.renretec.yeswant.manager.UnReadMsgManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.TopicAlbum;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.home.page.RankingAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab with three ranking grids (WOMEN, MEN, KIDS) in a ViewPager, plus header strips for
 * master avatars, item icons and topic albums. Each tab keeps its own list, adapter, refresh
 * layout and load-more listener, picked by the category string in loadRankingList.
 */
public class PopularFragment extends HomeFragment implements View.OnClickListener {
    LayoutInflater layoutInflater;
    @InjectView(R.id.item_icon1) ImageView itemIcon1;
    @InjectView(R.id.item_icon2) ImageView itemIcon2;
    @InjectView(R.id.item_icon3) ImageView itemIcon3;
    @InjectView(R.id.item_icon_layout) RelativeLayout itemIconLayout;

    RecyclerViewItemDecoration itemDecoration;
    int iconSize;

    SwipeRefreshLayout womenRefreshLayout;
    @InjectView(R.id.rl_search_bg) View mSearchBgView;
    @InjectView(R.id.search_layout) LinearLayout mSearchLayout;
    @InjectView(R.id.tab_layout) SlidingTabLayout mTabLayout;
    @InjectView(R.id.tv_unread_msg) TextView mUnReadCounTv;
    @InjectView(R.id.find_viewpager) ViewPager mViewPager;
    @InjectView(R.id.master_icon1) ImageView masterIcon1;

    RankingAdapter womenAdapter;
    @InjectView(R.id.master_icon2) ImageView masterIcon2;
    @InjectView(R.id.master_icon3) ImageView masterIcon3;
    @InjectView(R.id.master_icon_layout) RelativeLayout masterIconLayout;
    List<Look> menLooks = new ArrayList<>();
    List<Look> womenLooks = new ArrayList<>();
    List<Look> kidsLooks = new ArrayList<>();
    List<String> tabTitles = new ArrayList<>();

    private List<View> pageViews = new ArrayList<>();

    GridLayoutManager gridLayoutManager;
    RecyclerViewLoadMoreListener womenLoadMoreListener;
    LinearLayout womenNoDataLayout;

    SwipeRefreshLayout menRefreshLayout;
    RecyclerViewLoadMoreListener menLoadMoreListener;
    @InjectView(R.id.rl_msg) RelativeLayout rlMsgBtn;
    RankingAdapter menAdapter;
    LinearLayout menNoDataLayout;
    @InjectView(R.id.topic_album_layout) LinearLayout topicAlbumLayout;
    @InjectView(R.id.topic_album_sv) View topicAlbumSv;

    SwipeRefreshLayout kidsRefreshLayout;
    RankingAdapter kidsAdapter;
    RecyclerViewLoadMoreListener kidsLoadMoreListener;
    LinearLayout kidsNoDataLayout;

    /**
     * Passed as the page number on every pull-to-refresh and first load. Nothing in this class
     * changes it, so those requests always ask for page 1 with an empty lastId.
     */
    int page = 1;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override public int getLayoutId() {
        return R.layout.fragment_popular;
    }

    /**
     * The order matters here. ButterKnife must inject before the listeners are set on rlMsgBtn and
     * mSearchLayout. layoutInflater must be set before setupViewPager, because each tab's setup
     * inflates with it.
     */
    @Override public void initView(View rootView) {
        ButterKnife.inject(this, rootView);
        // Registers for UnReadMsgEvent, which arrives on onEventMainThread. onDestroy unregisters,
        // not onDestroyView, so the registration lasts as long as the fragment instance.
        EventBus.getDefault().register(this);
        layoutInflater = LayoutInflater.from(getActivity());

        // A 35dp edge in pixels, e.g. 105px at density 3.0. It is used as the target size for
        // master and item icon images.
        iconSize = DensityUtils.dp2px(getActivity(), 35);

        UnReadMsgManager.getInstance().requestUnReadCount();
        rlMsgBtn.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);

        setupViewPager();
    }

    /**
     * pageViews and tabTitles must stay index-aligned for ViewPagerAdapter. The women, men and
     * kids setup calls append pages in the same order as the titles, so reordering either list
     * mismatches tabs. Position 0/1/2 in onPageSelected assumes this same order.
     */
    private void setupViewPager() {
        tabTitles.add("WOMEN");
        tabTitles.add("MEN");
        tabTitles.add("KIDS");

        // One decoration instance is shared by all three RecyclerViews. Its first argument, 3,
        // matches the three-column GridLayoutManager span.
        itemDecoration = new RecyclerViewItemDecoration(3, DensityUtils.dp2px(getActivity(), 1), false);
        setupWomenTab();
        setupMenTab();
        setupKidsTab();

        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews, tabTitles);
        mViewPager.setAdapter(adapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Sends one analytics event per tab selection. Positions beyond 2 send nothing.
            @Override public void onPageSelected(int position) {
                if (position == 0) {
                    MobclickAgent.onEvent(getActivity(), "POPULAR_WOMEN");
                } else if (position == 1) {
                    MobclickAgent.onEvent(getActivity(), "POPULAR_MEN");
                } else if (position == 2) {
                    MobclickAgent.onEvent(getActivity(), "POPULAR_KIDS");
                }
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * Builds the WOMEN page and appends it to pageViews.
     */
    private void setupWomenTab() {
        View view = layoutInflater.inflate(R.layout.common_viewpager_list, null);
        view.setBackgroundColor(Color.WHITE);

        // The cast to CommonSwipeRefreshLayout requires the layout's view with this id to be that
        // type. Otherwise a ClassCastException is thrown.
        womenRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.find_swiperefreshlayout_nice_decoration);
        RecyclerView recyclerView = (RecyclerView) womenRefreshLayout.findViewById(R.id.find_tab_rv_nice_decoration);
        womenNoDataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        recyclerView.setBackgroundColor(Color.WHITE);
        womenAdapter = new RankingAdapter(this, womenLooks);
        // The same gridLayoutManager field is reassigned in each tab setup. The field ends up
        // holding the KIDS manager, but each tab's recycler and load-more listener captured their
        // own instance at construction.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recyclerView.addItemDecoration(itemDecoration);

        womenRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRankingList("", page, "WOMEN");
            }
        });

        // currentPage comes from RecyclerViewLoadMoreListener. Only pages 1 to 4 map to an event
        // id. Other pages still call onEvent, with an empty id.
        womenLoadMoreListener = new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadPage(int currentPage, int childCount) {
                String eventId = "";
                if (currentPage == 1) {
                    eventId = "RANKING_LIST_WOMEN_LOADMORE_1";
                } else if (currentPage == 2) {
                    eventId = "RANKING_LIST_WOMEN_LOADMORE_2";
                } else if (currentPage == 3) {
                    eventId = "RANKING_LIST_WOMEN_LOADMORE_3";
                } else if (currentPage == 4) {
                    eventId = "RANKING_LIST_WOMEN_LOADMORE_4";
                }
                MobclickAgent.onEvent(getActivity(), eventId);

                // Paging is cursor-based on the last loaded look's id. An empty list sends no
                // request, because there is no cursor to continue from.
                if (womenLooks.size() > 0) {
                    loadRankingList(womenLooks.get(womenLooks.size() - 1).getId(), currentPage, "WOMEN");
                }
            }
        };
        recyclerView.addOnScrollListener(womenLoadMoreListener);

        // The adapter is set before the layout manager, and both are set after the scroll
        // listener. All are in place before the page is handed to the ViewPager.
        recyclerView.setAdapter(womenAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        pageViews.add(view);
    }

    /**
     * Builds the MEN page. It has the same structure as setupWomenTab and must be called second to
     * match the "MEN" title.
     */
    private void setupMenTab() {
        View view = layoutInflater.inflate(R.layout.common_viewpager_list, null);
        view.setBackgroundColor(Color.WHITE);

        menRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.find_swiperefreshlayout_nice_decoration);
        RecyclerView recyclerView = (RecyclerView) menRefreshLayout.findViewById(R.id.find_tab_rv_nice_decoration);
        menNoDataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setBackgroundColor(Color.WHITE);
        menAdapter = new RankingAdapter(this, menLooks);

        recyclerView.addItemDecoration(itemDecoration);

        menRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRankingList("", page, "MEN");
            }
        });

        // Same cursor and analytics rule as the women tab, with MEN event ids.
        menLoadMoreListener = new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadPage(int currentPage, int childCount) {
                String eventId = "";
                if (currentPage == 1) {
                    eventId = "RANKING_LIST_MEN_LOADMORE_1";
                } else if (currentPage == 2) {
                    eventId = "RANKING_LIST_MEN_LOADMORE_2";
                } else if (currentPage == 3) {
                    eventId = "RANKING_LIST_MEN_LOADMORE_3";
                } else if (currentPage == 4) {
                    eventId = "RANKING_LIST_MEN_LOADMORE_4";
                }
                MobclickAgent.onEvent(getActivity(), eventId);

                if (menLooks.size() > 0) {
                    loadRankingList(menLooks.get(menLooks.size() - 1).getId(), currentPage, "MEN");
                }
            }
        };
        recyclerView.addOnScrollListener(menLoadMoreListener);

        recyclerView.setAdapter(menAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        pageViews.add(view);
    }

    /**
     * Builds the KIDS page. It must be called third to match the "KIDS" title.
     */
    private void setupKidsTab(){
        View view = layoutInflater.inflate(R.layout.common_viewpager_list, null);
        view.setBackgroundColor(Color.WHITE);

        kidsRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.find_swiperefreshlayout_nice_decoration);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        RecyclerView recyclerView = (RecyclerView) kidsRefreshLayout.findViewById(R.id.find_tab_rv_nice_decoration);
        kidsNoDataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        recyclerView.setBackgroundColor(Color.WHITE);
        kidsAdapter = new RankingAdapter(this, kidsLooks);

        recyclerView.addItemDecoration(itemDecoration);

        kidsRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRankingList("", page, "KIDS");
            }
        });

        // Same cursor and analytics rule as the women tab, with KIDS event ids.
        kidsLoadMoreListener = new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadPage(int currentPage, int childCount) {
                String eventId = "";
                if (currentPage == 1) {
                    eventId = "RANKING_LIST_KIDS_LOADMORE_1";
                } else if (currentPage == 2) {
                    eventId = "RANKING_LIST_KIDS_LOADMORE_2";
                } else if (currentPage == 3) {
                    eventId = "RANKING_LIST_KIDS_LOADMORE_3";
                } else if (currentPage == 4) {
                    eventId = "RANKING_LIST_KIDS_LOADMORE_4";
                }
                MobclickAgent.onEvent(getActivity(), eventId);

                if (kidsLooks.size() > 0) {
                    loadRankingList(kidsLooks.get(kidsLooks.size() - 1).getId(), currentPage, "KIDS");
                }
            }
        };
        recyclerView.addOnScrollListener(kidsLoadMoreListener);

        recyclerView.setAdapter(kidsAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        pageViews.add(view);
    }

    /**
     * Fetches 20 looks per request for one category. lastId is empty on a fresh load and is the
     * last look's id when paging. An unknown category string still sends the request, but no tab
     * handles its result.
     */
    public void loadRankingList(String lastId, final int pageNo, final String category) {
        addRequest(
                ServerApiManager.getInstance().getRankingLooks(pageNo, 20, lastId, category, new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> dataset, YesError error) {
                // In each branch, the order is: stop the spinner, update load-more state, merge
                // into the tab's list, then redraw. The empty check reads the list after
                // mergeData, so it reflects the merged contents.
                if (category.equals("WOMEN")) {
                    womenRefreshLayout.setRefreshing(false);
                    RecyclerViewLoadMoreListener.handleResult(womenLoadMoreListener, dataset, error);
                    womenAdapter.mergeData(womenLooks, dataset, pageNo, error);
                    womenAdapter.notifyDataSetChanged();
                    // The no-data layout is shown when the merged list is empty and hidden
                    // otherwise.
                    if (ListUtil.isEmpty(womenLooks)) {
                        womenNoDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        womenNoDataLayout.setVisibility(View.GONE);
                    }
                } else if (category.equals("MEN")) {
                    menRefreshLayout.setRefreshing(false);
                    RecyclerViewLoadMoreListener.handleResult(menLoadMoreListener, dataset, error);
                    menAdapter.mergeData(menLooks, dataset, pageNo, error);
                    menAdapter.notifyDataSetChanged();
                    if (ListUtil.isEmpty(menLooks)) {
                        menNoDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        menNoDataLayout.setVisibility(View.GONE);
                    }
                } else if (category.equals("KIDS")) {
                    kidsRefreshLayout.setRefreshing(false);
                    RecyclerViewLoadMoreListener.handleResult(kidsLoadMoreListener, dataset, error);
                    kidsAdapter.mergeData(kidsLooks, dataset, pageNo, error);
                    kidsAdapter.notifyDataSetChanged();
                    if (ListUtil.isEmpty(kidsLooks)) {
                        kidsNoDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        kidsNoDataLayout.setVisibility(View.GONE);
                    }
                }

                // A toast appears only for errors that isNotFromCache reports. The branch above
                // has already run with the same error before that check.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
            }
        }), 5);
    }

    /**
     * Always requests the WOMEN master accounts, whichever tab is showing.
     */
    public void loadMasterIcons() {
        addRequest(ServerApiManager.getInstance().getMasterAccounts("WOMEN", new HttpManager.IResponseListener<List<Account>>() {
            @Override public void onResult(List<Account> dataset, YesError error) {
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(getActivity(), error.getErrorText());
                } else {
                    if (!ListUtil.isEmpty(dataset)) {
                        // At most three avatars are shown, one per slot. For 1 or 2 results, the
                        // unused slots are hidden. More than 3 falls to default, which loads no
                        // images but still shows the layout below. Hidden slots are never made
                        // visible again by this method.
                        switch (dataset.size()) {
                            case 1:
                                ImageUtil.getInstance().displayImage(dataset.get(0).getPhoto(), masterIcon1, iconSize, iconSize, 1, ImageUtil.ICON_OPTIONS);
                                masterIcon2.setVisibility(View.GONE);
                                masterIcon3.setVisibility(View.GONE);
                                break;
                            case 2:
                                ImageUtil.getInstance().displayImage(dataset.get(0).getPhoto(), masterIcon1, iconSize, iconSize, 1, ImageUtil.ICON_OPTIONS);
                                ImageUtil.getInstance().displayImage(dataset.get(1).getPhoto(), masterIcon2, iconSize, iconSize, 1, ImageUtil.ICON_OPTIONS);
                                masterIcon3.setVisibility(View.GONE);
                                break;
                            case 3:
                                ImageUtil.getInstance().displayImage(dataset.get(0).getPhoto(), masterIcon1, iconSize, iconSize, 1, ImageUtil.ICON_OPTIONS);
                                ImageUtil.getInstance().displayImage(dataset.get(1).getPhoto(), masterIcon2, iconSize, iconSize, 1, ImageUtil.ICON_OPTIONS);
                                ImageUtil.getInstance().displayImage(dataset.get(2).getPhoto(), masterIcon3, iconSize, iconSize, 1, ImageUtil.ICON_OPTIONS);
                                break;
                            default:
                                break;
                        }
                        masterIconLayout.setVisibility(View.VISIBLE);
                    } else {
                        masterIconLayout.setVisibility(View.GONE);
                    }
                }
            }
        }), 5);
    }

    /**
     * Same slot rules as loadMasterIcons, except itemIconLayout is never shown or hidden here.
     */
    public void loadItemIcons() {
        addRequest(ServerApiManager.getInstance().getItemIconUrls(new HttpManager.IResponseListener<List<String>>() {
            @Override public void onResult(List<String> dataset, YesError error) {
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(getActivity(), error.getErrorText());
                } else {
                    if (!ListUtil.isEmpty(dataset)) {
                        switch (dataset.size()) {
                            case 1:
                                ImageUtil.getInstance().displayImage(dataset.get(0), itemIcon1, iconSize, iconSize, 1, ImageUtil.ICON_OPTIONS);
                                itemIcon2.setVisibility(View.GONE);
                                itemIcon3.setVisibility(View.GONE);
                                break;
                            case 2:
                                ImageUtil.getInstance().displayImage(dataset.get(0), itemIcon1, iconSize, iconSize, 1, ImageUtil.ICON_OPTIONS);
                                ImageUtil.getInstance().displayImage(dataset.get(1), itemIcon2, iconSize, iconSize, 1, ImageUtil.ICON_OPTIONS);
                                itemIcon3.setVisibility(View.GONE);
                                break;
                            case 3:
                                ImageUtil.getInstance().displayImage(dataset.get(0), itemIcon1, iconSize, iconSize, 1, ImageUtil.ICON_OPTIONS);
                                ImageUtil.getInstance().displayImage(dataset.get(1), itemIcon2, iconSize, iconSize, 1, ImageUtil.ICON_OPTIONS);
                                ImageUtil.getInstance().displayImage(dataset.get(2), itemIcon3, iconSize, iconSize, 1, ImageUtil.ICON_OPTIONS);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }), 5);
    }

    /**
     * Runs on every resume. Ranking lists reload only when empty, while master icons, item icons
     * and topic albums are requested each time.
     */
    @Override public void onResume() {
        super.onResume();
        if (ListUtil.isEmpty(womenLooks)) {
            loadRankingList("", page, "WOMEN");
        }
        if (ListUtil.isEmpty(menLooks)) {
            loadRankingList("", page, "MEN");
        }
        if (ListUtil.isEmpty(kidsLooks)) {
            loadRankingList("", page, "KIDS");
        }
        loadMasterIcons();
        loadItemIcons();
        loadTopicAlbums();
    }

    @OnClick(R.id.master_layout)
    public void onMasterLayout(View view) {
        MobclickAgent.onEvent(getActivity(), "POPULAR_MASTER");
        startActivity(new Intent(getActivity(), MastersListActivity.class));
    }

    @OnClick(R.id.bieyang_layout)
    public void onBieYangLayout(View view) {
        MobclickAgent.onEvent(getActivity(), "POPULAR_BIEYANG");
        Intent intent = new Intent(getActivity(), CommonH5WebViewActivity.class);
        intent.putExtra("url", HttpConstants.INSTANCE.bieYangUrl);
        intent.putExtra("hasShareBtn", true);
        intent.putExtra("title", "海外直购");
        startActivity(intent);
    }

    @OnClick(R.id.recommend_btn)
    public void onRecommendBtn(View view) {
        MobclickAgent.onEvent(getActivity(), "POPULAR_RECOMMEND");
        startActivity(new Intent(getActivity(), RecommendActivity.class));
    }

    /**
     * Fetches page 1, size 10, of topic albums into the horizontal strip.
     */
    void loadTopicAlbums() {
        addRequest(ServerApiManager.getInstance().getTopicAlbums(1, 10, new HttpManager.IResponseListener<List<TopicAlbum>>() {
            @Override public void onResult(List<TopicAlbum> dataset, YesError error) {
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(getActivity(), error.getErrorText());
                } else {
                    if (!ListUtil.isEmpty(dataset)) {
                        topicAlbumSv.setVisibility(View.VISIBLE);
                        // placeholder album with id "0" acts as the trailing "MORE" entry
                        TopicAlbum topicAlbum = new TopicAlbum();
                        topicAlbum.setId("0");
                        // This mutates the list that came back from the request, so the list must
                        // be modifiable.
                        dataset.add(dataset.size(), topicAlbum);
                        // Clearing first keeps repeated onResume loads from stacking duplicate
                        // album views.
                        topicAlbumLayout.removeAllViews();
                        for (int i=0; i<dataset.size(); i++) {
                            addTopicAlbumView(dataset.get(i));
                        }
                    } else {
                        topicAlbumSv.setVisibility(View.GONE);
                    }
                }
            }
        }), 5);
    }

    /**
     * onClick reads the album back from the image's tag, so every image must carry its TopicAlbum.
     */
    void addTopicAlbumView(TopicAlbum topicAlbum) {
        View topicAlbumView = LayoutInflater.from(getActivity()).inflate(R.layout.find_topic_album_item, null);
        ImageView topicAlbumImg = (ImageView) topicAlbumView.findViewById(R.id.topic_album_image);
        TextView topicAlbumName = (TextView) topicAlbumView.findViewById(R.id.topic_album_name);
        TextView topicAlbumIntro = (TextView) topicAlbumView.findViewById(R.id.topic_album_intro);
        // The "0" id marks the synthetic MORE tile added in loadTopicAlbums. A real album with id
        // "0" would be shown and handled as MORE.
        if ("0".equals(topicAlbum.getId())) {
            topicAlbumName.setText("MORE");
            topicAlbumIntro.setText("查看更多专辑");
            topicAlbumImg.setBackgroundResource(R.mipmap.topicalbum_more);
        } else {
            topicAlbumIntro.setVisibility(View.VISIBLE);
            topicAlbumName.setText(topicAlbum.getTitle());
            topicAlbumIntro.setText(topicAlbum.getPre_title());
            // Album images are sized to 140dp x 65dp, e.g. 420 x 195 px at density 3.0.
            ImageUtil.getInstance().displayImage(topicAlbum.getImage_url(), topicAlbumImg,
                    DensityUtils.dp2px(getActivity(), 140), DensityUtils.dp2px(getActivity(), 65),
                    1, ImageUtil.ALBUM_OPTIONS);
        }
        topicAlbumImg.setTag(topicAlbum);
        topicAlbumImg.setOnClickListener(this);
        topicAlbumLayout.addView(topicAlbumView);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.rl_msg:
                Intent msgIntent = new Intent(getActivity(), MsgCenterActivity.class);
                getActivity().startActivity(msgIntent);
                break;
            case R.id.topic_album_image:
                TopicAlbum topicAlbum = (TopicAlbum) v.getTag();
                // The tag is always set in addTopicAlbumView. getId() must be non-null here, or
                // equals throws.
                if (topicAlbum.getId().equals("0")) {
                    MobclickAgent.onEvent(getActivity(), "DIS_HOTBRAND_MORE");
                    startActivity(new Intent(getActivity(), TopicAlbumListActivity.class));
                } else {
                    MobclickAgent.onEvent(getActivity(), "HOMEPAGE_TOPIC_ALBUM");
                    Intent topicAlbumIntent = new Intent(getActivity(), CommonH5WebViewActivity.class);
                    topicAlbumIntent.putExtra("url", topicAlbum.getWeb_url());
                    startActivity(topicAlbumIntent);
                }
                break;
        }
    }

    /**
     * Zero or negative counts hide the badge, and any positive count is shown as-is.
     */
    private void updateUnReadCount(long count) {
        //数字为0时隐藏
        if (count <= 0) {
            mUnReadCounTv.setVisibility(View.GONE);
        } else {
            mUnReadCounTv.setText(String.valueOf(count));
            mUnReadCounTv.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(UnReadMsgEvent event) {
        if (event.getAction() == UnReadMsgEvent.Action.ACTION_REFRESH_UNREAD_COUNT) {
            updateUnReadCount(event.getCount());
        }
    }

    /**
     * Pairs with the register in initView. Unregistering before super.onDestroy would also work,
     * but it must happen on every destroy so the bus does not keep the fragment.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
