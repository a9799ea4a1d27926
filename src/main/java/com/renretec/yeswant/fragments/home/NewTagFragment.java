/*
 * Shows one home feed of looks in a swipe-to-refresh RecyclerView. The newest feed (tagType 2) is
 * a two-column grid; the selected, followed or per-tag feeds use one column. setTagData has to be
 * called before the view is built, because initRecyclerView reads tagType to pick the column count
 * and adapter. onActivityCreated, pull-to-refresh and the scroll listener all go through
 * loadLooks, which derives sort_type, tag_id, type and last_id and calls requestNewLooks or
 * requestTagLooks. Their callbacks stop the refresh spinner and pass the page to showNewLooks or
 * showTagLooks, or show the no-data layout and the error text.
 */
package com.renretec.yeswant.fragments.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.TagInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.home.page.CollocationAdapter;
import com.renretec.yeswant.views.adapters.home.page.CollocationNewTagAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewTagFragment extends HomeFragment implements SwipeRefreshLayout.OnRefreshListener{

    @InjectView(R.id.id_common_swipe_refresh_layout)
    CommonSwipeRefreshLayout mCommonSwipeRefreshLayout;
    @InjectView(R.id.id_recycler_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.id_nodata_layout)
    LinearLayout mNoDataLayout;
    @InjectView(R.id.id_nodata_img)
    ImageView mNoDataImg;
    @InjectView(R.id.id_nodata_text1)
    TextView mNoDataTv1;
    @InjectView(R.id.id_nodata_text2)
    TextView mNoDataTv2;


    /**
     * looks backs the newest grid, and collocationLooks backs every other feed. previousLooks is a
     * snapshot of collocationLooks taken before each page is applied.
     */
    private List<Look> looks = new ArrayList<Look>();
    private List<Look> collocationLooks = new ArrayList<Look>();
    private List<Look> previousLooks = new ArrayList<Look>();
    private ArrayList<TagInfo> tagInfos = new ArrayList<TagInfo>();

    private CollocationNewTagAdapter newTagAdapter;
    private CollocationAdapter collocationAdapter;
    private RecyclerViewLoadMoreListener loadMoreListener;
    /**
     * True from onRefresh until the next response arrives; while it is set, loadLooks sends no
     * last_id.
     */
    private boolean refreshing = false;
    /**
     * Current page number; clearData and onRefresh reset it to 1, and the scroll listener sets it.
     */
    private int page = 1;
    private int tagType = 0;    //0 selected  1 followed  2 newest  otherwise index into tagInfos

    /**
     * Must run before initView, because tagType fixes the column count and adapter. Except for
     * type 2, loadLooks reads tagInfos at index tagType, so the list needs at least tagType + 1
     * entries. An empty list makes types 0 and 1 return without a request. Any other short list
     * makes get throw.
     */
    public void setTagData(int tagType, ArrayList<TagInfo> tagInfos){
        this.tagType = tagType;
        this.tagInfos = tagInfos;
    }

    /**
     * Resets the lists and paging to a fresh first page. The null checks let it run before views
     * are injected, or when no CollocationAdapter exists because the feed is the newest grid.
     */
    public void clearData(){
        looks.clear();
        collocationLooks.clear();
        previousLooks.clear();
        page = 1;
        if(mRecyclerView!=null){
            mRecyclerView.removeAllViews();
        }
        if(collocationAdapter!=null){
            collocationAdapter.clearLooks();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.common_swiperefresh_recycler_view;
    }

    @Override
    public void initView(View v) {
        ButterKnife.inject(this, v);
        initRecyclerView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clearing first leaves page at 1 and the lists empty before page 1 loads; 50 ms later the
        // list is scrolled back to the top.
        clearData();
        loadLooks(page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(0);
            }
        },50);
    }

    private void initRecyclerView() {
        mCommonSwipeRefreshLayout.setOnRefreshListener(this);

        // Example: tagType 2 gives a two-column grid with CollocationNewTagAdapter over looks; any
        // other value gives one column with CollocationAdapter over collocationLooks.
        int columns = 1;
        if(tagType == 2) columns = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        if(tagType == 2){
            looks.clear();
            mRecyclerView.removeAllViews();
            mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(columns, DensityUtils.dp2px(getActivity(), 10.0F), true));
            newTagAdapter = new CollocationNewTagAdapter(getActivity(), looks);
            mRecyclerView.setAdapter(newTagAdapter);
        }else{
            collocationLooks.clear();
            previousLooks.clear();
            mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(columns, DensityUtils.dp2px(getActivity(), 10.0F), false));
            collocationAdapter = new CollocationAdapter(getActivity(), collocationLooks);
            mRecyclerView.setAdapter(collocationAdapter);
        }

        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int pageNo, int itemCount) {
                // Stores the requested page number before loading, so the field tracks the last
                // page asked for.
                page = pageNo;
                loadLooks(page);
            }
        };

        mRecyclerView.addOnScrollListener(loadMoreListener);

    }


    @Override
    public void onRefresh() {
        // Marks the load as a refresh, so loadLooks omits last_id and the response callback stops
        // the spinner.
        refreshing = true;
        page = 1;
        loadLooks(page);

    }

    private void loadLooks(int pageNo) {
        String sort_type = "";  //排序类型      SELECTED-精选列表      ATT-关注列表      NEW-最新列表
        String type = "";       //标签分类
        String tag_id = "";     //标签id
        String last_id = "";    //最后一条的id（下拉刷新不需要此参数）

        if(tagType == 0){
            sort_type = "SELECTED";
            // last_id is only sent for a continuation: not refreshing, a non-empty list and a
            // pageNo other than 1. Example: with 10 looks loaded and pageNo 2, last_id is the 10th
            // look's ID; a refresh leaves it empty.
            if(!refreshing && collocationLooks.size()>0 && pageNo != 1){
                last_id = collocationLooks.get(collocationLooks.size()-1).getId();
            }
            MobclickAgent.onEvent(getActivity(), "home_look_page");
        }else if(tagType == 1){
            sort_type = "ATT";
            if(!refreshing && collocationLooks.size()>0 && pageNo != 1){
                last_id = collocationLooks.get(collocationLooks.size()-1).getId();
            }
            MobclickAgent.onEvent(getActivity(), "home_att_page");
        }else if(tagType == 2){
            sort_type = "NEW";
            if(!refreshing && looks.size()>0 && pageNo != 1){
                last_id = looks.get(looks.size()-1).getId();
            }
            MobclickAgent.onEvent(getActivity(), "home_new_page");
        }else{
            // For tag types above 2 the tag's own ID, taken from tagInfos at index tagType, is the
            // tag_id; a continuation also sends the last look's ID as last_id.
            if(!refreshing && collocationLooks.size()>0 && pageNo != 1){
                last_id = collocationLooks.get(collocationLooks.size()-1).getId();
            }
            tag_id = tagInfos.get(tagType).getId();
        }

        if(tagType == 2){
            // The newest feed needs no tagInfos. Page size is fixed at 10 on both request paths.
            requestNewLooks(tagType, pageNo, 10, sort_type, tag_id, type, last_id);
        }else{
            // Reached only for types other than 2. An empty tagInfos ends the load here without a
            // request; otherwise type comes from the entry at index tagType.
            if(tagInfos.size()==0)return;
            type = tagInfos.get(tagType).getType();
            requestTagLooks(tagType, pageNo, 10, sort_type, tag_id, type, last_id);
        }

    }

    /**
     * 请求列表数据
     * @param tagType   tagType=0 代表搭配精选       tagType=1 代表关注       tagType=2 代表最新
     * @param pageNo    页码
     * @param pageSize  每页条数
     * @param sortType    排序类型      SELECTED-精选列表      ATT-关注列表      NEW-最新列表
     * @param tagId     标签id
     * @param type      标签分类
     * @param lastId    最后一条的id（下拉刷新不需要此参数）
     */
    private void requestNewLooks(final int tagType, final int pageNo , int pageSize, final String sortType, final String tagId, String type, String lastId) {
        // Hides any earlier empty-state view before the new request goes out.
        mNoDataLayout.setVisibility(View.GONE);
        executeRequest(ServerApiManager.getInstance().fetchLooks(tagType, pageNo, pageSize, sortType, tagId, type, lastId, new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> data, YesError error) {
                // Runs on every response. It clears the loading indicator and, for a refresh,
                // resets the flag and stops the spinner before the data or error is handled.
                hideLoading();
                if(refreshing){
                    refreshing = false;
                    mCommonSwipeRefreshLayout.setRefreshing(false);
                }
                if (error == null) {
                    // Data Got
                    showNewLooks(data, pageNo, error, sortType);
                } else {
                   // On error the grid is emptied, the generic no-data image and texts are shown,
                   // and the error text appears in a toast.
                   newTagAdapter.clearItems();
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                    mNoDataTv1.setText(R.string.str_no_data);
                    mNoDataTv2.setText(R.string.str_no_data2);
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
            }
        }), 5);

    }

    /**
     * 请求列表数据
     * @param tagType   tagType=0 代表搭配精选       tagType=1 代表关注       tagType=2 代表最新
     * @param pageNo    页码
     * @param pageSize  每页条数
     * @param sortType    排序类型      SELECTED-精选列表      ATT-关注列表      NEW-最新列表
     * @param tagId     标签id
     * @param type      标签分类
     * @param lastId    最后一条的id（下拉刷新不需要此参数）
     */
    private void requestTagLooks(final int tagType, final int pageNo , int pageSize, final String sortType, final String tagId, String type, String lastId) {
        mNoDataLayout.setVisibility(View.GONE);
        executeRequest(ServerApiManager.getInstance().fetchLooks(tagType, pageNo, pageSize, sortType, tagId, type, lastId, new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> data, YesError error) {
                hideLoading();
                if(refreshing){
                    refreshing = false;
                    mCommonSwipeRefreshLayout.setRefreshing(false);
                }
                if (error == null) {
                    // Data Got
                    showTagLooks(data, pageNo, error, sortType);
                } else {
                    // Same error handling as the newest feed, applied to the CollocationAdapter.
                    collocationAdapter.clearLooks();
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                    mNoDataTv1.setText(R.string.str_no_data);
                    mNoDataTv2.setText(R.string.str_no_data2);
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
            }
        }), 5);
    }


    private void showNewLooks(List<Look> data, int pageNo, YesError err, String sortType) {
        // The load-more listener learns the outcome first. mergeData then folds data into looks
        // for pageNo, and the grid is refreshed unconditionally.
        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, data, err);
        newTagAdapter.mergeData(looks, data, pageNo, err);
        newTagAdapter.notifyDataSetChanged();
        // If looks is still empty after the merge, the empty-state view is shown and the grid is
        // cleared.
        if(ListUtil.isEmpty(looks)){
            newTagAdapter.clearItems();
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoDataImg.setImageResource(R.mipmap.nodata_icon16);
            mNoDataTv1.setText(R.string.str_no_data);
            mNoDataTv2.setText(R.string.str_no_data2);
        }
    }

    private void showTagLooks(List<Look> data, int pageNo, YesError err, String sortType) {
        RecyclerViewLoadMoreListener.handleResult(loadMoreListener, data, err);
        // Snapshot of the list before this page is applied, used below to tell a feed that was
        // always empty from one that had items.
        previousLooks.clear();
        previousLooks.addAll(collocationLooks);

        // Page 1 replaces the list instead of appending to it.
        if(pageNo == 1){
            collocationLooks.clear();
        }
        // Non-empty data is appended and pushed to the adapter with updateLooks. An empty page
        // after page 1 changes nothing here.
        if(!ListUtil.isEmpty(data)){
            collocationLooks.addAll(data);
            collocationAdapter.updateLooks(collocationLooks);
        }else{
            if(pageNo == 1){
                // The empty state shows only when the feed was empty before as well. Example: 10
                // looks are shown and a refresh returns none. collocationLooks is cleared to 0,
                // but previousLooks holds 10, so updateLooks is not called and no empty state
                // appears.
                if(ListUtil.isEmpty(collocationLooks) && ListUtil.isEmpty(previousLooks)){
                    collocationAdapter.clearLooks();
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    // The followed feed (sort type ATT) gets its own empty-state image and texts;
                    // every other sort type gets the generic ones.
                    if("ATT".equals(sortType)){
                        mNoDataImg.setImageResource(R.mipmap.nodata_icon7);
                        mNoDataTv1.setText(R.string.str_no_att_tips);
                        mNoDataTv2.setText(R.string.str_no_att_tips2);
                    }else{
                        mNoDataImg.setImageResource(R.mipmap.nodata_icon16);
                        mNoDataTv1.setText(R.string.str_no_data);
                        mNoDataTv2.setText(R.string.str_no_data2);
                    }
                }
            }
        }
    }


}
