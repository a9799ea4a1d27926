/*
 * Searches a supplier's sell orders by order number and shows the results in a paged list, with
 * pull-to-refresh and load-more on scroll. The first query comes from the "order_bn" intent extra
 * when the screen opens, and later ones come from the search box when send or Enter is pressed.
 * Every query goes through loadOrders, which rejects queries shorter than 6 characters, remembers
 * an accepted query in orderBn and requests one page. It then merges that page into orders through
 * the adapter and toggles an empty-state layout. Each submitted search term is also kept as a JSON
 * list of Tag in shared preferences.
 */
package com.renretec.yeswant.activities.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.renretec.yeswant.views.adapters.order.SearchSupplierSellListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchSupplierSellOrderListActivity extends BaseActivity implements View.OnClickListener {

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
	
    Account account;

    SearchSupplierSellListAdapter adapter;
	
    RecyclerViewLoadMoreListener loadMoreListener;

    RecyclerView recyclerView;

    /**
     * Stays 1 in this class and is passed on open, on search and on refresh. Load-more ignores it
     * and passes its own page number to loadOrders.
     */
    int page = 1;

    /**
     * Holds the last query that passed the length check. Refresh and load-more re-run this query.
     */
    String orderBn;

    @Override
    protected void onDestroy() {
        super.onDestroy();
			
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
			
        // Empties the list that was handed to the adapter's constructor and is merged into on each
        // response.
        orders.clear();
			
        orders = null;
    }

    /**
     * Backing list for the adapter. loadOrders passes it to mergeData together with each page it
     * receives.
     */
    List<ShopOrder> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
			
        setContentView(R.layout.activity_search_buyer_sell_order);
			
        ButterKnife.inject(this);
			
        EventBus.getDefault().register(this);
			
        mCancelTv.setOnClickListener(this);
			
        account = AccountManager.getInstance().getAccount();
			
        searchContent.setHint("搜索订单编号（至少输入6位）");
			
        // loadOrders reads the length of this value straight away, so the screen searches for the
        // passed number as soon as it opens.
        orderBn = getIntent().getStringExtra("order_bn");
			
        searchContent.setText(orderBn);
			
        // Must run before loadOrders, because the response callback uses adapter and
        // loadMoreListener, which are created here.
        initList();
			
        loadOrders(page, orderBn);
    }

    private void initList() {

        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
							
                    // An IME send action or any Enter key event starts a search. event is null for
                    // plain keyboard actions, hence the null check.
                    if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        // A valid typed text becomes orderBn, so refresh and load-more then use
                        // the same query as this search.
                        loadOrders(page, v.getText().toString().trim());
								
                        List<Tag> tags = new ArrayList<Tag>();
								
                        // The search history is a JSON array string read with "SearchOrder" for
                        // both name arguments. An empty default means there is no history yet, so
                        // the list starts empty.
                        String SearchOrderCache = (String) SharePFUtil.get("SearchOrder", "SearchOrder", "");
								
                        if (!TextUtils.isEmpty(SearchOrderCache)) {
                            tags = JSON.parseArray(SearchOrderCache, Tag.class);
                        }
								
                        Tag mTag = new Tag();
								
                        mTag.setId(v.getText().toString().trim());
								
                        mTag.setName(v.getText().toString().trim());
								
                        // A new term goes to the front only if no equal Tag is already in the
                        // list, so a repeated term keeps its old position. The history is written
                        // even when loadOrders rejects the term as too short.
                        if (!tags.contains(mTag))
                            tags.add(0, mTag);
								
                        // Clears extra on every tag before serializing, so no extra value is
                        // stored in the saved history.
                        for (Tag tag : tags) {
                            tag.setExtra(null);
                        }
								
                        SharePFUtil.put("SearchOrder", "SearchOrder", JSONArray.toJSONString(tags));
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs.
                    return false;
                }
            });
			
        mCommonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    loadOrders(page, orderBn);
                }
            });

        // The recycler view sits inside the custom refresh layout, so it is looked up through that
        // layout.
        recyclerView = (RecyclerView) mCommonSwipeRefreshLayout.findViewById(R.id.id_recycler_view);

        adapter = new SearchSupplierSellListAdapter(this, orders);

        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                    // Gives every item a 10dp bottom gap, converted to pixels for the current
                    // screen density.
                    outRect.set(0, 0, 0, DensityUtils.dip2px(SearchSupplierSellOrderListActivity.this, 10));
                }
            });

        recyclerView.setLayoutManager(linearLayoutManager);

        // The load-more listener decides the next page number itself and hands it to loadPage,
        // which re-queries with the current orderBn.
        loadMoreListener = new RecyclerViewLoadMoreListener(linearLayoutManager) {

            @Override
            public void loadPage(int page, int totalItemsCount) {
                loadOrders(page, orderBn);
            }
        };

        recyclerView.addOnScrollListener(loadMoreListener);
    }

    /**
     * page is final so the response callback can pass it on to mergeData.
     */
    private void loadOrders(final int page, String orderBn) {
			
        // For example, "12345" (5 characters) only shows a toast. No request is sent and orderBn
        // keeps its previous value.
        if (orderBn.length() < 6) {
            ToastUtil.show(SearchSupplierSellOrderListActivity.this, "所输订单号不得少于6位");
        } else {
            // Stored before the request, so later refresh and load-more calls reuse this query.
            this.orderBn = orderBn;
            ServerApiManager.getInstance().searchSellOrders(orderBn, "all", page, new HttpManager.IResponseListener<String>() {

					@Override
					public void onResult(String response, YesError error) {
                    // Runs on every response, error or not, so the progress dialog and the refresh
                    // spinner both stop.
                    dismissProgress();
						
                    mCommonSwipeRefreshLayout.setRefreshing(false);
						
                    if (error != null) {
                        ToastUtil.show(SearchSupplierSellOrderListActivity.this, error.getErrorText());
                    } else {
							
                        // If the body or its "list" field fails to parse with a JSONException,
                        // list stays this empty list.
                        List<ShopOrder> list = new ArrayList<>();
							
                        try {
                            JSONObject res = new JSONObject(response);
								
                            String listS = res.getString("list");
								
                            list = JSON.parseArray(listS, ShopOrder.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
							
                        // The page result goes first to the load-more listener and then to
                        // mergeData with the requested page number, which combines it with orders.
                        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, list, error);
							
                        adapter.mergeData(orders, list, page, error);
							
                        // When the adapter ends up with no items, the no-data image and text are
                        // shown and the second text line is hidden. Otherwise the empty-state
                        // layout is hidden.
                        if (ListUtil.isEmpty(adapter.getItems())) {
								
                            adapter.clearOrders();
								
                            id_nodata_layout.setVisibility(View.VISIBLE);
								
                            id_nodata_img.setImageResource(R.mipmap.nodata_icon16);
								
                            id_nodata_text1.setText("您还没有相关订单");
								
                            id_nodata_text2.setVisibility(View.GONE);
								
                        } else {
                            id_nodata_layout.setVisibility(View.GONE);
                        }
							
                        adapter.notifyDataSetChanged();
                    }
							
                }
                });
        }
    }

    @Override
    public void onClick(View v) {
			
        // Only the cancel button is registered with this listener, and it closes the screen.
        if (v.getId() == R.id.cancel_btn) {
            finish();
        }
    }
}
