/*
 * Shows the signed-in account's collected items in a three-column grid that loads further pages as
 * the user scrolls. onCreate binds the views, registers with the default EventBus and calls
 * setUpViews. setUpViews builds the grid, adapter and scroll listener, then requests page 1. Every
 * request goes through loadPage, whose callback merges results into the shared items list, updates
 * the title count and shows or hides the empty-state layout. The bus registration is undone in
 * onDestroy, and both the back button and a FINISH event close the screen.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.home.persen.AccountCollectionAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AccountCollectionActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.nodata_layout)
    LinearLayout nodataLayout;
    @InjectView(R.id.nodata_img)
    ImageView nodataImg;
    @InjectView(R.id.nodata_text1)
    TextView nodataText1;
    @InjectView(R.id.nodata_text2)
    TextView nodataText2;

    /**
     * Holds the loaded items and is shared with the adapter. loadPage's callback merges each page
     * into it, and the title and empty-state check read its size.
     */
    ArrayList<Item> items = new ArrayList<>();
    AccountCollectionAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * Used only for the first request; later page numbers come from loadMoreListener.
     */
    int page = 1;
    RecyclerViewLoadMoreListener loadMoreListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_view);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        backBtn.setOnClickListener(this);

        setUpViews();
    }

    private void setUpViews() {
        backBtn.setVisibility(View.VISIBLE);
        // The title starts from the account's stored collection count, and each successful load
        // replaces it with the number of items loaded so far.
        int collection_count = AccountManager.getInstance().getAccount().getCollection_count();
        titleText.setText("我的收藏  "+collection_count);

        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AccountCollectionAdapter(this, items);
        recyclerView.setAdapter(adapter);
        // The listener chooses which page to fetch and forwards only that number; pageSize is not
        // used here.
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int pageToLoad, int pageSize) {
                AccountCollectionActivity.this.loadPage(pageToLoad);
            }
        };

        recyclerView.addOnScrollListener(loadMoreListener);
        // Spaces the three grid columns by 1dp, converted to pixels for the device density.
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(3, DensityUtils.dpToPx(this, 1.0F), false));

        loadPage(page);
    }

    private void loadPage(final int pageToLoad) {
        addRequest(ServerApiManager.getInstance().requestCollectionItems(pageToLoad, new HttpManager.IResponseListener<List<Item>>() {
            @Override
            public void onResult(List<Item> data, YesError err) {
                if(err == null)
                {
                    // Reports the page to the load-more listener, then merges the page into items
                    // by page number before redrawing.
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener,data,err);
                    adapter.mergeData(items, data, pageToLoad, err);
                    adapter.notifyDataSetChanged();
                    // Counts loaded items rather than the account's total. While later pages are
                    // still unloaded, this can be lower than the figure set in setUpViews.
                    titleText.setText("我的收藏  "+items.size());
                    // The empty-state texts and image are set only when nothing at all has been
                    // loaded. Otherwise the layout is hidden.
                    if(ListUtil.isEmpty(items)){
                        nodataLayout.setVisibility(View.VISIBLE);
                        nodataImg.setImageResource(R.mipmap.nodata_icon13);
                        nodataText1.setText("你还未想要过单品");
                        nodataText2.setText("搭配图中的单品都可以想要");
                    }else{
                        nodataLayout.setVisibility(View.GONE);
                    }

                } else {
                    // On error only a toast is shown; items, the title and the empty state keep
                    // their previous values.
                    ToastUtil.show(AccountCollectionActivity.this, err.getErrorText());
                }
            }
        }), 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread. Any action other than FINISH is ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
