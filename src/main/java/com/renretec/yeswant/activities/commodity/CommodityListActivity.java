/*
 * Shows a list of commodities fetched from the server one page at a time, filtered by six ids,
 * where a swipe on a row offers edit and delete. onCreate binds the views, wires the clicks,
 * builds the list through initListView and asks for page 1. Refresh, load-more scrolling and
 * CommodityEvent ask again using the stored filter fields. Every response goes through
 * loadCommodities, which changes commodityList in place for the adapter. Other buttons open the
 * filter dialog or the upload screen, and an ActivityFinishEvent with the FINISH action closes
 * this screen.
 */
package com.renretec.yeswant.activities.commodity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.ListViewLoadMoreScrollListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.CommodityEvent;
import com.renretec.yeswant.models.Commodity;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommoditySelectedDialog;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.CommodityAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommodityListActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.reght_bottom_btn)
    TextView reghtBottomBtn;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.right_tv)
    ImageView rightTv;
    @InjectView(R.id.id_common_swipe_refresh_layout)
    CommonSwipeRefreshLayout commonSwipeRefreshLayout;
    @InjectView(R.id.swipe_menu_listview)
    SwipeMenuListView mListView;
    /**
     * Set in initListView. loadCommodities passes it each successful response, together with that
     * response's items.
     */
    ListViewLoadMoreScrollListener loadMoreListener;

    @InjectView(R.id.title_text)
    TextView titleName;
    /**
     * Changed only in place, by clear and addAll in loadCommodities. onMenuItemClick reads the
     * swiped row's commodity from it by position.
     */
    List<Commodity> commodityList = new ArrayList<>();
    CommodityAdapter adapter;
    /**
     * Checked in onClick before the bottom button's intent is pointed at UpLoadCommodityActivity.
     * Nothing here sets it away from true.
     */
    boolean uploadEnabled = true;
    /**
     * Never reassigned here, so the first load, refresh and filter changes all ask for page 1.
     * Load-more passes the page number that its listener supplies instead.
     */
    int page = 1;
    /**
     * These six hold the current filter. A SELECTED CommodityEvent replaces all of them together,
     * and the filter dialog is opened with them.
     */
    int selectedTypeId = 0;
    /**
     * The brand filter starts at 1 while the others start at 0. The first load passes 0 for every
     * filter; refresh, load-more and CommodityEvent pass the stored selections.
     */
    int selectedBrandId = 1;
    int selectedStatusId = 0;
    int selectedSortId = 0;
    int selectedRangeId = 0;
    int selectedOrderId = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().c(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity);
        ButterKnife.inject(this);
        EventBus.getDefault().a(this);
        titleName.setText("商品库");
        backBtn.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        reghtBottomBtn.setOnClickListener(this);

        // The list view is set up once here, before the first load, so an empty or failed first
        // load still leaves the list with an adapter, swipe menu and refresh listener.
        initListView();
        // page is still 1 here, so a successful response replaces the empty list.
        loadCommodities(page, 0, 0, 0, 0, 0, 0);
    }

    /**
     * This runs once from onCreate. It builds the adapter, menu creator and listeners and sets
     * loadMoreListener.
     */
    final void initListView() {
        commonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 1 with the current filter selection. That clears
                // the list.
                loadCommodities(page, selectedTypeId, selectedBrandId, selectedStatusId, selectedSortId, selectedRangeId, selectedOrderId);
            }
        });
        // Reads mListView again from inside the refresh layout, using the same id ButterKnife
        // used, before the adapter and menu are attached to it.
        mListView = (SwipeMenuListView) commonSwipeRefreshLayout.findViewById(R.id.swipe_menu_listview);
        adapter = new CommodityAdapter(this, commodityList);
        mListView.setAdapter(adapter);
        mListView.setSwipeDirection(1);
        // Each row's menu gets two 60dp items, edit first and then delete. That order sets the
        // index that onMenuItemClick switches on: 0 is edit and 1 is delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.a(new ColorDrawable(getResources().getColor(R.color.yes_theme_black)));
                // set item width
                openItem.c(DensityUtils.dip2px(getBaseContext(), 60));
                // set item title
                openItem.setTitle("编辑");
                openItem.b(Color.WHITE);
                openItem.a(14);
                // add to menu
                menu.a(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.a(new ColorDrawable(getResources().getColor(R.color.yes_theme_red)));
                // set item width
                deleteItem.c(DensityUtils.dip2px(getBaseContext(), 60));
                deleteItem.setTitle("删除");
                deleteItem.b(Color.WHITE);
                deleteItem.a(14);
                // add to menu
                menu.a(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        // listen for menu item clicks

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe position indexes commodityList directly. It holds the right item only
                // while the list matches the rows the adapter shows.
                Commodity item = commodityList.get(position);
                switch (index) {
                    case 0:
                        Intent intent = new Intent();
                        intent.setClass(CommodityListActivity.this, UpLoadCommodityActivity.class);
                        // The whole commodity goes to the upload screen as an extra under
                        // KEY_COMMODITY, so Commodity has to be a type that an Intent can carry.
                        intent.putExtra("KEY_COMMODITY", item);
                        startActivity(intent);
                        break;
                    case 1:
                        deleteCommodity(item);
                        break;
                }
                return false;
            }
        });
        // A plain tap on a row does nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        // Returning false leaves the long click unconsumed.
        mListView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        // The page here is the listener's own argument, which shadows the field. Each load-more
        // request keeps the current filter selections.
        loadMoreListener = new ListViewLoadMoreScrollListener() {
            @Override
            public void onLoadMore(int page, int totalCount) {
                loadCommodities(page, selectedTypeId, selectedBrandId, selectedStatusId, selectedSortId, selectedRangeId, selectedOrderId);
            }
        };
        mListView.setOnScrollListener(loadMoreListener);
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    /**
     * The page is final because the callback reads it. Only a page-1 success clears the list, even
     * when it is empty. An error leaves the current items as they are.
     */
    private void loadCommodities(final int page, int type, int band, int status, int sort, int range, int order) {
        ServerApiManager.getInstance().getCommodityList(page, type, band, status, sort, range, order, new HttpManager.IResponseListener<List<Commodity>>() {
            @Override
            public void onResponse(List<Commodity> commodities, YesError error) {
                // The loading indicator and the pull-to-refresh spinner both stop before the error
                // check, so they stop on success and on failure alike.
                dismissLoading();
                commonSwipeRefreshLayout.setRefreshing(false);
                if (error != null) {
                    ToastUtil.show(CommodityListActivity.this, error.getErrorMsg());
                } else {
                    // The listener hears only about successful responses, and it hears before the
                    // list changes.
                    ListViewLoadMoreScrollListener.onLoadComplete(loadMoreListener, commodities, error);
                    if (page == 1) {
                        // For example, a refresh that returns 0 items empties the list. A page-3
                        // response with 0 items leaves the list unchanged and only notifies the
                        // adapter.
                        commodityList.clear();
                    }
                    if (!ListUtil.isEmpty(commodities)) {
                        commodityList.addAll(commodities);
                    }
                    // The adapter holds this same list, so notify it to show the new rows.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void deleteCommodity(final Commodity item) {
        // The commodity is deleted on the server by its id. The row is removed through the adapter
        // only on success, so a failed delete keeps the row and shows the error message.
        ServerApiManager.getInstance().deleteCommodity(item.getId(), new HttpManager.IResponseListener<String>() {
            @Override
            public void onResponse(String s, YesError error) {
                if (error != null) {
                    ToastUtil.show(CommodityListActivity.this, error.getErrorMsg());
                } else {
                    ToastUtil.show(CommodityListActivity.this, "删除成功");
                    adapter.remove(item);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_tv:
                // The dialog is started with the six current selections.
                CommoditySelectedDialog dialog = new CommoditySelectedDialog(this, selectedTypeId, selectedBrandId, selectedStatusId, selectedSortId, selectedRangeId, selectedOrderId);
                dialog.show();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.reght_bottom_btn:
                Intent intent = new Intent();
                // uploadEnabled stays true, so this opens the upload screen empty. Unlike the
                // swipe edit action, no KEY_COMMODITY extra is set.
                if (uploadEnabled) {
                    intent.setClass(this, UpLoadCommodityActivity.class);
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Every CommodityEvent reloads page 1. Only a SELECTED action first copies the six filter ids
     * from the event, so any other action reloads with the filters unchanged.
     */
    public void onEventMainThread(CommodityEvent event) {
        CommodityEvent.Action action = event.getAction();
        if (action == CommodityEvent.Action.SELECTED) {
            selectedTypeId = event.getTypeId();
            selectedBrandId = event.getBrandId();
            selectedStatusId = event.getStatusId();
            selectedSortId = event.getSortId();
            selectedRangeId = event.getRangeId();
            selectedOrderId = event.getOrderId();
        }

        loadCommodities(page, selectedTypeId, selectedBrandId, selectedStatusId, selectedSortId, selectedRangeId, selectedOrderId);
    }
}
