/*
 * Shows live streams on two swipeable pages, latest and hot. Each page is a two-column grid with
 * pull-to-refresh, load-more paging and an empty-state panel. initViews injects views, subscribes
 * to the event bus, builds both pages (each starts its own first load) and starts a timer that
 * reloads both lists every minute. The timer thread only posts a message, and the Handler does the
 * reload on its own looper's thread. Each load callback merges results into latestLives or
 * hotLives, refreshes that adapter and shows or hides the empty panel.
 */
package com.renretec.yeswant.fragments.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.live.LiveActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.home.live.LiveAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveFragment extends HomeFragment {

    @InjectView(R.id.view_pager)
    ViewPager mViewPager;

    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    /**
     * Set in initViews before setupTabs, which needs it to inflate both pages.
     */
    LayoutInflater inflater;


    //Latest最新
    SwipeRefreshLayout latestRefreshLayout;
    LinearLayout latestNoDataLayout;
    ImageView latestNoDataImage;
    TextView latestNoDataText1;
    TextView latestNoDataText2;
    LiveAdapter latestAdapter;
    RecyclerViewLoadMoreListener latestLoadMoreListener;

    //Hot最热
    SwipeRefreshLayout hotRefreshLayout;
    LinearLayout hotNoDataLayout;
    ImageView hotNoDataImage;
    TextView hotNoDataText1;
    TextView hotNoDataText2;
    LiveAdapter hotAdapter;
    RecyclerViewLoadMoreListener hotLoadMoreListener;


    /**
     * Backing lists for the two adapters; the load-more listeners read their last element as the
     * cursor for the next request.
     */
    List<Live> hotLives = new ArrayList<>();
    List<Live> latestLives = new ArrayList<>();

    /**
     * Tab titles by page index; must stay in the same order as pageViews, latest first.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Filled by setupLatestPage and then setupHotPage, so index 0 is latest and index 1 is hot.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Starts at 1. Full reloads pass it with an empty lastId to fetch from the start, while
     * load-more passes the listener's own page number instead.
     */
    int page = 1;
    /**
     * Title of the selected page, set in onPageSelected; it stays null until the user first
     * changes page.
     */
    String tabTitle;

    /**
     * Built with the no-arg constructor, so it is bound to the Looper of the thread that
     * constructs the fragment. Message 1 reloads both lists from the start on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadLatestLives("", page);
                loadHotLives("", page);
            }
            super.handleMessage(msg);
        }
    };

    Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread, so it does no view work and only posts message 1 to
     * the handler.
     */
    TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public void initViews(View view) {
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(getActivity());
        setupTabs();
        // First reload one minute after the views are built, then one every minute, each reloading
        // both lists from the first page.
        timer.schedule(refreshTask, 60000, 60000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stopping the timer and dropping any queued message 1 keeps reloads from firing after the
        // fragment is destroyed.
        timer.cancel();
        handler.removeMessages(1);
        super.onDestroy();
    }

    private void setupTabs() {
        // Titles are added in the same order as the pages below, so each title index matches its
        // page index.
        tabTitles.add("最新");
        tabTitles.add("最热");

        setupLatestPage();
        setupHotPage();

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews, tabTitles);
        mViewPager.setAdapter(viewPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow the order the pages were added: 0 is latest, 1 is hot.
                if (position == 0) {
                    tabTitle = "最新";
                } else if (position == 1) {
                    tabTitle = "最热";
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The tab strip reads titles and page count from the pager's adapter, so the adapter must
        // be set before this call.
        mTabLayout.setViewPager(mViewPager);
    }

    private void setupLatestPage() {
        MobclickAgent.onEvent(getActivity(), "LIVE_FRAGMENT_NEW");
        // Inflated without a parent; the view reaches the pager through pageViews and the
        // ViewPagerAdapter.
        View mLatestTabLayout = inflater.inflate(R.layout.common_viewpager_list,
                null);
        latestRefreshLayout = (CommonSwipeRefreshLayout) mLatestTabLayout.findViewById(R.id.find_swiperefreshlayout_nice_decoration);
        View parentLayout = mLatestTabLayout
                .findViewById(R.id.rl_common_main);
        latestNoDataLayout = (LinearLayout) mLatestTabLayout.findViewById(R.id.nodata_layout);
        latestNoDataImage = (ImageView) mLatestTabLayout.findViewById(R.id.nodata_img);
        latestNoDataText1 = (TextView) mLatestTabLayout.findViewById(R.id.nodata_text1);
        latestNoDataText2 = (TextView) mLatestTabLayout.findViewById(R.id.nodata_text2);

        parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
        RecyclerView mPinnedHeaderListView = (RecyclerView) latestRefreshLayout
                .findViewById(R.id.find_tab_rv_nice_decoration);
        mPinnedHeaderListView.setBackgroundColor(getResources().getColor(
                R.color.white));
        latestAdapter = new LiveAdapter(this, latestLives);
        latestAdapter.setClickListener(new LiveAdapter.OnClickListener() {
            @Override
            public void onClick(View view, Live live) {
                // Taps without a live are ignored. When needLogin is true the host's
                // redirectToLogin runs; otherwise LiveActivity opens with the live's id and image
                // URL as extras.
                if (live != null) {
                    if (ApplicationManager.getInstance().needLogin()) {
                        ((BaseActivity) getActivity()).redirectToLogin();
                    } else {
                        Intent intent = new Intent(getActivity(), LiveActivity.class);
                        intent.putExtra("id", live.getId());
                        intent.putExtra("image_url", live.getImage_url());
                        startActivity(intent);
                    }
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Two columns spaced 12 dp, matching the grid's span count of 2.
        mPinnedHeaderListView.addItemDecoration(new RecyclerViewItemDecoration(2, DensityUtils.dp2px(getActivity(), 12.0F), true));
        latestRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the start with an empty lastId.
                loadLatestLives("", page);
            }
        });

        latestLoadMoreListener = new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadPage(int page, int total) {
                // continue after the last loaded live
                if (latestLives.size() > 0) {
                    // An empty list has no cursor, so nothing is requested. The listener's page
                    // number, not the field, is what goes to mergeData.
                    String lastId = latestLives.get(latestLives.size() - 1).getId();
                    loadLatestLives(lastId, page);
                }
            }
        };
        mPinnedHeaderListView.addOnScrollListener(latestLoadMoreListener);
        mPinnedHeaderListView.setAdapter(latestAdapter);
        // The load-more listener was built with this same manager, so the RecyclerView must use
        // this instance for the two to agree.
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPinnedHeaderListView.setLayoutManager(gridLayoutManager);
        // Added first, making this page index 0.
        pageViews.add(mLatestTabLayout);

        // Initial load of the first page as soon as the page is built.
        loadLatestLives("", page);
    }

    private void setupHotPage() {
        MobclickAgent.onEvent(getActivity(), "LIVE_FRAGMENT_HOT");
        // This local name shadows the mTabLayout field; only this page's inflated views are used
        // here.
        View mTabLayout = inflater.inflate(R.layout.common_viewpager_list,
                null);
        hotRefreshLayout = (CommonSwipeRefreshLayout) mTabLayout.findViewById(R.id.find_swiperefreshlayout_nice_decoration);
        View parentLayout = mTabLayout
                .findViewById(R.id.rl_common_main);
        hotNoDataLayout = (LinearLayout) mTabLayout.findViewById(R.id.nodata_layout);
        hotNoDataImage = (ImageView) mTabLayout.findViewById(R.id.nodata_img);
        hotNoDataText1 = (TextView) mTabLayout.findViewById(R.id.nodata_text1);
        hotNoDataText2 = (TextView) mTabLayout.findViewById(R.id.nodata_text2);
        parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
        RecyclerView mPinnedHeaderListView = (RecyclerView) hotRefreshLayout
                .findViewById(R.id.find_tab_rv_nice_decoration);
        mPinnedHeaderListView.setBackgroundColor(getResources().getColor(
                R.color.white));
        hotAdapter = new LiveAdapter(this, hotLives);
        hotAdapter.setClickListener(new LiveAdapter.OnClickListener() {
            @Override
            public void onClick(View view, Live live) {
                // A user for whom needLogin is true goes to login; otherwise LiveActivity opens
                // with this live's id and image URL.
                if (ApplicationManager.getInstance().needLogin()) {
                    ((BaseActivity) getActivity()).redirectToLogin();
                } else {
                    Intent intent = new Intent(getActivity(), LiveActivity.class);
                    intent.putExtra("id", live.getId());
                    intent.putExtra("image_url", live.getImage_url());
                    startActivity(intent);
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mPinnedHeaderListView.addItemDecoration(new RecyclerViewItemDecoration(2, DensityUtils.dp2px(getActivity(), 12.0F), true));
        hotRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHotLives("", page);
            }
        });

        hotLoadMoreListener = new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadPage(int page, int total) {
                // continue after the last loaded live
                if (hotLives.size() > 0) {
                    String lastId = hotLives.get(hotLives.size() - 1).getId();
                    loadHotLives(lastId, page);
                }
            }
        };
        mPinnedHeaderListView.addOnScrollListener(hotLoadMoreListener);
        mPinnedHeaderListView.setAdapter(hotAdapter);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPinnedHeaderListView.setLayoutManager(gridLayoutManager);
        // Added second, making this page index 1.
        pageViews.add(mTabLayout);

        loadHotLives("", page);
    }


    /**
     * Requests latest lives after lastId, which is empty for the first page, and hands the request
     * to addRequest. page is passed on to mergeData together with the result.
     */
    public void loadLatestLives(String lastId, final int page) {
        addRequest(ServerApiManager.getInstance().getLatestLives(lastId, new HttpManager.IResponseListener<List<Live>>() {
            @Override
            public void onResult(List<Live> data, YesError error) {
                // The refresh spinner stops on both success and failure.
                latestRefreshLayout.setRefreshing(false);
                if (error == null) {
                    RecyclerViewLoadMoreListener.handleResult(latestLoadMoreListener, data, error);
                    latestAdapter.mergeData(latestLives, data, page, error);
                    latestAdapter.notifyDataSetChanged();

                    // After merging, an empty list shows the no-data panel with its two texts and
                    // image. Otherwise the panel is hidden, so a later non-empty load removes it
                    // again.
                    if (ListUtil.isEmpty(latestLives)) {
                        latestLives.clear();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) latestNoDataLayout.getLayoutParams();
                        layoutParams.setMargins(0, -80, 0, 0);
                        latestNoDataImage.setLayoutParams(layoutParams);
                        latestNoDataLayout.setVisibility(View.VISIBLE);
                        latestNoDataText1.setText(R.string.str_live_no_data1);
                        latestNoDataText2.setText(R.string.str_live_no_data2);
                        latestNoDataImage.setImageResource(R.mipmap.icon_16);
                    } else {
                        latestNoDataLayout.setVisibility(View.GONE);
                    }
                } else {
                    // On error the list and the panel stay as they were, and the error text is
                    // shown in a toast.
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
            }
        }), 5);
    }

    /**
     * Same flow as loadLatestLives, applied to the hot list, its adapter and its views.
     */
    public void loadHotLives(String lastId, final int page) {
        addRequest(ServerApiManager.getInstance().getHotLives(lastId, new HttpManager.IResponseListener<List<Live>>() {
            @Override
            public void onResult(List<Live> data, YesError error) {
                // Clears the refreshing state on both pages' layouts before the result is handled.
                latestRefreshLayout.setRefreshing(false);
                hotRefreshLayout.setRefreshing(false);
                if (error == null) {
                    RecyclerViewLoadMoreListener.handleResult(hotLoadMoreListener, data, error);
                    hotAdapter.mergeData(hotLives, data, page, error);
                    hotAdapter.notifyDataSetChanged();

                    // Same empty-state handling as the latest page, using the hot panel's views.
                    if (ListUtil.isEmpty(hotLives)) {
                        hotLives.clear();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotNoDataLayout.getLayoutParams();
                        layoutParams.setMargins(0, -80, 0, 0);
                        hotNoDataImage.setLayoutParams(layoutParams);
                        hotNoDataLayout.setVisibility(View.VISIBLE);
                        hotNoDataText1.setText(R.string.str_live_no_data1);
                        hotNoDataText2.setText(R.string.str_live_no_data2);
                        hotNoDataImage.setImageResource(R.mipmap.icon_16);
                    } else {
                        hotNoDataLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
            }
        }), 5);
    }

    /**
     * EventBus calls this on the main thread for each posted LiveEvent, since initViews registered
     * this fragment. Only ACTION_REFRESH_LIST is handled: page is reset to 1 and both lists reload
     * from the start.
     */
    public void onEventMainThread(LiveEvent liveEvent) {
        if (liveEvent.getAction() == LiveEvent.Action.ACTION_REFRESH_LIST) {
            page = 1;
            loadLatestLives("", page);
            loadHotLives("", page);
        }
    }


}
