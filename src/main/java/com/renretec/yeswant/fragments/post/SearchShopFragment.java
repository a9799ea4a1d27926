/*
 * Lets the user find a shop by name and then pick a product from it. With an empty search box it
 * lists the recently chosen shops, kept as a JSON array in shared preferences under
 * "PostSearchShop"; typed text drives paged server searches whose results are merged into the
 * shared shops list the adapter shows. Scrolling asks the load-more listener for further pages of
 * the same keyword. Tapping a row records the shop in the recent list, capped at ten, and opens
 * ShopDetailFragment. That fragment's product choice is passed on through
 * OnProductSelectedListener, and then the back stack is popped once.
 */
package com.renretec.yeswant.fragments.post;

import android.os.Bundle;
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.models.Shop;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.KeyBoardUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchShopFragment extends BaseFragment {

	@InjectView(R.id.shop_rv)
	RecyclerView recyclerView;
	
	@InjectView(R.id.top_bar_title)
	TextView topBarTitle;
	
	@InjectView(R.id.shop_edittext)
	EditText shopEdiText;
	@InjectView(R.id.doc_tv)
	TextView docTv;

	private View rootView;

	/**
	 * The adapter is built on this list. When onCreateView finds stored shops, shops and
	 * recentShops point to the same list object until recentShops is parsed again.
	 */
	List<Shop> shops = new ArrayList<Shop>();
	List<Shop> recentShops  = new ArrayList<Shop>();
	RecyclerViewLoadMoreListener loadMoreListener;
	ShopAdapter shopAdapter;
	RecyclerViewItemDecoration itemDecoration;
	/**
	 * Holds the trimmed query. It is null while the box is empty, and load-more only fetches pages
	 * while it is non-empty.
	 */
	String keyword;
	/**
	 * Reports the product that was picked in the ShopDetailFragment opened from this list.
	 */
	public interface OnProductSelectedListener {
		public void onProductSelected(Goods product);
	}

	OnProductSelectedListener productSelectedListener;

	@Override
	public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_post_search_shop, container,
				false);

		// The empty listener makes the root view clickable, so taps on blank parts of this screen
		// are consumed and do not reach views underneath.
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// DO NOTHING
			}
		});
		// Injection must happen before topBarTitle or setupViews touch any bound view.
		ButterKnife.inject(this, rootView);
		topBarTitle.setText("输入店铺名称");
		
		// An empty string means no recent shops are stored, and shops then stays the empty list
		// created at construction.
		String recentFilterString = (String) SharePFUtil.getValue("PostSearchShop", "PostSearchShop","");
		if(!TextUtils.isEmpty(recentFilterString)){
			recentShops = JSON.parseArray(recentFilterString, Shop.class);
			shops =  recentShops;
		}
		setupViews();
		return rootView;
	}
	
	private void setupViews() {
		docTv.setText("常去的店铺");
		shopEdiText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input such as "  " trims to empty and also lands here. It drops
				// the keyword, empties the list and shows the stored recent shops again instead of
				// searching.
				if (TextUtils.isEmpty(s.toString().trim())) {
					keyword = null;
					shops.clear();
					shopAdapter.notifyDataSetChanged();
					docTv.setText("常去的店铺");
					String recentFilterString = (String) SharePFUtil.getValue("PostSearchShop", "PostSearchShop","");
					if(!TextUtils.isEmpty(recentFilterString)){
						recentShops = JSON.parseArray(recentFilterString, Shop.class);
					}
					// The reloaded recent shops are merged into shops as page 1, like a first
					// search page.
					shopAdapter.mergeData(shops, recentShops, 1, null);
					shopAdapter.notifyDataSetChanged();
					return;
				}
				
				keyword = s.toString().trim();
				if(!TextUtils.isEmpty(keyword))
				  searchShops(1, keyword);
				

			};
		});
		itemDecoration = new RecyclerViewItemDecoration(1, DensityUtils.dip2px(getActivity(), 1), false);
		recyclerView.addItemDecoration(itemDecoration);
		// This must follow the TextWatcher setup only in the sense that shopAdapter must exist
		// before any text change fires, since the watcher uses it.
		shopAdapter = new ShopAdapter(this, shops);
		recyclerView.setAdapter(shopAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		// Fires for later pages while scrolling. When keyword is null the recent list is showing,
		// so nothing is fetched.
		loadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
			
			@Override
			public void loadPage(int currentPage, int pageSize) {
				if(!TextUtils.isEmpty(keyword))
					searchShops(currentPage, keyword);
			}
		};
		recyclerView.addOnScrollListener(loadMoreListener);
	}

	/**
	 * Requests page pageIndex for keyWorld. On error it only shows a toast and leaves the list and
	 * the load-more listener untouched. On success the listener sees the result first, the page is
	 * merged into shops and the section label switches to search results. A toast follows if shops
	 * is still empty after the merge.
	 */
	private void searchShops(final int pageIndex, String keyWorld) {
		ServerApiManager.getInstance().searchShops(pageIndex, keyWorld, new HttpManager.IResponseListener<List<Shop>>() {

			@Override
			public void onResult(List<Shop> result, YesError error) {
				if (error != null) {
					ToastUtil.show(getActivity(), error.getErrorText());
				} else {
					RecyclerViewLoadMoreListener.handleResult(loadMoreListener, result, error);
					shopAdapter.mergeData(shops, result, pageIndex, error);
					shopAdapter.notifyDataSetChanged();
					docTv.setText("搜索结果");
					if(ListUtil.isEmpty(shops))
						ToastUtil.show(getActivity(), "没有搜索结果");
				}
			}
		});
	}
	/**
	 * Bound to left_btn through the view injector and just leaves this screen.
	 */
	@OnClick(R.id.left_btn)
	public void responseBackClick() {
		this.getFragmentManager().popBackStack();
	}
	
	/**
	 * Called from ShopDetailFragment's listener. It informs the listener here, if one is set, and
	 * then pops the back stack once.
	 */
	private void notifyProductSelected(Goods goods) {
		if (productSelectedListener != null)
			productSelectedListener.onProductSelected(goods);
		this.getFragmentManager().popBackStack();
	}
	
	public void setOnProductSelectedListener(OnProductSelectedListener productSelectedListener) {
		this.productSelectedListener = productSelectedListener;
	}
	
	/**
	 * Each row shows one shop's name. bindClickListener routes row taps to onItemClick.
	 */
	class ShopAdapter extends CommonAdapter {

		public ShopAdapter(Fragment fragment, List<Shop> list) {
			super(fragment, list);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.post_search_brand_and_shop_item;
		}

		@Override
		public void bindItem(ViewHolder viewHolder, int position) {
			// The item is taken by the holder's adapter position, not by the position argument.
			Shop shop = (Shop) items.get(viewHolder.getAdapterPosition());
			TextView title_tv = (TextView) viewHolder.getView(R.id.name_tv);
			title_tv.setText(shop.getName());
			viewHolder.bindClickListener(viewHolder.getRootView(), this);
		}
		
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                     int position) {
			bindItem((ViewHolder) viewHolder, position);
		}

		@Override
		public void onItemClick(View itemView, YesViewHolder holder) {
			super.onItemClick(itemView, holder);
			// The recent list is parsed again from storage so the update starts from the saved
			// copy, not from the in-memory list that may also be the displayed one.
			Shop shop = (Shop) items.get(holder.getAdapterPosition());
			String recentFilterString = (String) SharePFUtil.getValue(
					"PostSearchShop", "PostSearchShop", "");
			if (!TextUtils.isEmpty(recentFilterString)) {
				recentShops = JSON.parseArray(recentFilterString, Shop.class);
			} 
			
			// An empty stored list just gets this shop and is saved.
			if (ListUtil.isEmpty(recentShops)) {
				recentShops.add(shop);
				SharePFUtil.putValue("PostSearchShop", "PostSearchShop",
						JSONArray.toJSONString(recentShops));
			} else {
				// With fewer than ten entries, the shop is appended only if no entry has the same
				// id. For example, with [A, B], tapping B changes nothing and tapping C saves [A,
				// B, C].
				if (recentShops.size() < 10) {
					boolean needToAdd = false;
					for (Shop recentShop : recentShops) {
						needToAdd = true;
						if (recentShop.getId().equals(shop.getId())) {
							needToAdd = false;
							break;
						}
					}

					if (needToAdd) {
						recentShops.add(shop);
						SharePFUtil.putValue("PostSearchShop", "PostSearchShop", "");
						SharePFUtil.putValue("PostSearchShop", "PostSearchShop",
								JSONArray.toJSONString(recentShops));
					}
				} else {
					// With ten or more entries, a new shop goes to the front and the last entry is
					// dropped, so the size stays the same: [A..J] plus K becomes [K, A..I]. A shop
					// already listed is not moved.
					boolean needToAdd = false;
					for (Shop recentShop : recentShops) {
						needToAdd = true;
						if (recentShop.getId().equals(shop.getId())) {
							needToAdd = false;
							break;
						}
					}

					if (needToAdd) {
						recentShops.add(0, shop);
						recentShops.remove(recentShops.size() - 1);
						SharePFUtil.putValue("PostSearchShop", "PostSearchShop", "");
						SharePFUtil.putValue("PostSearchShop", "PostSearchShop",
								JSONArray.toJSONString(recentShops));
					}
				}
			}
			ShopDetailFragment shopDetailFragment = new ShopDetailFragment();
			Bundle bundle = new Bundle();
			// The detail fragment reads the chosen shop from its arguments under "KEY_SHOP".
			bundle.putSerializable("KEY_SHOP", shop);
			shopDetailFragment.setArguments(bundle);
			
			shopDetailFragment.setOnProductSelectedListener(new ShopDetailFragment. OnProductSelectedListener() {
				
				@Override
				public void onProductSelected(Goods product) {
					notifyProductSelected(product);
				}
			});
			// The keyboard is hidden before the detail fragment replaces this view in
			// v2_post_content.
			KeyBoardUtils.hideKeyboard(shopEdiText, SearchShopFragment.this.getActivity());
			SearchShopFragment.this.showFragment(R.id.v2_post_content, shopDetailFragment, true);
		}
	}
	
}
