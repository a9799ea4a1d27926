package com.renretec.yeswant.fragments.post;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.models.Shop;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.commodity.ShopDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Post flow: the goods of the shop in the "KEY_SHOP" argument; tapping one reports it to the
 * listener and goes back.
 */
public class ShopDetailFragment extends BaseFragment {

    public interface OnProductSelectedListener {
        void onProductSelected(Goods product);
    }

    OnProductSelectedListener productSelectedListener;
    Shop shop;
    final List<Goods> goodsList = new ArrayList<Goods>();
    ShopDetailAdapter adapter;
    CommonSwipeRefreshLayout refreshLayout;
    RecyclerViewLoadMoreListener loadMoreListener;

    public void setOnProductSelectedListener(OnProductSelectedListener listener) {
        this.productSelectedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shop_detail, container, false);
        shop = (Shop) getArguments().getSerializable("KEY_SHOP");
        ((TextView) view.findViewById(R.id.title_text)).setText(shop != null ? shop.getName() : "");
        view.findViewById(R.id.right_tv).setVisibility(View.GONE);
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        refreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.id_common_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGoods(1);
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.id_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShopDetailAdapter(getActivity(), goodsList) {
            @Override
            public void bindItem(ViewHolder holder, final int position) {
                super.bindItem(holder, position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position < goodsList.size()) {
                            notifyProductSelected(goodsList.get(position));
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                loadGoods(page);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        loadGoods(1);
        return view;
    }

    private void loadGoods(final int page) {
        if (shop == null) {
            return;
        }
        addRequest(ServerApiManager.getInstance().getShopGoods(shop.getAid(), page, 0, 1, 0, 0, 0, 0,
                new HttpManager.IResponseListener<List<Goods>>() {
                    @Override
                    public void onResult(List<Goods> results, YesError error) {
                        refreshLayout.setRefreshing(false);
                        if (error != null) {
                            ToastUtil.show(getActivity(), error.getErrorText());
                        } else {
                            RecyclerViewLoadMoreListener.handleResult(loadMoreListener, results, error);
                            adapter.mergeData(goodsList, results, page, error);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }), 5);
    }

    private void notifyProductSelected(Goods goods) {
        if (productSelectedListener != null) {
            productSelectedListener.onProductSelected(goods);
        }
        getFragmentManager().popBackStack();
    }
}
