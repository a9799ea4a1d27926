/*
 * Shows the user's after-sale orders in a pull-to-refresh, load-more list and opens the refund
 * notes or order search from the header icons. onCreate binds the views, registers for EventBus
 * events and builds the list; the first onResume then shows a loading state and requests page 1.
 * Swipe refresh, the scroll listener and REFRESH events all end in loadOrders. Each response is
 * fed to the paging listener and merged into the adapter, and the no-data layout is shown when the
 * merged list is empty.
 */
package com.renretec.yeswant.activities.order;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.CommodityEvent;
import com.renretec.yeswant.event.OrderEvent;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.order.AfterSaleAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后界面
 */
public class AfterSaleActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.id_after_sale_back_btn) ImageView mBackImg;
    @InjectView(R.id.id_after_sale_search_img) ImageView mSearchImg;
    @InjectView(R.id.id_common_swipe_refresh_layout) CommonSwipeRefreshLayout mCommonSwipeRefreshLayout;
    @InjectView(R.id.id_recycler_view) RecyclerView mRecyclerView;

    @InjectView(R.id.id_nodata_layout) LinearLayout mNoDataLayout;
    @InjectView(R.id.id_nodata_img) ImageView mNoDataImg;
    @InjectView(R.id.id_nodata_text1) TextView mNoTv1;
    @InjectView(R.id.id_nodata_text2) TextView mNoTv2;
    @InjectView(R.id.id_refund_des_img) ImageView mRefundDesImg;

    /**
     * The adapter is built on this same list instance, and each response is merged into it.
     */
    private List<ShopOrder> orders = new ArrayList<>();
    private RecyclerViewLoadMoreListener loadMoreListener;
    /**
     * Set in onCreate and cleared on the first onResume, so returning from the search or web pages
     * does not reload the list.
     */
    private boolean needsInitialLoad;
    private AfterSaleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_layout);
        // Must follow setContentView, since the view lookups read the inflated layout.
        ButterKnife.inject(this);
        // Paired with the unregister in onDestroy; until then the onEventMainThread handlers below
        // receive posted events.
        EventBus.getDefault().register(this);

        needsInitialLoad = true;
        initViews();

    }

    private void initViews() {
        mBackImg.setOnClickListener(this);
        mSearchImg.setOnClickListener(this);
        mRefundDesImg.setOnClickListener(this);

        // Pulling down always reloads from page 1.
        mCommonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders(1);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Scrolling near the end calls loadPage with the next page number, which becomes the page
        // argument of loadOrders.
        loadMoreListener=new RecyclerViewLoadMoreListener(manager) {
            @Override
            public void loadPage(int page, int totalCount) {
                loadOrders(page);
            }
        };
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10 dp gap below every item, converted to pixels for the current screen.
                outRect.set(0, 0, 0, DensityUtils.dpToPx(AfterSaleActivity.this, 10.0F));
            }
        });
        mRecyclerView.addOnScrollListener(loadMoreListener);
        adapter=new AfterSaleAdapter(this,orders);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes the first load happen only once, after the views exist.
        if (needsInitialLoad) {
            needsInitialLoad = false;
            show2(true, null);
            loadOrders(1);
        }
    }

    private void loadOrders(final int page) {
        // Requests the "aftersales" order list with an empty second filter for the given page; the
        // callback runs for both success and failure.
        addRequest(ServerApiManager.getInstance().requestOrders("aftersales", "", page, new HttpManager.IResponseListener<List<ShopOrder>>() {

            @Override
            public void onResult(List<ShopOrder> shopOrders, YesError error) {
                // Stops the pull-to-refresh spinner on every response, even when loading came from
                // the scroll listener.
                mCommonSwipeRefreshLayout.setRefreshing(false);
                // When isNotFromCache reports the error, only its text is toasted and the list is
                // left as it is; otherwise the result is processed, even when an error is present.
                if(VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(AfterSaleActivity.this, error.getErrorText());
                } else {
                    // Reports the response to the load-more listener before the data is merged.
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener, shopOrders, error);
                    // The empty check below reads adapter.getItems() after this merge, not the raw
                    // response.
                    adapter.mergeData(orders, shopOrders, page, error);
                    // An empty result shows the no-data image and a single tip line, with the
                    // second text hidden.
                    if(ListUtil.isEmpty(adapter.getItems())) {
                        adapter.clearOrders();
                        mNoDataLayout.setVisibility(View.VISIBLE);
                        mNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                        mNoTv1.setText(getString(R.string.str_no_buy_order_tips));
                        mNoTv2.setVisibility(View.GONE);
                    } else {
                        mNoDataLayout.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Runs after either branch.
                dismiss();
            }
        }), 3);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The refund icon opens the refund notes in the web view without a
        // share button. The search icon opens order search with is_my_buy_key set to true. Both of
        // the last two first log an analytics event.
        switch (v.getId()) {
            case R.id.id_after_sale_back_btn:
                finish();
                break;
            case  R.id.id_refund_des_img:
                MobclickAgent.onEvent(this, "refund_instrution");
                Intent rsintent = new Intent(AfterSaleActivity.this, CommonH5WebViewActivity.class);
                rsintent.putExtra("title", getString(R.string.str_refund_intro));
                rsintent.putExtra("url", HttpConstants.INSTANCE.refundInstructions);
                rsintent.putExtra("hasShareBtn", false);
                startActivity(rsintent);
                break;
            case R.id.id_after_sale_search_img:
                MobclickAgent.onEvent(this, "search_my_order");
                Intent intent = new Intent();
                intent.setClass(this, SearchOrderActivity.class);
                intent.putExtra("is_my_buy_key", true);
                startActivity(intent);
                break;
        }
    }


    /**
     * EventBus delivers this on the main thread, so it can touch the views. A REFRESH action
     * reloads from page 1.
     */
    public void onEventMainThread(OrderEvent event) {
        if (event.getAction() == OrderEvent.Action.REFRESH)
            loadOrders(1);
    }

    /**
     * Closes this screen when any poster broadcasts a FINISH action.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    /**
     * A commodity REFRESH reloads the order list from page 1, the same as an order REFRESH.
     */
    public void onEventMainThread(final CommodityEvent event){
        if (event.getAction() == CommodityEvent.Action.REFRESH)
            loadOrders(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity before the shared list
        // is emptied and dropped.
        EventBus.getDefault().unregister(this);
        orders.clear();
        orders=null;
    }


}
