/*
 * Shows two swipe-refresh lists in a tabbed pager, one of topic albums and one of topics, each
 * filled page by page from the server. onCreate binds views, registers with the EventBus and
 * builds the pager. For each tab it inflates a list layout, wires the refresh and scroll-paging
 * listeners, and starts loading page 1. Every load goes through addRequest, and its callback stops
 * both refresh spinners, reports the outcome to the tab's load-more listener, merges the data into
 * the backing list and redraws. The screen closes on its back button or on a FINISH
 * ActivityFinishEvent, and it leaves the bus in onDestroy.
 */
package com.renretec.yeswant.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Topic;
import com.renretec.yeswant.models.TopicAlbum;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.topic.TopicAlbumListAdapter;
import com.renretec.yeswant.views.adapters.topic.TopicListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicAlbumListActivity extends BaseActivity implements View.OnClickListener

{
    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.feed_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    LayoutInflater inflater;

    TopicListAdapter topicAdapter;
    TopicAlbumListAdapter albumAdapter;

    RecyclerViewLoadMoreListener topicLoadMoreListener;
    RecyclerViewLoadMoreListener albumLoadMoreListener;

    private ArrayList<String> tabTitles = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();

    /**
     * The topic tab's views are found in createTopicTab inside that tab's own inflated layout, not
     * through ButterKnife.
     */
    SwipeRefreshLayout topicRefreshLayout;
    LinearLayout topicNoDataLayout;
    ImageView topicNoDataImg;
    TextView topicNoDataText1;
    TextView topicNoDataText2;

    /**
     * The album tab's views are filled the same way by createAlbumTab from a second copy of the
     * same layout.
     */
    SwipeRefreshLayout albumRefreshLayout;
    LinearLayout albumNoDataLayout;
    ImageView albumNoDataImg;
    TextView albumNoDataText1;
    TextView albumNoDataText2;

    /**
     * Never changed in this class, so it stays 1: the first load and every pull-to-refresh ask for
     * page 1. Later pages come from the load-more listener's own page argument.
     */
    int page = 1;

    /**
     * Backing lists are handed to the adapters at construction, and mergeData writes each server
     * result into them.
     */
    List<Topic> topics = new ArrayList<>();
    List<TopicAlbum> albums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ranking);
        // Must run before backBtn and titleText are used just below, since it fills the four
        // @InjectView fields from the layout set above.
        ButterKnife.inject(this);
        // Paired with unregister in onDestroy; while registered, the bus delivers
        // ActivityFinishEvent to onEventMainThread.
        EventBus.getDefault().register(this);
        backBtn.setOnClickListener(this);
        titleText.setText("专辑专题");
        // Must be set before setupViewPager, because both tab builders inflate their pages with
        // it.
        inflater = LayoutInflater.from(this);
        setupViewPager();
    }

    /**
     * EventBus calls this on the main thread for every posted ActivityFinishEvent; only the FINISH
     * action closes the screen.
     */
    public void onEventMainThread(ActivityFinishEvent event)
    {
        if(event.getAction()== ActivityFinishEvent.Action.FINISH)
        {
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // After this, the bus no longer calls onEventMainThread on this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Titles are added before the pages, and createAlbumTab runs before createTopicTab, so the
     * album view lands at index 0 under the first title and the topic view at index 1 under the
     * second.
     */
    private void setupViewPager() {

        tabTitles.add("推荐专辑");
        tabTitles.add("精彩专题");
        createAlbumTab();
        createTopicTab();
        // pageViews and tabTitles are both filled by this point, so the adapter gets two pages and
        // two titles.
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews, tabTitles);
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
        // Attached after the adapter is set, so the tab strip can read the pager's pages and
        // titles.
        mTabLayout.setViewPager(mViewPager);
    }

    private void createTopicTab()
    {
        // Inflated without a parent; the view reaches the pager only through pageViews.
        View mView = inflater.inflate(R.layout.common_viewpager_list, null);
        topicRefreshLayout = (CommonSwipeRefreshLayout) mView.findViewById(R.id.find_swiperefreshlayout_nice_decoration);
        View mainLayout = mView.findViewById(R.id.rl_common_main);
        topicNoDataLayout = (LinearLayout) mView.findViewById(R.id.nodata_layout);
        topicNoDataImg = (ImageView) mView.findViewById(R.id.nodata_img);
        topicNoDataText1 = (TextView) mView.findViewById(R.id.nodata_text1);
        topicNoDataText2 = (TextView) mView.findViewById(R.id.nodata_text2);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // The list is looked up inside the refresh layout, so in common_viewpager_list it must be
        // a descendant of that view.
        RecyclerView mRecyclerView = (RecyclerView) topicRefreshLayout.findViewById(R.id.find_tab_rv_nice_decoration);
        mRecyclerView.setBackgroundColor(Color.parseColor("#101010"));
        topicAdapter = new TopicListAdapter(this,topics);
        LinearLayoutManager layoutManager  = new LinearLayoutManager(this);
        int itemPadding = DensityUtils.dpToPx(this, 10.0f);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(1, itemPadding, true));
        // A pull reloads the activity's page field, which is always 1, so a refresh re-requests
        // the first page.
        topicRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTopics(page);
            }
        });

        // The listener is built on the same layoutManager that is installed on the list below. The
        // page it passes to loadPage shadows the activity's page field.
        topicLoadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page, int totalItemCount) {
                loadTopics(page);
            }
        };
        mRecyclerView.addOnScrollListener(topicLoadMoreListener);
        mRecyclerView.setAdapter(topicAdapter);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Appended after createAlbumTab has run, which fixes this view's position in the pager.
        pageViews.add(mView);
        // Requests the first page as soon as the tab is built, before the pager adapter exists.
        loadTopics(page);
    }

    private void createAlbumTab()
    {
        View mView = inflater.inflate(R.layout.common_viewpager_list, null);
        albumRefreshLayout = (CommonSwipeRefreshLayout) mView.findViewById(R.id.find_swiperefreshlayout_nice_decoration);
        View mainLayout = mView.findViewById(R.id.rl_common_main);
        albumNoDataLayout = (LinearLayout) mView.findViewById(R.id.nodata_layout);
        albumNoDataImg = (ImageView) mView.findViewById(R.id.nodata_img);
        albumNoDataText1 = (TextView) mView.findViewById(R.id.nodata_text1);
        albumNoDataText2 = (TextView) mView.findViewById(R.id.nodata_text2);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
        RecyclerView mRecyclerView = (RecyclerView) albumRefreshLayout.findViewById(R.id.find_tab_rv_nice_decoration);
        mRecyclerView.setBackgroundColor(Color.parseColor("#101010"));
        albumAdapter = new TopicAlbumListAdapter(this,albums);
        LinearLayoutManager layoutManager  = new LinearLayoutManager(this);
        int itemPadding = DensityUtils.dpToPx(this, 10.0f);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(1, itemPadding, true));
        albumRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // As with topics, a refresh re-requests page 1 because the page field never
                // advances.
                loadAlbums(page);
            }
        });

        albumLoadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page, int totalItemCount) {
                loadAlbums(page);
            }
        };
        mRecyclerView.addOnScrollListener(albumLoadMoreListener);
        mRecyclerView.setAdapter(albumAdapter);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        pageViews.add(mView);
        loadAlbums(page);
    }

    /**
     * Asks for albums 20 at a time. page is final so the callback merges the result under the page
     * number that was requested.
     */
    private void loadAlbums(final int page)
    {
        addRequest(ServerApiManager.getInstance().getTopicAlbums(page, 20, new HttpManager.IResponseListener<List<TopicAlbum>>() {
            @Override
            public void onResult(List<TopicAlbum> data, YesError error) {
                // Both spinners are cleared on any album or topic result, so a finished album load
                // also stops a topic refresh still in progress.
                topicRefreshLayout.setRefreshing(false);
                albumRefreshLayout.setRefreshing(false);

                // Reports data and error to the album tab's own load-more listener; the topic
                // callback does the same with topicLoadMoreListener.
                RecyclerViewLoadMoreListener.handleResult(albumLoadMoreListener, data, error);
                // Writes this page into albums, the list albumAdapter was built on, and then the
                // whole list is redrawn.
                albumAdapter.mergeData(albums, data, page, error);
                albumAdapter.notifyDataSetChanged();
            }
        }), 3);
    }

    private void loadTopics(final int page)
    {
        // Unlike getTopicAlbums, no page size is passed here.
        addRequest(ServerApiManager.getInstance().getTopics(page, new HttpManager.IResponseListener<List<Topic>>() {
            @Override
            public void onResult(List<Topic> data, YesError error) {
                topicRefreshLayout.setRefreshing(false);
                albumRefreshLayout.setRefreshing(false);

                RecyclerViewLoadMoreListener.handleResult(topicLoadMoreListener, data, error);
                topicAdapter.mergeData(topics, data, page, error);
                topicAdapter.notifyDataSetChanged();
            }
        }), 3);
    }


    @Override
    public void onClick(View view)

    {
        // Only the back button is handled; clicks from any other id fall through with no effect.
        switch (view.getId())
        {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
