/*
 * Shows a supplier's trade income for a chosen time range: four summary totals at the top and a
 * paged list of orders below, with an empty-state panel when the list has no items. The summary
 * and page 1 of the orders are requested together on the first resume, on pull-to-refresh, and
 * each time the time filter popup reports a choice. The load-more listener requests later pages
 * while the list scrolls. Every request uses the shared filterType field, and only the order
 * callback closes the loading dialog and the refresh spinner.
 */
package com.renretec.yeswant.activities.wallet;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.renretec.yeswant.models.OrderInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.redenvelope.SupplierTradeIncomeAdapter;
import com.renretec.yeswant.views.dialog.wallet.FilterTimePopupWindow;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplierTradeIncomeDetailActivity extends BaseActivity implements View.OnClickListener , FilterTimePopupWindow.FilterTimeTypeInterface {


    @InjectView(R.id.id_top_layout)
    RelativeLayout mTopLayout;

    @InjectView(R.id.id_supplier_trade_back)
    ImageView mBackImg;
    @InjectView(R.id.id_filter_iv)
    ImageView mFilterImg;
    @InjectView(R.id.id_settle_des_iv)
    ImageView mSettleDesImg;
    @InjectView(R.id.id_detail_type_tv)
    TextView mDetailTypeTv;
    @InjectView(R.id.id_fact_income_total_tv)
    TextView mFactIncomeTotalTv;
    @InjectView(R.id.id_trade_total_tv)
    TextView mTradeTotalTv;
    @InjectView(R.id.id_pay_commission_tv)
    TextView mPayCommissionTv;
    @InjectView(R.id.id_complete_order_tv)
    TextView mCompleteOrderTv;

    @InjectView(R.id.id_common_swipe_refresh_layout)
    CommonSwipeRefreshLayout mCommonSwipeRefreshLayout;

    @InjectView(R.id.id_recycler_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.id_nodata_layout)
    LinearLayout mNoDataLayout;
    @InjectView(R.id.id_nodata_img)
    ImageView mNoDataImg;
    @InjectView(R.id.id_nodata_text1)
    TextView mNoDataTv1;
    @InjectView(R.id.id_nodata_text2)
    TextView mNoDataTv2;

    private SupplierTradeIncomeAdapter adapter;
    private RecyclerViewLoadMoreListener loadMoreListener;
    private FilterTimePopupWindow filterPopup;
    /**
     * Holds the loaded orders. It is passed to the adapter when the adapter is built and to each
     * mergeData call, cleared when the adapter has no items, and set to null in onDestroy.
     */
    private List< OrderInfo> orders = new ArrayList<>();

    /**
     * Starts at "today", so the first load and the popup's first selection use that type until
     * onFilterTimeSelected replaces it.
     */
    private String filterType = "today";                                //筛选器类型时间筛选确定的type

    /**
     * Set in onCreate and cleared by the first onResume, so the initial load runs once; later
     * resumes, such as returning from the settlement web page, do not reload.
     */
    private boolean pendingLoad = false;
    /**
     * Set only by a filter choice and cleared by the next successful order response, which then
     * scrolls the list to its first row; a failed response leaves it set for the next response.
     */
    private boolean scrollToTopOnLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_tradeincome_detail);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        MobclickAgent.onEvent(this, "TRADE_INCOME_LIST");
        pendingLoad = true;

        initViews();
    }

    private void initViews() {
        /** 更换为DIN字体 */
        Typeface din = Typeface.createFromAsset(getAssets(),"fonts/DINCondensedC.otf");
        // Only the four number fields get the DIN font. createFromAsset throws if the font file is
        // absent from assets/fonts.
        mFactIncomeTotalTv.setTypeface(din);
        mTradeTotalTv.setTypeface(din);
        mPayCommissionTv.setTypeface(din);
        mCompleteOrderTv.setTypeface(din);

        mBackImg.setOnClickListener(this);
        mFilterImg.setOnClickListener(this);
        mSettleDesImg.setOnClickListener(this);

        // Only the first empty-state line is shown later, in loadOrders; the second stays hidden.
        mNoDataTv1.setVisibility(View.GONE);
        mNoDataTv2.setVisibility(View.GONE);

        /** 时间筛选框 */
        filterPopup = new FilterTimePopupWindow(this);
        // The popup reports the chosen time range back to this activity through
        // onFilterTimeSelected.
        filterPopup.setFilterTimeTypeListener(this);

        /** RecyclerView */
        adapter = new SupplierTradeIncomeAdapter( this, orders );
        LinearLayoutManager orderManager = new LinearLayoutManager(this);
        orderManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(orderManager);
        // Pull-to-refresh reloads the summary and page 1 without the loading dialog; the swipe
        // spinner is stopped in the order callback.
        mCommonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                loadSummary( filterType);
                loadOrders(filterType, 1);
            }
        });

        mRecyclerView.setAdapter(adapter);
        /** 加载更多 */
        loadMoreListener = new RecyclerViewLoadMoreListener(orderManager) {
            @Override
            public void loadPage(int page, int pagesize) {
                // Only the page number from the listener is passed on. filterType is read at call
                // time, so pages loaded after a filter change use the new type.
                loadOrders(filterType, page);
            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (pendingLoad) {
            pendingLoad = false;
            // Shows the loading dialog before the first load. The filter callback makes the same call.
            show2(true,null);
            loadSummary(filterType);
            loadOrders(filterType, 1);
        }
    }

    /**
     * Requests the totals for orderType and fills the four summary views; it does not touch the
     * loading dialog or the refresh spinner.
     */
    private void loadSummary(String orderType) {
        addRequest(ServerApiManager.getInstance().getTradeIncomeSummary(orderType, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult( String result, YesError error) {
                // The totals are parsed and shown only when isNotFromCache(error) is false. In
                // every other case the toast reads error.getErrorText().
                if (!VolleyYesError.isNotFromCache(error)) {
                    try {
                        // Amounts arrive as integer cents. For example, order_income_amount 12345
                        // gives 12345/100.0 = 123.45, which "0.00" prints as "123.45", while 5
                        // prints as "0.05". A missing or non-integer key throws JSONException,
                        // which is only logged, so totals set before that key keep their new text
                        // and the rest keep their old text.
                        JSONObject summaryObj = new JSONObject(result);

                        /** 实际收入 */
                        float factIncomeTotal = (float) (summaryObj.getInt("order_income_amount")/100.0);
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        mFactIncomeTotalTv.setText(decimalFormat.format(factIncomeTotal));

                        /** 总交易额 */
                        float tradeTotal = (float) (summaryObj.getInt("order_total_amount")/100.0);
                        decimalFormat = new DecimalFormat("0.00");
                        mTradeTotalTv.setText(decimalFormat.format(tradeTotal));

                        /** 支付佣金 */
                        float payBonus = (float) (summaryObj.getInt("order_totcom_amount")/100.0);
                        decimalFormat = new DecimalFormat("0.00");
                        mPayCommissionTv.setText(decimalFormat.format(payBonus));

                        /** 完成订单数 */
                        int completeOrder = summaryObj.getInt("archive_order_count");
                        mCompleteOrderTv.setText("" + completeOrder );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showToast(SupplierTradeIncomeDetailActivity.this, error.getErrorText());
                }
            }
        }), 3);
    }


    /**
     * Requests one page of orders for filterType. Page 1 is used for fresh loads, the load-more
     * listener supplies higher pages, and the page number is captured for mergeData when the
     * response arrives.
     */
    private void loadOrders(String filterType, final int page) {
        addRequest(ServerApiManager.getInstance().getTradeIncomeOrders(filterType, page, new HttpManager.IResponseListener<List<OrderInfo>>() {
            @Override
            public void onResult(List<OrderInfo> result, YesError error) {
                // Every response, whether it succeeds or fails, closes the loading dialog and the
                // swipe spinner, because each kind of load ends here.
                dismiss();
                mCommonSwipeRefreshLayout.setRefreshing(false);

                if (error != null) {
                    ToastUtil.showToast(SupplierTradeIncomeDetailActivity.this, error.getErrorText());
                    // The load-more listener also hears of a failure before the early return, so
                    // the list, the empty state and any pending scroll to top stay as they were.
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener, result, error);
                    return;
                }

                // 处理分页回调
                RecyclerViewLoadMoreListener.handleResult(loadMoreListener, result, error);
                /** 分页合并 */
                adapter.mergeData( orders, result, page, error);
                /** 显示无货 或 有数据 */
                if( ListUtil.isEmpty( adapter.getItems() ) ){
                    // When the adapter has no items after the merge, orders is cleared and the
                    // empty panel shows its image and the no-income text.
                    orders.clear();
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mNoDataTv1.setVisibility(View.VISIBLE);
                    mNoDataImg.setImageResource( R.mipmap.nodata_icon11 );
                    mNoDataTv1.setText(getString( R.string.str_supplier_no_income ));


                }else {
                    mNoDataLayout.setVisibility(View.GONE);
                }

                if (scrollToTopOnLoad) {
                    scrollToTopOnLoad = false;
                    mRecyclerView.scrollToPosition(0);
                }
                // Runs after the merge, the empty-state switch and the optional scroll, so the
                // list redraws with the merged data.
                adapter.notifyDataSetChanged();
            }
        }), 3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_supplier_trade_back:
                finish();
                break;
            case R.id.id_filter_iv:  /** 时间筛选器 */
                // The popup is anchored below the top bar and is given the current filterType as
                // its selection.
                filterPopup.showWithSelection(mTopLayout,filterType);
                break;
            case R.id.id_settle_des_iv:                                         //结算说明入口
                MobclickAgent.onEvent(this, "settlement_instrution");
                // Opens the settlement instructions in the shared web view page, passing the
                // title, the URL from HttpConstants and a disabled share button as extras.
                Intent intent = new Intent(this, CommonH5WebViewActivity.class);
                intent.putExtra("title", getString(R.string.str_settlement_instruction));
                intent.putExtra("url", HttpConstants.INSTANCE.settlementInstructions);
                intent.putExtra("hasShareBtn", false);
                startActivity(intent);
                break;
        }
    }

    /**
     * 时间筛选回调
     */
    @Override
    public void onFilterTimeSelected(String orderType, String displayString) {
        // Repeats the first-load sequence and sets scrollToTopOnLoad. filterType is assigned
        // before both requests, so they and any later load-more pages use the new type.
        show2(true,null);
        scrollToTopOnLoad = true;
        this.filterType = orderType;
        mDetailTypeTv.setText(displayString);
        loadSummary(filterType);
        loadOrders(filterType, 1);
    }

    /**
     * EventBus delivers ActivityFinishEvent here on the main thread while the activity is
     * registered from onCreate; only the FINISH action closes the page.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the popup window before the activity goes away, then unregisters from EventBus so
        // no further finish events arrive.
        filterPopup.dismiss();
        EventBus.getDefault().unregister(this);
        orders.clear();
        filterPopup = null;
        orders = null;
    }
}
