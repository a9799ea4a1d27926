/*
 * Sets up a titled screen with a vertical list of ExchangeLog entries shown through
 * ExchangeLogAdapter, plus a header label. initViews gives the adapter the exchangeLogs list and
 * attaches a scroll listener whose loadPage callback forwards page numbers to loadExchangeLogs. It
 * then requests the first page. The screen closes on back or on an ActivityFinishEvent with FINISH
 * received through EventBus, registering in onCreate and unregistering in onDestroy.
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
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.ExchangeLog;
import com.renretec.yeswant.views.adapters.ExchangeLogAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播收益红包
 */
public class LiveEarningsRedEnvelopeActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.header_name)
    TextView headerName;
    @InjectView(R.id.header_num)
    TextView headerNum;
    ExchangeLogAdapter adapter;
    List<ExchangeLog> exchangeLogs = new ArrayList<>();
    /**
     * Page number used for the first load only; later pages come from the scroll listener's own
     * argument.
     */
    int page = 1;
    RecyclerViewLoadMoreListener loadMoreListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_earnings_red_envelope);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        initViews();
        backBtn.setOnClickListener(this);
    }

    private void initViews() {
        titleName.setText("直播收益");
        headerName.setText("累计转入");
        adapter = new ExchangeLogAdapter(this, exchangeLogs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Receives the same layout manager the list uses; its loadPage override passes the page
        // number straight to loadExchangeLogs.
        loadMoreListener = new RecyclerViewLoadMoreListener(linearLayoutManager) {
            @Override
            public void loadPage(int page, int totalCount) {
                loadExchangeLogs(page);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.setAdapter(adapter);
        // Requests page 1 once the adapter and scroll listener are attached.
        loadExchangeLogs(page);
    }

    private void loadExchangeLogs(int page) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    /**
     * EventBus delivers to this method on the main thread because of its name.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
