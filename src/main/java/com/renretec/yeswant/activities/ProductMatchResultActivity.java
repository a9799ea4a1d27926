package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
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
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.ItemEvent;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ItemsDecoration;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.views.adapters.ProductMatchResultAdapter;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Product-match screen with four tabs (ALL, WOMEN, MEN, KIDS), each holding its own three-column
 * grid, product list, adapter and load-more listener.
 */
public class ProductMatchResultActivity extends BaseActivity {

    /**
     * Passed to every adapter when it is constructed, so it must hold the intent value before
     * setupTabs runs.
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

    String brandId;
    String categoryId;
    String colorId;

    RecyclerViewItemDecoration gridDecoration;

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

    List<Product> allProducts = new ArrayList<Product>();
    List<Product> menProducts = new ArrayList<Product>();
    List<Product> womenProducts = new ArrayList<Product>();
    List<Product> kidsProducts = new ArrayList<Product>();

    List<String> tabTitles = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();

    /**
     * Only the first request of each tab uses this page; later pages come from the load-more
     * listeners.
     */
    int page = 1;

    /**
     * Updated by the page-change listener from tabTitles, so it always holds one of the four
     * titles.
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
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy; both onEventMainThread handlers depend on
        // it.
        EventBus.getDefault().register(this);

        // Read before setupTabs, because the adapters capture isFinish when they are built.
        isFinish = getIntent().getBooleanExtra("key_is_finish", true);

        toolBarRightBtn.setVisibility(View.GONE);
        orderBtn.setVisibility(View.GONE);
        titleName.setText("选择符合的单品");

        itemsDecoration = new ItemsDecoration(this);

        inflater = LayoutInflater.from(this);

        // Any of these may be null if the extra is absent; they are passed to the request
        // unchanged.
        brandId = getIntent().getStringExtra("brandId");
        categoryId = getIntent().getStringExtra("categoryId");
        colorId = getIntent().getStringExtra("colorId");

        // One decoration instance is shared by all four grids; its 3 matches the span count used
        // in every tab.
        gridDecoration = new RecyclerViewItemDecoration(3,
                DensityUtils.dipToPx(this, 1.0F), false);

        setupTabs();
    }

    private void setupTabs() {
        // The order here must match the order views are added to tabViews, since page index i maps
        // to tabTitles.get(i).
        tabTitles.add("ALL");
        tabTitles.add("WOMEN");
        tabTitles.add("MEN");
        tabTitles.add("KIDS");

        setupAllTab();
        setupWomenTab();
        setupMenTab();
        setupKidsTab();

        // Built only after all four tab views exist, so the pager sees four pages.
        ViewPagerAdapter adapter = new ViewPagerAdapter(tabViews, tabTitles);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ProductMatchResultActivity$1(this));
        mTabLayout.setViewPager(mViewPager);
    }

    private void setupAllTab() {
        // Inflated with no parent; the pager adapter is left to attach the view.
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

        // GridLayoutManager is a LinearLayoutManager, which is what the listener constructor
        // takes.
        allLoadMoreListener = new ProductMatchResultActivity$2(this, allLayoutManager);
        allRecyclerView.addOnScrollListener(allLoadMoreListener);
        allAdapter.setColumnCount(3);
        allRecyclerView.setAdapter(allAdapter);
        tabViews.add(view);

        // Each setup method fires its own first request, so four requests start during onCreate.
        loadProducts("ALL", page);
    }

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

        womenLoadMoreListener = new ProductMatchResultActivity$3(this, womenLayoutManager);
        womenRecyclerView.addOnScrollListener(womenLoadMoreListener);
        womenAdapter.setColumnCount(3);
        womenRecyclerView.setAdapter(womenAdapter);
        tabViews.add(view);

        loadProducts("WOMEN", page);
    }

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

        menLoadMoreListener = new ProductMatchResultActivity$4(this, menLayoutManager);
        menRecyclerView.addOnScrollListener(menLoadMoreListener);
        menAdapter.setColumnCount(3);
        menRecyclerView.setAdapter(menAdapter);
        tabViews.add(view);

        loadProducts("MEN", page);
    }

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

        kidsLoadMoreListener = new ProductMatchResultActivity$5(this, kidsLayoutManager);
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
     * A save action on an item closes this screen.
     */
    public void onEventMainThread(ItemEvent event) {
        if (event.getAction() == ItemEvent.Action.ATION_SAVE) {
            finish();
        }
    }

    private void loadProducts(String tag, int pg) {
        // The callback keeps tag and pg so the response reaches the right tab and page.
        addRequest(ServerApiManager.getInstance().getMatchProducts(brandId, categoryId, colorId, tag, pg,
                new ProductMatchResultActivity$6(this, tag, pg)), 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A broadcast finish event closes this screen too.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
