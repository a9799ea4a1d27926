/*
 * Shows a paged grid of looks fetched from the server: the selected feed or the 3D feed, depending
 * on the page_type extra. A button switches the grid between one and two columns. onCreate sets
 * the title, builds both item decorations and calls setupList, which wires the adapter, the layout
 * manager and a load-more scroll listener, then requests page 1. Each later page is requested with
 * the id of the last loaded look, and results are merged into the looks list that the adapter
 * shares. toggleListStyle changes the span count, the active decoration and the adapter display
 * mode together.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.home.page.LookAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectedListActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.title_text)
    TextView titleName;

    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.share_btn)
    TextView shareBtn;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    RecyclerViewLoadMoreListener loadMoreListener;

    LookAdapter lookAdapter;

    GridLayoutManager gridLayoutManager;

    /**
     * Shared with lookAdapter; mergeData updates it, and the id of its last element is the cursor
     * for the next page.
     */
    List<Look> looks = new ArrayList<>();

    /**
     * Only one of these is attached at a time: plain for one column, spaced for two.
     */
    RecyclerViewItemDecoration plainItemDecoration;
    RecyclerViewItemDecoration spacedItemDecoration;

    private int pageType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_view);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent. Values outside 0..2 leave the title as the
        // layout sets it.
        pageType = intent.getIntExtra("page_type", 0);
        if (pageType == 0) {
            titleName.setText("编辑精选");
        } else if (pageType == 1) {
            titleName.setText("LOOK");
        } else if (pageType == 2) {
            titleName.setText("3D");
        }

        // The share button is reused as the list-style switch; its tag records which icon it
        // shows, and onClick flips that tag.
        shareBtn.setTag("TWO");
        shareBtn.setOnClickListener(this);
        shareBtn.setVisibility(View.VISIBLE);
        shareBtn.setBackgroundResource(R.mipmap.home_list_change_two);

        plainItemDecoration = new RecyclerViewItemDecoration(1, 0, true);
        spacedItemDecoration = new RecyclerViewItemDecoration(2, DensityUtils.dip2px(SelectedListActivity.this, 15), true);
        setupList();
    }

    private void setupList() {
        lookAdapter = new LookAdapter(SelectedListActivity.this, looks);
        gridLayoutManager = new GridLayoutManager(SelectedListActivity.this, 1);
        loadMoreListener = new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadPage(int currentPage, int loadCount) {
                String eventId = "";
                if (currentPage == 1) {
                    eventId = "FEED_EDITING_SELECTION_LOADMORE_1";
                } else if (currentPage == 2) {
                    eventId = "FEED_EDITING_SELECTION_LOADMORE_2";

                } else if (currentPage == 3) {
                    eventId = "FEED_EDITING_SELECTION_LOADMORE_3";

                } else if (currentPage == 4) {
                    eventId = "FEED_EDITING_SELECTION_LOADMORE_4";
                }
                MobclickAgent.onEvent(SelectedListActivity.this, eventId);
                if (looks.size() > 0) {
                    dispatchLoad(looks.get(looks.size() - 1).getId(), currentPage);
                }
            }
        };
        // Display mode 1 matches the starting span count of 1 and the plain decoration added
        // below.
        lookAdapter.setDisplayMode(1);
        recyclerView.setAdapter(lookAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.addItemDecoration(plainItemDecoration);

        // The first page has no previous look, so an empty id is passed with page 1.
        dispatchLoad("", 1);
    }

    private void dispatchLoad(String id, int page) {
        // Page type 2 uses the 3D feed; every other value uses the selected feed.
        if (pageType == 2) {
            load3DPage(id, page);
        } else {
            loadSelectedPage(id, page);
        }
    }

    private void loadSelectedPage(String id, final int page) {
        // Requests looks of type SELECTED, passing page, 20 and the cursor id. On success, the
        // load-more listener is told the result before it is merged into looks. On error, only a
        // toast is shown and the listener is not updated.
        addRequest(ServerApiManager.getInstance().getLooksByType(page, 20, id, "SELECTED", new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> result, YesError error) {
                if (null == error) {
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener, result, error);
                    lookAdapter.mergeData(looks, result, page, error);
                    lookAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(SelectedListActivity.this, error.getErrorText());
                }
            }
        }), 3);

    }


    private void load3DPage(String id, final int page) {
        // Same flow as loadSelectedPage, with type 3D.
        addRequest(ServerApiManager.getInstance().getLooksByType(page, 20, id, "3D", new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> result, YesError error) {
                if (null == error) {
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener, result, error);
                    lookAdapter.mergeData(looks, result, page, error);
                    lookAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(SelectedListActivity.this, error.getErrorText());
                }
            }
        }), 3);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_btn) {
            // ONE flips to TWO and TWO to ONE, each with its matching icon; toggleListStyle then
            // switches the columns whatever the tag was.
            String showType = shareBtn.getTag().toString();
            if ("ONE".equals(showType)) {
                shareBtn.setTag("TWO");
                shareBtn.setBackgroundResource(R.mipmap.home_list_change_two);
            } else if ("TWO".equals(showType)) {
                shareBtn.setTag("ONE");
                shareBtn.setBackgroundResource(R.mipmap.home_list_change_one);
            }
            MobclickAgent.onEvent(SelectedListActivity.this, "FEED_SWITCH_LIST_STYLE");
            toggleListStyle();
        }
    }

    private void toggleListStyle() {
        int currentStyle = gridLayoutManager.getSpanCount();
        // Flips between 1 and 2 columns. Span 1 gives a target of 2, which swaps in the spaced
        // decoration; span 2 gives a target of 1 and the plain decoration.
        int targetStyle = (currentStyle == 1 ? 2 : 1);

        if (targetStyle == 1) {
            // Removing before adding keeps exactly one decoration attached.
            recyclerView.removeItemDecoration(spacedItemDecoration);
            recyclerView.addItemDecoration(plainItemDecoration);
        } else {
            recyclerView.removeItemDecoration(plainItemDecoration);
            recyclerView.addItemDecoration(spacedItemDecoration);
        }

        recyclerView.invalidate();

        gridLayoutManager.setSpanCount(targetStyle);
        // The adapter's display mode is kept equal to the span count, and notifyDataSetChanged
        // rebinds every item with it.
        lookAdapter.setDisplayMode(targetStyle);
        lookAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.back_btn)
    public void onBackBtn(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; the method returns false for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * Closes this screen when a FINISH ActivityFinishEvent is posted while it is registered.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
