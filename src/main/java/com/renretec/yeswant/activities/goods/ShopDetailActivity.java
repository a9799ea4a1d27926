/*
 * Lists the goods of one shop, which arrives as a serialized Shop under "KEY_SHOP", with
 * pull-to-refresh and scroll paging. Every request goes through loadGoods with the shop's aid and
 * the current sort and filter fields, and the results are merged into goodsList by page. The
 * top-right button opens a CommoditySelectedDialog seeded with those same values. The back button
 * or a FINISH event closes the screen.
 */
package com.renretec.yeswant.activities.goods;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.models.Shop;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommoditySelectedDialog;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.commodity.ShopDetailAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.right_tv)
    ImageView  rightTv;
    @InjectView(R.id.back_btn)
    ImageView  backBtn;
    @InjectView(R.id.id_common_swipe_refresh_layout)
    CommonSwipeRefreshLayout commonSwipeRefreshLayout;
    @InjectView(R.id.id_recycler_view)
    RecyclerView recyclerView;

    ShopDetailAdapter adapter;

    /**
     * The intent must carry this Shop, because setupViews calls shop.getAid() straight away and
     * would fail during onCreate without it.
     */
    Shop          shop;
    List<Goods>   goodsList          = new ArrayList<Goods>();
    Account       account;
    /**
     * This field is only ever read, so the first load and each refresh request page 1; later pages
     * come from the load-more listener.
     */
    int           page               = 1;
    /**
     * These sort and filter values are sent with every request. The shown code only sets their
     * starting values, so requests use those.
     */
    int           sortField          = 0;
    int           sortOrder          = 1;
    int           minPrice           = 0;
    int           maxPrice           = 0;
    int           stockFilter        = 0;
    int           statusFilter       = 0;
    RecyclerViewLoadMoreListener loadMoreListener;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        titleName.setText("店面商品");
        backBtn.setOnClickListener(this);
        rightTv.setOnClickListener(this);

        // account is read once here, and no shown method uses it.
        account = AccountManager.getInstance().getAccount();
        shop = (Shop) getIntent().getSerializableExtra("KEY_SHOP");
        // setupViews makes the first request itself, so onCreate does not load anything after it.
        setupViews();

    }

    private void setupViews(){

        commonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGoods(shop.getAid(), page, sortField,sortOrder,minPrice, maxPrice, stockFilter, statusFilter);
            }
        });

        adapter = new ShopDetailAdapter(this, goodsList);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds 10 dp of spacing converted to pixels. The false flag differs from the true that the
        // shop list screens pass.
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(LinearLayoutManager.VERTICAL, DensityUtils.dip2px(ShopDetailActivity.this, 10.0F),false));
        recyclerView.setAdapter(adapter);

        loadMoreListener = new RecyclerViewLoadMoreListener(linearLayoutManager) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                loadGoods(shop.getAid(), page,sortField, sortOrder, minPrice, maxPrice, stockFilter, statusFilter);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);

        // The first load comes after the adapter and the load-more listener are created, because
        // the callback uses both.
        loadGoods(shop.getAid(), page,sortField, sortOrder, minPrice, maxPrice, stockFilter, statusFilter);

    }

    public void onEventMainThread(ActivityFinishEvent activityFinishEvent) {
        if (activityFinishEvent.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
    /**
     * page is final so the callback can tell mergeData which page the results belong to. The
     * progress indicator and the refresh spinner are stopped before the error check, so both end
     * on failure too.
     */
    private void loadGoods(String aid, final int page, int sortField,int sortOrder,int minPrice, int maxPrice, int stockFilter, int statustFilter){
        ServerApiManager.getInstance().getShopGoods(aid, page, sortField, sortOrder, minPrice, maxPrice, stockFilter, statustFilter, new HttpManager.IResponseListener<List<Goods>>() {
            @Override
            public void onResult(List<Goods> results, YesError error) {
                dismissProgress();
                commonSwipeRefreshLayout.setRefreshing(false);
                if (error!=null) {
                    ToastUtil.show(ShopDetailActivity.this, error.getErrorText());
                }
                else {
                    // On success the load-more listener gets the results first; the adapter then
                    // merges them into goodsList for this page and redraws.
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener, results, error);
                    adapter.mergeData(goodsList, results, page, error);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                // The dialog receives copies of the current int values, so it cannot change these
                // fields through its arguments.
                new CommoditySelectedDialog(this,sortField,sortOrder,minPrice,maxPrice,stockFilter,statusFilter).show();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

}
