/*
 * Lists the signed-in user's red-envelope trades page by page, with a total income figure.
 * onCreate sends visitors to login; for everyone else it builds the RecyclerView, whose scroll
 * listener requests further pages through loadTradePage. Each response is parsed into a total
 * amount, shown divided by 100, and a list of RedEnvelope rows that the adapter merges into the
 * shared envelopes list. When a page has no rows and nothing is listed yet, the no-data layout is
 * shown instead. An ActivityFinishEvent posted on EventBus closes the screen.
 */
package com.renretec.yeswant.activities.redenvelope;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.RedEnvelope;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.redenvelope.RedEnveloperTradeAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedEnvelopTradeActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.id_trade_back)ImageView mBackBtn;
    @InjectView(R.id.id_total_income_tv)TextView mTotalIncomeTv;
    @InjectView(R.id.id_recycler_view)RecyclerView mRecyclerView;

    @InjectView(R.id.id_no_data_layout)LinearLayout mNoDataLayout;
    @InjectView(R.id.id_no_data_img)ImageView mNoDataImg;
    @InjectView(R.id.id_no_data_tv1)TextView mNoDataTv1;

    RedEnveloperTradeAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Backing list shared with the adapter and with handleResult. It grows as pages merge in and
     * tells a history with no trades apart from an empty later page.
     */
    List<RedEnvelope> envelopes = new ArrayList<RedEnvelope>();

    /**
     * Starting page, used only for the first request.
     */
    int page = 1;

    /**
     * Puts 1dp of space below every row, converted to pixels for the screen density, as a gap
     * between rows.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.set(0, 0, 0, DensityUtils.dip2px(RedEnvelopTradeActivity.this, 1f));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redenvelope_trade);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        // Records the analytics event before the visitor check, so visitors are counted too.
        MobclickAgent.onEvent(RedEnvelopTradeActivity.this, "TRADE_INCOME_LIST");
        if (ApplicationManager.getInstance().isVisitor()) {
            redirectToLogin();
        } else {
            setupRecyclerView();
        }
    }

    private void setupRecyclerView() {
        // Runs only for non-visitors; the account type is handed to the adapter.
        String atype = AccountManager.getInstance().getAccount().getAtype();
        mRecyclerView.addItemDecoration(itemDecoration);
        layoutManager = new LinearLayoutManager(RedEnvelopTradeActivity.this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(loadMoreListener);
        adapter = new RedEnveloperTradeAdapter(RedEnvelopTradeActivity.this,envelopes,atype);
        mRecyclerView.setAdapter(adapter);
        mBackBtn.setOnClickListener(this);
        // The first page is requested after the adapter is attached, so merged rows show at once.
        loadTradePage(page);
    }

    /**
     * Uses the value passed as staggeredPosition as the page to fetch and ignores the second
     * argument; a visitor is sent to login instead.
     */
    RecyclerViewLoadMoreListener loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
        @Override
        public void loadPage(int staggeredPosition,int position) {
            if(ApplicationManager.getInstance().isVisitor()){
                RedEnvelopTradeActivity.this.redirectToLogin();
            }else{
                loadTradePage(staggeredPosition);
            }
        }
    };

    /**
     * page shadows the field, so the callback merges using the page that was requested.
     */
    private void loadTradePage(final int page) {
        // The loading indicator is shown for each request and dismissed at the end of the
        // callback.
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getRedEnvelopeTrades(page, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String result, YesError error) {
                // Lets the listener update its loading state from this result before the views are
                // touched.
                RecyclerViewLoadMoreListener.handleResult(loadMoreListener, envelopes, error);
                // Only an error not served from cache is shown as a toast and skips parsing; every
                // other case, including no error, goes on to parse result.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(RedEnvelopTradeActivity.this, error.getErrorText());
                } else {
                    try {
                        JSONObject tradeJson = new JSONObject(result);
                        final int amount = tradeJson.getInt("amount");
                        String dataList = tradeJson.getString("dataList");
                        DecimalFormat df = new DecimalFormat("0.00");
                        // The amount is divided by 100 and shown with two decimals; for example
                        // 1234 becomes "12.34" and 5 becomes "0.05".
                        mTotalIncomeTv.setText(df.format((float)(amount/100.0)));
                        List<RedEnvelope> tradeList = JSON.parseArray(dataList,RedEnvelope.class);
                        // The empty view is hidden first and shown again only when this page has
                        // no rows and nothing is listed yet.
                        mNoDataLayout.setVisibility(View.GONE);
                        if (tradeList.size() > 0) {
                            // The adapter merges the non-empty page into envelopes using the page
                            // number; an empty later page leaves the list as it is.
                            adapter.mergeData(envelopes, tradeList, page, error);
                            adapter.notifyDataSetChanged();
                        } else if (envelopes.isEmpty()) {
                            mNoDataLayout.setVisibility(View.VISIBLE);
                            mNoDataTv1.setText(getString(R.string.str_no_income));
                            mNoDataImg.setImageResource(R.mipmap.nodata_icon11);
                        }

                    } catch (JSONException e) {
                        // Malformed JSON leaves the list and total unchanged; the indicator is
                        // still dismissed below.
                        e.printStackTrace();
                    }
                }
                // Runs after success, error and parse failure alike.
                dismiss();
            }
        }), 3);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.id_trade_back:
                // Routes the back button through onBackPressed so it acts like the system back
                // key.
                RedEnvelopTradeActivity.this.onBackPressed();
                break;
        }
    }

    /**
     * Only defers to the base behavior.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, which runs for visitors too.
        EventBus.getDefault().unregister(this);
    }

}
