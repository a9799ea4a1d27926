/*
 * Shows one home-feed tab, chosen by the index in its arguments, as a list that pages on scroll
 * and reloads on pull. Tab 1 lists lives through LiveAdapter. Every other tab lists looks through
 * LookAdapter, with tab 2 in one column and the rest in two. loadData turns the tab index and the
 * refreshing flag into request parameters and sends them through loadLiveList or requestTags.
 * Their callbacks merge results into lives or looks, reset refreshing, and show an empty-state
 * panel when that list ends up empty. The first load comes from onActivityCreated, later ones from
 * scrolling and onRefresh.
 */
package com.renretec.yeswant.fragments.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.live.LiveActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.TagInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.home.live.LiveAdapter;
import com.renretec.yeswant.views.adapters.home.page.LookAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TagFragment extends HomeFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.id_common_swipe_refresh_layout)
    CommonSwipeRefreshLayout mCommonSwipeRefreshLayout;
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

    private RecyclerViewLoadMoreListener loadMoreListener;
    public LookAdapter lookAdapter;
    private LiveAdapter liveAdapter;

    private List<Look> looks = new ArrayList<>();
    private List<Live> lives = new ArrayList<>();

    /**
     * When true, loadData sends an empty lastId, and the default tab sends the tag's own id. Each
     * response callback sets it back to false.
     */
    boolean refreshing = false;

    private TagFragmentRefreshInterface refreshInterface;

    public void setRefreshInterface(TagFragmentRefreshInterface refreshInterface) {
        this.refreshInterface = refreshInterface;
    }

    /**
     * Stores the tab index and the full tag list, which initRecyclerView and loadData read back
     * from the arguments. For tabs other than 1, the list needs an entry at this index, because
     * loadData calls get(tabIndex) on it.
     */
    public static TagFragment newInstance(int index, ArrayList<TagInfo> all) {
        ArrayList<Parcelable> tags = new ArrayList<>();
        tags.addAll(all);
        Bundle bundle = new Bundle();
        bundle.putInt("index_key", index);
        bundle.putParcelableArrayList("all_tag_key", tags);
        TagFragment fragment = new TagFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the first page load. scrollPosition is still 0 here, and the response callbacks
        // use the adapters and views that initView set up.
        loadData(scrollPosition);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_swiperefresh_recycler_view;
    }

    @Override
    public void initView(View view) {
        ButterKnife.inject(this, view);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The unboxing cast throws if the fragment was built without newInstance and so has no
        // index_key.
        int index = (int) getArguments().get("index_key");
        mCommonSwipeRefreshLayout.setOnRefreshListener(this);
        // Tab 2 gets one column, and every other tab gets two.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), index == 2 ? 1 : 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        if (index == 2) {
            mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(1, 0, true));
        } else {
            mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(2, DensityUtils.dip2px(getActivity(), 12f), true));
        }

        if (index == 1) {
            liveAdapter = new LiveAdapter(getActivity(), lives);
            mRecyclerView.setAdapter(liveAdapter);

            liveAdapter.setClickListener(new LiveAdapter.OnClickListener() {

                @Override
                public void onClick(View view, Live live) {

                    if (live != null) {
                        if (ApplicationManager.getInstance().isNotLoggedIn()) {
                            ((BaseActivity) getActivity()).redirectToLogin();
                        } else {
                            Intent intent = new Intent(getActivity(), LiveActivity.class);
                            intent.putExtra("id", live.getId());
                            intent.putExtra("image_url", live.getImage_url());
                            startActivity(intent);
                        }

                    }
                }
            });
        } else {
            lookAdapter = new LookAdapter(getActivity(), looks);
            // Tab 2's one-column layout is paired with display mode 1, and the two-column tabs
            // with mode 2.
            lookAdapter.setDisplayMode(index == 2 ? 1 : 2);
            mRecyclerView.setAdapter(lookAdapter);
        }

        // Built after the adapter is set. Each page request first saves the reported position in
        // scrollPosition and then loads with it.
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int position, int totalItemCount) {
                scrollPosition = position;
                loadData(scrollPosition);
            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);


    }

    @Override
    public void onRefresh() {
        // refreshing is set before loadData(1) so the request starts from scratch rather than
        // after the last loaded item. Without a callback, the spinner is stopped at once and
        // nothing is reloaded.
        if (refreshInterface != null) {
            refreshInterface.onRefreshRequested();
            refreshing = true;
            loadData(1);
        } else {
            mCommonSwipeRefreshLayout.setRefreshing(false);
            Log.w("com.renretec.yeswang", "TagFragmentRefreshInterface is null");
        }
    }


    private void loadData(int scrollPosition) {
        int tabIndex = (int) getArguments().get("index_key");
        ArrayList<TagInfo> tagInfos = getArguments().getParcelableArrayList("all_tag_key");
        String type = "";
        String tagId = "";
        String lastId = "";

        // Tabs 0, 2 and 3 request looks of type SELECTED, ATT and NEW. Tab 1 requests lives. Any
        // other index uses the tag at that position.
        switch (tabIndex) {
            case 0:
                type = "SELECTED";
                // On a refresh, or with nothing loaded yet, lastId stays empty. Otherwise it
                // carries the id of the last loaded look.
                lastId = refreshing || looks.size() == 0 ? "" : looks.get(looks.size() - 1).getId();
                MobclickAgent.onEvent(getActivity(), "home_look_page");
                break;
            case 1:
                type = "";
                lastId = refreshing || lives.size() == 0 ? "" : lives.get(lives.size() - 1).getId();
                MobclickAgent.onEvent(getActivity(), "home_live_page");
                break;
            case 2:
                type = "ATT";
                lastId = refreshing || looks.size() == 0 ? "" : looks.get(looks.size() - 1).getId();
                MobclickAgent.onEvent(getActivity(), "home_att_page");
                break;
            case 3:
                type = "NEW";
                lastId = refreshing || looks.size() == 0 ? "" : looks.get(looks.size() - 1).getId();
                MobclickAgent.onEvent(getActivity(), "home_new_page");
                break;
            default:
                type = "";
                // The default case leaves lastId empty and puts the cursor in tagId. For example,
                // on tab 5 with no looks loaded, tagId is tagInfos.get(5).getId(); once looks
                // exist, it is the last look's id.
                tagId = refreshing || looks.size() == 0 ? tagInfos.get(tabIndex).getId() : looks.get(looks.size() - 1).getId();
                break;
        }
        if (tabIndex == 1) {
            loadLiveList(lastId, scrollPosition);
        } else {
            // Requests pages of 10, passing the tab's tag type along with the type chosen above.
            requestTags(tabIndex, scrollPosition, 10, type, tagId, tagInfos.get(tabIndex).getType(), lastId);
        }
    }

    private void requestTags(int tabIndex, final int scrollPosition, int pageSize, final String type, String tagId, String tagType, String lastId) {
        mNoDataLayout.setVisibility(View.GONE);
        // The ATT tab needs a login. When logged out, it clears the list, ends any refresh and
        // shows a login prompt without sending a request.
        if (ApplicationManager.getInstance().isNotLoggedIn() && "ATT".equals(type)) {
            hideLoading();
            if (refreshing) {
                refreshing = false;
                mCommonSwipeRefreshLayout.setRefreshing(false);
            }
            lookAdapter.getItems().clear();
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNodataImg.setImageResource(R.mipmap.nodata_icon7);
            mNoDataTv1.setText(R.string.str_no_login_tips);
            mNoDataTv2.setText(R.string.str_no_login_tips2);
            return;
        }

        addRequest(ServerApiManager.getInstance().getLookList(tabIndex, scrollPosition, pageSize, type, tagId, tagType, lastId, new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> data, YesError e) {
                // The refreshing flag and spinner are reset on both success and failure. On
                // failure only a toast is shown and the loaded looks stay as they were.
                hideLoading();
                // Like the login-prompt path above, this sets refreshing back to false, so later
                // page loads send the real lastId.
                refreshing = false;
                mCommonSwipeRefreshLayout.setRefreshing(false);

                if (e == null) {
                    onLooksLoaded(data, scrollPosition, e, type);
                } else {
                    ToastUtil.show(getActivity(), e.getErrorText());
                }

            }
        }), 5);
    }

    /**
     * requestTags calls this only on success, so e is null there. The merge happens before the
     * emptiness check, so the panel reflects the list after the merge.
     */
    final void onLooksLoaded(List<Look> data, int scrollPosition, YesError e, String type) {
        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, data, e);
        lookAdapter.mergeData(looks, data, scrollPosition, e);
        lookAdapter.notifyDataSetChanged();
        if (ListUtil.isEmpty(looks)) {
            lookAdapter.getItems().clear();
            mNoDataLayout.setVisibility(View.VISIBLE);
            // An empty ATT tab gets its own follow prompt, and every other look tab gets the
            // generic no-data text.
            if ("ATT".equals(type)) {
                mNodataImg.setImageResource(R.mipmap.nodata_icon7);
                mNoDataTv1.setText(R.string.str_no_att_tips);
                mNoDataTv2.setText(R.string.str_no_att_tips2);
            } else {
                mNodataImg.setImageResource(R.mipmap.icon_16);
                mNoDataTv1.setText(R.string.str_no_data);
                mNoDataTv2.setText(R.string.str_no_data2);
            }
        }
    }

    private void loadLiveList(String lastId, final int scrollPosition) {
        mNoDataLayout.setVisibility(View.GONE);
        addRequest(ServerApiManager.getInstance().getLiveList(lastId, new HttpManager.IResponseListener<List<Live>>() {
            @Override
            public void onResult(List<Live> data, YesError e) {
                hideLoading();
                hideLoading();
                // Unlike the look path, this clears the flag and spinner only if a refresh was in
                // progress.
                if (refreshing) {
                    refreshing = false;
                    mCommonSwipeRefreshLayout.setRefreshing(false);
                }
                if (e == null) {
                    onLivesLoaded(data, scrollPosition, e);
                } else {
                    ToastUtil.show(getActivity(), e.getErrorText());
                }
            }
        }), 5);
    }

    /**
     * The same sequence as onLooksLoaded: report the result to the scroll listener, merge into
     * lives, redraw, then show live-specific empty text if nothing is left.
     */
    private void onLivesLoaded(List<Live> data, int scrollPosition, YesError e) {
        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, data, e);
        liveAdapter.mergeData(lives, data, scrollPosition, e);
        liveAdapter.notifyDataSetChanged();
        if (ListUtil.isEmpty(lives)) {
            lives.clear();
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNodataImg.setImageResource(R.mipmap.icon_16);
            mNoDataTv1.setText(R.string.str_live_no_data1);
            mNoDataTv2.setText(R.string.str_live_no_data2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both lists are null after this, so any later loadData call on this instance would fail
        // on size().
        looks.clear();
        lives.clear();
        looks = null;
        lives = null;
    }

    public interface TagFragmentRefreshInterface {
        void onRefreshRequested();
    }

    /**
     * Holds the last position from the scroll listener. It starts at 0 for the first load, and a
     * refresh passes 1 directly without changing it.
     */
    int scrollPosition = 0;
}
