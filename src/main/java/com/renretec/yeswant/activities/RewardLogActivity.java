/*
 * Shows the current user's reward log as a paged list, with a running total in the header.
 * initView fills in the header texts, sets up the list, adds a scroll listener that asks for
 * further pages, and starts the first load. loadRewardLogs fetches one page from the server and
 * fills the header total on page one. It then merges the parsed entries into the rewardLogs list
 * that the adapter displays. The screen closes on the back button or on a FINISH broadcast.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.RewardLog;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.bill.RewardLogAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardLogActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.title_text) TextView titleName;
    @InjectView(R.id.back_btn) ImageView backBtn;
    @InjectView(R.id.recycler_view) RecyclerView recyclerView;
    @InjectView(R.id.header_name) TextView headerName;
    @InjectView(R.id.header_num) TextView headerNum;
    RewardLogAdapter adapter;
    /**
     * The adapter is built over this same list, and each response is merged into it through
     * mergeData, so new results land in what the adapter shows.
     */
    List<RewardLog> rewardLogs = new ArrayList<>();
    RecyclerViewLoadMoreListener loadMoreListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_log);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        initView();
        backBtn.setOnClickListener(this);
    }

    private void initView() {
        titleName.setText("收到的礼物");
        headerName.setText("累计收到");
        // Placeholder value until the first page reports its total.
        headerNum.setText("0");
        headerNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.profile_icon_diamonds, 0);
        headerNum.setCompoundDrawablePadding(DensityUtils.dpToPx(this, 5.0F));
        adapter = new RewardLogAdapter(this, rewardLogs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each further page uses the id of the last log now held as its cursor; for example, page
        // 2 is requested with the id of the final entry from page 1.
        loadMoreListener = new RecyclerViewLoadMoreListener(linearLayoutManager) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                loadRewardLogs(rewardLogs.get(rewardLogs.size() - 1).getId(), page);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.setAdapter(adapter);
        // The first page is requested with an empty cursor and page number 1.
        loadRewardLogs("", 1);
    }

    private void loadRewardLogs(String lastId, final int page) {
        addRequest(ServerApiManager.getInstance().getRewardLogs(lastId, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String jsonString, YesError error) {
                // If isNotFromCache reports the error, its text is toasted and the body is not
                // parsed; otherwise the JSON text is read.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(RewardLogActivity.this, error.getErrorText());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);

                        if (jsonObject.has("total")) {
                            int total = jsonObject.getInt("total");
                            // The total is written only for page 1, so loading later pages never
                            // changes the header.
                            if (page == 1) {
                                headerNum.setText("" + total);
                            }
                        }

                        if (jsonObject.has("list")) {
                            List<RewardLog> rewardLogList = JSON.parseArray(jsonObject.getString("list"), RewardLog.class);
                            // The load-more listener is told the outcome before the new entries
                            // are merged and the whole list is redrawn.
                            RecyclerViewLoadMoreListener.handleResult(loadMoreListener, rewardLogList, error);
                            adapter.mergeData(rewardLogs, rewardLogList, page, error);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }), 3);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
