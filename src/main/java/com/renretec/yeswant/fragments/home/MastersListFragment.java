/*
 * Shows a three-tab ranking screen of accounts: a ListView with a header for the first tab, and
 * two RecyclerViews that page in recommended and effect-ranked accounts from ServerApiManager.
 * initView injects views and calls initTabs. initTabs fills tabTitles, and its three init*Tab
 * calls append one page view per title into pages in the same order before both go to a
 * ViewPagerAdapter. Each RecyclerView's scroll listener asks for further pages, and the response
 * callbacks merge them into recommendationList or effectList. FollowEvent updates delivered on the
 * main thread rewrite the follow state of matching accounts in the three lists.
 */
package com.renretec.yeswant.fragments.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.FollowEvent;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.home.find.masters.EffectListAdapter;
import com.renretec.yeswant.views.adapters.home.find.masters.PopularListAdapter;
import com.renretec.yeswant.views.adapters.home.find.masters.RecommendationListAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MastersListFragment extends HomeFragment implements View.OnClickListener{
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @InjectView(R.id.feed_viewpager)
    ViewPager mViewPager;

    /**
     * Adapters for the three tabs; the two RecyclerView adapters are built over recommendationList
     * and effectList, which the load callbacks fill.
     */
    RecommendationListAdapter recommendationAdapter;
    PopularListAdapter popularAdapter;
    EffectListAdapter effectAdapter;
    /**
     * Set from the activity in initView; the tab builders inflate their pages with it, so it must
     * be set before initTabs runs.
     */
    LayoutInflater inflater;


    ImageView followIcon;
    ListView popularListView;
    Account currentAccount;
    View headerView;

    @InjectView(R.id.title_text)
    TextView titleText;


    List<Account> popularList = new ArrayList<>();
    List<Account> recommendationList = new ArrayList<>();
    List<Account> effectList = new ArrayList<>();

    /**
     * Assigned twice during initTabs, first to the recommendation listener and then to the effect
     * listener, which it holds afterwards.
     */
    RecyclerViewLoadMoreListener loadMoreListener;
    List<String> tabTitles = new ArrayList<>();
    private List<View> pages = new ArrayList<>();
    /**
     * First page requested for both RecyclerView tabs when they are set up.
     */
    int page = 1;
    /**
     * Title of the selected tab. It starts at the first title because the ViewPager opens on page
     * 0, and onEventMainThread compares it to decide whether to touch the popular list.
     */
    String currentTab = "人气榜";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering FollowEvent to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    public void initView(View v) {
        // Injection has to come first, because every line below reads injected views such as
        // titleText and mViewPager.
        ButterKnife.inject(this, v);
        inflater = LayoutInflater.from(getActivity());
        titleText.setText("达人堂");
        backBtn.setVisibility(View.GONE);
        initTabs();

    }



    private void initTabs() {
        // Title order must match the order in which the three init*Tab calls below append to
        // pages. The adapter pairs titles and pages by index, and onPageSelected reads positions
        // 0, 1 and 2 against this list.
        tabTitles.add("人气榜");
        tabTitles.add("新人推荐");
        tabTitles.add("影响力");

        initPopularTab();
        initRecommendationTab();
        initEffectTab();

        ViewPagerAdapter adapter = new ViewPagerAdapter(pages, tabTitles);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 2 each log their own analytics event; any other position logs
                // nothing.
                if(position == 0){
                    MobclickAgent.onEvent(getActivity(), "MASTER_POPULARITY_LIST_CLICKED");
                }else if(position == 1){
                    MobclickAgent.onEvent(getActivity(), "MASTER_NEW_POPULARITY_CLICKED");
                }else if(position == 2){
                    MobclickAgent.onEvent(getActivity(), "MASTER_POPULARITY_EFFECT_CLICKED");
                }
                // Example: swiping to position 1 sets currentTab to the second title, so later
                // FollowEvents skip the popular-list update.
                currentTab = tabTitles.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after setAdapter, so the tab strip is built from an adapter that already holds
        // all three pages and titles.
        mTabLayout.setViewPager(mViewPager);
    }

    private void initPopularTab() {
        final View page1 = inflater.inflate(R.layout.popular_list, null);
        popularAdapter = new PopularListAdapter(getActivity());
        popularListView = (ListView) page1.findViewById(R.id.list);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.popular_list_header, null);
        // The header is added before setAdapter, since older Android releases reject addHeaderView
        // once a ListView has an adapter.
        popularListView.addHeaderView(headerView);
        popularListView.setAdapter(popularAdapter);
        loadPopular();

        // Appended first, which makes the popular list page 0.
        pages.add(page1);
    }

    // follow state: 0 or 3 -> not followed, 1 -> followed, 2 -> mutual
    private void updateFollowIcon(Account currentAccount, ImageView icon) {
        // A follow value outside 0 to 3 leaves the icon's background unchanged.
        if(currentAccount.getFollow() == 0
                ||currentAccount.getFollow() == 3){
            icon.setBackgroundResource(R.mipmap.follow_btn1_normal);
        }else if(currentAccount.getFollow() == 1){
            icon.setBackgroundResource(R.mipmap.follow_btn2_normal);
        }else if(currentAccount.getFollow() == 2){
            icon.setBackgroundResource(R.mipmap.follow_btn3_normal);
        }
    }


    private void initRecommendationTab() {
        View recyclerView = inflater.inflate(R.layout.common_recycler_view, null);
        LinearLayout topBtnLayout = (LinearLayout)recyclerView.findViewById(R.id.top_btn_layout);
        topBtnLayout.setVisibility(View.GONE);
        RecyclerView recyclerViewList = (RecyclerView) recyclerView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewList.setLayoutManager(layoutManager);
        // When scrolling nears the end, loadPage picks an analytics event by page number and
        // requests that page, passing itself so the result reaches this same listener.
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int pageNo, int itemCount) {
                // Example: pageNo 3 logs FEMAOUS_PEOPLE_ENTRY_LOADMORE_2, pageNo 4 logs
                // FEMAOUS_PEOPLE_ENTRY_LOADMORE_3, and pageNo 5 or higher logs
                // FEMAOUS_PEOPLE_ENTRY_LOADMORE_4.
                String event = "FEMAOUS_PEOPLE_ENTRY_LOADMORE_1";
                if (pageNo == 2) event = "FEMAOUS_PEOPLE_ENTRY_LOADMORE_1";
                else if (pageNo == 3) event = "FEMAOUS_PEOPLE_ENTRY_LOADMORE_2";
                else if (pageNo == 4) event = "FEMAOUS_PEOPLE_ENTRY_LOADMORE_3";
                else event = "FEMAOUS_PEOPLE_ENTRY_LOADMORE_4";
                MobclickAgent.onEvent(getActivity(),event);
                loadRecommendations(pageNo, this);
            }
        };
        recyclerViewList.addOnScrollListener(loadMoreListener);
        recommendationAdapter = new RecommendationListAdapter(this, recommendationList);
        recyclerViewList.setAdapter(recommendationAdapter);
        // Fetches page 1 right away, so the tab has data before the user scrolls to it.
        loadRecommendations(page, loadMoreListener);

        // Second entry in pages, matching the second tab title.
        pages.add(recyclerView);
    }

    private void initEffectTab() {
        View recyclerView = inflater.inflate(R.layout.common_recycler_view, null);
        LinearLayout topBtnLayout = (LinearLayout)recyclerView.findViewById(R.id.top_btn_layout);
        topBtnLayout.setVisibility(View.GONE);
        RecyclerView recyclerViewList = (RecyclerView) recyclerView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewList.setLayoutManager(layoutManager);

        // This assignment replaces the recommendation listener in the field. From here on
        // loadMoreListener is the effect tab's listener, and loadPage passes it back to
        // loadEffects.
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int pageNo, int itemCount) {
                String event = "FEMAOUS_PEOPLE_ENTRY_LOADMORE_1";
                if (pageNo == 2) event = "FEMAOUS_PEOPLE_ENTRY_LOADMORE_1";
                else if (pageNo == 3) event = "FEMAOUS_PEOPLE_ENTRY_LOADMORE_2";
                else if (pageNo == 4) event = "FEMAOUS_PEOPLE_ENTRY_LOADMORE_3";
                else event = "FEMAOUS_PEOPLE_ENTRY_LOADMORE_4";
                MobclickAgent.onEvent(getActivity(),event);
                loadEffects(pageNo, loadMoreListener);
            }
        };
        recyclerViewList.addOnScrollListener(loadMoreListener);
        effectAdapter = new EffectListAdapter(this, effectList);
        recyclerViewList.setAdapter(effectAdapter);
        loadEffects(page, loadMoreListener);

        // Third and last page, at position 2.
        pages.add(recyclerView);
    }

    /**
     * Reacts to follow changes. For UPDATE actions it copies the event account's follow value onto
     * every listed account with the same aid; other actions are ignored.
     */
    public void onEventMainThread(FollowEvent event){
        FollowEvent.Action action = event.getAction();
        Account account = event.getAccount();
        if(action == FollowEvent.Action.UPDATE){
            // The popular adapter is only updated while the first tab is selected; the other two
            // lists are updated whichever tab is shown.
            if(currentTab.equals("人气榜")){
                // The follow icon is redrawn only when currentAccount is set and has the same aid
                // as the event's account.
                if(currentAccount != null && currentAccount.getAid().equals(account.getAid())){
                    updateFollowIcon(account, followIcon);
                }
                // Each matching item in the adapter's list gets the new follow value, and the list
                // is set back on the adapter. One notify follows the loop even when nothing
                // matched.
                List<Account> adapterList = popularAdapter.getAccounts();
                for(int i=0;i<adapterList.size();i++){
                    if(account.getAid().equals(adapterList.get(i).getAid())){
                        Account obj = adapterList.get(i);
                        obj.setFollow(account.getFollow());
                        popularAdapter.setAccounts(adapterList);
                    }
                }
                popularAdapter.notifyDataSetChanged();
            }
            // Mutates matching items in recommendationList in place and notifies the adapter once
            // per match; with no match there is no refresh.
            for(int i=0;i<recommendationList.size();i++){
                if(account.getAid().equals(recommendationList.get(i).getAid())){
                    Account obj = recommendationList.get(i);
                    obj.setFollow(account.getFollow());
                    recommendationAdapter.notifyDataSetChanged();
                }
            }
            // Same in-place update for effectList, notifying effectAdapter on each match.
            for(int i=0;i<effectList.size();i++){
                if(account.getAid().equals(effectList.get(i).getAid())){
                    Account obj = effectList.get(i);
                    obj.setFollow(account.getFollow());
                    effectAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    void loadPopular(){
        fetchPopular(true, null);
    }

    /**
     * Requests one page of recommended accounts; page and listener are captured so the callback
     * reports and merges the right page.
     */
    void loadRecommendations(final int page, final RecyclerViewLoadMoreListener loadMoreListener){
        executeRequest(ServerApiManager.getInstance().fetchRecommendedAccounts(page, new HttpManager.IResponseListener<List<Account>>() {

            @Override
            public void onResult(List<Account> data, YesError err) {
                // The load-more listener learns the outcome first. mergeData then folds data into
                // recommendationList for this page, and the adapter is notified only when
                // mergeData returns true.
                RecyclerViewLoadMoreListener.handleResult(loadMoreListener, data, err);
                if (recommendationAdapter.mergeData(recommendationList, data, page, err))
                    recommendationAdapter.notifyDataSetChanged();
            }
        }),5);

    }

    void loadEffects(final int page, final RecyclerViewLoadMoreListener loadMoreListener){
        executeRequest(ServerApiManager.getInstance().fetchEffectAccounts(page, new HttpManager.IResponseListener<List<Account>>() {

            @Override
            public void onResult(List<Account> data, YesError err) {
                // Clears the loading indicator first, on success and on error alike.
                hideLoading();
                RecyclerViewLoadMoreListener.handleResult(loadMoreListener, data, err);
                // Merges the page into effectList; effectAdapter is notified only when the merge
                // returns true.
                if (recommendationAdapter.mergeData(effectList, data, page, err))
                    effectAdapter.notifyDataSetChanged();
            }
        }),5);

    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Item views carry their Account in the view tag. Clicks on the name, the avatar or any of
        // the three look views open that account's home page; other IDs do nothing.
        Account account = (Account)v.getTag();
        if(id == R.id.user_name
                || id == R.id.user_icon
                || id == R.id.look1
                || id == R.id.look2
                || id == R.id.look3){
            AccountHelper.openUserHomePage(getActivity(), account);
        }
    }
}
