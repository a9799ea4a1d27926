/*
 * Shows one tag's looks as a vertical list that loads more as it scrolls, with the tag name and a
 * subscribe check box in the top bar. onCreate reads the Tag from the intent, binds the views,
 * sets up the list and requests page 0. After that, the scroll listener asks loadDatas for each
 * further page. Each reply appends looks to mLooks, which the adapter displays, and replaces mTag
 * with the server's copy. Toggling the check box passes mTag to TagHelper.subTag, unless the
 * network is down, in which case the toggle is undone.
 */
package com.renretec.yeswant.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.TagHelper;
import com.renretec.yeswant.common.listener.RecylerViewEndlessScrollListener;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.NetWorkStatus;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.tag.TagInfoLookItemAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TagInfoActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.recycler_view)
	RecyclerView recyclerView;

	@InjectView(R.id.back)
	View backView;

	@InjectView(R.id.top_bar_logo)
	View topBarLogo;
	// 关注
	@InjectView(R.id.top_bar_cb)
	CheckBox topBarCb;
	// 标题
	@InjectView(R.id.top_bar_title)
	TextView topBarTitle;

	TagInfoLookItemAdapter adapter;

	LinearLayoutManager mLayoutManager;

	/**
	 * The adapter holds this same list; pages are only appended to it, so the adapter shows new
	 * items after notifyDataSetChanged.
	 */
	List<Look> mLooks = new ArrayList<Look>();

	Tag mTag = null;

	/**
	 * Index of the first page requested; later page numbers come from the scroll listener.
	 */
	int startPage = 0;
	int limit = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taginfo);
		ButterKnife.inject(this);

		MobclickAgent.onEvent(this, "6");

		backView.setVisibility(View.VISIBLE);
		topBarLogo.setVisibility(View.GONE);
		// loadDatas reads mTag's id, so this must run before the first request.
		mTag = (Tag) getIntent().getSerializableExtra(Tag.KEY_TAG);
		topBarTitle.setTextColor(getResources().getColor(R.color.black));
		topBarCb.setOnClickListener(this);

		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);

		adapter = new TagInfoLookItemAdapter(this, mLooks);
		recyclerView.setAdapter(adapter);

		recyclerView.setOnScrollListener(new RecylerViewEndlessScrollListener(
				mLayoutManager) {

			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				loadDatas(page);
			}
		});

		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view,
					RecyclerView parent, RecyclerView.State state) {
				// Leaves 10 dp of space below every item and none on the other sides.
				outRect.set(0, 0, 0, DensityUtils.dp2px(TagInfoActivity.this,
						10));
			}
		});

		loadDatas(startPage);

	}

	@OnClick(R.id.back)
	public void onBack(View v) {
		finish();
	}

	private void loadDatas(int page) {
		show2(true, null);
		ServerApiManager.getInstance().tagInfomation(mTag.getId(), page, limit,
				new HttpManager.IResponseListener<Tag>() {

					@Override
					public void onResult(Tag response, YesError error) {
						dismiss();
						if (error == null) {
							List<Look> looks = response.getLooks();
							if (looks != null && looks.size() > 0) {
								mLooks.addAll(looks);
							}
							// The server's Tag replaces the one from the intent, so later
							// subscribe toggles act on this copy.
							mTag = response;
							topBarCb.setVisibility(View.VISIBLE);
							topBarTitle.setVisibility(View.VISIBLE);
							topBarTitle.setText("#" + mTag.getName());
							topBarCb.setChecked(mTag.isSub());

							// The current tag is attached to the first look after every page, so
							// it holds the latest name and subscription state.
							if (mLooks.size() > 0) {
								mLooks.get(0).setExtra(mTag);
							}

							adapter.notifyDataSetChanged();
						} else {
							ToastUtil.shortShow(TagInfoActivity.this,
									getString(R.string.load_fail));
						}

					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 关注
		case R.id.top_bar_cb:
			CheckBox cb = ((CheckBox) view);
			// The click has already flipped the check box, so without network the flip is
			// reversed, restoring the old state, and no request is sent.
			if (!NetWorkStatus.isNetworkAvailable(this)) {
				if (cb.isChecked()) {
					cb.setChecked(false);
				} else {
					cb.setChecked(true);
				}
				ToastUtil.shortShow(this, getString(R.string.network_connection_error));
				return;
			}
			// isChecked() is the new state after the click: true subscribes, false cancels.
			TagHelper.subTag(this, mTag, cb.isChecked());
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
