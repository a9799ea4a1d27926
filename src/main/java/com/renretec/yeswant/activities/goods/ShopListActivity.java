/*
 * Shows the full list of shops, requested with an empty keyword, and opens SearchShopActivity when
 * the search bar is tapped. It uses the same activity_shop_list layout as SearchShopListActivity,
 * but its text field only acts as a button. onCreate binds the views, registers for finish events,
 * sets up refresh and paging, then requests page 1. Every load goes through loadShops, which
 * merges the results into shops by page.
 */
package com.renretec.yeswant.activities.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Shop;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.commodity.ShopListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.search_content)
    EditText search_content;
    @InjectView(R.id.id_common_swipe_refresh_layout)
    CommonSwipeRefreshLayout mCommonSwipeRefreshLayout;

    @InjectView(R.id.search_layout)
    RelativeLayout searchLayout;

    ShopListAdapter adapter;

    /**
     * This field is never changed, so the first load and every refresh request page 1.
     */
    int page = 1;
    List<Shop> shops = new ArrayList<>();
    RecyclerViewLoadMoreListener loadMoreListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy, so the finish handler only runs while the
        // activity exists.
        EventBus.getDefault().register(this);
        titleText.setText("店铺");
        backBtn.setOnClickListener(this);

        setupViews();
        loadShops(page);
    }

    private void setupViews() {
        searchLayout.setOnClickListener(this);
        // The container and the field both open the search screen, so tapping either one does the
        // same thing.
        search_content.setOnClickListener(this);

        mCommonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadShops(page);
            }
        });

        // The RecyclerView sits inside the swipe layout and is looked up there rather than bound
        // by injection.
        final RecyclerView recyclerView = (RecyclerView) mCommonSwipeRefreshLayout.findViewById(R.id.id_recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(LinearLayoutManager.VERTICAL, DensityUtils.dip2px(this, 1.0F), true));
        adapter = new ShopListAdapter(this, shops);
        recyclerView.setAdapter(adapter);
        loadMoreListener = new RecyclerViewLoadMoreListener(linearLayoutManager) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                // The page parameter shadows the field, so each scroll load requests the page the
                // listener works out.
                loadShops(page);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    private void loadShops(final int page) {
        // The empty keyword asks for shops with no search term applied.
        ServerApiManager.getInstance().getShops(page, "", new HttpManager.IResponseListener<List<Shop>>() {
            @Override
            public void onResult(List<Shop> results, YesError error) {
                // The spinner is stopped on both outcomes; on error only a toast is shown and the
                // list is left as it is.
                mCommonSwipeRefreshLayout.setRefreshing(false);
                if (error != null) {
                    ToastUtil.show(ShopListActivity.this, error.getErrorText());
                } else {
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener, results, error);
                    adapter.mergeData(shops, results, page, error);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.search_layout:
            // Both ids share one case and open the search screen without passing any extras.
            case R.id.search_content:
                Intent intent = new Intent();
                intent.setClass(this, SearchShopActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * A FINISH action posted on the bus closes this screen on the main thread.
     */
    public void onEventMainThread(ActivityFinishEvent activityFinishEvent) {
        if (activityFinishEvent.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
