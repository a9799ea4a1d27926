/*
 * Shows the user's purchase orders in four swipeable tabs: all, unpaid, paid but unshipped, and
 * shipped but not received. onCreate binds views, registers with EventBus and reads the requested
 * category. The first onResume then builds one page per tab, each a pull-to-refresh list with its
 * own adapter, backing list, empty-state views and scroll-driven page loader. Every fetch calls
 * getOrders with a category string and page number; its callback stops all four spinners, merges
 * rows into that tab's adapter and toggles the empty state. Recharge, order and commodity refresh
 * events reload page 1 everywhere, and a finish event closes the screen.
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
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.CommodityEvent;
import com.renretec.yeswant.event.OrderEvent;
import com.renretec.yeswant.event.RechargeEvent;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.wallet.MyBuyOrderAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的购买订单列表
 */
public class MyBuyOrdersActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These are bound by ButterKnife.inject in onCreate, so they are null before that call and
     * nothing may touch them earlier.
     */
    @InjectView(R.id.id_back_btn)
    ImageView mBackImg;
    @InjectView(R.id.id_search_img)
    ImageView mSearchImg;
    @InjectView(R.id.tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @InjectView(R.id.id_my_order_viewpager)
    ViewPager mViewPager;

    /**
     * Views of the all-orders page, set by initAllTab; the three groups below hold the same set
     * for the other tabs. All of them stay null until setupPager runs on the first onResume, and
     * the response callbacks null-check the four refresh layouts before using them.
     */
    private CommonSwipeRefreshLayout allRefreshLayout;//全部订单SwipeRefreshLayout
    private RecyclerViewLoadMoreListener allLoadMoreListener;
    private LinearLayout allNoDataLayout;
    private ImageView allNoDataImg;
    private TextView allNoDataText1;
    private TextView allNoDataText2;


    private CommonSwipeRefreshLayout unpayRefreshLayout;//未付款订单SwipeRefreshLayout
    private RecyclerViewLoadMoreListener unpayLoadMoreListener;
    private LinearLayout unpayNoDataLayout;
    private ImageView unpayNoDataImg;
    private TextView unpayNoDataText1;
    private TextView unpayNoDataText2;


    private CommonSwipeRefreshLayout unshipRefreshLayout;//已付款未发货订单SwipeRefreshLayout
    private RecyclerViewLoadMoreListener unshipLoadMoreListener;
    private LinearLayout unshipNoDataLayout;
    private ImageView unshipNoDataImg;
    private TextView unshipNoDataText1;
    private TextView unshipNoDataText2;



    private CommonSwipeRefreshLayout undeliveryRefreshLayout;//已发货未签收
    private RecyclerViewLoadMoreListener undeliveryLoadMoreListener;
    private LinearLayout undeliveryNoDataLayout;
    private ImageView undeliveryNoDataImg;
    private TextView undeliveryNoDataText1;
    private TextView undeliveryNoDataText2;


    /**
     * Each adapter is created over the matching list below, and it is where the response callbacks
     * merge each newly fetched page.
     */
    private MyBuyOrderAdapter allOrdersAdapter;  //全部订单适配器
    private MyBuyOrderAdapter unpayOrdersAdapter;//未付款订单适配器
    private MyBuyOrderAdapter unshipOrdersAdapter;//已付款未发货订单适配器
    private MyBuyOrderAdapter undeliveryOrdersAdapter;//已发货未签收适配器

    /**
     * Backing lists handed to the adapters at construction; onDestroy clears them and then drops
     * the references.
     */
    private List<ShopOrder> allOrders = new ArrayList<>();  //全部的订单
    private List<ShopOrder> unpayOrders = new ArrayList<>();//未付款的订单
    private List<ShopOrder> unshipOrders = new ArrayList<>();//已付款未发货的订单
    private List<ShopOrder> undeliveryOrders = new ArrayList<>();//已发货未签收的订单


    /**
     * Both lists are filled in the same tab order, titles in initData and page views by the init
     * methods called from setupPager, so index i of one belongs with index i of the other.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();

    /**
     * Category requested by the caller; setupPager maps all, unpay, unship and undelivery to tabs
     * 0 to 3.
     */
    private String orderType = "all";///订单分类

    /**
     * Set only in onCreate and cleared on the first onResume, so the pager is built once per
     * activity instance.
     */
    private boolean needLoad = false;

    /**
     * Injection has to come before initData, which sets click listeners on the injected images.
     * The pages themselves are not built here; needLoad defers that to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_buy_order_layout);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        needLoad = true;

        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Without this guard every resume would append four more page views and fire four more
        // requests; after a second resume pageViews would hold 8 views against 4 titles.
        if (needLoad) {
            needLoad = false;
            setupPager();
        }
    }

    /**
     *  初始化数据
     */
    private void initData() {
        //根据传过来到类型加载对应到订单
        Bundle bundle = getIntent().getExtras();
        // getString with a default returns all when the key is absent or maps to null, so
        // orderType stays non-null after this.
        if (bundle != null) {
            orderType = bundle.getString("order_type","all");
        }

        mBackImg.setOnClickListener(this);
        mSearchImg.setOnClickListener(this);

        // Title order must match the page order in setupPager: all, unpaid, unshipped,
        // undelivered.
        tabTitles.add(getString(R.string.str_all));
        tabTitles.add(getString(R.string.str_no_pay));
        tabTitles.add(getString(R.string.str_no_send));
        tabTitles.add(getString(R.string.str_no_receive));

    }

    /**
     *  设置viewpager
     */
    private void setupPager() {
        // Shows the loading dialog before the four tab requests start; each response later
        // calls dismiss().
        show2(true, null);

        //全部
        initAllTab();

        //未付款
        initUnpayTab();
        //已付款未发货
        initUnshipTab();
        //已发货未签收
        initUndeliveryTab();

        // The four init calls above must run first, since each appends its page to pageViews, the
        // list this adapter is built from. Each of them also starts its page-1 request at once, so
        // four requests are already in flight here.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews,tabTitles); //创建适配器对象，设置数据
        mViewPager.setAdapter(pagerAdapter); //viewpage绑定适配器
        mSlidingTabLayout.setViewPager(mViewPager); //把被选中的tab与viewpage联动

        // orderType cannot be null here because it starts as all and is only reassigned through
        // getString with a default. Any string other than these four matches no branch, and no tab
        // is selected by this code.
        if (orderType.equals("all")) {
            mSlidingTabLayout.setCurrentTab(0);
        } else if (orderType.equals("unpay")) {
            mSlidingTabLayout.setCurrentTab(1);
        } else if (orderType.equals("unship")) {
            mSlidingTabLayout.setCurrentTab(2);
        } else if (orderType.equals("undelivery")) {
            mSlidingTabLayout.setCurrentTab(3);
        }


    }

    /**
     *  初始化全部tab页签
     */
    private void initAllTab() {
        // Inflated with no parent. The same layout is inflated by every tab, so all ids are looked
        // up inside this view only, never through the activity, or each tab would find the same
        // widgets.
        View recyclerView = LayoutInflater.from(this).inflate(R.layout.common_swiperefresh_recycler_view,null);
        allRefreshLayout = (CommonSwipeRefreshLayout) recyclerView.findViewById(R.id.id_common_swipe_refresh_layout);

        //全部，暂无订单信息
        allNoDataLayout = (LinearLayout) recyclerView.findViewById(R.id.id_nodata_layout);
        allNoDataImg = (ImageView) recyclerView.findViewById(R.id.id_nodata_img);
        allNoDataText1 = (TextView) recyclerView.findViewById(R.id.id_nodata_text1);
        allNoDataText2 = (TextView) recyclerView.findViewById(R.id.id_nodata_text2);
        // Both hint lines start hidden; the response callback shows only the first one, and only
        // when the list ends up empty.
        allNoDataText1.setVisibility(View.GONE);
        allNoDataText2.setVisibility(View.GONE);

        // Pull-to-refresh always restarts from page 1.
        allRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                loadAllOrders(1);

            }
        });
        RecyclerView recyclerView1 = (RecyclerView) allRefreshLayout.findViewById(R.id.id_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Adds a 10 dp gap below every row, converted to pixels for the device density each time
        // offsets are asked for.
        recyclerView1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dipToPx(MyBuyOrdersActivity.this, 10.0F));
            }
        });
        recyclerView1.setLayoutManager(linearLayoutManager);

        allOrdersAdapter = new MyBuyOrderAdapter(this,allOrders);
        recyclerView1.setAdapter(allOrdersAdapter);

        // loadPage hands the next page number straight to loadAllOrders; the callback later
        // reports each result back to this listener through handleResult.
        allLoadMoreListener = new RecyclerViewLoadMoreListener(linearLayoutManager) {
            @Override public void loadPage(int nextPage, int totalItemsCount) {
                loadAllOrders(nextPage);
            }
        };
        recyclerView1.addOnScrollListener(allLoadMoreListener);

        // Appended as page 0, since initAllTab is the first init call in setupPager.
        pageViews.add(recyclerView);
        loadAllOrders(1);//刷新数据
    }


    /**
     *  初始化未付款的tab页签
     */
    private void initUnpayTab() {
        // Same construction as initAllTab, bound to the unpaid fields, adapter and list.
        View recyclerView = LayoutInflater.from(this).inflate(R.layout.common_swiperefresh_recycler_view, null);
        unpayRefreshLayout = (CommonSwipeRefreshLayout) recyclerView.findViewById(R.id.id_common_swipe_refresh_layout);

        //未付款，暂无记录
        unpayNoDataLayout = (LinearLayout) recyclerView.findViewById(R.id.id_nodata_layout);
        unpayNoDataImg = (ImageView) recyclerView.findViewById(R.id.id_nodata_img);
        unpayNoDataText1 = (TextView) recyclerView.findViewById(R.id.id_nodata_text1);
        unpayNoDataText2 = (TextView) recyclerView.findViewById(R.id.id_nodata_text2);
        unpayNoDataText1.setVisibility(View.GONE);
        unpayNoDataText2.setVisibility(View.GONE);


        unpayRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                loadUnpayOrders(1);
            }
        });
        RecyclerView recyclerView1 = (RecyclerView) unpayRefreshLayout.findViewById(R.id.id_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(linearLayoutManager);

        unpayOrdersAdapter = new MyBuyOrderAdapter(this, unpayOrders);
        recyclerView1.setAdapter(unpayOrdersAdapter);

        // Here the decoration is added after the adapter rather than before it; RecyclerView reads
        // item offsets at layout time, so the order makes no difference.
        recyclerView1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dipToPx(MyBuyOrdersActivity.this, 10.0F));
            }
        });

        // Scrolling near the end asks loadUnpayOrders for the next page.
        unpayLoadMoreListener = new RecyclerViewLoadMoreListener(linearLayoutManager) {
            @Override public void loadPage(int nextPage, int totalItemsCount) {
                loadUnpayOrders(nextPage);
            }
        };
        recyclerView1.addOnScrollListener(unpayLoadMoreListener);

        // Appended second, which matches tab index 1 and the unpay category in setupPager.
        pageViews.add(recyclerView);
        loadUnpayOrders(1); //刷新数据
    }

    /**
     *  初始化已付款没有发货的tab页签
     */
    private void initUnshipTab() {
        // Builds the paid-but-unshipped page the same way; it becomes page 2.
        View recyclerView = LayoutInflater.from(this).inflate(R.layout.common_swiperefresh_recycler_view, null);
        unshipRefreshLayout = (CommonSwipeRefreshLayout) recyclerView.findViewById(R.id.id_common_swipe_refresh_layout);

        unshipNoDataLayout = (LinearLayout) recyclerView.findViewById(R.id.id_nodata_layout);
        unshipNoDataImg = (ImageView) recyclerView.findViewById(R.id.id_nodata_img);
        unshipNoDataText1 = (TextView) recyclerView.findViewById(R.id.id_nodata_text1);
        unshipNoDataText2 = (TextView) recyclerView.findViewById(R.id.id_nodata_text2);
        unshipNoDataText1.setVisibility(View.GONE);
        unshipNoDataText2.setVisibility(View.GONE);

        unshipRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                loadUnshipOrders(1);
            }
        });

        RecyclerView recyclerView1 = (RecyclerView) unshipRefreshLayout.findViewById(R.id.id_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(linearLayoutManager);

        unshipOrdersAdapter = new MyBuyOrderAdapter(this,unshipOrders);
        recyclerView1.setAdapter(unshipOrdersAdapter);


        recyclerView1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dipToPx(MyBuyOrdersActivity.this, 10.0F));

            }
        });

        // Next pages for this tab go to loadUnshipOrders.
        unshipLoadMoreListener = new RecyclerViewLoadMoreListener(linearLayoutManager) {
            @Override public void loadPage(int nextPage, int totalItemsCount) {
                loadUnshipOrders(nextPage);
            }
        };
        recyclerView1.addOnScrollListener(unshipLoadMoreListener);

        pageViews.add(recyclerView);

        // Page 1 is requested as soon as the page exists.
        loadUnshipOrders(1); // 刷新数据
    }

    /**
     *  初始化已经发货但是还未签收的tab页签
     */
    private void initUndeliveryTab() {
        // Builds the shipped-but-not-received page, the last one, at index 3.
        View recyclerView = LayoutInflater.from(this).inflate(R.layout.common_swiperefresh_recycler_view, null);
        undeliveryRefreshLayout = (CommonSwipeRefreshLayout) recyclerView.findViewById(R.id.id_common_swipe_refresh_layout);

        undeliveryNoDataLayout = (LinearLayout) recyclerView.findViewById(R.id.id_nodata_layout);
        undeliveryNoDataImg = (ImageView) recyclerView.findViewById(R.id.id_nodata_img);
        undeliveryNoDataText1 = (TextView) recyclerView.findViewById(R.id.id_nodata_text1);
        undeliveryNoDataText2 = (TextView) recyclerView.findViewById(R.id.id_nodata_text2);
        undeliveryNoDataText1.setVisibility(View.GONE);
        undeliveryNoDataText2.setVisibility(View.GONE);


        undeliveryRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                loadUndeliveryOrders(1);
            }
        });

        RecyclerView recyclerView1 = (RecyclerView) undeliveryRefreshLayout.findViewById(R.id.id_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(linearLayoutManager);

        undeliveryOrdersAdapter = new MyBuyOrderAdapter(this,undeliveryOrders);
        recyclerView1.setAdapter(undeliveryOrdersAdapter);

        recyclerView1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtils.dipToPx(MyBuyOrdersActivity.this, 10.0F));
            }
        });

        // Next pages for this tab go to loadUndeliveryOrders.
        undeliveryLoadMoreListener = new RecyclerViewLoadMoreListener(linearLayoutManager) {
            @Override public void loadPage(int nextPage, int totalItemsCount) {
                loadUndeliveryOrders(nextPage);
            }
        };
        recyclerView1.addOnScrollListener(undeliveryLoadMoreListener);
        pageViews.add(recyclerView);
        // Page 1 is requested as soon as the page exists.
        loadUndeliveryOrders(1); // 刷新数据
    }



    /**
     *  获取全部订单
     * @param page 页码
     */
    private void loadAllOrders(final int page) {
        // Requests one page of the all category. Page 1 comes from setup, pull-to-refresh and the
        // event handlers; higher pages come from the scroll listener. The second argument is
        // always passed empty.
        addRequest(ServerApiManager.getInstance().getOrders("all","", page, new HttpManager.IResponseListener<List<ShopOrder>>() {
            @Override
            public void onResult(List<ShopOrder> result, YesError e) {
                // Every response, failed or not, closes the dialog and stops the spinners on all
                // four tabs, so a reply for this tab also ends a refresh running on another.
                dismiss();
                if (allRefreshLayout != null) {
                    allRefreshLayout.setRefreshing(false);
                }
                if (unpayRefreshLayout != null) {
                    unpayRefreshLayout.setRefreshing(false);
                }
                if (unshipRefreshLayout != null) {
                    unshipRefreshLayout.setRefreshing(false);
                }
                if (undeliveryRefreshLayout != null) {
                    undeliveryRefreshLayout.setRefreshing(false);
                }

                // On error only a toast is shown; the adapter and empty-state views keep their
                // earlier state, so a failed refresh leaves the old rows visible.
                if (e != null) {
                    ToastUtil.showToast(MyBuyOrdersActivity.this, e.getErrorText());
                } else {
                    // e is always null on this branch. The listener is updated first, then
                    // mergeData gets the list the adapter was built over together with the page
                    // number that was requested.
                    RecyclerViewLoadMoreListener.handleResult(allLoadMoreListener, result, e);
                    allOrdersAdapter.mergeData(allOrders, result, page, e);

                    // Hidden first so a non-empty result clears an empty state left by an earlier
                    // load. Example: an empty page 1 shows the icon and first hint line; a later
                    // refresh returning two orders makes the check below fail, and the layout
                    // stays hidden.
                    allNoDataLayout.setVisibility(View.GONE);
                    //判断数据是否存在
                    if (ListUtil.isEmpty(allOrdersAdapter.getItems())) {
                        allOrdersAdapter.clearData();
                        allNoDataLayout.setVisibility(View.VISIBLE);
                        allNoDataText1.setVisibility(View.VISIBLE);

                        allNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                        allNoDataText1.setText(getString(R.string.str_no_buy_order_tips));
                    }

                    // Runs in both the empty and non-empty cases, so the list also redraws after
                    // clearData.
                    allOrdersAdapter.notifyDataSetChanged();
                }
            }
        }), 3);
    }

    /**
     * 获取未付款订单
     * @param page 页码
     */
    private void loadUnpayOrders(final int page){
        // Same flow as loadAllOrders, for the unpay category with its own listener, adapter, list
        // and empty-state views.
        addRequest(ServerApiManager.getInstance().getOrders("unpay", "", page, new HttpManager.IResponseListener<List<ShopOrder>>() {
            @Override
            public void onResult(List<ShopOrder> result, YesError e) {
                // This reply also stops the spinners on the other three tabs.
                dismiss();
                if (allRefreshLayout != null) {
                    allRefreshLayout.setRefreshing(false);
                }
                if (unpayRefreshLayout != null) {
                    unpayRefreshLayout.setRefreshing(false);
                }
                if (unshipRefreshLayout != null) {
                    unshipRefreshLayout.setRefreshing(false);
                }
                if (undeliveryRefreshLayout != null) {
                    undeliveryRefreshLayout.setRefreshing(false);
                }

                if (e != null) {
                    ToastUtil.showToast(MyBuyOrdersActivity.this, e.getErrorText());
                } else {
                    RecyclerViewLoadMoreListener.handleResult(unpayLoadMoreListener, result, e);
                    unpayOrdersAdapter.mergeData(unpayOrders, result, page, e);

                    unpayNoDataLayout.setVisibility(View.GONE);
                    // The empty check is made on the adapter's items after the merge, not on the
                    // raw result.
                    if (ListUtil.isEmpty(unpayOrdersAdapter.getItems())) {
                        unpayOrdersAdapter.clearData();
                        unpayNoDataLayout.setVisibility(View.VISIBLE);
                        unpayNoDataText1.setVisibility(View.VISIBLE);

                        unpayNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                        unpayNoDataText1.setText(getString(R.string.str_no_buy_order_tips));
                    }
                    unpayOrdersAdapter.notifyDataSetChanged();
                }

            }
        }), 3);
    }

    /**
     * 获取已付款未发货订单
     * @param page 页码
     */
    private void loadUnshipOrders(final int page) {
        // Same flow as loadAllOrders, for the unship category.
        addRequest(ServerApiManager.getInstance().getOrders("unship", "", page, new HttpManager.IResponseListener<List<ShopOrder>>() {
            @Override
            public void onResult(List<ShopOrder> result, YesError e) {
                dismiss();
                if (allRefreshLayout != null) {
                    allRefreshLayout.setRefreshing(false);
                }
                if (unpayRefreshLayout != null) {
                    unpayRefreshLayout.setRefreshing(false);
                }
                if (unshipRefreshLayout != null) {
                    unshipRefreshLayout.setRefreshing(false);
                }
                if (undeliveryRefreshLayout != null) {
                    undeliveryRefreshLayout.setRefreshing(false);
                }

                if (e != null) {
                    ToastUtil.showToast(MyBuyOrdersActivity.this, e.getErrorText());
                } else {
                    RecyclerViewLoadMoreListener.handleResult(unshipLoadMoreListener, result, e);
                    unshipOrdersAdapter.mergeData(unshipOrders, result, page, e);

                    unshipNoDataLayout.setVisibility(View.GONE);
                    if (ListUtil.isEmpty(unshipOrdersAdapter.getItems())) {
                        unshipOrdersAdapter.clearData();
                        unshipNoDataLayout.setVisibility(View.VISIBLE);
                        unshipNoDataText1.setVisibility(View.VISIBLE);

                        unshipNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                        unshipNoDataText1.setText(getString(R.string.str_no_buy_order_tips));
                    }
                    unshipOrdersAdapter.notifyDataSetChanged();
                }

            }
        }), 3);
    }

    /**
     *  获取已发货未签收订单
     * @param page 页码
     */
    private void loadUndeliveryOrders(final int page) {
        // Same flow as loadAllOrders, for the undelivery category.
        addRequest(ServerApiManager.getInstance().getOrders("undelivery", "", page, new HttpManager.IResponseListener<List<ShopOrder>>() {
            @Override
            public void onResult(List<ShopOrder> result, YesError e) {
                dismiss();
                if (allRefreshLayout != null) {
                    allRefreshLayout.setRefreshing(false);
                }
                if (unpayRefreshLayout != null) {
                    unpayRefreshLayout.setRefreshing(false);
                }
                if (unshipRefreshLayout != null) {
                    unshipRefreshLayout.setRefreshing(false);
                }
                if (undeliveryRefreshLayout != null) {
                    undeliveryRefreshLayout.setRefreshing(false);
                }

                if (e != null) {
                    ToastUtil.showToast(MyBuyOrdersActivity.this, e.getErrorText());
                } else {
                    RecyclerViewLoadMoreListener.handleResult(undeliveryLoadMoreListener, result, e);
                    undeliveryOrdersAdapter.mergeData(undeliveryOrders, result, page, e);

                    undeliveryNoDataLayout.setVisibility(View.GONE);
                    // An empty later page does not trigger this while the adapter still holds rows
                    // from earlier pages.
                    if (ListUtil.isEmpty(undeliveryOrdersAdapter.getItems())) {
                        undeliveryOrdersAdapter.clearData();
                        undeliveryNoDataLayout.setVisibility(View.VISIBLE);
                        undeliveryNoDataText1.setVisibility(View.VISIBLE);

                        undeliveryNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                        undeliveryNoDataText1.setText(getString(R.string.str_no_buy_order_tips));
                    }
                    undeliveryOrdersAdapter.notifyDataSetChanged();
                }

            }
        }), 3);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front, but only the search branch uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.id_search_img: {
                // Logs an analytics event, then opens SearchOrderActivity with is_my_buy_key set
                // to true.
                MobclickAgent.onEvent(this, "search_my_order");
                intent.putExtra("is_my_buy_key", true);
                intent.setClass(this, SearchOrderActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.id_back_btn: {
                // The back image behaves like the system back key.
                onBackPressed();
                break;
            }

            default:
                break;
        }

    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name, and only
     * between register in onCreate and unregister in onDestroy. A successful recharge reloads page
     * 1 of all four tabs without calling show2.
     */
    public void onEventMainThread(RechargeEvent event) {
        if (event.getAction() == RechargeEvent.Action.SUCCESS) {
            loadAllOrders(1);
            loadUnpayOrders(1);
            loadUnshipOrders(1);
            loadUndeliveryOrders(1);
        }
    }

    /**
     * An order refresh event also reloads page 1 of every tab; other actions are ignored.
     */
    public void onEventMainThread(OrderEvent event) {
        if (event.getAction()== OrderEvent.Action.REFRESH) {////订单刷新
            loadAllOrders(1);
            loadUnpayOrders(1);
            loadUnshipOrders(1);
            loadUndeliveryOrders(1);
        }
    }

    /**
     * A commodity refresh event triggers the same full reload.
     */
    public void onEventMainThread(CommodityEvent event) {
        if (event.getAction() == CommodityEvent.Action.REFRESH) {
            loadAllOrders(1);
            loadUnpayOrders(1);
            loadUnshipOrders(1);
            loadUndeliveryOrders(1);
        }
    }

    /**
     * Lets another screen close this one by posting a finish event.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }



    /**
     * Unregisters first so that no further events reach this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The lists are cleared and then set to null.
        pageViews.clear();
        tabTitles.clear();
        allOrders.clear();
        unpayOrders.clear();
        unshipOrders.clear();
        undeliveryOrders.clear();

        pageViews = null;
        tabTitles = null;
        allOrders = null;
        unpayOrders = null;
        unshipOrders = null;
        undeliveryOrders = null;
    }


}
