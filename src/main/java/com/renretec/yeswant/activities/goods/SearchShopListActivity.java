/*
 * Shows the shops that match a search term and lets the user search again from the same screen.
 * onCreate binds the views, registers for finish events, reads the term from the "name" extra and
 * requests the first page. setupViews sends the keyboard search action, pull-to-refresh and scroll
 * paging through loadShops. The keyword field is shared state, so refreshes and later pages use
 * whatever term was searched last. Each search also adds its term to a JSON list of Tag entries
 * stored under "SearchShop", newest first.
 */
package com.renretec.yeswant.activities.goods;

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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Shop;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.commodity.ShopListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchShopListActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.search_content)
    EditText searchContent;
    @InjectView(R.id.id_common_swipe_refresh_layout)
    CommonSwipeRefreshLayout mCommonSwipeRefreshLayout;

    ShopListAdapter adapter;

    /**
     * This field is only ever read, so it stays 1: the first load, every refresh and every new
     * search request page 1. Later pages use the page number passed in by the load-more listener.
     */
    int page = 1;
    List<Shop> shops = new ArrayList<>();
    RecyclerViewLoadMoreListener loadMoreListener;

    String keyword;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering finish events once
        // this activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        titleText.setText("店铺");
        backBtn.setOnClickListener(this);

        // This can be null when the intent has no "name" extra; the value goes unchanged to the
        // text field and to the first request.
        keyword = getIntent().getStringExtra("name");
        searchContent.setText(keyword);

        setupViews();
        loadShops(page, keyword);
    }

    private void setupViews() {
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on the keyboard's send action or on an Enter key event. event is null for
                // plain editor actions, so it is checked before its key code is read.
                if(actionId == EditorInfo.IME_ACTION_SEND ||(event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER)){
                    // The new search uses the typed text and keeps it in the keyword field, so
                    // pull-to-refresh and paging query the same term.
                    keyword = v.getText().toString().trim();
                    loadShops(page, keyword);
                    // Remember the search term in the saved search history, newest first
                    List<Tag> inputList = new ArrayList<Tag>();
                    String localText = (String) SharePFUtil.getParam("SearchShop", "SearchShop", "");
                    if (!TextUtils.isEmpty(localText)) {
                        // The stored text is parsed back into Tags so the new term can be compared
                        // with them and put first. If nothing is stored, the list stays empty.
                        inputList = JSON.parseArray(localText, Tag.class);
                    }
                    Tag tag = new Tag();
                    tag.setId(v.getText().toString().trim());
                    tag.setName(v.getText().toString().trim());
                    // Duplicates are found through Tag.equals, so repeating a term does not add a
                    // second entry. For example, searching "tea" when ["milk"] is stored saves
                    // ["tea","milk"].
                    if (!inputList.contains(tag)) {
                        inputList.add(0, tag);
                    }
                    for (Tag tmp : inputList) {
                        // Clears extra on every entry, older ones included, before the whole list
                        // is written back.
                        tmp.setExtra(null);
                    }
                    SharePFUtil.setParam("SearchShop", "SearchShop", JSONArray.toJSONString(inputList));
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });

        mCommonSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadShops(page, keyword);
            }
        });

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
                loadShops(page, keyword);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    private void loadShops(final int page, String keyword) {
        // page is final so the callback can tell mergeData which page the results belong to.
        ServerApiManager.getInstance().getShops(page, keyword, new HttpManager.IResponseListener<List<Shop>>() {
            @Override
            public void onResult(List<Shop> results, YesError error) {
                // The spinner is stopped on both success and error, so a failed request does not
                // leave it running.
                mCommonSwipeRefreshLayout.setRefreshing(false);
                if (error != null) {
                    ToastUtil.show(SearchShopListActivity.this, error.getErrorText());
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
        }
    }

    /**
     * EventBus calls this on the main thread. A FINISH action closes this screen, like the other
     * screens here that have the same handler.
     */
    public void onEventMainThread(ActivityFinishEvent activityFinishEvent) {
        if (activityFinishEvent.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
