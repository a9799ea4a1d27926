/*
 * Shows the user's coupons in two swipeable tabs, usable and expired, each a RecyclerView with its
 * own adapter, backing list, empty-state views and paging scroll listener. onCreate injects views,
 * registers with the event bus and builds both tabs, and building a tab also sends the request for
 * its first page. Every page, first or scrolled, goes through loadCoupons, which parses the
 * response and uses the type string to route it to the matching tab's listener, adapter and empty
 * view. The activity finishes on its back button or a FINISH event from the bus, and unregisters
 * in onDestroy.
 */
package com.renretec.yeswant.activities.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Coupon;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.coupon.CouponAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountCouponActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Page views in tab order: addUsableTab runs before addExpiredTab, so index 0 is usable and 1
	 * expired, matching tabTitles by index.
	 */
	private List<View> tabViews = new ArrayList<>();
	List<String> tabTitles = new ArrayList<>();

	/**
	 * Holds the selected tab as the same type string loadCoupons takes, and is updated by the
	 * page-change listener.
	 */
	private String couponStatus = "useable";
	/**
	 * Starting page for both tabs' first request; later page numbers come from the scroll
	 * listeners.
	 */
	private int pageIndex = 1;
	@InjectView(R.id.title_text)
	TextView titleName;
	@InjectView(R.id.back_btn)
	ImageView backBtn;
	@InjectView(R.id.use_rule)
	TextView useRule;
	@InjectView(R.id.tag_viewpager)
	ViewPager mViewPager;
	@InjectView(R.id.tab_layout)
	SlidingTabLayout mTabLayout;
	LayoutInflater inflater;
	RecyclerViewLoadMoreListener usableLoadMoreListener;
	RecyclerViewLoadMoreListener expiredLoadMoreListener;
	RecyclerViewItemDecoration itemDecoration;
	CouponAdapter usableAdapter;
	CouponAdapter expiredAdapter;

	/**
	 * These are the lists handed to the adapters; loadCoupons merges each response into them and
	 * then tests them for emptiness to decide whether to show the empty layout.
	 */
	List<Coupon> usableCoupons = new ArrayList<>();
	List<Coupon> expiredCoupons = new ArrayList<>();
	LinearLayout usableEmptyLayout;
	TextView usableEmptyText, usableEmptyHint;
	ImageView usableEmptyImage;
	LinearLayout expiredEmptyLayout;
	TextView expiredEmptyText, expiredEmptyHint;
	ImageView expiredEmptyImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_coupon);
		// Must follow setContentView so the views exist to be bound, and precede initView, which
		// uses the bound fields.
		ButterKnife.inject(this);
		// Paired with unregister in onDestroy so this instance stops receiving ActivityFinishEvent
		// once destroyed.
		EventBus.getDefault().register(this);
		// Set before initView because both tab builders inflate their pages with it.
		inflater = LayoutInflater.from(this);

		initView();

	}

	private void initView() {
		titleName.setText("优惠券");
		backBtn.setOnClickListener(this);
		useRule.setOnClickListener(this);
		// A single decoration with 10dp of spacing converted to pixels is shared by both tabs'
		// lists; it must exist before setupViewPager attaches it.
		itemDecoration = new RecyclerViewItemDecoration(
				StaggeredGridLayoutManager.VERTICAL, DensityUtils.dip2px(this, 10),
				true);
		setupViewPager();
	}

	private void setupViewPager() {
		// Titles are added in the same order as the tab views so the adapter can pair them by
		// index.
		tabTitles.add("可使用");
		tabTitles.add("已过期");
		addUsableTab();
		addExpiredTab();
		ViewPagerAdapter adapter = new ViewPagerAdapter(tabViews, tabTitles);
		mViewPager.setAdapter(adapter);
		mViewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						// Position 0 maps to "useable" and 1 to "expired", the strings loadCoupons
						// uses; any other position leaves couponStatus unchanged.
						if (position == 0) {
							couponStatus = "useable";
						} else if (position == 1) {
							couponStatus = "expired";
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

		mTabLayout.setViewPager(mViewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		// Opens the coupon rules page in the shared web view activity, passing its url, a title
		// and a flag that hides the share button.
		case R.id.use_rule:
			Intent intent = new Intent(this, CommonH5WebViewActivity.class);
			intent.putExtra("url", HttpConstants.INSTANCE.useCouponRule);
			intent.putExtra("title", "使用规则");
			intent.putExtra("hasShareBtn", false);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 可使用优惠券
	 */
	private void addUsableTab() {
		View listview = inflater.inflate(R.layout.common_recycler_view, null);
		listview.findViewById(R.id.top_btn_layout).setVisibility(View.GONE);
		listview.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		usableEmptyLayout = (LinearLayout) listview
				.findViewById(R.id.nodata_layout);
		usableEmptyImage = (ImageView) listview.findViewById(R.id.nodata_img);
		usableEmptyText = (TextView) listview.findViewById(R.id.nodata_text1);
		usableEmptyHint = (TextView) listview.findViewById(R.id.nodata_text2);
		RecyclerView recyclerView = (RecyclerView) listview
				.findViewById(R.id.recycler_view);
		// Built over usableCoupons, the same list that loadCoupons merges pages into and checks
		// for emptiness.
		usableAdapter = new CouponAdapter(this, usableCoupons, false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(itemDecoration);
		// Every page number this listener asks for is fetched with the "useable" type, so
		// scrolling this list only ever loads usable coupons.
		usableLoadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
			@Override
			public void loadPage(int page, int totalItemsCount) {
				loadCoupons("useable", page);
			}
		};
		recyclerView.addOnScrollListener(usableLoadMoreListener);
		recyclerView.setAdapter(usableAdapter);
		tabViews.add(listview);
		// The first usable page is requested while the tab is built, before the expired tab
		// exists; the two responses can come back in either order.
		loadCoupons("useable", pageIndex);

	}

	/**
	 * 已过期
	 */
	private void addExpiredTab() {
		View listview = inflater.inflate(R.layout.common_recycler_view, null);
		listview.findViewById(R.id.top_btn_layout).setVisibility(View.GONE);
		listview.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		expiredEmptyLayout = (LinearLayout) listview
				.findViewById(R.id.nodata_layout);
		expiredEmptyImage = (ImageView) listview.findViewById(R.id.nodata_img);
		expiredEmptyText = (TextView) listview.findViewById(R.id.nodata_text1);
		expiredEmptyHint = (TextView) listview.findViewById(R.id.nodata_text2);
		RecyclerView recyclerView = (RecyclerView) listview
				.findViewById(R.id.recycler_view);
		expiredAdapter = new CouponAdapter(this, expiredCoupons, false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(itemDecoration);
		expiredLoadMoreListener = new RecyclerViewLoadMoreListener(
				layoutManager) {
			@Override
			public void loadPage(int page, int totalItemsCount) {
				loadCoupons("expired", page);
			}
		};
		recyclerView.addOnScrollListener(expiredLoadMoreListener);
		recyclerView.setAdapter(expiredAdapter);
		tabViews.add(listview);
		// As with the usable tab, the first expired page is requested during setup.
		loadCoupons("expired", pageIndex);

	}

	/**
	 * Requests one page of coupons of the given type and applies the response to the matching tab.
	 * Only "useable" and "expired" select a tab; any other type is parsed but changes nothing.
	 */
	private void loadCoupons(final String type, final int page) {
		addRequest(ServerApiManager.getInstance().getCoupons(type, page,
				new HttpManager.IResponseListener<String>() {
					@Override
					public void onResult(String response, YesError error) {
						if (null == error) {
							// Stays null when the body cannot be parsed; the null list is still
							// passed on to the tab update below.
							List<Coupon> list = null;
							try {
								JSONObject json = new JSONObject(response);
								// The value is discarded, but reading it makes a response without
								// total_count throw and take the same path as other malformed
								// JSON.
								json.getInt("total_count");
								list = JSON.parseArray(json.getString("list"),
										Coupon.class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (type.equals("useable")) {
								// The listener and then the adapter receive the same list, page
								// and error; error is always null on this branch.
								RecyclerViewLoadMoreListener
										.handleResult(usableLoadMoreListener,
												list, error);
								usableAdapter.mergeData(usableCoupons, list,
										page, error);
								usableAdapter.notifyDataSetChanged();

								// The empty layout is hidden first and shown again only if the
								// merged list is still empty. For example, page 1 with zero
								// coupons shows the empty text, and a later response that brings
								// coupons hides it.
								usableEmptyLayout.setVisibility(View.GONE);
								if (ListUtil.isEmpty(usableCoupons)) {
									usableEmptyLayout
											.setVisibility(View.VISIBLE);
									usableEmptyText.setText("暂时没有优惠券");
									usableEmptyHint.setVisibility(View.GONE);
									usableEmptyImage
											.setImageResource(R.mipmap.nodata_icon11);
								}
							} else if (type.equals("expired")) {
								RecyclerViewLoadMoreListener
										.handleResult(expiredLoadMoreListener,
												list, error);
								expiredAdapter.mergeData(expiredCoupons, list,
										page, error);
								expiredAdapter.notifyDataSetChanged();

								// Same hide-then-recheck order as the usable tab, with its own
								// empty text.
								expiredEmptyLayout.setVisibility(View.GONE);
								if (ListUtil.isEmpty(expiredCoupons)) {
									expiredEmptyLayout
											.setVisibility(View.VISIBLE);
									expiredEmptyText.setText("这里空空如也");
									expiredEmptyHint.setVisibility(View.GONE);
									expiredEmptyImage
											.setImageResource(R.mipmap.nodata_icon11);
								}
							}
						} else {
							// On a request error, no list, adapter or listener is touched; the
							// error text is only shown in a toast.
							ToastUtil.show(AccountCouponActivity.this,
									error.getErrorText());
						}
					}
				}), 3);
	}

	/**
	 * The bus calls this on the main thread for each posted ActivityFinishEvent; only the FINISH
	 * action closes this screen.
	 */
	public void onEventMainThread(ActivityFinishEvent even) {
		if (even.getAction() == ActivityFinishEvent.Action.FINISH) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
