/*
 * Shows a paged list of one account's lives in a vertical RecyclerView, with an empty-state panel
 * when there are none. setAccount must be called before onActivityCreated, because loadLives
 * returns without a request while account is null. The first page is requested with an empty key.
 * Later pages, triggered by the scroll listener, pass the id of the last loaded live as the key.
 * Each successful response goes through loadMoreListener and adapter.mergeData into the lives list
 * the adapter was built with, and then decides whether the empty panel shows.
 */
package com.renretec.yeswant.fragments.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.live.NewLiveActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewOffsetsDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.home.live.LiveAdapter2;

import java.util.ArrayList;
import java.util.List;

public class UserLiveFragment extends HomeFragment {
    /**
     * Static, so every instance of this fragment shares it: the latest setAccount call on any
     * instance picks which empty-state text all of them show.
     */
    private static boolean isSelf;//标志是当前用户与主题的关系，对于不同的角色，页面内容显示会有区别。
    @InjectView(R.id.id_recycler_view)
    RecyclerView mRecyclerView;
    private LiveAdapter2 adapter;
    /**
     * The adapter, mergeData and the paging key all use this single list object, so it is never
     * reassigned.
     */
    private List<Live> lives = new ArrayList<>();
    private RecyclerViewLoadMoreListener loadMoreListener;
    @InjectView(R.id.id_nodata_layout)
    LinearLayout mNoDataLayout;
    @InjectView(R.id.id_nodata_img)
    ImageView mNodataImg;
    @InjectView(R.id.id_nodata_text1)
    TextView mNoDataTv1;
    @InjectView(R.id.id_nodata_text2)
    TextView mNoDataTv2;
    private Account account;

    public void setAccount(Account account, boolean isself) {
        this.account = account;
        //标志是当前用户与主题的关系
        isSelf = isself;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadLives("", 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.publish_frament_recycler_view;
    }

    @Override
    public void initView(View rootView) {
        // Binding must happen first, because initRecyclerView dereferences mRecyclerView.
        ButterKnife.inject(this, rootView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Three offsets of 10dp and one of 25dp, each converted to pixels for the current screen
        // density.
        mRecyclerView.addItemDecoration(new RecyclerViewOffsetsDecoration(getActivity(),
                DensityUtils.dip2px(getActivity(), 10), DensityUtils.dip2px(getActivity(), 10), DensityUtils.dip2px(getActivity(), 10), DensityUtils.dip2px(getActivity(), 25)));
        adapter = new LiveAdapter2(getActivity(), lives);
        mRecyclerView.setAdapter(adapter);
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {

            @Override
            public void loadPage(int page, int pagesize) {
                // x is the index of the last loaded live. Example: with 20 lives, x = 19, and the
                // request key is the id of lives.get(19). With an empty list x is -1 and nothing
                // is requested, so paging cannot start until the first page has brought items.
                int x = lives.size() - 1;
                if (x >= 0) {
                    Live live = lives.get(x);
                    loadLives(live.getId(), page);
                }
            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);
        adapter.setOnItemClickListener(new LiveAdapter2.OnClickListener() {
            @Override
            public void onLiveClick(View view, Live live) {
                if (live != null) {
                    Intent intent = new Intent(getActivity(), NewLiveActivity.class);
                    intent.putExtra("intent_key_id", live.getId());
                    intent.putExtra("image_url", live.getImage_url());
                    startActivity(intent);
                }
            }
        });
    }

    private void loadLives(String key, final int page) {
        if (account == null) {
            return;
        }
        // The listener runs when the response arrives. The request is registered through
        // addRequest rather than sent directly.
        addRequest(ServerApiManager.getInstance().getUserLives(account.getAid(), key, new HttpManager.IResponseListener<List<Live>>() {
            @Override
            public void onResult(List<Live> result, YesError error) {
                // A null error means success. The error branch never touches lives or the adapter,
                // so a failed later page leaves the items already shown in place.
                if (error == null) {
                    // The load-more listener is updated with the raw page first. Then mergeData
                    // folds result into lives for this page number, and only after that is the
                    // adapter refreshed.
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener, result, error);
                    adapter.mergeData(lives, result, page, error);
                    mNoDataLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();

                    // The check runs on the merged list, not on this page. An empty later page
                    // therefore keeps the list visible, and the panel appears only when nothing
                    // has been loaded at all.
                    if (ListUtil.isEmpty(lives)) {
                        if (isSelf) {
                            mNoDataTv1.setText("你还没有直播过哦");
                        } else {
                            mNoDataTv1.setText("TA还没有直播过哦");
                        }
                        mNoDataTv2.setVisibility(View.GONE);
                        mNodataImg.setImageResource(R.mipmap.nodata_icon11);
                        mNoDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataLayout.setVisibility(View.GONE);
                    }
                } else {
                    // On any error the empty view is shown only when no lives are in the list yet.
                    ToastUtil.show(getActivity(), error.getErrorText());
                    if (ListUtil.isEmpty(lives)) {
                        if (isSelf) {
                            mNoDataTv1.setText("你还没有直播过哦");
                        } else {
                            mNoDataTv1.setText("TA还没有直播过哦");
                        }
                        mNoDataTv2.setVisibility(View.GONE);
                        mNodataImg.setImageResource(R.mipmap.nodata_icon11);
                        mNoDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }), 5);
    }
}
