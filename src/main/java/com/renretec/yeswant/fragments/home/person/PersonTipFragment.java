/*
 * Shows one account's tips as a vertical list with an empty-state panel, pull-to-refresh and
 * paging on scroll. The account comes from the "KEY_ACCOUNT" argument or else the signed-in
 * account. It decides which tips are fetched and whether the empty text speaks to the owner or to
 * a visitor. handleView wires the list and starts the first load. Every load, whether from start,
 * refresh or scroll, goes through loadDatas, which merges the reply into the tips list the adapter
 * reads and then updates the empty panel.
 */
package com.renretec.yeswant.fragments.home.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.renretec.yeswant.Manifest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecylerViewEndlessScrollListener;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Tip;
import com.renretec.yeswant.models.comparator.TipComparator;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.receiver.ReceiverAction;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.home.persen.PersonTipAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonTipFragment extends PersonCenterBaseFragment {

	LinearLayoutManager manager;
	PersonTipAdapter adapter;

	@InjectView(R.id.person_empty_tl) View personEmptyRl;
	@InjectView(R.id.person_empty_tv) TextView personEmptyTv;
	@InjectView(R.id.person_empty_icon) ImageView personEmptyImg;

	UpdateMeTipsReceiver receiver;
	Account mAccount;

	/**
	 * The adapter is built on this same list object, so it is changed in place and never
	 * reassigned, and the adapter shows changes only after notifyDataSetChanged.
	 */
	List<Tip> tips = new ArrayList<Tip>();

	/**
	 * Page 1 is both the first load and the refresh target; limit is the page size sent with every
	 * request.
	 */
	int startPage = 1;
	int limit = 10;

	TipComparator tipComparator = new TipComparator();

	public class UpdateMeTipsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * Resolves mAccount here, before any view work, because handleView reads it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new UpdateMeTipsReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ReceiverAction.RECEIVER_ACTION_ME_TIP.getValue());
		// Only senders holding this permission reach the receiver; onDestroy must unregister it,
		// or the activity keeps it registered.
		getActivity().registerReceiver(receiver, intentFilter, Manifest.permission.BROADCAST, null);

		Bundle bundle = getArguments();
		if(bundle != null) {
			mAccount = (Account) bundle.getSerializable("KEY_ACCOUNT");
		}

		if(mAccount == null)
			mAccount = AccountManager.getAccount();
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void handleView(View contentView) {
		super.handleView(contentView);
		// The panel starts visible until the first reply shows whether any tips exist.
		personEmptyRl.setVisibility(View.VISIBLE);

		if(mAccount.getAid().equals(AccountManager.getAccount().getAid())) {
			personEmptyTv.setText(getString(R.string.person_center_self_tip_doc));
		} else {
			personEmptyTv.setText(getString(R.string.person_center_other_tip_doc));
		}
		personEmptyImg.setImageResource(R.mipmap.person_center_feel_down_icon);

		manager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(manager);
		// Adds 10 dp above every row, the first row included.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				outRect.set(0,
						DensityUtils.dp2px(getActivity(), 10), 0, 0);
			}
		});
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Each page the scroll listener asks for is fetched by loadDatas and merged into the list.
		recyclerView.setOnScrollListener(new RecylerViewEndlessScrollListener(manager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				loadDatas(page);
			}
		});

		swiperRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swiperRefreshLayout.setRefreshing(true);
				// Refresh reloads page 1, whose reply replaces the list, so tips gone from the
				// server are no longer shown.
				loadDatas(startPage);
			}
		});

		// The adapter is set before the first load, so the reply's notifyDataSetChanged has an
		// adapter to refresh.
		adapter = new PersonTipAdapter(getActivity(), tips);
		recyclerView.setAdapter(adapter);
		loadDatas(startPage);
	}

	/**
	 * Requests one page of tips for mAccount's id. For example, page 2 with ten tips appends them
	 * to the first ten, drops repeats and sorts the result with TipComparator.
	 */
	private void loadDatas(final int page) {
		ServerApiManager.getInstance().personalTipList(page, limit, mAccount.getAid(),
				new HttpManager.IResponseListener<List<Tip>>() {
					@Override
					public void onResult(List<Tip> response, YesError error) {
						// The spinner stops on every reply, error or not.
						swiperRefreshLayout.setRefreshing(false);
						// A successful first page replaces the list; otherwise a null or empty
						// response leaves it untouched but still updates the empty view.
						if(error == null && page == startPage) {
							tips.clear();
						}
						if(null != response && response.size() > 0) {
							tips.addAll(response);
							// Repeats are removed before sorting, so a tip returned on two pages
							// is listed once.
							removeDuplicateElements(tips);
							Collections.sort(tips, tipComparator);
						}

						adapter.notifyDataSetChanged();
						toggleEmptyView();
					}
				});
	}

	/**
	 * Hides the panel whenever at least one tip is listed and shows it when the list is empty.
	 */
	private void toggleEmptyView() {
		if(tips.size() > 0)
			personEmptyRl.setVisibility(View.GONE);
		else
			personEmptyRl.setVisibility(View.VISIBLE);
	}

}
