/*
 * Shows the supplier's trade withdrawal records as a paged list under a total amount. onCreate
 * binds the views and marks a load as pending, and the first onResume calls show2 and asks the
 * server for page 1. Later pages come from the scroll listener, and a swipe refresh asks for page
 * 1 again. Each response sets the total, hands the page to the list adapter along with the shared
 * records list, and toggles an empty-state layout. An ActivityFinishEvent posted on the EventBus
 * closes the screen.
 */
package com.renretec.yeswant.activities.wallet;

import android.graphics.Rect;
import android.graphics.Typeface;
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
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.RedEnvelopeApplyLog;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.wallet.SupplierTradeWithdrawRecordListAdapter;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplierTradeWithdrawRecordActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.id_back_img)
    ImageView mBackImg;

    @InjectView(R.id.id_total_tv)
    TextView mTotalTv;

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

    /**
     * This backing list is shared with the adapter, which receives it in initViews and again in
     * each mergeData call.
     */
    private List<RedEnvelopeApplyLog> records = new ArrayList<>();

    private SupplierTradeWithdrawRecordListAdapter adapter;
    private RecyclerViewLoadMoreListener loadMoreListener;

    /**
     * Set in onCreate and cleared by the first onResume, so the initial load runs once and not on
     * every return to this screen.
     */
    private boolean pendingLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_supplier_tradewithdraw_record);
        // Must follow setContentView, because the views are looked up in the layout just set. Must
        // precede initViews, which uses the bound fields.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        pendingLoad = true;
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pendingLoad) {
            pendingLoad = false;
            show2(true, null);
            loadPage(1);
        }
    }

    private void initViews() {
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedC.otf");
        mTotalTv.setTypeface(fontFace);

        // The second empty-state text is hidden here and never made visible by this class. The
        // first is shown only when a load leaves the list empty.
        mNoDataTv1.setVisibility(View.GONE);
        mNoDataTv2.setVisibility(View.GONE);

        mBackImg.setOnClickListener(this);

        mCommonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Added as a scroll listener below, this listener supplies the page number to load. Its
        // total argument is not used here.
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page, int total) {
                SupplierTradeWithdrawRecordActivity.this.loadPage(page);
            }
        };
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1 dp gap below every row, converted to pixels for the screen density.
                outRect.set(0, 0, 0, DensityUtils.dip2px(SupplierTradeWithdrawRecordActivity.this, 1.0F));
            }
        });
        mRecyclerView.addOnScrollListener(loadMoreListener);
        adapter = new SupplierTradeWithdrawRecordListAdapter(this, records);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Requests one page of records: page 1 from the first resume or a swipe refresh, and higher
     * pages from the scroll listener. The callback stops the refresh spinner first and ends both
     * of its branches with dismiss().
     */
    private void loadPage(final int page) {
        addRequest(ServerApiManager.getInstance().getSupplierTradeWithdrawRecords(page, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String body, YesError volleyError) {
                mCommonSwipeRefreshLayout.setRefreshing(false);
                // When isNotFromCache returns true for the error, its text is shown as a toast and
                // the total, list and empty state keep their previous content.
                if (VolleyYesError.isNotFromCache(volleyError)) {
                    ToastUtil.show(SupplierTradeWithdrawRecordActivity.this, volleyError.getErrorText());
                } else {
                    try {
                        JSONObject rootObj = new JSONObject(body);

                        int amount = rootObj.getInt("amount");
                        String listStr = rootObj.getString("list");

                        // amount is in hundredths. For example, 12345 shows as 123.45, and 5 shows
                        // as 0.05 because the 0.00 pattern keeps one integer digit and two
                        // decimals.
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        mTotalTv.setText(decimalFormat.format((float) (amount / 100.0)));

                        List<RedEnvelopeApplyLog> recordsTemp = JSON.parseArray(listStr, RedEnvelopeApplyLog.class);
                        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, recordsTemp, volleyError);
                        adapter.mergeData(records, recordsTemp, page, volleyError);
                        // The empty check reads the adapter's items after the merge. So a page-1
                        // response with no rows switches to the empty state with the
                        // no-withdraw-record icon and text.
                        if (ListUtil.isEmpty(adapter.getItems())) {
                            adapter.clearRecords();
                            mNoDataLayout.setVisibility(View.VISIBLE);
                            mNoDataTv1.setVisibility(View.VISIBLE);
                            mNoDataImg.setImageResource(R.mipmap.nodata_icon11);
                            mNoDataTv1.setText(getString(R.string.str_no_withdraw_record));
                        } else {
                            mNoDataLayout.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
            }
        }), 3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_back_img:
                finish();
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted ActivityFinishEvent, and only the
     * FINISH action closes this screen.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so EventBus stops delivering events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        records.clear();
        records = null;
    }
}
