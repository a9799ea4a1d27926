/*
 * Shows a paged list of red-packet withdrawal records under a formatted total. onCreate injects
 * the views, registers with EventBus and sets refreshPending, so onResume loads page 1 once.
 * Pull-to-refresh reloads page 1, and the scroll listener requests later pages through the same
 * loadPage. Each response sets the total from "amount", merges "dataList" into the shared records
 * list through the adapter, and shows an empty-state layout when no items remain. The activity
 * finishes on a back tap or a FINISH event, and it unregisters and drops records on destroy.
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
import com.renretec.yeswant.views.adapters.wallet.SupplierRedWithdrawRecordAdapter;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装方分享红包提现记录
 */
public class SupplierRedPackWithdrawRecordActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.id_back_img)
    ImageView mBackImg;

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

    @InjectView(R.id.id_total_count)
    TextView mTotalTv;

    private SupplierRedWithdrawRecordAdapter adapter;
    /**
     * Built in setupViews, then also told about every response so it knows whether more pages can
     * be requested.
     */
    private RecyclerViewLoadMoreListener loadMoreListener;

    /**
     * The adapter is built on this same list, and mergeData is handed it again on each response.
     */
    private List<RedEnvelopeApplyLog> records = new ArrayList<RedEnvelopeApplyLog>();

    /**
     * Set in onCreate and cleared by the first onResume, so the first-page load happens once
     * rather than on every resume.
     */
    private boolean refreshPending = false;    // 刷新标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_redpacket_withdraw_record);
        // Must run before setupViews, which dereferences the injected fields.
        ButterKnife.inject(this);
        // Needed for onEventMainThread to be called; onDestroy undoes it.
        EventBus.getDefault().register(this);

        refreshPending = true;

        setupViews();
    }

    private void setupViews() {

        // 设置字体
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedC.otf");
        mTotalTv.setTypeface(fontFace);

        mBackImg.setOnClickListener(this);

        // Both text lines start hidden. Only mNoDataTv1 is made visible later, when the list is
        // empty.
        mNoDataTv1.setVisibility(View.GONE);
        mNoDataTv2.setVisibility(View.GONE);

        // 设置刷新组件
        mCommonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });

        // 记录列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new SupplierRedWithdrawRecordAdapter(this, records);
        mRecyclerView.setAdapter(adapter);
        // Only the page index is forwarded; pageSize is not passed on to loadPage.
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int pageIndex, int pageSize) {
                SupplierRedPackWithdrawRecordActivity.this.loadPage(pageIndex);
            }
        };

        // 添加分割线
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets a 1dp bottom offset. The gap between items shows the background,
                // which reads as a divider line.
                outRect.set(0, 0, 0, DensityUtils.toPx(SupplierRedPackWithdrawRecordActivity.this, 1.0F));  // 设置为0、0、0、1就可以实现画线了
            }
        });

        // 添加滚动刷新监听
        mRecyclerView.addOnScrollListener(loadMoreListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshPending) {
            refreshPending = false;
            // show2 is paired with the dismiss() that ends every response callback.
            show2(true, null);
            loadPage(1);
        }
    }

    /**
     * 加载页
     */
    private void loadPage(final int page) {
        HttpManager.IResponseListener<String> listener = new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                // Stops the pull-to-refresh spinner whatever the outcome.
                mCommonSwipeRefreshLayout.setRefreshing(false);
                // Only errors not served from cache are shown as a toast and told to the load-more
                // listener; a cached result falls through and is parsed like a fresh one.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(SupplierRedPackWithdrawRecordActivity.this, error.getErrorText());
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener, null, error);
                } else {
                    try {
                        JSONObject tmpObj = new JSONObject(result);

                        int amount = tmpObj.getInt("amount");
                        // For example, an amount of 12345 becomes 123.45 and displays as "123.45";
                        // an amount of 5 displays as "0.05".
                        float balance = (float) (amount / 100.0);
                        DecimalFormat df = new DecimalFormat("0.00");
                        mTotalTv.setText(df.format(balance));

                        List<RedEnvelopeApplyLog> items = JSON.parseArray(tmpObj.getString("dataList"), RedEnvelopeApplyLog.class);

                        // The load-more listener hears the result before the items are merged into
                        // records.
                        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, items, error);
                        adapter.mergeData(records, items, page, error);

                        // The empty state depends on the adapter's items after merging, not on
                        // this page alone.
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
                // Reached on both the error path and the parse path.
                dismiss();
            }
        };
        ServerApiManager serverApi = ServerApiManager.getInstance();
        addRequest(serverApi.getRedPackWithdrawRecords(page, listener), 3);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.id_back_img) {
            finish();
        }
    }

    /**
     * EventBus calls this method on the main thread for each posted ActivityFinishEvent; other
     * actions are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Runs after unregistering, so no event can arrive once records is null.
        records.clear();
        records = null;
    }
}
