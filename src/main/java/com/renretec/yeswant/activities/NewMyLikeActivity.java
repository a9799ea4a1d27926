/*
 * Shows the user's liked goods and liked looks as two tabs of a pager, each page a two-column grid
 * that loads further pages as it scrolls. Page views and tab titles are added in the same order,
 * goods first, so the pager adapter pairs each title with its page. Each load callback merges
 * results into a list held here, and shows a no-data panel when that list is still empty. Bus
 * events for unliked goods or deleted looks remove the matching item from these lists, and a
 * finish event closes the screen. onDestroy unregisters from the bus and drops the lists.
 */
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
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.GoodsEvent;
import com.renretec.yeswant.event.LookEvent;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.home.page.GoodsAdapter;
import com.renretec.yeswant.views.adapters.home.page.LookAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewMyLikeActivity extends BaseActivity implements GoodsAdapter.OnGoodsSelectedListener {

    /**
     * Titles in tab order; index i has to match index i of pageViews.
     */
    private List<String> tabTitles = new ArrayList<>();

    private List<View> pageViews = new ArrayList<>();

    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    @InjectView(R.id.tag_viewpager)
    ViewPager mViewPager;

    @InjectView(R.id.title_text)
    TextView titleName;

    /**
     * Set in onCreate before initTabs, which inflates both pages with it.
     */
    LayoutInflater inflater;

    private GoodsAdapter goodsAdapter;
    private LookAdapter lookAdapter;

    private RecyclerViewLoadMoreListener goodsLoadMoreListener;
    private RecyclerViewLoadMoreListener lookLoadMoreListener;

    private LinearLayout goodsNoDataLayout;
    private ImageView goodsNoDataImg;
    private TextView goodsNoDataText1;
    private TextView goodsNoDataText2;

    private LinearLayout lookNoDataLayout;
    private ImageView lookNoDataImg;
    private TextView lookNoDataText1;
    private TextView lookNoDataText2;

    /**
     * The adapters get these lists when they are built, and the event handlers remove items from
     * them directly, so a removal shows once notifyDataSetChanged runs.
     */
    private List<Goods> goodsList = new ArrayList<>();
    private List<Look> lookList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_like);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        inflater = LayoutInflater.from(this);

        titleName.setText("我喜欢的");

        initTabs();
    }

    private void initTabs() {
        // tabs layout
        tabTitles.add("商品");
        tabTitles.add("搭配");

        // goods page
        initGoodsPage();

        // look page
        initLookPage();

        // Both pages must already be in pageViews; the adapter is built once from the two lists.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews, tabTitles);
        mViewPager.setAdapter(viewPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    private void initGoodsPage() {
        // Inflated with no parent, so the root's layout params from XML are not applied here.
        View goodsPageView = inflater.inflate(R.layout.common_recycler_view, null);
        goodsPageView.setBackgroundColor(0xffffffff);

        LinearLayout topBtnLayout = (LinearLayout) goodsPageView.findViewById(R.id.top_btn_layout);
        // The shared layout has a top button row that this page does not use.
        topBtnLayout.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) goodsPageView.findViewById(R.id.recycler_view);

        // The no-data views are stored before loadGoods runs, because its callback shows or hides
        // them.
        goodsNoDataLayout = (LinearLayout) goodsPageView.findViewById(R.id.nodata_layout);
        goodsNoDataImg = (ImageView) goodsPageView.findViewById(R.id.nodata_img);
        goodsNoDataText1 = (TextView) goodsPageView.findViewById(R.id.nodata_text1);
        goodsNoDataText2 = (TextView) goodsPageView.findViewById(R.id.nodata_text2);


        goodsAdapter = new GoodsAdapter(this, goodsList);
        goodsAdapter.setOnGoodsSelectedListener(this);
        // Spacing for a two-column grid, with 12dp converted to pixels. The 2 must stay in step
        // with the GridLayoutManager span below.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerViewItemDecoration(2, DensityUtils.dip2px(this, 12f), true);
        recyclerView.addItemDecoration(itemDecoration);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        // Scrolling near the end asks for the next page. The pageSize it offers is not passed on
        // to loadGoods.
        goodsLoadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page, int pageSize) {
                loadGoods(page);
            }
        };
        recyclerView.addOnScrollListener(goodsLoadMoreListener);

        recyclerView.setAdapter(goodsAdapter);

        pageViews.add(goodsPageView);

        // The first page is requested directly; later pages come from the scroll listener.
        loadGoods(1);
    }

    /**
     * Same setup as the goods page, except that it has no selection listener and the adapter is
     * switched to display mode 2.
     */
    private void initLookPage() {
        View lookPageView = inflater.inflate(R.layout.common_recycler_view, null);
        lookPageView.setBackgroundColor(0xffffffff);

        LinearLayout topBtnLayout = (LinearLayout) lookPageView.findViewById(R.id.top_btn_layout);
        topBtnLayout.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) lookPageView.findViewById(R.id.recycler_view);

        lookNoDataLayout = (LinearLayout) lookPageView.findViewById(R.id.nodata_layout);
        lookNoDataImg = (ImageView) lookPageView.findViewById(R.id.nodata_img);
        lookNoDataText1 = (TextView) lookPageView.findViewById(R.id.nodata_text1);
        lookNoDataText2 = (TextView) lookPageView.findViewById(R.id.nodata_text2);

        lookAdapter = new LookAdapter(this, lookList);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerViewItemDecoration(2, DensityUtils.dip2px(this, 12f), true);
        recyclerView.addItemDecoration(itemDecoration);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        lookLoadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page, int pageSize) {
                loadLooks(page);
            }
        };
        recyclerView.addOnScrollListener(lookLoadMoreListener);

        lookAdapter.setDisplayMode(2);

        recyclerView.setAdapter(lookAdapter);

        pageViews.add(lookPageView);

        loadLooks(1);
    }

    private void loadGoods(final int page) {
        HttpManager.IResponseListener<List<Goods>> listener = new HttpManager.IResponseListener<List<Goods>>() {
            @Override
            public void onResult(List<Goods> goodses, YesError error) {
                // Reported to the load-more listener before the error check, so the listener sees
                // errors and empty pages as well as results.
                RecyclerViewLoadMoreListener.handleResult(goodsLoadMoreListener, goodses, error);
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(NewMyLikeActivity.this, error.getErrorText());
                } else {
                    // An empty or null page leaves goodsList as it was. The no-data panel then
                    // shows only if nothing was loaded before: an empty page 1 shows it, but an
                    // empty page 3 after 40 items does not.
                    if (!ListUtil.isEmpty(goodses)) {
                        goodsNoDataLayout.setVisibility(View.GONE);
                        goodsAdapter.mergeData(goodsList, goodses, page, error);
                        goodsAdapter.notifyDataSetChanged();
                    }
                    if (goodsList.size() <= 0) {
                        goodsNoDataText1.setText("你还未收藏过商品");
                        goodsNoDataText2.setText("搭配图中的商品都可以收藏");
                        goodsNoDataLayout.setVisibility(View.VISIBLE);
                        goodsNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                    }
                }
            }
        };
        addRequest(ServerApiManager.getInstance().getLikedGoods(page, listener), 3);
    }

    private void loadLooks(final int page) {
        HttpManager.IResponseListener<List<Look>> iResponseListener = new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> looks, YesError error) {
                RecyclerViewLoadMoreListener.handleResult(lookLoadMoreListener, looks, error);
                // As with goods, an error not from cache only shows a toast and leaves the list
                // and the panel as they were.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(NewMyLikeActivity.this, error.getErrorText());
                } else {
                    if (!ListUtil.isEmpty(looks)) {
                        lookAdapter.mergeData(lookList, looks, page, error);
                        lookAdapter.notifyDataSetChanged();
                        lookNoDataLayout.setVisibility(View.GONE);
                    }
                    if (lookList.size() <= 0) {
                        lookNoDataLayout.setVisibility(View.VISIBLE);
                        lookNoDataImg.setImageResource(R.mipmap.nodata_icon13);
                        lookNoDataText1.setText("你还没赞过搭配");
                        lookNoDataText2.setText("快去给喜欢的搭配点赞");
                    }
                }



            }
        };

        addRequest(ServerApiManager.getInstance().getLikedLooks(page, iResponseListener), 3);
    }


    @Override
    public void onGoodsSelected(Goods goods) {
        // Only the goods page has this listener; looks have no selection handler here.
        GoodsDetailActivity.start(this, goods.getId());
    }


    public void onEventMainThread(GoodsEvent event){
        GoodsEvent.Action action = event.getAction();
        Goods goods = event.getGoods();
        // Finds the list's own item whose id equals the event's goods, so the removal acts on the
        // instance held in goodsList.
        Goods goods1 = (Goods) ListUtil.findByFieldValue(goodsList, goods, "id");
        // Other actions, or an id not found in the list, are ignored.
        if (action == GoodsEvent.Action.UNLIKE_GOODS && goods1 != null) { //商品取消了收藏
            goodsList.remove(goods1);
            goodsAdapter.notifyDataSetChanged();

            if (goodsList.size() <= 0) {
                // The no-data panel appears 150 ms after the adapter refresh that emptied the
                // grid.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goodsNoDataText1.setText("你还未收藏过商品");
                        goodsNoDataText2.setText("搭配图中的商品都可以收藏");
                        goodsNoDataLayout.setVisibility(View.VISIBLE);
                        goodsNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                    }
                }, 150);
            }
        }
    }

    /**
     * Same removal flow as for goods, keyed on DELETE_LOOK and the look id.
     */
    public void onEventMainThread(LookEvent event) {
        LookEvent.Action action = event.getAction();

        Look look = event.getLook();
        Look look1 = (Look) ListUtil.findByFieldValue(lookList, look, "id");

        if (action == LookEvent.Action.DELETE_LOOK && look1 != null) { // 搭配被删除
            lookList.remove(look1);
            lookAdapter.notifyDataSetChanged();

            if(lookList.size() <= 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lookNoDataLayout.setVisibility(View.VISIBLE);
                        lookNoDataImg.setImageResource(R.mipmap.nodata_icon13);
                        lookNoDataText1.setText("你还没赞过搭配");
                        lookNoDataText2.setText("快去给喜欢的搭配点赞");
                    }
                }, 150);
            }
        }

    }

    /**
     * Reached through the debounced listener that the injector puts on back_btn.
     */
    @OnClick(R.id.back_btn)
    public void onBackBtn(View v){
        finish();
    }

    /**
     * Every posted ActivityFinishEvent arrives here on the main thread, and only FINISH closes the
     * screen.
     */
    public void onEventMainThread(ActivityFinishEvent event){
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // The lists are cleared and set to null after the bus is unregistered, so no later bus
        // event reaches the handlers that read them.
        tabTitles.clear();
        goodsList.clear();
        lookList.clear();

        tabTitles = null;
        goodsList = null;
        lookList = null;
    }
}
