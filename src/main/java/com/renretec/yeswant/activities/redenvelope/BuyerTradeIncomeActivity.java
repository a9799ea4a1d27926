/*
 * Shows the buyer's total trade income and a paged list of the orders behind it. onCreate inflates
 * the layout, binds the views, subscribes to EventBus and wires the RecyclerView, whose scroll
 * listener asks loadData for further pages. onResume reloads the page held in currentPage each
 * time the screen comes forward. Each response sets the total text, merges its rows into the
 * shared orderList through the adapter, and switches between the list and the empty layout. The
 * subscription and the list are released in onDestroy.
 */
package com.renretec.yeswant.activities.redenvelope;

import android.graphics.Rect;
import android.os.Bundle;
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
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.OrderInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.redenvelope.BuyerTradeIncomeAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyerTradeIncomeActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.id_buyer_trade_back)
    ImageView mBackBtn;
    @InjectView(R.id.id_buyer_total_layout)
    RelativeLayout mTotalLayout;
    @InjectView(R.id.id_buyer_total_income_tv)
    TextView mTotalIncomeTv;
    @InjectView(R.id.id_buyer_recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.id_buyer_no_data_layout)
    LinearLayout mNoDataLayout;

    private BuyerTradeIncomeAdapter adapter;
    /**
     * The same list is handed to the adapter and, on every response, to
     * RecyclerViewLoadMoreListener.handleResult and mergeData; onDestroy clears it and sets it to
     * null.
     */
    private List<OrderInfo> orderList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private RecyclerViewLoadMoreListener loadMoreListener;
    /**
     * loadData's parameter of the same name shadows this field inside that method, so only
     * onResume reads it, and nothing in this class changes it from 1.
     */
    int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_trade_income);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        MobclickAgent.onEvent(this, "TRADE_INCOME_LIST");

        setupRecyclerView();
    }

    /**
     * Adds a 1dp gap below every row, converted to pixels for the current screen density, so rows
     * are visibly separated.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, DensityUtils.dip2px(BuyerTradeIncomeActivity.this, 1.0F));
        }
    };

    private void setupRecyclerView() {
        mRecyclerView.addItemDecoration(itemDecoration);

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // The listener calls loadPage when scrolling needs another page; pageSize is not passed
        // on, because loadData sends only the page number.
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page, int pageSize) {
                loadData(page);
            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);

        adapter = new BuyerTradeIncomeAdapter(this, orderList);
        mRecyclerView.setAdapter(adapter);

        // The back button's click is routed to onClick below.
        mBackBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every return to the foreground, not only on first start, so the total and
        // rows are requested again after coming back from another screen.
        loadData(currentPage);
    }

    private void loadData(final int currentPage) {
        show2(false, null);

        addRequest(ServerApiManager.getInstance().getTradeIncome(currentPage, 0, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String value, YesError error) {
                // dismiss runs first, so it happens on both the error and success paths, including
                // when JSON parsing fails further down.
                dismiss();

                // handleResult is called for both outcomes and before any merge, so the load-more
                // helper sees every response, failed ones included.
                RecyclerViewLoadMoreListener.handleResult(loadMoreListener, orderList, error);

                if (error != null) {
                    // On failure only the toast appears; the total, the rows and the view
                    // visibility keep their previous state.
                    ToastUtil.show(BuyerTradeIncomeActivity.this, error.getErrorText());
                } else {
                    try {
                        // A JSONException stops the update where it occurs: a bad amount leaves
                        // the old total shown, while a missing dataList leaves the total updated
                        // but the list untouched.
                        JSONObject jsonObject = new JSONObject(value);

                        // the amount is delivered in cents
                        float amount = (float) (jsonObject.getInt("amount") / 100.00);
                        // Example: an amount of 12345 becomes 123.45 and is shown as "123.45", 5
                        // is shown as "0.05" and 0 as "0.00"; the total is rewritten from every
                        // page's response, not only the first.
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        mTotalIncomeTv.setText(decimalFormat.format(amount));

                        List<OrderInfo> orderInfoList = JSON.parseArray(jsonObject.getString("dataList"), OrderInfo.class);
                        // An empty first page hides the total and the list; an empty later page
                        // leaves the earlier rows shown.
                        if (orderInfoList.size() > 0) {
                            mTotalLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mNoDataLayout.setVisibility(View.GONE);
                            // The page number and the error go to mergeData along with both lists;
                            // notifyDataSetChanged then redraws every row, since no changed range
                            // is given.
                            adapter.mergeData(orderList, orderInfoList, currentPage, error);
                            adapter.notifyDataSetChanged();
                        } else if (currentPage == 1) {
                            mTotalLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                            mNoDataLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        // Parse failures are only logged; the user sees no message.
                        e.printStackTrace();
                    }
                }
            }
        }), 3);
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener, so any other id falls through without
        // effect.
        switch (view.getId()) {
            case R.id.id_buyer_trade_back:
                finish();
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted ActivityFinishEvent while the
     * activity is registered; any action other than FINISH is ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate; without it EventBus would keep a
        // reference to the destroyed activity and go on delivering events to it.
        EventBus.getDefault().unregister(this);

        orderList.clear();
        orderList = null;
    }
}
