/*
 * Shows products that match the brand, category and color ids passed in the launching intent,
 * across four swipeable tabs titled ALL, WOMEN, MEN and KIDS. Each tab is a three-column grid with
 * its own product list, adapter, load-more listener and empty-state widgets. onCreate reads the
 * extras and then builds the tabs, and building each tab sends that tab's first request, so four
 * requests go out at startup. Each request carries a ProductsResponseListener holding its tag and
 * page, and the reply is routed by that tag back to the matching tab's list and adapter. The
 * screen closes on the back button or on either of two bus events.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.ItemEvent;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ItemsDecoration;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.ProductMatchResultAdapter;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductMatchResultActivity extends BaseActivity {

    /**
     * Read from the key_is_finish extra, defaulting to true, and handed to each adapter when it is
     * built. It must therefore be set before setupTabs runs.
     */
    boolean isFinish = true;

    @InjectView(R.id.tag_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.share_btn)
    TextView toolBarRightBtn;
    @InjectView(R.id.setting_btn)
    TextView orderBtn;

    ItemsDecoration itemsDecoration;

    LayoutInflater inflater;

    /**
     * Filter ids from the intent extras, sent unchanged with every product request. A missing
     * extra leaves the field null.
     */
    String brandId;
    String categoryId;
    String colorId;

    /**
     * One decoration instance is shared by all four grids.
     */
    RecyclerViewItemDecoration gridDecoration;

    /**
     * Each tab keeps its own set of empty-state layout, image, texts, grid and layout manager. The
     * response listener picks the set by tag.
     */
    LinearLayout allNoDataLayout;
    ImageView allNoDataImg;
    TextView allNoDataText1;
    TextView allNoDataText2;
    RecyclerView allRecyclerView;
    GridLayoutManager allLayoutManager;

    RecyclerViewLoadMoreListener allLoadMoreListener;

    LinearLayout womenNoDataLayout;
    ImageView womenNoDataImg;
    TextView womenNoDataText1;
    TextView womenNoDataText2;
    RecyclerView womenRecyclerView;
    GridLayoutManager womenLayoutManager;

    LinearLayout menNoDataLayout;
    ImageView menNoDataImg;
    TextView menNoDataText1;
    TextView menNoDataText2;
    RecyclerView menRecyclerView;
    GridLayoutManager menLayoutManager;

    LinearLayout kidsNoDataLayout;
    ImageView kidsNoDataImg;
    TextView kidsNoDataText1;
    TextView kidsNoDataText2;
    RecyclerView kidsRecyclerView;
    GridLayoutManager kidsLayoutManager;

    RecyclerViewLoadMoreListener womenLoadMoreListener;
    RecyclerViewLoadMoreListener menLoadMoreListener;
    RecyclerViewLoadMoreListener kidsLoadMoreListener;

    /**
     * Backing lists for the four adapters. On each successful response the same list is passed to
     * mergeData together with the response's page number.
     */
    List<Product> allProducts = new ArrayList<Product>();
    List<Product> menProducts = new ArrayList<Product>();
    List<Product> womenProducts = new ArrayList<Product>();
    List<Product> kidsProducts = new ArrayList<Product>();

    /**
     * Tab titles in page order. The same strings are the tags sent to the server and used to route
     * replies, and onPageSelected reads currentTag from here by position.
     */
    List<String> tabTitles = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();

    /**
     * Page number used for each tab's first request.
     */
    int page = 1;

    /**
     * Tag of the selected tab, kept current by TabChangeListener. It starts as ALL to match page
     * 0.
     */
    String currentTag = "ALL";

    ProductMatchResultAdapter allAdapter = null;
    ProductMatchResultAdapter womenAdapter = null;
    ProductMatchResultAdapter menAdapter = null;
    ProductMatchResultAdapter kidsAdapter = null;

    // Lets the load-more listeners reach the private loader.
    static void loadProductsFor(ProductMatchResultActivity activity, String tag, int pg) {
        activity.loadProducts(tag, pg);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail);
        // The layout must be set before injection, and injection must finish before the toolbar
        // views below are touched.
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy, so the two onEventMainThread handlers
        // receive events only between those calls.
        EventBus.getDefault().register(this);

        isFinish = getIntent().getBooleanExtra("key_is_finish", true);

        toolBarRightBtn.setVisibility(View.GONE);
        orderBtn.setVisibility(View.GONE);
        titleName.setText("选择符合的单品");

        itemsDecoration = new ItemsDecoration(this);

        inflater = LayoutInflater.from(this);

        // These must be read before setupTabs, because each tab's setup immediately sends a
        // request with these ids.
        brandId = getIntent().getStringExtra("brandId");
        categoryId = getIntent().getStringExtra("categoryId");
        colorId = getIntent().getStringExtra("colorId");

        // The 3 matches the span count of every grid and the column count given to each adapter.
        // The spacing is one dip converted to pixels for this screen's density.
        gridDecoration = new RecyclerViewItemDecoration(3,
                DensityUtils.dipToPx(this, 1.0F), false);

        setupTabs();
    }

    /**
     * Titles are added first and views are appended in the same order by the four setup calls, so
     * page i shows tabViews.get(i) under tabTitles.get(i). Swapping the setup calls would pair
     * views with the wrong titles. The tab strip is attached only after the pager has its adapter,
     * since it builds its tabs from that adapter.
     */
    private void setupTabs() {
        tabTitles.add("ALL");
        tabTitles.add("WOMEN");
        tabTitles.add("MEN");
        tabTitles.add("KIDS");

        setupAllTab();
        setupWomenTab();
        setupMenTab();
        setupKidsTab();

        ViewPagerAdapter adapter = new ViewPagerAdapter(tabViews, tabTitles);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new TabChangeListener(this));
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * Builds the ALL page. It inflates the common list layout, hides its top button bar, keeps the
     * empty-state widgets for later replies, and wires a three-column grid to allProducts. It then
     * requests page 1 for ALL.
     */
    private void setupAllTab() {
        View view = inflater.inflate(R.layout.common_recycler_view, null);

        View topLayout = view.findViewById(R.id.top_btn_layout);
        topLayout.setVisibility(View.GONE);

        allNoDataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        allNoDataImg = (ImageView) view.findViewById(R.id.nodata_img);
        allNoDataText1 = (TextView) view.findViewById(R.id.nodata_text1);
        allNoDataText2 = (TextView) view.findViewById(R.id.nodata_text2);

        allRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        allAdapter = new ProductMatchResultAdapter(this, allProducts, isFinish);
        allLayoutManager = new GridLayoutManager(this, 3);
        allLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        allRecyclerView.setLayoutManager(allLayoutManager);
        allRecyclerView.addItemDecoration(gridDecoration);

        // GridLayoutManager is a LinearLayoutManager, which is what the listener's constructor
        // takes. When this listener calls loadPage, that page is fetched for ALL.
        allLoadMoreListener = new AllLoadMoreListener(this, allLayoutManager);
        allRecyclerView.addOnScrollListener(allLoadMoreListener);
        allAdapter.setColumnCount(3);
        allRecyclerView.setAdapter(allAdapter);
        tabViews.add(view);

        loadProducts("ALL", page);
    }

    /**
     * Same steps as setupAllTab, using the women fields, womenProducts and the WOMEN tag.
     */
    private void setupWomenTab() {
        View view = inflater.inflate(R.layout.common_recycler_view, null);

        View topLayout = view.findViewById(R.id.top_btn_layout);
        topLayout.setVisibility(View.GONE);

        womenNoDataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        womenNoDataImg = (ImageView) view.findViewById(R.id.nodata_img);
        womenNoDataText1 = (TextView) view.findViewById(R.id.nodata_text1);
        womenNoDataText2 = (TextView) view.findViewById(R.id.nodata_text2);

        womenRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        womenAdapter = new ProductMatchResultAdapter(this, womenProducts, isFinish);
        womenLayoutManager = new GridLayoutManager(this, 3);
        womenLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        womenRecyclerView.setLayoutManager(womenLayoutManager);
        womenRecyclerView.addItemDecoration(gridDecoration);

        womenLoadMoreListener = new WomenLoadMoreListener(this, womenLayoutManager);
        womenRecyclerView.addOnScrollListener(womenLoadMoreListener);
        womenAdapter.setColumnCount(3);
        womenRecyclerView.setAdapter(womenAdapter);
        tabViews.add(view);

        loadProducts("WOMEN", page);
    }

    /**
     * Same steps as setupAllTab, using the men fields, menProducts and the MEN tag.
     */
    private void setupMenTab() {
        View view = inflater.inflate(R.layout.common_recycler_view, null);

        View topLayout = view.findViewById(R.id.top_btn_layout);
        topLayout.setVisibility(View.GONE);

        menNoDataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        menNoDataImg = (ImageView) view.findViewById(R.id.nodata_img);
        menNoDataText1 = (TextView) view.findViewById(R.id.nodata_text1);
        menNoDataText2 = (TextView) view.findViewById(R.id.nodata_text2);

        menRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        menAdapter = new ProductMatchResultAdapter(this, menProducts, isFinish);
        menLayoutManager = new GridLayoutManager(this, 3);
        menLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        menRecyclerView.setLayoutManager(menLayoutManager);
        menRecyclerView.addItemDecoration(gridDecoration);

        menLoadMoreListener = new MenLoadMoreListener(this, menLayoutManager);
        menRecyclerView.addOnScrollListener(menLoadMoreListener);
        menAdapter.setColumnCount(3);
        menRecyclerView.setAdapter(menAdapter);
        tabViews.add(view);

        loadProducts("MEN", page);
    }

    /**
     * Same steps as setupAllTab, using the kids fields, kidsProducts and the KIDS tag.
     */
    private void setupKidsTab() {
        View view = inflater.inflate(R.layout.common_recycler_view, null);

        View topLayout = view.findViewById(R.id.top_btn_layout);
        topLayout.setVisibility(View.GONE);

        kidsNoDataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        kidsNoDataImg = (ImageView) view.findViewById(R.id.nodata_img);
        kidsNoDataText1 = (TextView) view.findViewById(R.id.nodata_text1);
        kidsNoDataText2 = (TextView) view.findViewById(R.id.nodata_text2);

        kidsRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        kidsAdapter = new ProductMatchResultAdapter(this, kidsProducts, isFinish);
        kidsLayoutManager = new GridLayoutManager(this, 3);
        kidsLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        kidsRecyclerView.setLayoutManager(kidsLayoutManager);
        kidsRecyclerView.addItemDecoration(gridDecoration);

        kidsLoadMoreListener = new KidsLoadMoreListener(this, kidsLayoutManager);
        kidsRecyclerView.addOnScrollListener(kidsLoadMoreListener);
        kidsAdapter.setColumnCount(3);
        kidsRecyclerView.setAdapter(kidsAdapter);
        tabViews.add(view);

        loadProducts("KIDS", page);
    }

    @OnClick(R.id.back_btn)
    public void onBackBtn(View view) {
        finish();
    }

    /**
     * Closes the screen when an item save event is posted. Any other action is ignored.
     */
    public void onEventMainThread(ItemEvent event) {
        if (event.getAction() == ItemEvent.Action.ATION_SAVE) {
            finish();
        }
    }

    /**
     * Sends one match query for the given tag and page with the intent's filter ids. The listener
     * keeps its own tag and page, so each reply lands in the right tab even if replies from
     * several tabs come back in a different order. The trailing 3 is passed to addRequest as it
     * stands.
     */
    private void loadProducts(String tag, int pg) {
        addRequest(ServerApiManager.getInstance().getMatchProducts(brandId, categoryId, colorId, tag, pg,
                new ProductsResponseListener(this, tag, pg)), 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        // Closes the screen only for the FINISH action.
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    /**
     * Keeps currentTag in step with the visible page and logs an analytics event for the selected
     * index. The scroll callbacks do nothing.
     */
    static class TabChangeListener implements ViewPager.OnPageChangeListener {
        final ProductMatchResultActivity activity;

        TabChangeListener(ProductMatchResultActivity productmatchresultactivity) {
            this.activity = productmatchresultactivity;
        }

        public void onPageScrolled(int i, float f, int j) {
        }

        public void onPageSelected(int i) {
            // A position maps to a title because tabTitles and tabViews were filled in the same
            // order.
            this.activity.currentTag = this.activity.tabTitles.get(i);
            if (i == 0) {
                MobclickAgent.onEvent(this.activity, "TAG_WOMEN");
                return;
            }
            if (i == 1) {
                MobclickAgent.onEvent(this.activity, "TAG_MEN");
                return;
            }
            if (i == 2) {
                MobclickAgent.onEvent(this.activity, "TAG_KIDS");
                return;
            }
            if (i == 3) {
                MobclickAgent.onEvent(this.activity, "TAG_KIDS");
                return;
            } else {
                return;
            }
        }

        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Load-more listener for the ALL grid. loadPage passes its first argument as the page number
     * and ignores the second.
     */
    static class AllLoadMoreListener extends RecyclerViewLoadMoreListener {
        final ProductMatchResultActivity activity;

        AllLoadMoreListener(ProductMatchResultActivity productmatchresultactivity, LinearLayoutManager linearlayoutmanager) {
            super(linearlayoutmanager);
            this.activity = productmatchresultactivity;
        }

        public void loadPage(int i, int j) {
            ProductMatchResultActivity.loadProductsFor(this.activity, "ALL", i);
        }
    }

    /**
     * Same as AllLoadMoreListener, but requests pages for WOMEN.
     */
    static class WomenLoadMoreListener extends RecyclerViewLoadMoreListener {
        final ProductMatchResultActivity activity;

        WomenLoadMoreListener(ProductMatchResultActivity productmatchresultactivity, LinearLayoutManager linearlayoutmanager) {
            super(linearlayoutmanager);
            this.activity = productmatchresultactivity;
        }

        public void loadPage(int i, int j) {
            ProductMatchResultActivity.loadProductsFor(this.activity, "WOMEN", i);
        }
    }

    /**
     * Same as AllLoadMoreListener, but requests pages for MEN.
     */
    static class MenLoadMoreListener extends RecyclerViewLoadMoreListener {
        final ProductMatchResultActivity activity;

        MenLoadMoreListener(ProductMatchResultActivity productmatchresultactivity, LinearLayoutManager linearlayoutmanager) {
            super(linearlayoutmanager);
            this.activity = productmatchresultactivity;
        }

        public void loadPage(int i, int j) {
            ProductMatchResultActivity.loadProductsFor(this.activity, "MEN", i);
        }
    }

    /**
     * Same as AllLoadMoreListener, but requests pages for KIDS.
     */
    static class KidsLoadMoreListener extends RecyclerViewLoadMoreListener {
        final ProductMatchResultActivity activity;

        KidsLoadMoreListener(ProductMatchResultActivity productmatchresultactivity, LinearLayoutManager linearlayoutmanager) {
            super(linearlayoutmanager);
            this.activity = productmatchresultactivity;
        }

        public void loadPage(int i, int j) {
            ProductMatchResultActivity.loadProductsFor(this.activity, "KIDS", i);
        }
    }

    /**
     * Handles the reply to one product request. It holds the tag and page the request was made
     * with and updates only the tab whose title equals that tag.
     */
    static class ProductsResponseListener implements HttpManager.IResponseListener<String> {
        final ProductMatchResultActivity activity;

        final int page;

        final String tag;

        ProductsResponseListener(ProductMatchResultActivity productmatchresultactivity, String s, int i) {
            this.activity = productmatchresultactivity;
            this.tag = s;
            this.page = i;
        }

        /**
         * On success the body is parsed as a JSON object: total_count stays 0 when absent and list
         * stays null when products is absent. A count above zero passes the list to the tab's
         * load-more listener, merges it into the tab's backing list at this page, refreshes the
         * adapter and hides the empty state. A count of zero or less shows the empty-state text
         * and image and leaves the list as it was. For example, a reply of {"total_count":0} for
         * MEN shows menNoDataLayout and no adapter is touched.
         */
        public void onResult(String s, YesError yeserror) {
            if (null == yeserror) {
                try {
                    JSONObject jsonobject = new JSONObject(s);
                    int i = 0;
                    if (jsonobject.has("total_count")) {
                        i = jsonobject.getInt("total_count");
                    }
                    List list = null;
                    if (jsonobject.has("products")) {
                        list = JSON.parseArray(jsonobject.getString("products"), Product.class);
                    }
                    // The branch rests on total_count, not on how many products came back.
                    boolean flag = i > 0;
                    // A tag that matches none of the four titles takes no branch, and the reply is
                    // dropped.
                    if ("ALL".equals(this.tag)) {
                        if (flag) {
                            RecyclerViewLoadMoreListener.handleResult(this.activity.allLoadMoreListener, list, yeserror);
                            this.activity.allAdapter.mergeData(this.activity.allProducts, list, this.page, yeserror);
                            this.activity.allAdapter.notifyDataSetChanged();
                            this.activity.allNoDataLayout.setVisibility(View.GONE);
                        } else {
                            this.activity.allNoDataLayout.setVisibility(View.VISIBLE);
                            this.activity.allNoDataText1.setText("\u6682\u65f6\u672a\u627e\u5230\u5546\u54c1");
                            this.activity.allNoDataImg.setImageResource(R.mipmap.nodata_icon5);
                        }
                    } else if ("WOMEN".equals(this.tag)) {
                        if (flag) {
                            RecyclerViewLoadMoreListener.handleResult(this.activity.womenLoadMoreListener, list, yeserror);
                            this.activity.womenAdapter.mergeData(this.activity.womenProducts, list, this.page, yeserror);
                            this.activity.womenAdapter.notifyDataSetChanged();
                            this.activity.womenNoDataLayout.setVisibility(View.GONE);
                        } else {
                            this.activity.womenNoDataLayout.setVisibility(View.VISIBLE);
                            this.activity.womenNoDataText1.setText("\u6682\u65f6\u672a\u627e\u5230\u5546\u54c1");
                            this.activity.womenNoDataImg.setImageResource(R.mipmap.nodata_icon5);
                        }
                    } else if ("MEN".equals(this.tag)) {
                        if (flag) {
                            RecyclerViewLoadMoreListener.handleResult(this.activity.menLoadMoreListener, list, yeserror);
                            this.activity.menAdapter.mergeData(this.activity.menProducts, list, this.page, yeserror);
                            this.activity.menAdapter.notifyDataSetChanged();
                            this.activity.menNoDataLayout.setVisibility(View.GONE);
                        } else {
                            this.activity.menNoDataLayout.setVisibility(View.VISIBLE);
                            this.activity.menNoDataText1.setText("\u6682\u65f6\u672a\u627e\u5230\u5546\u54c1");
                            this.activity.menNoDataImg.setImageResource(R.mipmap.nodata_icon5);
                        }
                    } else if ("KIDS".equals(this.tag)) {
                        if (flag) {
                            RecyclerViewLoadMoreListener.handleResult(this.activity.kidsLoadMoreListener, list, yeserror);
                            this.activity.kidsAdapter.mergeData(this.activity.kidsProducts, list, this.page, yeserror);
                            this.activity.kidsAdapter.notifyDataSetChanged();
                            this.activity.kidsNoDataLayout.setVisibility(View.GONE);
                        } else {
                            this.activity.kidsNoDataLayout.setVisibility(View.VISIBLE);
                            this.activity.kidsNoDataText1.setText("\u6682\u65f6\u672a\u627e\u5230\u5546\u54c1");
                            this.activity.kidsNoDataImg.setImageResource(R.mipmap.nodata_icon5);
                        }
                    }
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            } else {
                // When the request fails, its error text is shown as a toast and no tab is
                // updated.
                ToastUtil.show(this.activity, yeserror.getErrorText());
            }

        }
    }
}
