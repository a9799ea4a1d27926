/*
 * Shows paged search results for one order number. The account type and an isAccount extra pick
 * the list adapter, the server search call and the detail page. onCreate reads the number from the
 * order_bn extra, fills the search box and loads page 1. loadOrders is the single entry point for
 * the first load, a newly typed query, pull-to-refresh and paging; it accepts numbers of six or
 * more characters and remembers the last accepted one in orderBn. Each response clears the adapter
 * on page 1, appends the page and toggles the empty panel.
 */
package com.renretec.yeswant.activities.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.ListViewLoadMoreScrollListener;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.order.AccountOrderListAdapter;
import com.renretec.yeswant.views.adapters.order.GuiderOrderListAdapter;
import com.renretec.yeswant.views.adapters.order.OrderListAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchOrderListActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;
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

    /**
     * Not injected; initListView looks it up inside the refresh container.
     */
    SwipeMenuListView listView;
    ArrayAdapter<ShopOrder> adapter;
    ListViewLoadMoreScrollListener scrollListener;
    /**
     * Stays 1 in this class. Refresh and the typed search pass it, while later pages come from the
     * scroll listener's own page argument.
     */
    int page = 1;
    /**
     * The last accepted query, read by refresh and paging. loadOrders updates it only after the
     * length check passes.
     */
    String orderBn;
    Account account;
    /**
     * Comes from the isAccount extra, false by default. When true it takes priority over the
     * account type for the adapter, the search call and the detail url.
     */
    boolean isAccount;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order_list);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        titleText.setText("订单");

        backBtn.setOnClickListener(this);
        searchContent.setHint("搜索订单编号（至少输入6位）");

        orderBn = getIntent().getStringExtra("order_bn");
        searchContent.setText(orderBn);

        account = AccountManager.getInstance().getAccount();
        isAccount = getIntent().getBooleanExtra("isAccount",false);

        // The list and its listeners must exist before loadOrders, because its callback uses
        // adapter, scrollListener and the refresh layout.
        initListView();
        loadOrders(page, orderBn);
    }


    List<ShopOrder> orders = new ArrayList<>();

    private void initListView() {
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A new query typed here loads page 1, and refresh and paging then follow it.
                    loadOrders(page, v.getText().toString().trim());
                    List<Tag> tags = new ArrayList<>();
                    // History is read and written under the fixed key SearchOrder in the
                    // SearchOrder store. The entry is saved even when loadOrders rejected it for
                    // being short, since this save does not check the length.
                    String tagsJson = (String) SharePFUtil.get("SearchOrder", "SearchOrder", "");
                    if (!TextUtils.isEmpty(tagsJson)) {
                        tags = JSON.parseArray(tagsJson, Tag.class);
                    }
                    Tag tag = new Tag();
                    tag.setId(v.getText().toString().trim());
                    tag.setName(v.getText().toString().trim());
                    // Tag.equals decides duplicates, so a repeated number is neither added again
                    // nor moved to the front.
                    if (!tags.contains(tag)) {
                        tags.add(0, tag);
                    }
                    for (Tag tag1 : tags) {
                        tag1.setExtra(null);
                    }
                    SharePFUtil.put("SearchOrder", "SearchOrder", JSONArray.toJSONString(tags));
                }
                return false;
            }
        });

        mCommonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 for the current orderBn, so the page 1 branch in the callback
                // replaces the shown rows.
                loadOrders(page, orderBn);
            }
        });
        listView = (SwipeMenuListView) mCommonSwipeRefreshLayout.findViewById(R.id.swipe_menu_listview);

        // isAccount is checked first. Otherwise the adapter follows the account type, and buyer
        // and supplier each get their own adapter.
        if (isAccount){
            adapter = new AccountOrderListAdapter(SearchOrderListActivity.this, orders);
        }else if (account.getAtype().equals("buyer")) {
            adapter = new GuiderOrderListAdapter(SearchOrderListActivity.this, orders);
        } else if (account.getAtype().equals("supplier")) {
            adapter = new OrderListAdapter(SearchOrderListActivity.this, orders);
        }

        listView.setAdapter(adapter);

        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads orders by position, so this relies on orders being the adapter's backing
                // list.
                ShopOrder order = orders.get(position);
                // A tap gives buyer accounts no detail page. Other types log an analytics event
                // and open the order's web page, built from the customer or supplier detail base
                // (chosen by isAccount) plus the order id.
                if (!account.getAtype().equals("buyer")) {
                    MobclickAgent.onEvent(SearchOrderListActivity.this, "AccountOrderDetail");
                    Intent intent = new Intent(SearchOrderListActivity.this, CommonH5WebViewActivity.class);
                    if (isAccount){
                        intent.putExtra("url", HttpConstants.INSTANCE.customerOrderDetailUrl + order.getId());
                    }else{
                        intent.putExtra("url", HttpConstants.INSTANCE.supplierOrderDetailUrl + order.getId());
                    }
                    intent.putExtra("title", "订单详情");
                    intent.putExtra("hasShareBtn", false);
                    startActivity(intent);
                }
            }
        });

        listView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        scrollListener = new ListViewLoadMoreScrollListener() {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                // The listener supplies the next page number, and the query is the last accepted
                // orderBn.
                loadOrders(page, orderBn);
            }
        };
        listView.setOnScrollListener(scrollListener);
    }

    private void loadOrders(final int page, String order_bn) {
        // The guard runs before orderBn is set, so a short query keeps the previous number for
        // refresh and paging. Example: after 123456 loads, typing 123 shows the toast and a
        // refresh still searches 123456.
        if (order_bn.length() < 6) {
            ToastUtil.show(SearchOrderListActivity.this, "所输订单号不得少于6位");
            return;
        }
        orderBn = order_bn;
        if (isAccount){
            ServerApiManager.getInstance().searchAccountOrders("", order_bn,page, new HttpManager.IResponseListener<List<ShopOrder>>() {
                @Override
                public void onResult(List<ShopOrder> result, YesError error) {
                    // Progress and the refresh spinner stop on every response, error or not.
                    dismissProgress();
                    mCommonSwipeRefreshLayout.setRefreshing(false);
                    if (error != null) {
                        ToastUtil.show(SearchOrderListActivity.this, error.getErrorText());
                    } else {
                        // Hands the page result to the scroll listener's handleResult before the
                        // adapter is updated.
                        ListViewLoadMoreScrollListener.handleResult(scrollListener, result, error);
                        // Page 1 means a new search or a refresh, so earlier rows are dropped;
                        // later pages append. Example: with 20 rows shown, a refresh that returns
                        // 5 leaves 5 rows.
                        if (page == 1) {
                            adapter.clear();
                        }
                        adapter.addAll(result);
                        // The empty panel shows only when the whole list is empty after this page,
                        // not when just a later page comes back empty.
                        if (adapter.getCount() == 0) {
                            id_nodata_layout.setVisibility(View.VISIBLE);
                            id_nodata_img.setImageResource(R.mipmap.nodata_icon16);
                            id_nodata_text1.setText("您还没有相关订单");
                            id_nodata_text2.setVisibility(View.GONE);
                        } else {
                            id_nodata_layout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }else if (account.getAtype().equals("buyer")) {
            // Same handling as the account branch, using the buyer search call.
            ServerApiManager.getInstance().searchBuyerOrders(order_bn,page, new HttpManager.IResponseListener<List<ShopOrder>>() {
                @Override
                public void onResult(List<ShopOrder> result, YesError error) {
                    dismissProgress();
                    mCommonSwipeRefreshLayout.setRefreshing(false);
                    if (error != null) {
                        ToastUtil.show(SearchOrderListActivity.this, error.getErrorText());
                    } else {
                        ListViewLoadMoreScrollListener.handleResult(scrollListener, result, error);
                        if (page == 1) {
                            adapter.clear();
                        }
                        adapter.addAll(result);
                        if (adapter.getCount() == 0) {
                            id_nodata_layout.setVisibility(View.VISIBLE);
                            id_nodata_img.setImageResource(R.mipmap.nodata_icon16);
                            id_nodata_text1.setText("您还没有相关订单");
                            id_nodata_text2.setVisibility(View.GONE);
                        } else {
                            id_nodata_layout.setVisibility(View.GONE);
                        }
                    }
                }
            });

        } else if (account.getAtype().equals("supplier")) {
            // The supplier search returns a JSON string whose list field holds the orders, and the
            // all argument is passed as given.
            ServerApiManager.getInstance().searchSupplierOrders(order_bn,"all", page, new HttpManager.IResponseListener<String>() {
                @Override
                public void onResult(String result, YesError error) {
                    dismissProgress();
                    mCommonSwipeRefreshLayout.setRefreshing(false);
                    if (error != null) {
                        ToastUtil.show(SearchOrderListActivity.this, error.getErrorText());
                    } else {
                        // parsed into a local list so that orders stays the adapter's backing list
                        List<ShopOrder> pageOrders = new ArrayList<>();
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            pageOrders = JSON.parseArray(jsonObj.getString("list"), ShopOrder.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ListViewLoadMoreScrollListener.handleResult(scrollListener, pageOrders, error);
                        if (page == 1) {
                            adapter.clear();
                        }
                        adapter.addAll(pageOrders);
                        if (adapter.getCount() == 0) {
                            id_nodata_layout.setVisibility(View.VISIBLE);
                            id_nodata_img.setImageResource(R.mipmap.nodata_icon16);
                            id_nodata_text1.setText("您还没有相关订单");
                            id_nodata_text2.setVisibility(View.GONE);
                        } else {
                            id_nodata_layout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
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
        }
    }
}
