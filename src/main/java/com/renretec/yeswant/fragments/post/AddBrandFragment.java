/*
 * A brand picker: text typed into brandEditText sends a brand search, and the matches replace the
 * list. Empty text, or a search with no matches, shows the recently chosen brands kept as JSON in
 * shared preferences under "PostSearchBrand". Tapping a row passes its id and name to
 * OnBrandSelectedListener, records the brand in that recent list, closes the keyboard and pops
 * this fragment. Only the latest search is kept alive: each text change cancels the previous
 * request, and onDestroyView cancels the last one. showMode switches the header views between the
 * recent list and search results.
 */
package com.renretec.yeswant.fragments.post;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.toolbox.StringRequest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.KeyBoardUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddBrandFragment extends BaseFragment {
    @InjectView(R.id.top_bar_title)
    TextView topBarTitle;
    private View rootView;
    @InjectView(R.id.left_btn)
    ImageView leftBtn;
    @InjectView(R.id.brand_edittext)
    EditText brandEditText;
    @InjectView(R.id.doc_tv)
    TextView docTV;
    @InjectView(R.id.doc_noallmatch__tv)
    TextView noAllMatchTv;

    @InjectView(R.id.brands_rv)
    RecyclerView recyclerView;

    BrandsAdapter adapter;

    //存储最近10次搜索
    List<Brand> recentBrands = new ArrayList<>();
    /**
     * Starts as the list the adapter was built with. showMode("1") may point it at recentBrands,
     * and after that a search callback's clear and addAll act on the recent list in memory. The
     * stored preference is not changed by this.
     */
    List<Brand> brands;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.post_add_brand, container, false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing,prevents the event from the event bubble.
            }
        });
        ButterKnife.inject(this, rootView);
        topBarTitle.setText("输入品牌名称");

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        brands = new ArrayList<>();
        adapter = new BrandsAdapter(this, brands);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives every row a 1px top offset, which leaves a one-pixel gap between rows.
                outRect.set(0, 1, 0, 0);
            }
        });

        brandEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling first, before the empty-text check, means a slow response for an
                // older keyword is not delivered and cannot overwrite newer results or the recent
                // list.
                if (searchRequest != null) {
                    searchRequest.cancel();
                }
                // Clearing the field drops the results and falls back to the recent brands.
                if (TextUtils.isEmpty(s)) {
                    brands.clear();
                    adapter.notifyDataSetChanged();
                    showMode("1");
                    return;
                }

                searchKeyword = s.toString();
                searchRequest = ServerApiManager.getInstance().searchBrands(searchKeyword, "", new HttpManager.IResponseListener<List<Brand>>() {
                    @Override
                    public void onResult(List<Brand> result, YesError error) {
                        if (error == null) {
                            brands.clear();
                            // A null or empty result falls back to the recent brands. On error
                            // nothing changes, and the previous rows stay on screen.
                            if (!ListUtil.isEmpty(result)) {
                                brands.addAll(result);
                                adapter.setItems(brands);
                                showMode("");
                            } else {
                                showMode("1");
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        showMode("1");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchRequest != null) {
            searchRequest.cancel();
        }
    }

    //查询界面显示的模式,是常用的还是搜索结果列表
    // mode 1：常用品牌 (获取历史品牌)
    // 其他：查询结果
    void showMode(String mode) {

        if ("1".equals(mode)) {

            docTV.setText("常用品牌");
            noAllMatchTv.setVisibility(View.GONE);
            // Re-reads the stored JSON on each call. When nothing is stored, recentBrands keeps
            // its in-memory contents and brands is left pointing where it was.
            String PostSearchBrand = (String) SharePFUtil.get("PostSearchBrand", "PostSearchBrand", "");
            if (!TextUtils.isEmpty(PostSearchBrand)) {
                recentBrands = JSON.parseArray(PostSearchBrand, Brand.class);
                brands = recentBrands;
            }
            adapter.setItems(recentBrands);
            adapter.notifyDataSetChanged();
        } else {
            docTV.setText("搜索结果");
            noAllMatchTv.setText(R.string.choose_brand_doc4);
            docTV.setVisibility(View.GONE);
            noAllMatchTv.setVisibility(View.VISIBLE);
        }
    }

    //点击上方的列表选择一个品牌
    private void selectBrand(Brand brand) {
        if (listener != null) {
            // An empty id logs the PUBLIST_OTHER_BRAND analytics event before the listener
            // receives the selection.
            if (TextUtils.isEmpty(brand.getId())) {
                MobclickAgent.onEvent(getActivity(), "PUBLIST_OTHER_BRAND");

            }
            listener.onBrandSelected(brand.getId(), brand.getName());
        }

        //存储最近10次搜索
        String PostSearchBrand = (String) SharePFUtil.get("PostSearchBrand", "PostSearchBrand", "");
        // The list is reloaded from preferences so that selections made in earlier sessions are
        // counted before this one is added.
        if (!TextUtils.isEmpty(PostSearchBrand)) {
            recentBrands = JSON.parseArray(PostSearchBrand, Brand.class);
        }
        if (!ListUtil.isEmpty(recentBrands)) {
            // Brands are matched by name only, and a match means nothing is saved. Below ten
            // entries a new brand is appended at the end. At ten or more it goes to the front and
            // the last entry is dropped. Example: with [A..J] stored, choosing K stores [K, A..I]
            // and J is lost. Once the list reaches ten, its size stays at ten.
            if (recentBrands.size() < 10) {//只保存10个品牌
                boolean isSave = true;
                for (Brand brand_item : recentBrands) {
                    if (brand_item.getName().equals(brand.getName())) {
                        isSave = false;
                        break;
                    } else {
                        isSave = true;
                    }
                }
                //两个品牌名不同才存取
                if (isSave) {
                    recentBrands.add(brand);
                    SharePFUtil.put("PostSearchBrand", "PostSearchBrand", "");
                    SharePFUtil.put("PostSearchBrand", "PostSearchBrand", JSONArray.toJSONString(recentBrands));
                }

            } else {
                boolean isSave = true;
                for (Brand brand_item : recentBrands) {
                    if (brand_item.getName().equals(brand.getName())) {
                        isSave = false;
                        break;
                    } else {
                        isSave = true;
                    }
                }
                if (isSave) {
                    recentBrands.add(0, brand);
                    recentBrands.remove(recentBrands.size() - 1);
                    SharePFUtil.put("PostSearchBrand", "PostSearchBrand", "");
                    SharePFUtil.put("PostSearchBrand", "PostSearchBrand", JSONArray.toJSONString(recentBrands));
                }
            }

        } else {
            // With nothing stored yet there is nothing to compare, so the brand is saved as the
            // first entry.
            recentBrands.add(brand);
            SharePFUtil.put("PostSearchBrand", "PostSearchBrand", JSONArray.toJSONString(recentBrands));
        }

        KeyBoardUtils.closeKeyboard(brandEditText, getActivity());
        getFragmentManager().popBackStack();
    }

    //点击返回
    @OnClick(R.id.left_btn)
    public void responseLeftBtnClick(View view) {
        if (isClickAllowed()) {
            KeyBoardUtils.closeKeyboard(brandEditText, getActivity());
            getFragmentManager().popBackStack();
        }
    }

    Handler handler = new Handler();
    boolean clickLocked = false;

    /**
     * Returns true at most once per 500 ms. The first call sets the lock and posts its release 500
     * ms later on handler, and every call made before the release returns false.
     */
    boolean isClickAllowed() {
        if (clickLocked) {
            return false;
        } else {
            clickLocked = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 500);
            return true;
        }
    }

    OnBrandSelectedListener listener;
    StringRequest searchRequest;
    String searchKeyword;

    public void setOnBrandSelectedListener(OnBrandSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnBrandSelectedListener {

        /**
         * brandID can be empty for a brand without an id, which selectBrand logs as
         * PUBLIST_OTHER_BRAND.
         */
        void onBrandSelected(String brandID, String brandName);
    }

    /**
     * Shows each brand's name in a row. bindItem registers the adapter itself as the row's click
     * handler, so a tap reaches onItemClick and then selectBrand.
     */
    class BrandsAdapter extends CommonAdapter {

        public BrandsAdapter(Fragment fragment, List<Brand> items) {
            super(fragment, items);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
            bindItem((ViewHolder) baseHolder, position);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.post_search_brand_and_shop_item;
        }

        @Override
        public void bindItem(ViewHolder viewHolder, final int position) {
            // The brand is read at the holder's adapter position rather than the bound position
            // argument. onItemClick looks up the tapped brand the same way.
            Brand brand = (Brand) items.get(viewHolder.getAdapterPosition());
            TextView nameTv = (TextView) viewHolder.getView(R.id.name_tv);
            nameTv.setText(brand.getName());
            viewHolder.bindClickListener(viewHolder.getRootView(), this);
        }

        @Override
        public void onItemClick(View view, YesViewHolder viewHolder) {
            super.onItemClick(view, viewHolder);
            Brand brand = (Brand) items.get(viewHolder.getAdapterPosition());
            selectBrand(brand);
        }
    }

}
