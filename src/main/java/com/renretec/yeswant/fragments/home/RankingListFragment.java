/*
 * Shows three ranking grids, WOMEN, MEN and KIDS, as swipeable pages under a sliding tab strip.
 * initViews binds the views and builds each page through addPage, which stores the page's refresh
 * layout, load-more listener and adapter as view tags. onResume starts a first load for each
 * category whose list is empty, and pull-to-refresh and the load-more listener also call
 * loadRankings. Its response handler finds the page by its index in pageViews, stops the refresh
 * spinner and merges the result into that category's list.
 */
package com.renretec.yeswant.fragments.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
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

public class RankingListFragment extends HomeFragment {

    @InjectView(R.id.feed_viewpager)
    ViewPager mViewPager;

    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.title_text)
    TextView titleText;

    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    /**
     * Created in initViews before setupViews runs, because addPage inflates every page with it.
     */
    LayoutInflater inflater;

    /**
     * Backing lists for the three adapters; onResume tests them for emptiness and the response
     * handler merges results into them.
     */
    List<Look> menList = new ArrayList<Look>();
    List<Look> womenList = new ArrayList<Look>();
    List<Look> kidsList = new ArrayList<Look>();

    List<String> tabTitles = new ArrayList<String>();

    /**
     * Page roots in the order addPage is called: index 0 is WOMEN, 1 is MEN and 2 is KIDS.
     * loadRankings reads pages by these indexes, so this order must not change.
     */
    private List<View> pageViews = new ArrayList<View>();


    /**
     * Page number for first loads and refreshes; the load-more listener passes its own page number
     * instead.
     */
    int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    public void initViews(View view) {
        // Binding must come first, because the next lines use titleText and backBtn, and
        // setupViews uses mViewPager and mTabLayout.
        ButterKnife.inject(this, view);
        inflater = LayoutInflater.from(getActivity());
        titleText.setText("24小时搭配榜");
        backBtn.setVisibility(View.GONE);
        setupViews();
    }

    private void setupViews() {

        // Titles are added in the same order as the pages, so the adapter pairs each title with
        // its page by position.
        tabTitles.add("WOMEN");
        tabTitles.add("MEN");
        tabTitles.add("KIDS");
        addPage("WOMEN");
        addPage("MEN");
        addPage("KIDS");
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews,tabTitles);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Attached after setAdapter so the tab strip is built from the adapter's three pages and
        // titles.
        mTabLayout.setViewPager(mViewPager);
    }

    private void addPage(final String category) {
        View view = inflater.inflate(R.layout.common_viewpager_list, null);
        SwipeRefreshLayout swipeRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.find_swiperefreshlayout_nice_decoration);
        // The RecyclerView is looked up inside the refresh layout, which wraps the list.
        RecyclerView rvContent = (RecyclerView) swipeRefreshLayout.findViewById(R.id.find_tab_rv_nice_decoration);

        // Each page gets its own adapter over that category's backing list.
        RankingAdapter adapter = null;
        if("WOMEN".equals(category)){
            adapter = new RankingAdapter(this,womenList);
        }else if("MEN".equals(category)){
            adapter = new RankingAdapter(this,menList);
        }else if("KIDS".equals(category)){
            adapter = new RankingAdapter(this,kidsList);
        }
        final RankingAdapter finalAdapter = adapter;
        // Captured so the load-more callback can read the last shown item without fetching the
        // adapter from the tags.
        final List<Look> items = adapter.getItems();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Spacing for a three-column grid, with 1dp converted to pixels for the device density.
        RecyclerViewItemDecoration itemDecoration = new RecyclerViewItemDecoration(3, DensityUtils.dipToPx(getActivity(), 1.0F), false);
        rvContent.addItemDecoration(itemDecoration);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh sends the same request as a first load: currentPage with an empty last
                // id.
                loadRankings("", currentPage, category);
            }
        });

        // Called by the scroll listener with the page to fetch. It logs an analytics event and
        // then requests that page.
        RecyclerViewLoadMoreListener loadMoreListener = new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadPage(int page, int total) {
                String event = "";
                // Event names exist for pages 1 to 4 in each category; for example, page 2 on the
                // MEN page logs RANKING_LIST_MEN_LOADMORE_2.
                if (page == 1) {
                    if("WOMEN".equals(category)){
                        event = "RANKING_LIST_WOMEN_LOADMORE_1";
                    }else if("MEN".equals(category)){
                        event = "RANKING_LIST_MEN_LOADMORE_1";
                    }else if("KIDS".equals(category)){
                        event = "RANKING_LIST_KIDS_LOADMORE_1";
                    }
                } else if (page == 2) {
                    if("WOMEN".equals(category)){
                        event = "RANKING_LIST_WOMEN_LOADMORE_2";
                    }else if("MEN".equals(category)){
                        event = "RANKING_LIST_MEN_LOADMORE_2";
                    }else if("KIDS".equals(category)){
                        event = "RANKING_LIST_KIDS_LOADMORE_2";
                    }
                } else if (page == 3) {
                    if("WOMEN".equals(category)){
                        event = "RANKING_LIST_WOMEN_LOADMORE_3";
                    }else if("MEN".equals(category)){
                        event = "RANKING_LIST_MEN_LOADMORE_3";
                    }else if("KIDS".equals(category)){
                        event = "RANKING_LIST_KIDS_LOADMORE_3";
                    }
                } else if (page == 4) {
                    if("WOMEN".equals(category)){
                        event = "RANKING_LIST_WOMEN_LOADMORE_4";
                    }else if("MEN".equals(category)){
                        event = "RANKING_LIST_MEN_LOADMORE_4";
                    }else if("KIDS".equals(category)){
                        event = "RANKING_LIST_KIDS_LOADMORE_4";
                    }
                }
                MobclickAgent.onEvent(getActivity(), event);
                // The last item's id is sent as the cursor for the next page; for example, with 20
                // items shown, items.get(19).getId() is used. With no items, no request is made.
                if (items.size() > 0) {
                    loadRankings(items.get(items.size() - 1).getId(), page, category);
                }
            }
        };

        // The page keeps its parts as tags so the response handler can reach them
        view.setTag(R.string.one, swipeRefreshLayout);
        view.setTag(R.string.two, rvContent);
        view.setTag(R.string.three, gridLayoutManager);
        view.setTag(R.string.four, loadMoreListener);
        view.setTag(R.string.five, adapter);

        // Scroll events feed the load-more listener, which was built on the same GridLayoutManager
        // that is set on the RecyclerView below.
        rvContent.addOnScrollListener(loadMoreListener);
        rvContent.setAdapter(finalAdapter);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvContent.setLayoutManager(gridLayoutManager);
        pageViews.add(view);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only categories with no data are fetched, so returning to the fragment keeps lists that
        // already loaded. Each category is a separate request.
        if (ListUtil.isEmpty(womenList)) {
            loadRankings("", currentPage,"WOMEN");
        }
        if (ListUtil.isEmpty(menList)) {
            loadRankings("", currentPage,"MEN");
        }
        if (ListUtil.isEmpty(kidsList)) {
            loadRankings("", currentPage,"KIDS");
        }
    }

    public void loadRankings(String lastId, final int page, final String category) {
        // Asks for 20 looks per page in the given category, following lastId.
        sendRequest(ServerApiManager.getInstance().getRankingList(page, 20, lastId, category, new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> response, YesError error) {
                // The category captured for this request, not the visible tab, chooses the page to
                // update: WOMEN at index 0, MEN at 1 and KIDS at 2.
                if(category.equals("WOMEN")){
                    ((SwipeRefreshLayout) (pageViews.get(0).getTag(R.string.one))).setRefreshing(false);
                    // The listener and adapter both get the response and error. mergeData also
                    // takes the backing list and the page number, and then the adapter is notified
                    // to redraw.
                    RecyclerViewLoadMoreListener.handleResult((RecyclerViewLoadMoreListener) (pageViews.get(0).getTag(R.string.four)), response, error);
                    RankingAdapter adapterWomen = (RankingAdapter)pageViews.get(0).getTag(R.string.five);
                    adapterWomen.mergeData(womenList, response, page, error);
                    adapterWomen.notifyDataSetChanged();

                }else if(category.equals("MEN")){
                    ((SwipeRefreshLayout) (pageViews.get(1).getTag(R.string.one))).setRefreshing(false);
                    RecyclerViewLoadMoreListener.handleResult((RecyclerViewLoadMoreListener) (pageViews.get(1).getTag(R.string.four)), response, error);
                    RankingAdapter adapterMen = ((RankingAdapter)pageViews.get(1).getTag(R.string.five));
                    adapterMen.mergeData(menList, response, page, error);
                    adapterMen.notifyDataSetChanged();
                }else if(category.equals("KIDS")){
                    ((SwipeRefreshLayout) (pageViews.get(2).getTag(R.string.one))).setRefreshing(false);
                    RecyclerViewLoadMoreListener.handleResult((RecyclerViewLoadMoreListener) (pageViews.get(2).getTag(R.string.four)), response, error);
                    RankingAdapter adapterKids = ((RankingAdapter)pageViews.get(2).getTag(R.string.five));
                    adapterKids.mergeData(kidsList, response, page, error);
                    adapterKids.notifyDataSetChanged();
                }
                // Runs after the page update for whichever category answered, and shows the error
                // text when VolleyYesError.isNotFromCache(error) returns true.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
            }
        }), 5);
    }
}
