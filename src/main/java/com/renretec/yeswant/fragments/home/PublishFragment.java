/*
 * Shows a two-column vertical grid of JSON items with pull-to-refresh and scroll-triggered paging,
 * but fetches nothing itself. A pull goes to a refresh callback, and reaching the end of the list
 * goes to a load-more callback. The host sets both callbacks and fills the data list. The same
 * list instance is given to the adapter and passed to every load-more call, so results added to it
 * are what the grid draws. initView must bind the views before initRecyclerView uses them, and
 * onDestroyView empties and drops that list.
 */
package com.renretec.yeswant.fragments.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.home.persen.UserHomePageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PublishFragment extends HomeFragment implements SwipeRefreshLayout.OnRefreshListener {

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
    private GridLayoutManager layoutManager;

    private UserHomePageAdapter adapter;

    /**
     * This one list is handed to the adapter in initRecyclerView and to every onLoadMore call.
     * After onDestroyView it is null.
     */
    List<JSONObject> data = new ArrayList<>();

    /**
     * Both callbacks come from the host through the setters below. If one is missing, the matching
     * path throws NullPointerException instead of doing nothing.
     */
    private PublishFragmentRefreshInterface refreshInterface;
    PublishFragmentLoadMoreInterface loadMoreInterface ;

    /**
     * This anonymous listener is built by initRecyclerView after it assigns layoutManager, and is
     * added to mRecyclerView as a scroll listener there.
     */
    private RecyclerViewLoadMoreListener loadMoreListener;

    /**
     * Passes the current layoutManager to the listener, so this must run only after
     * initRecyclerView assigns it. The listener's position is forwarded unchanged as onLoadMore's
     * first argument.
     */
    private RecyclerViewLoadMoreListener newLoadMoreListener() {
        return new RecyclerViewLoadMoreListener(layoutManager) {

        @Override
        public void loadPage(int position, int totalItemCount) {
            if (loadMoreInterface == null) {
                throw new NullPointerException("mPublishFragmentLoadMoreInterface is NULL");
            }
            loadMoreInterface.onLoadMore(position, data);
        }
    };
    }

    public void setRefreshInterface(PublishFragmentRefreshInterface refreshInterface) {
        this.refreshInterface = refreshInterface;
    }

    public void setLoadMoreInterface(PublishFragmentLoadMoreInterface loadMoreInterface) {
        this.loadMoreInterface = loadMoreInterface;
    }

    public static PublishFragment newInstance() {
        PublishFragment fragment = new PublishFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_swiperefresh_recycler_view;
    }

    @Override
    public void initView(View view) {
        // Injection has to come first, because initRecyclerView dereferences the bound views
        // straight away.
        ButterKnife.inject(this, view);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mCommonSwipeRefreshLayout.setOnRefreshListener(this);
        // Uses two spans with vertical orientation, so items fill rows of two, top to bottom.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        loadMoreListener = newLoadMoreListener();
        mRecyclerView.addOnScrollListener(loadMoreListener);
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(2, DensityUtils.dip2px(getActivity(), 15f), true));
        adapter = new UserHomePageAdapter(getActivity(), data);
        adapter.setDisplayMode(2);
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Only forwards the pull. This method never calls setRefreshing(false), so stopping the
     * spinner is left to whoever handles onRefreshRequested.
     */
    @Override
    public void onRefresh() {
        if (refreshInterface == null) {
            throw new NullPointerException("mFragmentRefreshInterface is NULL");
        }
        refreshInterface.onRefreshRequested();

    }

    @Override
    public void onDestroyView() {
        // Empties the list shared with the adapter and then drops the fragment's reference to it.
        super.onDestroyView();
        data.clear();
        data = null;
    }

    /**
     * The host implements this to perform a refresh. It is called once for each pull-down gesture.
     */
    public interface PublishFragmentRefreshInterface {
        void onRefreshRequested();
    }

    /**
     * pageNo is the position reported by the scroll listener. data is this fragment's own list, so
     * implementations can append the new page to it directly.
     */
    public interface PublishFragmentLoadMoreInterface {
        void onLoadMore(int pageNo, List<JSONObject> data);
    }
}
