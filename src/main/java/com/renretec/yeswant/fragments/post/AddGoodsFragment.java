/*
 * Shows the user's favourite goods in a paged two-column grid and hands the chosen goods to a
 * listener set by the caller, then pops one back-stack entry. onCreateView inflates and binds the
 * layout, and then setupViews connects the adapter, the grid, pull-to-refresh and the load-more
 * listener and asks for the first page. Every load goes through loadGoods. Its callback stops the
 * refresh spinner, updates the load-more listener, merges the page into goodsList (the list the
 * adapter shows) and toggles the empty-state view. A goods can be picked from the grid or from a
 * SearchShopFragment opened by the bottom button, and both paths end in selectGoods.
 */
package com.renretec.yeswant.fragments.post;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.home.page.GoodsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单页面
 * 添加单品
 */
public class AddGoodsFragment extends BaseFragment {

    /**
     * Stays null until setOnGoodsSelectedListener is called; selectGoods then skips the callback
     * but still pops the back stack.
     */
    OnGoodsSelectedListener selectedListener;

    @InjectView(R.id.id_common_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.id_recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.id_nodata_layout)
    LinearLayout nodataLayout;

    @InjectView(R.id.id_nodata_img)
    ImageView nodataImg;

    @InjectView(R.id.id_nodata_text1)
    TextView nodataText1;

    @InjectView(R.id.id_nodata_text2)
    TextView nodataText2;

    /**
     * Its column count of 2 matches the GridLayoutManager's span count below; the 12 dp spacing is
     * converted to pixels for the current screen.
     */
    RecyclerViewItemDecoration itemDecoration;

    GoodsAdapter goodsAdapter;
    private View rootView;
    /**
     * Never reassigned in this class, so pull-to-refresh always asks for page 1. Later pages come
     * from the number that the load-more listener passes to loadPage.
     */
    int page = 1;
    /**
     * The adapter is built on this same instance, and each page is merged into it by mergeData.
     * The empty check in loadGoods also reads it, so it must not be replaced with a new list.
     */
    List<Goods> goodsList = new ArrayList<>();
    RecyclerViewLoadMoreListener loadMoreListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //主视图
        rootView = inflater.inflate(R.layout.fragment_post_add_good, container, false);
        //屏蔽这个层的点击穿透，防止点击穿透到下面的制作界面
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Must run before setupViews, which uses swipeRefreshLayout and recyclerView straight
        // away.
        ButterKnife.inject(this, rootView);

        setupViews();

        return rootView;
    }

    private void setupViews() {
        //RecyclerView固定的配置
        itemDecoration = new RecyclerViewItemDecoration(2, DensityUtils.dip2px(getActivity(), 12.0f), true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads page 1 through the same callback, so the spinner is stopped
                // there whether the request succeeds or fails.
                loadGoods(page);
            }
        });
        recyclerView.addItemDecoration(itemDecoration);
        goodsAdapter = new GoodsAdapter(getActivity(), goodsList);
        recyclerView.setAdapter(goodsAdapter);
        // Tapping a goods in the grid selects it at once, with no confirmation step.
        goodsAdapter.setOnGoodsSelectedListener(new GoodsAdapter.OnGoodsSelectedListener() {
            @Override
            public void onGoodsSelected(Goods goods) {
                selectGoods(goods);
            }
        });

        //网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        //指定加载与滚动监听，相当于指定item的加载方式
        loadMoreListener = new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            //加载一页的逻辑
            public void loadPage(int page, int total) {
                loadGoods(page);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        // The first load of page 1. The grid stays empty until the callback merges the result.
        loadGoods(page);

    }

    /**
     * 加载一页的逻辑
     */
    private void loadGoods(final int pageNum) {
        ServerApiManager.getInstance().getFavoriteGoods(
                pageNum,
                new HttpManager.IResponseListener<List<Goods>>() {
                    @Override
                    public void onResult(List<Goods> result, YesError error) {
                        // 停止刷新
                        swipeRefreshLayout.setRefreshing(false);
                        // On error only a toast is shown. The list, adapter, load-more state and
                        // empty view are left as they were, so pages already loaded stay on
                        // screen.
                        if (error != null) {
                            ToastUtil.showShortToast(getActivity(), error.getErrorText());
                            return;
                        } else {
                            //记得更新adapter分页的数据
                            RecyclerViewLoadMoreListener.handleResult(loadMoreListener, result, error);
                            //处理结果
                            goodsAdapter.mergeData(goodsList, result, pageNum, error);
                            // Redraws the whole grid, because mergeData may have replaced items
                            // (page 1) as well as appended them.
                            goodsAdapter.notifyDataSetChanged();

                            // The empty state is hidden first and shown again only when the merged
                            // list is empty. For example, a first page with no goods leaves
                            // goodsList empty, so the layout becomes visible with the
                            // no-favourites text, and nodataText1 is hidden.
                            nodataLayout.setVisibility(View.GONE);
                            if (ListUtil.isEmpty(goodsList)) {
                                nodataLayout.setVisibility(View.VISIBLE);
                                nodataText2.setText("暂时没有收藏单品");
                                nodataText1.setVisibility(View.GONE);
                                nodataImg.setImageResource(R.mipmap.nodata_icon16);
                            }
                        }
                    }
                });
    }


    @OnClick(R.id.left_btn)
    public void responseBackClick() {
        // Closes this picker without calling selectedListener.
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.bottom_btn)
    public void onBottomBtnClick() {
        // Goods found by search go through the same selectGoods path as a grid tap.
        SearchShopFragment productFragment = new SearchShopFragment();
        productFragment.setOnProductSelectedListener(new SearchShopFragment.OnProductSelectedListener() {
            @Override
            public void onProductSelected(Goods goods) {
                selectGoods(goods);
            }
        });

        addFragment(R.id.v2_post_content, productFragment, true);
    }

    //选中单品
    private void selectGoods(Goods goods) {
        // The listener runs before the pop, so the caller receives the goods while this fragment
        // is still on the back stack.
        if (selectedListener != null) {
            selectedListener.onGoodsSelected(goods);
        }
        getFragmentManager().popBackStack();
    }

    // 将选品事件对外开放
    public void setOnGoodsSelectedListener(OnGoodsSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Implemented by the screen that opened this picker; it is called once for each selection.
     */
    public interface OnGoodsSelectedListener {
        void onGoodsSelected(Goods goods);
    }
}
