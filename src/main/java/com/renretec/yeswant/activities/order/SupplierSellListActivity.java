/*
 * Shows a supplier's orders in seven swipeable tabs, one list per order state, each filled page by
 * page from the server. onCreate binds the header, registers on the event bus and fills the tab
 * titles. The first onResume builds each tab page, sends a page-1 request for it and hands the
 * pages and titles to the pager. Every request goes through loadOrders, whose callback picks the
 * tab by its type string and updates that tab's list, total count and empty view. Bus events
 * reload tabs or drop a deleted order, and onDestroy unregisters and nulls the lists so late
 * responses are ignored.
 */
package com.renretec.yeswant.activities.order;

import android.content.Intent;
import android.graphics.Rect;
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
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.CommodityEvent;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.order.SupplierSellListAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The seven tabs share one layout and differ only in the type string, list, adapter, listener and
 * view fields they use. A change to one tab therefore has to be repeated in its init method, in
 * its branch of the loadOrders callback, and in the refresh code of onEventMainThread.
 */
public class SupplierSellListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * There is one load-more listener per tab, each built in that tab's init method. Each one
     * calls loadOrders for its own type when its list asks for a further page. It is then given
     * every response of that type through RecyclerViewLoadMoreListener.handleResult.
     */
    private RecyclerViewLoadMoreListener allLoadMoreListener;
    private RecyclerViewLoadMoreListener unshipLoadMoreListener;
    private RecyclerViewLoadMoreListener aftersalesLoadMoreListener;
    private RecyclerViewLoadMoreListener unpayLoadMoreListener;
    private RecyclerViewLoadMoreListener undeliveryLoadMoreListener;
    private RecyclerViewLoadMoreListener finishLoadMoreListener;
    private RecyclerViewLoadMoreListener deadLoadMoreListener;

    /**
     * These fields are not private because the ViewInjector in this package assigns them directly.
     * They are null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.id_back_img)
    ImageView mBackImg;
    @InjectView(R.id.id_search_img)
    ImageView mSearchImg;
    @InjectView(R.id.id_refund_des_img)
    ImageView mRefundDesImg;
    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @InjectView(R.id.id_viewpager)
    ViewPager mViewPager;

    /**
     * These are the views of the All tab page, looked up in initAllTab from its own inflated copy
     * of sell_list_layout. Because each tab inflates a separate copy, the same ids give every tab
     * its own count bar and empty view. The fields stay null until the first onResume runs
     * initAllTab.
     */
    private CommonSwipeRefreshLayout allSwipeRefresh;
    private LinearLayout allNoDataLayout;
    private LinearLayout allOrderLayout;
    private ImageView allNoDataImg;
    private TextView allNoDataText1;
    private TextView allNoDataText2;
    private TextView allOrderNumText;

    /**
     * These hold the same five views for the unship tab, filled by initUnshipTab. The groups below
     * repeat the pattern for the aftersales, unpay, undelivery, finish and dead tabs.
     */
    private CommonSwipeRefreshLayout unshipSwipeRefresh;
    private LinearLayout unshipNoDataLayout;
    private LinearLayout unshipOrderLayout;
    private ImageView unshipNoDataImg;
    private TextView unshipNoDataText1;
    private TextView unshipNoDataText2;
    private TextView unshipOrderNumText;

    private CommonSwipeRefreshLayout aftersalesSwipeRefresh;
    private LinearLayout aftersalesNoDataLayout;
    private LinearLayout aftersalesOrderLayout;
    private ImageView aftersalesNoDataImg;
    private TextView aftersalesNoDataText1;
    private TextView aftersalesNoDataText2;
    private TextView aftersalesOrderNumText;

    private CommonSwipeRefreshLayout unpaySwipeRefresh;
    private LinearLayout unpayNoDataLayout;
    private LinearLayout unpayOrderLayout;
    private ImageView unpayNoDataImg;
    private TextView unpayNoDataText1;
    private TextView unpayNoDataText2;
    private TextView unpayOrderNumText;

    private CommonSwipeRefreshLayout undeliverySwipeRefresh;
    private LinearLayout undeliveryNoDataLayout;
    private LinearLayout undeliveryOrderLayout;
    private ImageView undeliveryNoDataImg;
    private TextView undeliveryNoDataText1;
    private TextView undeliveryNoDataText2;
    private TextView undeliveryOrderNumText;

    private CommonSwipeRefreshLayout finishSwipeRefresh;
    private LinearLayout finishNoDataLayout;
    private LinearLayout finishOrderLayout;
    private ImageView finishNoDataImg;
    private TextView finishNoDataText1;
    private TextView finishNoDataText2;
    private TextView finishOrderNumText;


    private CommonSwipeRefreshLayout deadSwipeRefresh;
    private LinearLayout deadNoDataLayout;
    private LinearLayout deadOrderLayout;
    private ImageView deadNoDataImg;
    private TextView deadNoDataText1;
    private TextView deadNoDataText2;
    private TextView deadOrderNumText;

    /**
     * There is one backing list per tab. Each is handed to that tab's adapter when the adapter is
     * built, and to mergeData with every response. onDestroy clears and nulls all seven together,
     * so the callback checks allOrders alone to stand for the rest.
     */
    private List<ShopOrder> allOrders = new ArrayList<>();
    private List<ShopOrder> unshipOrders = new ArrayList<>();
    private List<ShopOrder> aftersalesOrders = new ArrayList<>();
    private List<ShopOrder> unpayOrders = new ArrayList<>();
    private List<ShopOrder> undeliveryOrders = new ArrayList<>();
    private List<ShopOrder> finishOrders = new ArrayList<>();
    private List<ShopOrder> deadOrders = new ArrayList<>();

    /**
     * ViewPagerAdapter pairs these two lists by index. Titles are added in onCreate, and the seven
     * init calls in onResume append pages in the matching order: all, unship, aftersales, unpay,
     * undelivery, finish, dead. Reordering one list without the other would put the wrong title
     * over a page.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();

    /**
     * This is set in onCreate and cleared on the first onResume. As a result the tab pages are
     * built, and first loaded, once per activity instance rather than on every return to the
     * screen.
     */
    private boolean loadPending = false;

    /**
     * The adapters are created in the init methods and reached by field from loadOrders and the
     * DELETE event. They are null until the first onResume.
     */
    SupplierSellListAdapter allAdapter;
    SupplierSellListAdapter unshipAdapter;
    SupplierSellListAdapter aftersalesAdapter;
    SupplierSellListAdapter unpayAdapter;
    SupplierSellListAdapter undeliveryAdapter;
    SupplierSellListAdapter finishAdapter;
    SupplierSellListAdapter deadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_sell_list);

        // This must come after setContentView so the injector finds the header ids in the inflated
        // layout.
        ButterKnife.inject(this);
        // This is paired with unregister in onDestroy. While registered, posted events arrive in
        // the two onEventMainThread methods below.
        EventBus.getDefault().register(this);

        loadPending = true;

        initHeaderAndTabTitles();
    }

    /**
     * Only the header buttons and the titles are prepared here. The pages need the titles to exist
     * first and are built later in onResume.
     */
    private void initHeaderAndTabTitles() {

        mBackImg.setOnClickListener(this);
        mSearchImg.setOnClickListener(this);
        mRefundDesImg.setOnClickListener(this);

        tabTitles.add(getString(R.string.str_all));
        tabTitles.add(getString(R.string.str_no_send));
        tabTitles.add(getString(R.string.str_after_sale));
        tabTitles.add(getString(R.string.str_no_pay));
        tabTitles.add(getString(R.string.str_delivered));
        tabTitles.add(getString(R.string.str_completed));
        tabTitles.add(getString(R.string.str_closed));


    }

    @Override
    protected void onResume() {
        super.onResume();

        if (loadPending) {
            loadPending = false;

            // This is started before the seven page-1 requests go out. Each response the callback
            // processes ends with dismiss().
            show2(true, null);

            // Each init inflates a page, appends it to tabViews and immediately requests page 1.
            // All seven requests are sent before the pager has an adapter. Each response is routed
            // by its type string, not by the order in which the requests were sent.
            initAllTab();
            initUnshipTab();
            initAftersalesTab();
            initUnpayTab();
            initUndeliveryTab();
            initFinishTab();
            initDeadTab();

            // The adapter is created only after all seven pages are in tabViews, since it receives
            // the finished page and title lists.
            ViewPagerAdapter adapter = new ViewPagerAdapter(tabViews, tabTitles);
            mViewPager.setAdapter(adapter);
            // The tab strip is bound after setAdapter so it can take its pages and titles from the
            // pager's adapter.
            mTabLayout.setViewPager(mViewPager);
        }
    }

    /**
     * Builds the All tab. It inflates sell_list_layout with no parent, since the ViewPager adds
     * the page later, and caches its views. It then wires pull-to-refresh and load-more to
     * loadOrders with the type "all", which must match the "all" branch in the callback.
     */
    private void initAllTab() {
        View listPage = LayoutInflater.from(this).inflate(
                R.layout.sell_list_layout, null);
        allSwipeRefresh = (CommonSwipeRefreshLayout) listPage.findViewById(R.id.id_common_swipe_refresh_layout);
        allNoDataLayout = (LinearLayout) listPage.findViewById(R.id.id_nodata_layout);
        allNoDataImg = (ImageView) listPage.findViewById(R.id.id_nodata_img);
        allOrderLayout = (LinearLayout) listPage.findViewById(R.id.id_order_layout);
        allOrderNumText = (TextView) listPage.findViewById(R.id.id_order_num_tv);
        allNoDataText1 = (TextView) listPage.findViewById(R.id.id_nodata_text1);
        allNoDataText2 = (TextView) listPage.findViewById(R.id.id_nodata_text2);
        // Both hints start hidden. loadOrders later shows only the first one, and only when the
        // tab's list is empty.
        allNoDataText1.setVisibility(View.GONE);
        allNoDataText2.setVisibility(View.GONE);
        allSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh always reloads page 1. The spinner is stopped in the loadOrders
                // callback, not here.
                loadOrders("all", 1);
            }
        });
        // The RecyclerView is found through the swipe layout, so it must sit inside that layout in
        // sell_list_layout.
        RecyclerView recyclerView = (RecyclerView) allSwipeRefresh.findViewById(R.id.id_recycler_view);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // This leaves a 10 dp gap below every item and none on the other sides.
                // DensityUtils converts the 10 dp to pixels.
                outRect.set(0, 0, 0, DensityUtils.dp2px(SupplierSellListActivity.this, 10));
            }
        });
        recyclerView.setLayoutManager(manager);
        allAdapter = new SupplierSellListAdapter(this, allOrders);

        recyclerView.setAdapter(allAdapter);
        // The listener supplies the page number to fetch. preTotal is not used, and only page is
        // passed on to loadOrders.
        allLoadMoreListener = new RecyclerViewLoadMoreListener(manager) {
            @Override
            public void loadPage(int page, int preTotal) {

                loadOrders("all", page);
            }
        };
        recyclerView.addOnScrollListener(allLoadMoreListener);

        // Appending here puts the All page at index 0 of tabViews, under the first title.
        tabViews.add(listPage);

        // This is the tab's first load, sent as soon as the page is built. Its response fills
        // allOrders through the "all" branch of the callback.
        loadOrders("all", 1);
    }

    /**
     * Builds the unship tab the same way as initAllTab, and its page takes index 1 under the
     * second title. Adding the item decoration after the adapter, unlike the All tab, does not
     * change how items are spaced.
     */
    private void initUnshipTab() {
        View listPage = LayoutInflater.from(this).inflate(
                R.layout.sell_list_layout, null);
        unshipSwipeRefresh = (CommonSwipeRefreshLayout) listPage.findViewById(R.id.id_common_swipe_refresh_layout);
        unshipNoDataLayout = (LinearLayout) listPage.findViewById(R.id.id_nodata_layout);
        unshipNoDataImg = (ImageView) listPage.findViewById(R.id.id_nodata_img);
        unshipOrderLayout = (LinearLayout) listPage.findViewById(R.id.id_order_layout);
        unshipOrderNumText = (TextView) listPage.findViewById(R.id.id_order_num_tv);
        unshipNoDataText1 = (TextView) listPage.findViewById(R.id.id_nodata_text1);
        unshipNoDataText2 = (TextView) listPage.findViewById(R.id.id_nodata_text2);
        unshipNoDataText1.setVisibility(View.GONE);
        unshipNoDataText2.setVisibility(View.GONE);
        unshipSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The refresh string must stay "unship" to reach the matching branch in
                // loadOrders.
                loadOrders("unship", 1);
            }
        });
        RecyclerView recyclerView = (RecyclerView) unshipSwipeRefresh.findViewById(R.id.id_recycler_view);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        unshipAdapter = new SupplierSellListAdapter(this, unshipOrders);

        recyclerView.setAdapter(unshipAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dp2px(SupplierSellListActivity.this, 10));
            }
        });

        unshipLoadMoreListener = new RecyclerViewLoadMoreListener(manager) {
            @Override
            public void loadPage(int page, int preTotal) {

                loadOrders("unship", page);
            }
        };
        recyclerView.addOnScrollListener(unshipLoadMoreListener);

        tabViews.add(listPage);
        // This requests page 1 right away. The response is handled by the "unship" branch and
        // fills unshipOrders.
        loadOrders("unship", 1);
    }

    /**
     * Builds the aftersales tab the same way. Its page takes index 2 in tabViews, under the third
     * title.
     */
    private void initAftersalesTab() {
        View listPage = LayoutInflater.from(this).inflate(
                R.layout.sell_list_layout, null);
        aftersalesSwipeRefresh = (CommonSwipeRefreshLayout) listPage.findViewById(R.id.id_common_swipe_refresh_layout);
        aftersalesNoDataLayout = (LinearLayout) listPage.findViewById(R.id.id_nodata_layout);
        aftersalesNoDataImg = (ImageView) listPage.findViewById(R.id.id_nodata_img);
        aftersalesOrderLayout = (LinearLayout) listPage.findViewById(R.id.id_order_layout);
        aftersalesOrderNumText = (TextView) listPage.findViewById(R.id.id_order_num_tv);
        aftersalesNoDataText1 = (TextView) listPage.findViewById(R.id.id_nodata_text1);
        aftersalesNoDataText2 = (TextView) listPage.findViewById(R.id.id_nodata_text2);
        aftersalesNoDataText1.setVisibility(View.GONE);
        aftersalesNoDataText2.setVisibility(View.GONE);
        aftersalesSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh and load-more both use the type "aftersales", the same string the
                // callback compares against.
                loadOrders("aftersales", 1);
            }
        });
        RecyclerView recyclerView = (RecyclerView) aftersalesSwipeRefresh.findViewById(R.id.id_recycler_view);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        aftersalesAdapter = new SupplierSellListAdapter(this, aftersalesOrders);

        recyclerView.setAdapter(aftersalesAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dp2px(SupplierSellListActivity.this, 10));
            }
        });

        aftersalesLoadMoreListener = new RecyclerViewLoadMoreListener(manager) {
            @Override
            public void loadPage(int page, int preTotal) {

                loadOrders("aftersales", page);
            }
        };
        recyclerView.addOnScrollListener(aftersalesLoadMoreListener);

        tabViews.add(listPage);
        loadOrders("aftersales", 1);
    }

    /**
     * Builds the unpay tab the same way. Its page takes index 3 in tabViews, under the fourth
     * title.
     */
    private void initUnpayTab() {
        View listPage = LayoutInflater.from(this).inflate(
                R.layout.sell_list_layout, null);
        unpaySwipeRefresh = (CommonSwipeRefreshLayout) listPage.findViewById(R.id.id_common_swipe_refresh_layout);
        unpayNoDataLayout = (LinearLayout) listPage.findViewById(R.id.id_nodata_layout);
        unpayNoDataImg = (ImageView) listPage.findViewById(R.id.id_nodata_img);
        unpayOrderLayout = (LinearLayout) listPage.findViewById(R.id.id_order_layout);
        unpayOrderNumText = (TextView) listPage.findViewById(R.id.id_order_num_tv);
        unpayNoDataText1 = (TextView) listPage.findViewById(R.id.id_nodata_text1);
        unpayNoDataText2 = (TextView) listPage.findViewById(R.id.id_nodata_text2);
        unpayNoDataText1.setVisibility(View.GONE);
        unpayNoDataText2.setVisibility(View.GONE);
        unpaySwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadOrders("unpay", 1);
            }
        });
        RecyclerView recyclerView = (RecyclerView) unpaySwipeRefresh.findViewById(R.id.id_recycler_view);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        unpayAdapter = new SupplierSellListAdapter(this, unpayOrders);

        recyclerView.setAdapter(unpayAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dp2px(SupplierSellListActivity.this, 10));
            }
        });

        unpayLoadMoreListener = new RecyclerViewLoadMoreListener(manager) {
            @Override
            public void loadPage(int page, int preTotal) {

                loadOrders("unpay", page);
            }
        };
        recyclerView.addOnScrollListener(unpayLoadMoreListener);

        tabViews.add(listPage);
        // This first request fills unpayOrders through the "unpay" branch of the callback.
        loadOrders("unpay", 1);
    }

    /**
     * Builds the undelivery tab the same way. Its page takes index 4 in tabViews, under the fifth
     * title.
     */
    private void initUndeliveryTab() {
        View listPage = LayoutInflater.from(this).inflate(
                R.layout.sell_list_layout, null);
        undeliverySwipeRefresh = (CommonSwipeRefreshLayout) listPage.findViewById(R.id.id_common_swipe_refresh_layout);
        undeliveryNoDataLayout = (LinearLayout) listPage.findViewById(R.id.id_nodata_layout);
        undeliveryNoDataImg = (ImageView) listPage.findViewById(R.id.id_nodata_img);
        undeliveryOrderLayout = (LinearLayout) listPage.findViewById(R.id.id_order_layout);
        undeliveryOrderNumText = (TextView) listPage.findViewById(R.id.id_order_num_tv);
        undeliveryNoDataText1 = (TextView) listPage.findViewById(R.id.id_nodata_text1);
        undeliveryNoDataText2 = (TextView) listPage.findViewById(R.id.id_nodata_text2);
        undeliveryNoDataText1.setVisibility(View.GONE);
        undeliveryNoDataText2.setVisibility(View.GONE);
        undeliverySwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadOrders("undelivery", 1);
            }
        });
        RecyclerView recyclerView = (RecyclerView) undeliverySwipeRefresh.findViewById(R.id.id_recycler_view);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        undeliveryAdapter = new SupplierSellListAdapter(this, undeliveryOrders);

        recyclerView.setAdapter(undeliveryAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dp2px(SupplierSellListActivity.this, 10));
            }
        });

        undeliveryLoadMoreListener = new RecyclerViewLoadMoreListener(manager) {
            @Override
            public void loadPage(int page, int preTotal) {

                loadOrders("undelivery", page);
            }
        };
        recyclerView.addOnScrollListener(undeliveryLoadMoreListener);

        tabViews.add(listPage);
        // This first request fills undeliveryOrders through the "undelivery" branch of the
        // callback.
        loadOrders("undelivery", 1);
    }

    /**
     * Builds the finish tab the same way. Its page takes index 5 in tabViews, under the sixth
     * title.
     */
    private void initFinishTab() {
        View listPage = LayoutInflater.from(this).inflate(
                R.layout.sell_list_layout, null);
        finishSwipeRefresh = (CommonSwipeRefreshLayout) listPage.findViewById(R.id.id_common_swipe_refresh_layout);
        finishNoDataLayout = (LinearLayout) listPage.findViewById(R.id.id_nodata_layout);
        finishNoDataImg = (ImageView) listPage.findViewById(R.id.id_nodata_img);
        finishOrderLayout = (LinearLayout) listPage.findViewById(R.id.id_order_layout);
        finishOrderNumText = (TextView) listPage.findViewById(R.id.id_order_num_tv);
        finishNoDataText1 = (TextView) listPage.findViewById(R.id.id_nodata_text1);
        finishNoDataText2 = (TextView) listPage.findViewById(R.id.id_nodata_text2);
        finishNoDataText1.setVisibility(View.GONE);
        finishNoDataText2.setVisibility(View.GONE);
        finishSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadOrders("finish", 1);
            }
        });
        RecyclerView recyclerView = (RecyclerView) finishSwipeRefresh.findViewById(R.id.id_recycler_view);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        finishAdapter = new SupplierSellListAdapter(this, finishOrders);
        recyclerView.setAdapter(finishAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dp2px(SupplierSellListActivity.this, 10));
            }
        });

        finishLoadMoreListener = new RecyclerViewLoadMoreListener(manager) {
            @Override
            public void loadPage(int page, int preTotal) {

                loadOrders("finish", page);
            }
        };
        recyclerView.addOnScrollListener(finishLoadMoreListener);

        tabViews.add(listPage);
        // This first request fills finishOrders through the "finish" branch of the callback.
        loadOrders("finish", 1);
    }

    /**
     * Builds the dead tab the same way. Its page is appended last, at index 6 in tabViews, under
     * the seventh title.
     */
    private void initDeadTab() {
        View listPage = LayoutInflater.from(this).inflate(
                R.layout.sell_list_layout, null);
        deadSwipeRefresh = (CommonSwipeRefreshLayout) listPage.findViewById(R.id.id_common_swipe_refresh_layout);
        deadNoDataLayout = (LinearLayout) listPage.findViewById(R.id.id_nodata_layout);
        deadNoDataImg = (ImageView) listPage.findViewById(R.id.id_nodata_img);
        deadOrderLayout = (LinearLayout) listPage.findViewById(R.id.id_order_layout);
        deadOrderNumText = (TextView) listPage.findViewById(R.id.id_order_num_tv);
        deadNoDataText1 = (TextView) listPage.findViewById(R.id.id_nodata_text1);
        deadNoDataText2 = (TextView) listPage.findViewById(R.id.id_nodata_text2);
        deadNoDataText1.setVisibility(View.GONE);
        deadNoDataText2.setVisibility(View.GONE);
        deadSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadOrders("dead", 1);
            }
        });
        RecyclerView recyclerView = (RecyclerView) deadSwipeRefresh.findViewById(R.id.id_recycler_view);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        deadAdapter = new SupplierSellListAdapter(this, deadOrders);
        recyclerView.setAdapter(deadAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dp2px(SupplierSellListActivity.this, 10));
            }
        });

        deadLoadMoreListener = new RecyclerViewLoadMoreListener(manager) {
            @Override
            public void loadPage(int page, int preTotal) {

                loadOrders("dead", page);
            }
        };
        recyclerView.addOnScrollListener(deadLoadMoreListener);

        tabViews.add(listPage);
        // This is the last of the seven page-1 requests sent from onResume.
        loadOrders("dead", 1);
    }

    @Override
    public void onClick(View view) {
        // Only the three header images are given this listener, in initHeaderAndTabTitles. Any
        // other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.id_back_img: //返回按钮
                this.finish();
                break;
            case R.id.id_refund_des_img:
                // This records an analytics event, then opens the refund instructions page in the
                // shared web view activity. The page gets its title and address from extras, with
                // the share button turned off.
                MobclickAgent.onEvent(this, "refund_instrution");
                Intent intent = new Intent(this, CommonH5WebViewActivity.class);
                intent.putExtra("title", getString(R.string.str_refund_intro));
                intent.putExtra("url", HttpConstants.INSTANCE.refundInstructions);
                intent.putExtra("hasShareBtn", false);
                this.startActivity(intent);
                break;
            case R.id.id_search_img:
                // This logs the search event, then opens SearchOrderActivity with is_my_buy_key
                // set to false. That flag is read by the search screen, not here.
                MobclickAgent.onEvent(this, "search_my_order");
                Intent intent2 = new Intent();
                intent2.putExtra("is_my_buy_key", false);
                intent2.setClass(this, SearchOrderActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Requests one page of orders of the given type and applies the response to that tab. type
     * must be one of the seven strings used by the init methods. Any other value still stops the
     * spinners and calls dismiss(), but updates no list. page goes unchanged to the server call
     * and to the adapter's mergeData.
     */
    private void loadOrders(final String type, final int page) {
        String pageStr = "";

        ServerApiManager.getInstance().getSupplierOrderList(pageStr, type, page, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                // The order lists are null once onDestroy has run, so a late response is ignored.
                if (allOrders == null) {
                    return;
                }

                // Every response stops the refresh spinner on all seven tabs, not only the tab of
                // its own type. The null checks cover tabs whose init method has not yet run.
                if (allSwipeRefresh != null) {
                    allSwipeRefresh.setRefreshing(false);
                }

                if (unshipSwipeRefresh != null) {
                    unshipSwipeRefresh.setRefreshing(false);
                }

                if (aftersalesSwipeRefresh != null) {
                    aftersalesSwipeRefresh.setRefreshing(false);
                }

                if (unpaySwipeRefresh != null) {
                    unpaySwipeRefresh.setRefreshing(false);
                }

                if (undeliverySwipeRefresh != null) {
                    undeliverySwipeRefresh.setRefreshing(false);
                }

                if (finishSwipeRefresh != null) {
                    finishSwipeRefresh.setRefreshing(false);
                }

                if (deadSwipeRefresh != null) {
                    deadSwipeRefresh.setRefreshing(false);
                }

                // On error only a toast is shown. The lists, counts and load-more listeners keep
                // their previous state, and dismiss() still runs.
                if (error != null) {
                    ToastUtil.show(SupplierSellListActivity.this, error.getErrorText());
                } else {
                    // If total_count is missing or the body is not a JSON object, the
                    // JSONException is caught and total stays 0 with orders null. If only list is
                    // missing, total keeps the parsed count and orders stays null. Either way the
                    // branch below still runs. For example, a body with total_count 23 and ten
                    // orders in list gives total 23 and a ten-element orders list.
                    List<ShopOrder> orders = null;
                    int total = 0;
                    try {
                        JSONObject item = new JSONObject(result);
                        //获取订单总数
                        total = item.getInt("total_count");
                        //获取订单列表
                        orders = JSON.parseArray(item.getString("list"), ShopOrder.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This block runs only when error is null, so every branch passes null as the
                    // error to handleResult and mergeData.
                    if (type.equals("all")) {
                        RecyclerViewLoadMoreListener.handleResult(allLoadMoreListener, orders, error);
                        // mergeData receives the tab's backing list, the new orders and the page
                        // number. How earlier pages are combined is decided inside the adapter.
                        allAdapter.mergeData(allOrders, orders, page, error);
                        // The count bar shows the server's total_count, not the number of rows
                        // loaded. With total_count 25 and ten rows loaded, it shows "25". A total
                        // of 0, including after a parse failure, hides the bar.
                        if (total > 0) {
                            allOrderLayout.setVisibility(View.VISIBLE);
                            allOrderNumText.setText("" + total);
                        } else {
                            allOrderLayout.setVisibility(View.GONE);
                        }

                        // The empty view is hidden first and shown again only if the adapter has
                        // no items after the merge. A tab that goes from empty to having orders
                        // therefore loses its empty view.
                        allNoDataLayout.setVisibility(View.GONE);
                        if (ListUtil.isEmpty(allAdapter.getItems())) { // 订单数为0
                            // When the list is empty, the adapter is cleared before the empty
                            // image and first hint are shown. The second hint stays hidden.
                            allAdapter.clearOrders();
                            allNoDataLayout.setVisibility(View.VISIBLE);
                            allNoDataText1.setVisibility(View.VISIBLE);
                            allNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                            allNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
                        }
                        // This redraws the list after a merge or clear. Without it the
                        // RecyclerView would keep showing the earlier rows.
                        allAdapter.notifyDataSetChanged();

                    } else if (type.equals("unship")) {
                        // These are the same steps as the "all" branch, applied to the unship
                        // tab's listener, list, adapter and views.
                        RecyclerViewLoadMoreListener.handleResult(unshipLoadMoreListener, orders, error);
                        unshipAdapter.mergeData(unshipOrders, orders, page, error);
                        if (total > 0) {
                            unshipOrderLayout.setVisibility(View.VISIBLE);
                            unshipOrderNumText.setText("" + total);
                        } else {
                            unshipOrderLayout.setVisibility(View.GONE);
                        }

                        unshipNoDataLayout.setVisibility(View.GONE);
                        if (ListUtil.isEmpty(unshipAdapter.getItems())) { // 订单数为0
                            unshipAdapter.clearOrders();
                            unshipNoDataLayout.setVisibility(View.VISIBLE);
                            unshipNoDataText1.setVisibility(View.VISIBLE);
                            unshipNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                            unshipNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
                        }
                        unshipAdapter.notifyDataSetChanged();
                    } else if (type.equals("aftersales")) {
                        // These are the same steps for the aftersales tab. Each branch touches
                        // only its own tab's fields.
                        RecyclerViewLoadMoreListener.handleResult(aftersalesLoadMoreListener, orders, error);
                        aftersalesAdapter.mergeData(aftersalesOrders, orders, page, error);
                        if (total > 0) {
                            aftersalesOrderLayout.setVisibility(View.VISIBLE);
                            aftersalesOrderNumText.setText("" + total);
                        } else {
                            aftersalesOrderLayout.setVisibility(View.GONE);
                        }

                        aftersalesNoDataLayout.setVisibility(View.GONE);
                        if (ListUtil.isEmpty(aftersalesAdapter.getItems())) { // 订单数为0
                            aftersalesAdapter.clearOrders();
                            aftersalesNoDataLayout.setVisibility(View.VISIBLE);
                            aftersalesNoDataText1.setVisibility(View.VISIBLE);
                            aftersalesNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                            aftersalesNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
                        }
                        aftersalesAdapter.notifyDataSetChanged();
                    } else if (type.equals("unpay")) {
                        // These are the same steps for the unpay tab, including the empty-list
                        // check.
                        RecyclerViewLoadMoreListener.handleResult(unpayLoadMoreListener, orders, error);
                        unpayAdapter.mergeData(unpayOrders, orders, page, error);
                        if (total > 0) {
                            unpayOrderLayout.setVisibility(View.VISIBLE);
                            unpayOrderNumText.setText("" + total);
                        } else {
                            unpayOrderLayout.setVisibility(View.GONE);
                        }

                        unpayNoDataLayout.setVisibility(View.GONE);
                        if (ListUtil.isEmpty(unpayAdapter.getItems())) {
                            unpayAdapter.clearOrders();
                            unpayNoDataLayout.setVisibility(View.VISIBLE);
                            unpayNoDataText1.setVisibility(View.VISIBLE);
                            unpayNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                            unpayNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
                        }
                        unpayAdapter.notifyDataSetChanged();
                    } else if (type.equals("undelivery")) {
                        // These are the same steps for the undelivery tab.
                        RecyclerViewLoadMoreListener.handleResult(undeliveryLoadMoreListener, orders, error);
                        undeliveryAdapter.mergeData(undeliveryOrders, orders, page, error);
                        if (total > 0) {
                            undeliveryOrderLayout.setVisibility(View.VISIBLE);
                            undeliveryOrderNumText.setText("" + total);
                        } else {
                            undeliveryOrderLayout.setVisibility(View.GONE);
                        }

                        undeliveryNoDataLayout.setVisibility(View.GONE);
                        if (ListUtil.isEmpty(undeliveryAdapter.getItems())) {
                            undeliveryAdapter.clearOrders();
                            undeliveryNoDataLayout.setVisibility(View.VISIBLE);
                            undeliveryNoDataText1.setVisibility(View.VISIBLE);
                            undeliveryNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                            undeliveryNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
                        }
                        undeliveryAdapter.notifyDataSetChanged();
                    } else if (type.equals("finish")) {
                        // These are the same steps for the finish tab.
                        RecyclerViewLoadMoreListener.handleResult(finishLoadMoreListener, orders, error);
                        finishAdapter.mergeData(finishOrders, orders, page, error);
                        if (total > 0) {
                            finishOrderLayout.setVisibility(View.VISIBLE);
                            finishOrderNumText.setText("" + total);
                        } else {
                            finishOrderLayout.setVisibility(View.GONE);
                        }

                        finishNoDataLayout.setVisibility(View.GONE);
                        if (ListUtil.isEmpty(finishAdapter.getItems())) {
                            finishAdapter.clearOrders();
                            finishNoDataLayout.setVisibility(View.VISIBLE);
                            finishNoDataText1.setVisibility(View.VISIBLE);
                            finishNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                            finishNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
                        }
                        finishAdapter.notifyDataSetChanged();
                    } else if (type.equals("dead")) {
                        // These are the same steps for the dead tab, the last type the callback
                        // recognises.
                        RecyclerViewLoadMoreListener.handleResult(deadLoadMoreListener, orders, error);
                        deadAdapter.mergeData(deadOrders, orders, page, error);

                        if (total > 0) {
                            deadOrderLayout.setVisibility(View.VISIBLE);
                            deadOrderNumText.setText("" + total);
                        } else {
                            deadOrderLayout.setVisibility(View.GONE);
                        }

                        deadNoDataLayout.setVisibility(View.GONE);
                        if (ListUtil.isEmpty(deadAdapter.getItems())) {
                            deadAdapter.clearOrders();
                            deadNoDataLayout.setVisibility(View.VISIBLE);
                            deadNoDataText1.setVisibility(View.VISIBLE);
                            deadNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                            deadNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
                        }
                        deadAdapter.notifyDataSetChanged();
                    }
                }

                // This runs for every processed response, error or not. Only the early return for
                // a destroyed activity skips it.
                dismiss();
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each CommodityEvent posted while the activity is
     * registered. REFRESH reloads page 1 of all seven tabs. DELETE removes the order whose id
     * equals the event's path from the unship list, redraws that tab, then reloads page 1 of the
     * all, unship and aftersales tabs. Other actions do nothing. It relies on the adapters built
     * by the first onResume.
     */
    public void onEventMainThread(CommodityEvent event) {
        if (event.getAction() == CommodityEvent.Action.REFRESH) {
            loadOrders("all", 1);
            loadOrders("unship", 1);
            loadOrders("aftersales", 1);
            loadOrders("unpay", 1);
            loadOrders("undelivery", 1);
            loadOrders("finish", 1);
            loadOrders("dead", 1);
        } else if (event.getAction() == CommodityEvent.Action.DELETE) {
            String id = event.getPath();
            // Removing inside the for-each is followed at once by break, so the iterator is never
            // advanced after the list changes. Continuing the loop would throw
            // ConcurrentModificationException. Only the first order with a matching id is removed.
            for (ShopOrder order : unshipOrders) {
                if (order.getId().equals(id)) {
                    unshipOrders.remove(order);
                    break;
                }
            }

            // The adapter is cleared and given the updated list so the deleted row disappears
            // before the reload responses arrive.
            unshipAdapter.clearOrders();
            unshipAdapter.setItems(unshipOrders);
            unshipAdapter.notifyDataSetChanged();

            // Only these three tabs are reloaded from page 1. The other four keep their current
            // rows and counts.
            loadOrders("all", 1);
            loadOrders("unship", 1);
            loadOrders("aftersales", 1);
            return;
        }
    }


    /**
     * Any FINISH action closes this screen, whichever code posted the event.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            this.finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering here stops further bus events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);

        // The lists are cleared and then nulled. The callback of a still-pending request checks
        // allOrders for null and returns before touching any view.
        allOrders.clear();
        unshipOrders.clear();
        aftersalesOrders.clear();
        unpayOrders.clear();
        undeliveryOrders.clear();
        finishOrders.clear();
        deadOrders.clear();

        allOrders = null;
        unshipOrders = null;
        aftersalesOrders = null;
        unpayOrders = null;
        undeliveryOrders = null;
        finishOrders = null;
        deadOrders = null;
    }
}
