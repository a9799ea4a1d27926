/*
 * Shows one dark list of topics that grows page by page as the user scrolls. onCreate sets the
 * layout, binds views, registers for ActivityFinishEvent and calls setupViews. setupViews installs
 * the layout manager, adapter, load-more listener and fixed item spacing, then requests page 1.
 * Each response goes first to the load-more listener, is then merged into topics, and the adapter
 * is redrawn.
 */
package com.renretec.yeswant.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Topic;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.views.adapters.topic.TopicListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    TopicListAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerViewLoadMoreListener loadMoreListener;

    List<Topic> topics = new ArrayList<>();
    /**
     * Stays 1 here; only the initial load uses it, and later pages come from the load-more
     * listener.
     */
    int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_view);
        // Must precede setupViews, which uses backBtn, titleText and recyclerView.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        backBtn.setOnClickListener(this);
        setupViews();
    }

    public void onEventMainThread(ActivityFinishEvent event)
    {
        if(event.getAction()== ActivityFinishEvent.Action.FINISH)
        {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupViews()
    {
        backBtn.setVisibility(View.VISIBLE);
        titleText.setText("专题&活动");
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.yes_theme_black));

        adapter = new TopicListAdapter(this,topics);
        recyclerView.setAdapter(adapter);

        // The page parameter of loadPage shadows the field, so scrolling can request pages beyond
        // 1.
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {

            @Override
            public void loadPage(int page, int totalItemCount) {
                loadTopics(page);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Insets are 20 raw pixels on each side, not scaled by density, so two adjacent
                // items end up 40 px apart.
                outRect.set(20,20,20,20);
            }
        });

        loadTopics(page);
    }


    /**
     * page is final so the callback merges the result under the page that was actually requested.
     */
    private void loadTopics(final int page)
    {
        addRequest(ServerApiManager.getInstance().getTopics(page, new HttpManager.IResponseListener<List<Topic>>() {
            @Override
            public void onResult(List<Topic> data, YesError error) {
                RecyclerViewLoadMoreListener.handleResult(loadMoreListener, data, error);
                // Fills topics, the list the adapter was constructed with, before
                // notifyDataSetChanged redraws everything.
                adapter.mergeData(topics, data, page, error);
                adapter.notifyDataSetChanged();

            }
        }), 3);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
