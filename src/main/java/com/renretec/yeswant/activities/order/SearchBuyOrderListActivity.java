/*
 * Searches orders by order number through the server's searchBuyOrders call and shows them in a
 * paged list with pull-to-refresh. The number comes from the intent, or from the search box when
 * the keyboard's send or enter action fires. loadOrders rejects numbers shorter than six
 * characters with a toast; otherwise it stores the number in orderBn and requests one page.
 * Pull-to-refresh, scroll-to-load-more and OrderEvent REFRESH all call loadOrders again with the
 * stored number. Each reply is merged into orders, the same list the adapter holds, and each typed
 * query is also pushed onto a JSON search history kept in shared preferences.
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
import com.renretec.yeswant.event.OrderEvent;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.order.BuyedSearchOrderListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchBuyOrderListActivity extends BaseActivity implements View.OnClickListener {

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
     * adapter and loadMoreListener are created in initViews and used by the reply callback in
     * loadOrders.
     */
    BuyedSearchOrderListAdapter adapter;
    RecyclerView recyclerView;
    RecyclerViewLoadMoreListener loadMoreListener;
    /**
     * Starts at 1 and is not reassigned in this class. Keyboard searches, pull-to-refresh and
     * REFRESH events therefore all request the first page; only the load-more listener passes
     * other page numbers.
     */
    int page = 1;
    /**
     * The same list instance is given to the adapter in initViews and to mergeData on every reply.
     * onDestroy clears it and drops the reference.
     */
    List<ShopOrder> orders = new ArrayList<>();
    /**
     * Taken from the intent, then replaced by each valid query sent from the keyboard. Refresh, load
     * more and REFRESH events search with this value.
     */
    String orderBn;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no OrderEvent is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        orders.clear();
        orders = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_buy_order_list);
        // The layout must already be set, because inject looks up every annotated view in it.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        mCancelTv.setOnClickListener(this);
        searchContent.setHint("搜索订单编号（至少输入6位）");
        orderBn = getIntent().getStringExtra("order_bn");
        // The box shows the starting number, so sending it again without edits repeats the same
        // search.
        searchContent.setText(orderBn);
        // initViews must run before the first load, because that load's reply uses adapter and
        // loadMoreListener, which initViews creates.
        initViews();
        loadOrders(page,orderBn);
    }

    private void initViews() {
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for a plain IME action, hence the null check before reading its
                // key code.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Searches with the typed text; loadOrders keeps a valid one in orderBn for
                    // later pages.
                    loadOrders(page, v.getText().toString().trim());
                    // Put the searched order number at the front of the stored search history.
                    List<Tag> usernames = new ArrayList<Tag>();
                    // The history is a JSON array of Tag objects under the key SearchOrder. If
                    // nothing is stored, the new empty list is used.
                    String searchUsername = (String) SharePFUtil.getValue("SearchOrder", "SearchOrder", "");
                    if (!TextUtils.isEmpty(searchUsername)) {
                        usernames = JSON.parseArray(searchUsername, Tag.class);
                    }
                    // id and name both hold the trimmed query: typing " 1234567 " stores "1234567"
                    // in both. The history is written whether or not loadOrders accepted the
                    // query.
                    Tag tag = new Tag();
                    tag.setId(v.getText().toString().trim());
                    tag.setName(v.getText().toString().trim());
                    // contains compares with Tag.equals. A tag it matches keeps its place instead
                    // of moving to the front.
                    if (!usernames.contains(tag)) {
                        usernames.add(0, tag);
                    }
                    // Clears extra on every tag before saving, so that field is not written back
                    // with the history.
                    for (Tag u : usernames) {
                        u.setExtra(null);
                    }

                    SharePFUtil.putValue("SearchOrder", "SearchOrder", JSONArray.toJSONString(usernames));
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        mCommonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the page held in the field, using the last accepted number. The reply
                // callback stops the spinner.
                loadOrders(page,orderBn);
            }
        });
        recyclerView = (RecyclerView) mCommonSwipeRefreshLayout.findViewById(R.id.id_recycler_view);
        adapter = new BuyedSearchOrderListAdapter(this, orders);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10dp gap below each item, converted to pixels for the screen's density.
                outRect.set(0, 0, 0, DensityUtils.dip2px(SearchBuyOrderListActivity.this, 10.0F));
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        // The listener supplies the page number to loadPage. orderBn is read when loadPage runs,
        // so later pages follow the latest accepted query.
        loadMoreListener = new RecyclerViewLoadMoreListener((LinearLayoutManager) linearLayoutManager) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                loadOrders(page, orderBn);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
    }
    /**
     * page is final so the reply callback can use it, and it shadows the field. A query under six
     * characters, such as "12345", only shows a toast and leaves orderBn and the list unchanged.
     */
    private void loadOrders(final int page, String orderBn) {
        if(orderBn.length()<6 ){
            ToastUtil.show(SearchBuyOrderListActivity.this,"所输订单号不得少于6位");
        }else{
            this.orderBn = orderBn;
            // The first argument is passed as an empty string. The reply arrives in onResult with
            // either orders or an error.
            ServerApiManager.getInstance().searchBuyOrders("",orderBn, page, new HttpManager.IResponseListener<List<ShopOrder>>() {
                @Override
                public void onResult(List<ShopOrder> shopOrders, YesError yesError) {
                    // Progress and the refresh spinner are stopped on both outcomes, so a failed
                    // reply still ends a pull-to-refresh.
                    dismissProgress();
                    mCommonSwipeRefreshLayout.setRefreshing(false);
                    // On error only a toast is shown; orders, the no-data panel and the load-more
                    // state stay as they were.
                    if (yesError != null) {
                        ToastUtil.show(SearchBuyOrderListActivity.this, yesError.getErrorText());
                    } else {
                        // Reports the page result to the load-more listener before merging.
                        // yesError is always null on this branch.
                        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, shopOrders, yesError);
                        adapter.mergeData(orders, shopOrders, page, yesError);
                        // Checked after the merge. An empty list shows the no-data panel with its
                        // image and first line and hides the second line; a non-empty list hides
                        // the panel.
                        if(ListUtil.isEmpty(adapter.getItems())){
                            adapter.clearItems();
                            id_nodata_layout.setVisibility(View.VISIBLE);
                            id_nodata_img.setImageResource(R.mipmap.nodata_icon16);
                            id_nodata_text1.setText("您还没有相关订单");
                            id_nodata_text2.setVisibility(View.GONE);
                        }else{
                            id_nodata_layout.setVisibility(View.GONE);
                        }
                        // Redraws the list after every successful reply, including the empty case.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The cancel text closes the screen.
            case R.id.cancel_btn:finish();break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted OrderEvent while the activity is
     * registered, from onCreate to onDestroy. Only REFRESH reloads; other actions are ignored.
     */
    public void onEventMainThread(OrderEvent event) {
        if (event.getAction() == OrderEvent.Action.REFRESH) {
            loadOrders(page,orderBn);
        }
    }
}
