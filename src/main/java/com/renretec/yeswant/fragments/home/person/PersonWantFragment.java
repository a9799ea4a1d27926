/*
 * Shows one account's wants in a three-column grid, with the same empty panel, refresh and paging
 * scheme as the tips list. Pages load through loadDatas into the datas list that the adapter
 * reads. A receiver applies add and delete broadcasts to that list, but only while the shown
 * account is the signed-in one, and passes the count change on to the person-center page. onCreate
 * registers that receiver and resolves the account; onDestroy unregisters it.
 */
package com.renretec.yeswant.fragments.home.person;

import android.text.TextUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.renretec.yeswant.Manifest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecylerViewEndlessScrollListener;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.receiver.ReceiverAction;
import com.renretec.yeswant.receiver.ReceiverCenter;
import com.renretec.yeswant.receiver.ReceiverOperation;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.home.persen.PersonWantItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonWantFragment extends PersonCenterBaseFragment {

	/**
	 * Per instance, so each account shown keeps its own list.
	 */
	List<Look> datas = new ArrayList<Look>();
	GridLayoutManager manager;
	PersonWantItemAdapter adapter;
	UpdateMeWantsReceiver updateMeWantsReceiver;
	Account mAccount;

	@InjectView(R.id.person_empty_tl) View personEmptyRl;
	@InjectView(R.id.person_empty_tv) TextView personEmptyTv;
	@InjectView(R.id.person_empty_icon) ImageView personEmptyImg;

	int startPage = 1;
	int limit = 10;

	/**
	 * Broadcasts the change of the wants count under key_number.
	 */
	public class UpdateMeWantsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a look is ignored entirely.
			Look look = (Look) intent.getSerializableExtra("key_look");
			ReceiverOperation receiverOperation = ReceiverCenter.parseOperation(intent);
			// Only the owner's own list is edited; on another account's page the broadcast changes
			// nothing and sends nothing.
			if(null != look && mAccount.getAid().equals(AccountManager.getAccount().getAid())) {
				int size = 0;
				if (receiverOperation == ReceiverOperation.DELETE) {
					// Each removal inside the for-each is followed at once by break, because
					// continuing the loop after a removal would throw
					// ConcurrentModificationException.
					for (Look temp : datas) {
						if (TextUtils.equals(temp.getId(), look.getId())) {
							datas.remove(temp);
							size = -1;
							break;
						}
					}
				}
				else if (receiverOperation == ReceiverOperation.ADD) {
					// ADD counts as +1 unless the id is already listed. In that case the old entry
					// is removed, the new one is appended unsorted at the end, and the change sent
					// is 0.
					size = 1;
					for (Look temp : datas) {
						if (TextUtils.equals(temp.getId(), look.getId())) {
							datas.remove(temp);
							// already listed: count stays the same
							size = 0;
							break;
						}
					}
					datas.add(look);
				}

				// Sent for every handled broadcast, so a DELETE of an unlisted look or any other
				// operation sends 0.
				ReceiverCenter.sendBroadCast(getActivity(), ReceiverAction.RECEIVER_ACTION_PERSON_CENTER_PAGE,
						ReceiverOperation.UPDATE_WANT_COUNT, "key_number", size);
				adapter.notifyDataSetChanged();
				toggleEmptyView();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateMeWantsReceiver = new UpdateMeWantsReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ReceiverAction.RECEIVER_ACTION_ME_WANT.getValue());
		// Only senders holding this permission reach the receiver; the unregister in onDestroy
		// must stay paired with this call.
		getActivity().registerReceiver(updateMeWantsReceiver, intentFilter, Manifest.permission.BROADCAST, null);

		//获取person对象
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
		getActivity().unregisterReceiver(updateMeWantsReceiver);
	}

	@Override
	public void handleView(View contentView) {
		super.handleView(contentView);
		// The panel stays visible until the first reply; the owner and a visitor get different
		// text and icons.
		personEmptyRl.setVisibility(View.VISIBLE);
		if(mAccount.getAid().equals(AccountManager.getAccount().getAid())) {
			personEmptyTv.setText(getString(R.string.person_center_self_want_doc));
			personEmptyImg.setImageResource(R.mipmap.person_center_sad_icon);
		} else {
			personEmptyTv.setText(getString(R.string.person_center_other_want_doc));
			personEmptyImg.setImageResource(R.mipmap.person_center_proud_icon);
		}

		// Three cells per row.
		manager = new GridLayoutManager(getActivity(), 3);
		recyclerView.setLayoutManager(manager);
		adapter = new PersonWantItemAdapter(getActivity(), datas);
		recyclerView.setAdapter(adapter);

		// Shifts the refresh layout 10 dp from the left and top; together with the 10 dp under
		// every cell, this spaces the grid.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) swiperRefreshLayout.getLayoutParams();
		lp.setMargins(DensityUtils.dp2px(getActivity(), 10), DensityUtils.dp2px(getActivity(), 10), 0, 0);
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				outRect.set(0,
						0, 0, DensityUtils.dp2px(getActivity(), 10));
			}
		});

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
				loadDatas(startPage);
			}
		});
		// The first load runs only after the adapter is set, so its reply has an adapter to
		// notify.
		loadDatas(startPage);
	}

	private void toggleEmptyView() {
		if(datas.size() > 0)
			personEmptyRl.setVisibility(View.GONE);
		else
			personEmptyRl.setVisibility(View.VISIBLE);
	}

	/**
	 * Same merge as the tips list, except that the first page is matched by the literal 1, which
	 * equals startPage, and sorting uses Look's own ordering.
	 */
	private void loadDatas(final int page) {
		ServerApiManager.getInstance().personalWantOrLookList(page, limit, false, mAccount.getAid(),
				new HttpManager.IResponseListener<List<Look>>() {
					@Override
					public void onResult(List<Look> response, YesError error) {
						swiperRefreshLayout.setRefreshing(false);
						// A failed first page keeps the current items; a successful one clears
						// them even when the reply is empty, so the panel shows again.
						if (error == null && page == 1) {
							datas.clear();
						}
						if(null != response && response.size() > 0) {
							datas.addAll(response);
							// For example, a page 2 that repeats one look from page 1 adds ten
							// items, and the helper then drops the repeat.
							removeDuplicateElements(datas);
							// Collections.sort with no comparator orders by Look's compareTo.
							Collections.sort(datas);
							// the first item carries the shown account
							datas.get(0).setExtra(mAccount);
						}
						adapter.notifyDataSetChanged();
						toggleEmptyView();
					}
				});
	}

}
