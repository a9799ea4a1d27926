/*
 * Lists a user's published looks in a two-column grid and loads more pages from the server as the
 * list scrolls. The first request, made when the activity is created, sends an empty cursor. Each
 * later request sends the id of the last loaded look, read from the items list that the adapter
 * also displays. Each response is parsed into JSON objects, passed to the load-more listener and
 * merged by the adapter. An empty-state panel is shown when items is empty afterwards, and an
 * account must be set before onActivityCreated or no request is made.
 */
package com.renretec.yeswant.fragments.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.home.persen.UserHomeCollocationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCollocationFragment extends HomeFragment {

    @InjectView(R.id.id_recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.id_nodata_layout)
    LinearLayout mNoDataLayout;
    @InjectView(R.id.id_nodata_img)
    ImageView mNodataImg;
    @InjectView(R.id.id_nodata_text1)
    TextView mNoDataTv1;
    @InjectView(R.id.id_nodata_text2)
    TextView mNoDataTv2;

    /**
     * Holds every loaded entry as raw JSON; the adapter is built on this same list, and the scroll
     * listener reads its last element as the paging cursor.
     */
    private List<JSONObject> items = new ArrayList<JSONObject>();
    private UserHomeCollocationAdapter adapter;

    private RecyclerViewLoadMoreListener loadMoreListener;

    private Account account;
    /**
     * Chooses which of two empty-state messages is shown. Only setAccountAndSelf sets it, so
     * setAccount leaves it false.
     */
    private boolean isSelf;

    private GridLayoutManager layoutManager;

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setAccountAndSelf(Account account, boolean isSelf) {
        this.account = account;
        this.isSelf = isSelf;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Page 1 with an empty last id requests the first page of looks.
        loadLooks("", 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.publish_frament_recycler_view;
    }

    @Override
    public void initView(View view) {
        ButterKnife.inject(this, view);
        setupRecyclerView();
    }

    private void setupRecyclerView() {

        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(2, DensityUtils.dp2px(getActivity(),15), true));
        adapter = new UserHomeCollocationAdapter(getActivity(), items);
        mRecyclerView.setAdapter(adapter);

        // Called by the scroll listener with the next page index. An empty list makes no request,
        // and so does a last item that has no type or whose type is not look.
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int pageIndex, int totalItemsCount) {
                if (items.size() - 1 >= 0) {
                    try {
                        // The last loaded look's id is the cursor for the next page
                        JSONObject item = items.get(items.size() - 1);
                        if (item.has("type")) {
                            String type = item.getString("type");
                            String content = item.getString("content_data");
                            // For example, when the last item has type look and its content parses
                            // to a Look whose id is 42, the next request is loadLooks("42",
                            // pageIndex).
                            if (type.equals("look")) {
                                Look look = JSON.parseObject(content, Look.class);
                                loadLooks(look.getId(), pageIndex);
                            }
                        }
                    } catch (JSONException ex) {
                        // A malformed item is only logged, so this scroll requests no further
                        // page.
                        ex.printStackTrace();
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);
    }

    private void loadLooks(String last_id, int pageIndex) {
        if (account == null) return;
        // Hidden while the request runs; the response decides whether it shows again.
        mNoDataLayout.setVisibility(View.GONE);
        addRequest(ServerApiManager.getInstance().getUserCollocations(account.getAid(), last_id, new HttpManager.IResponseListener<String>() {

            @Override
            public void onResult(String response, YesError error) {
                if (error == null) {
                    List<JSONObject> list = new ArrayList<>();
                    try {
                        JSONArray arry = new JSONArray(response);
                        for (int i = 0; i < arry.length(); i++) {
                            list.add(arry.getJSONObject(i));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    // The listener is told of the page result before the adapter merges that page
                    // into items under the same page index.
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener, list, error);
                    adapter.mergeData(items, list, pageIndex, error);
                    // Tests the shared items list after the merge, not the page just parsed. When
                    // it is empty, isSelf picks one of two fixed messages, the second text is
                    // hidden and a fixed image is shown.
                    if (ListUtil.isEmpty(items)) {
                        if (isSelf) {
                            mNoDataTv1.setText("\u4f60\u8fd8\u6ca1\u6709\u53d1\u5e03\u8fc7\u642d\u914d\u54e6");
                        } else {
                            mNoDataTv1.setText("TA\u8fd8\u6ca1\u6709\u53d1\u5e03\u8fc7\u642d\u914d\u54e6");
                        }
                        mNoDataTv2.setVisibility(View.GONE);
                        mNodataImg.setImageResource(R.mipmap.nodata_icon16);
                        mNoDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataLayout.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A request error only shows its text as a toast and leaves the list and panel
                    // as they were.
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
            }
        }), 5);
    }
}
