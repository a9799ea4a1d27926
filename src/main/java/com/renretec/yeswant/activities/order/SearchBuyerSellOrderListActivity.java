/*
 * Looks up orders by order number through the server's searchBuyerSellOrders call and pages the
 * results into a list with pull-to-refresh. The first number arrives in the intent. Later numbers
 * come from the search box on the keyboard's send or enter action, and each such query is also
 * saved at the front of a JSON search history, under the same preferences key as the buy-order
 * search. loadOrders is the only path to the server: it drops numbers shorter than six characters
 * with a toast, or else remembers the number, merges the returned page into the list the adapter
 * shares, and switches a no-data panel.
 */
package com.renretec.yeswant.activities.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.order.SearchBuyerSellListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchBuyerSellOrderListActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.search_content)
    EditText searchContent;
    @InjectView(R.id.id_common_swipe_refresh_layout)
    CommonSwipeRefreshLayout mCommonSwipeRefreshLayout;
    @InjectView(R.id.id_nodata_layout)
    LinearLayout id_nodata_layout;
    @InjectView(R.id.id_nodata_img)
    ImageView id_nodata_img;
    @InjectView(R.id.id_nodata_text1)
    TextView id_nodata_text1;
    @InjectView(R.id.id_nodata_text2)
    TextView id_nodata_text2;
    @InjectView(R.id.cancel_btn)
    TextView mCancelTv;
    /**
     * Built in initViews. The reply callback in loadOrders relies on it, so the first load must
     * come after initViews.
     */
    SearchBuyerSellListAdapter adapter;
    RecyclerView recyclerView;
    RecyclerViewLoadMoreListener loadMoreListener;
    /**
     * Initialized to 1 and not changed in this class. Typed searches and pull-to-refresh therefore
     * ask for the first page, and only loadPage passes later pages.
     */
    int page = 1;
    /**
     * Shared with the adapter and passed to mergeData on each reply. It is emptied and released in
     * onDestroy.
     */
    List<ShopOrder> orders = new ArrayList<>();
    /**
     * Read from the intent and replaced by each valid typed search. Refresh and load more reuse it.
     */
    String orderBn;
    Account account;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call made in onCreate.
        EventBus.getDefault().unregister(this);
        orders.clear();
        orders = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_buyer_sell_order);
        // inject must follow setContentView, because it looks up every annotated view in that
        // layout.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        mCancelTv.setOnClickListener(this);
        account = AccountManager.getInstance().getAccount();
        searchContent.setHint("搜索订单编号（至少输入6位）");
        orderBn = getIntent().getStringExtra("order_bn");
        // Prefills the box with the starting number, so sending without edits searches it again.
        searchContent.setText(orderBn);
        // The first load's callback uses views and listeners created in initViews, hence this
        // order.
        initViews();
        loadOrders(page,orderBn);
    }

    private void initViews() {
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the send action or an Enter key event. event may be null for IME
                // actions, so it is checked first.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    loadOrders(page, v.getText().toString().trim());
                    // Put the searched order number at the front of the stored search history.
                    List<Tag> usernames = new ArrayList<Tag>();
                    // Reads the stored history; an empty value skips parsing and keeps the new
                    // empty list.
                    String searchUsername = (String) SharePFUtil.getValue("SearchOrder", "SearchOrder", "");
                    if (!TextUtils.isEmpty(searchUsername)) {
                        usernames = JSON.parseArray(searchUsername, Tag.class);
                    }
                    // The tag uses the trimmed query as both id and name. It is saved even when
                    // loadOrders rejected the query for being too short.
                    Tag tag = new Tag();
                    tag.setId(v.getText().toString().trim());
                    tag.setName(v.getText().toString().trim());
                    // Duplicates are detected with Tag.equals; an existing match is not moved.
                    if (!usernames.contains(tag)) {
                        usernames.add(0, tag);
                    }
                    // Every tag's extra is cleared before serializing, so it is not saved.
                    for (Tag u : usernames) {
                        u.setExtra(null);
                    }

                    SharePFUtil.putValue("SearchOrder", "SearchOrder", JSONArray.toJSONString(usernames));
                }
                // false lets the editor's default handling of the action continue.
                return false;
            }
        });

        mCommonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes with the stored number. onResult turns the spinner off.
                loadOrders(page,orderBn);
            }
        });
        recyclerView = (RecyclerView) mCommonSwipeRefreshLayout.findViewById(R.id.id_recycler_view);
        adapter = new SearchBuyerSellListAdapter(this, orders);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 10dp space under every item, converted to pixels.
                outRect.set(0, 0, 0, DensityUtils.dip2px(SearchBuyerSellOrderListActivity.this, 10.0F));
            }
        });
        recyclerView.setLayoutManager(manager);
        // loadPage receives the next page number from the listener and searches with whatever
        // orderBn holds at that moment.
        loadMoreListener = new RecyclerViewLoadMoreListener((LinearLayoutManager) manager) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                loadOrders(page, orderBn);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
    }
    /**
     * page is final so the anonymous callback can capture it. For example, "abc12" has five
     * characters, so only the toast appears and no request is sent.
     */
    private void loadOrders(final int page, String orderBn) {
        if(orderBn.length()<6 ){
            ToastUtil.show(SearchBuyerSellOrderListActivity.this,"所输订单号不得少于6位");
        }else{
            this.orderBn = orderBn;
            // Unlike the buy-order search, this call takes only the number and the page.
            ServerApiManager.getInstance().searchBuyerSellOrders(orderBn, page, new HttpManager.IResponseListener<List<ShopOrder>>() {
                @Override
                public void onResult(List<ShopOrder> shopOrders, YesError yesError) {
                    // Runs for both outcomes, so neither the progress indicator nor the refresh
                    // spinner is left showing.
                    dismissProgress();
                    mCommonSwipeRefreshLayout.setRefreshing(false);
                    // A failed reply leaves the list and the no-data panel as they were and only
                    // shows the error text.
                    if (yesError != null) {
                        ToastUtil.show(SearchBuyerSellOrderListActivity.this, yesError.getErrorText());
                    } else {
                        // The listener is told the result of this page before the adapter merges
                        // it.
                        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, shopOrders, yesError);
                        adapter.mergeData(orders, shopOrders, page, yesError);
                        // Decided from the adapter's items after merging: empty shows the no-data
                        // image and first line and hides the second line; otherwise the panel is
                        // hidden.
                        if(ListUtil.isEmpty(adapter.getItems())){
                            adapter.clearOrders();
                            id_nodata_layout.setVisibility(View.VISIBLE);
                            id_nodata_img.setImageResource(R.mipmap.nodata_icon16);
                            id_nodata_text1.setText("您还没有相关订单");
                            id_nodata_text2.setVisibility(View.GONE);
                        }else{
                            id_nodata_layout.setVisibility(View.GONE);
                        }
                        // Refreshes the whole list after each successful reply.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the cancel text finishes the activity.
            case R.id.cancel_btn:finish();break;
        }
    }

}
