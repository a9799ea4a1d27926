/*
 * Lists the user's withdrawal records in a paged, pull-to-refresh RecyclerView, with a total
 * amount shown above. initViews wires the refresh and load-more listeners to loadRecords and binds
 * the adapter to applyLogs, and the first onResume requests page 1. Each response carries both the
 * total and one page of records. That page is merged into applyLogs and decides whether the
 * empty-state layout shows. An ActivityFinishEvent with FINISH closes the screen, and onDestroy
 * unregisters from EventBus and drops the record list.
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
import com.renretec.yeswant.views.adapters.wallet.WithdrawRecordListAdapter;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and consumed by the first onResume, so the initial load happens once per
     * instance rather than on every resume.
     */
    private boolean needLoad = false;

    private WithdrawRecordListAdapter adapter;

    private RecyclerViewLoadMoreListener loadMoreListener;

    /**
     * Shared with WithdrawRecordListAdapter, which reads it; loadRecords merges each page into it.
     */
    private List<RedEnvelopeApplyLog> applyLogs = new ArrayList<>();

    @InjectView(R.id.id_common_swipe_refresh_layout)
    CommonSwipeRefreshLayout mCommonSwipeRefreshLayout;

    @InjectView(R.id.id_recycler_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.id_back_img)
    ImageView mBackImg;

    @InjectView(R.id.id_total_tv)
    TextView mTotalTv;

    @InjectView(R.id.id_nodata_img)
    ImageView mNoDataImg;

    @InjectView(R.id.id_nodata_layout)
    LinearLayout mNoDataLayout;

    @InjectView(R.id.id_nodata_text1)
    TextView mNoDataTv1;

    @InjectView(R.id.id_nodata_text2)
    TextView mNoDataTv2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        // Binding must precede initViews, which dereferences the injected views.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        needLoad = true;
        initViews();
    }


    private void initViews() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedC.otf");
        mTotalTv.setTypeface(typeFace);
        mBackImg.setOnClickListener(this);
        mCommonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1.
                loadRecords(1);
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        loadMoreListener = new RecyclerViewLoadMoreListener(llm) {
            @Override
            public void loadPage(int page, int pageSize) {
                // Invoked by the scroll listener with the page to fetch next.
                loadRecords(page);
            }
        };
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves 1dp of space below each row as a separator.
                outRect.set(0, 0, 0, DensityUtils.dp2px(WithdrawRecordActivity.this, 1.0F));
            }
        });


        mRecyclerView.addOnScrollListener(loadMoreListener);
        adapter = new WithdrawRecordListAdapter(this, applyLogs);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needLoad) {
            needLoad = false;
            // show2 is called only for this first load, not for refresh or load-more.
            show2(true, null);
            loadRecords(1);
        }
    }

    private void loadRecords(final int page) {
        // The page is final so the callback can still pass it to mergeData after the request
        // returns.
        addRequest(ServerApiManager.getInstance().getWithdrawRecords(page, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String s, YesError error) {
                mCommonSwipeRefreshLayout.setRefreshing(false);
                // A non-cache error shows a toast and tells the load-more listener; cached or
                // successful data is parsed. A JSONException skips all UI updates below it, but the
                // spinner and progress are still cleared.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(WithdrawRecordActivity.this, error.getErrorText());
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener, null, error);
                } else {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(s);
                        // amount is divided by 100 and shown with two decimals, so 250 shows as
                        // "2.50".
                        int amount = object.getInt("amount");
                        String jsonData = object.getString("dataList");
                        DecimalFormat myformat = new DecimalFormat("0.00");
                        mTotalTv.setText(myformat.format((float) (amount / 100.0)));

                        // dataList arrives as a JSON string and is parsed into RedEnvelopeApplyLog
                        // objects. The load-more listener is told of the page before it is merged
                        // into applyLogs.
                        List<RedEnvelopeApplyLog> data = JSON.parseArray(jsonData, RedEnvelopeApplyLog.class);
                        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, data, error);
                        adapter.mergeData(applyLogs, data, page, error);
                        // Emptiness is judged on the adapter's items after the merge. On this
                        // screen the second hint line is hidden and only the first shows text.
                        if (ListUtil.isEmpty(adapter.getItems())) {
                            adapter.clearRecords();
                            mNoDataLayout.setVisibility(View.VISIBLE);
                            mNoDataImg.setImageResource(R.mipmap.nodata_icon11);
                            mNoDataTv1.setText(getString(R.string.str_no_withdraw_record));
                            mNoDataTv2.setVisibility(View.GONE);
                        } else {
                            mNoDataLayout.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // dismiss() runs after both branches, including after a caught JSONException.
                dismiss();
            }
        }), 3);
    }


    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so any other id falls through without
        // action.
        switch (v.getId()) {
            case R.id.id_back_img:
                finish();
                break;
        }
    }


    /**
     * Delivered by EventBus on the main thread while the activity is registered; a FINISH action
     * closes the screen.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate. The record list is then
        // emptied and released.
        EventBus.getDefault().unregister(this);
        applyLogs.clear();
        applyLogs = null;
    }
}
