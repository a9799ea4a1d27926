/*
 * Shows sell orders split across seven tabs, each a swipe-to-refresh list that pages through
 * getSellOrderList results for one tab key. onCreate binds the header views and registers on the
 * EventBus. The first onResume then inflates one page per tab, in the same order as the titles,
 * gives them to the ViewPager and starts a page-1 load for every tab. Every load goes through
 * loadOrders, whose callback stops all refresh spinners, parses total_count and list, and routes
 * the result by tab key into that tab's adapter, count label and empty-state views. Bus events
 * reload tabs or drop a deleted order, and onDestroy nulls the order lists, which the callback
 * checks so that responses arriving afterwards are ignored.
 */
package com.renretec.yeswant.activities.order;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.CommodityEvent;
import com.renretec.yeswant.models.ShopOrder;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.order.BuyerSellListAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the back and search header images are registered with this click listener; the tab pages
 * are built in code rather than from injected fields.
 */
public class BuyerSellListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These header and pager fields are filled by ButterKnife.inject in onCreate and are null
	 * until then, so nothing that touches them may run earlier.
	 */
	@InjectView(R.id.id_back_img)
	ImageView mBackImg;

	@InjectView(R.id.id_search_img)
	ImageView mSearchImg;

	@InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
	
	@InjectView(R.id.id_viewpager)
	ViewPager mViewPager;

	/**
	 * Each tab has one swipe-refresh container, set when that tab is built in onResume. loadOrders
	 * null-checks them because a response can arrive before later tabs exist.
	 */
	private CommonSwipeRefreshLayout allRefreshLayout;
	private CommonSwipeRefreshLayout unshipRefreshLayout;
	private CommonSwipeRefreshLayout aftersalesRefreshLayout;
	private CommonSwipeRefreshLayout unpayRefreshLayout;
	private CommonSwipeRefreshLayout undeliveryRefreshLayout;
	private CommonSwipeRefreshLayout finishRefreshLayout;
	private CommonSwipeRefreshLayout deadRefreshLayout;
	
	/**
	 * Each scroll listener asks loadOrders for a further page of its own tab, and is also passed
	 * to handleResult when that tab's response arrives.
	 */
	private RecyclerViewLoadMoreListener allLoadMoreListener;
	private RecyclerViewLoadMoreListener unshipLoadMoreListener;
	private RecyclerViewLoadMoreListener aftersalesLoadMoreListener;
	private RecyclerViewLoadMoreListener unpayLoadMoreListener;
	private RecyclerViewLoadMoreListener undeliveryLoadMoreListener;
	private RecyclerViewLoadMoreListener finishLoadMoreListener;
	private RecyclerViewLoadMoreListener deadLoadMoreListener;
	
	/**
	 * These lists back the tab adapters. onDestroy sets them to null, and a null allOrders is the
	 * signal the network callback uses to drop late responses.
	 */
	private List<ShopOrder> allOrders = new ArrayList<ShopOrder>();
	private List<ShopOrder> unshipOrders = new ArrayList<ShopOrder>();
	private List<ShopOrder> aftersalesOrders = new ArrayList<ShopOrder>();
	private List<ShopOrder> unpayOrders = new ArrayList<ShopOrder>();
	private List<ShopOrder> undeliveryOrders = new ArrayList<ShopOrder>();
	private List<ShopOrder> finishOrders = new ArrayList<ShopOrder>();
	private List<ShopOrder> deadOrders = new ArrayList<ShopOrder>();
	
	/**
	 * These are one tab's views from sell_list_layout: the no-data block with its image and two
	 * text lines, and the order-count block with its number. The same six fields repeat below for
	 * each of the other tabs.
	 */
	private LinearLayout allNoDataLayout;
	private LinearLayout allOrderLayout;
	private ImageView allNoDataImg;
	private TextView  allNoDataText1;
	private TextView  allNoDataText2;
	private TextView  allOrderNumText;
	
	private LinearLayout unshipNoDataLayout;
	private LinearLayout unshipOrderLayout;
	private ImageView unshipNoDataImg;
	private TextView  unshipNoDataText1;
	private TextView  unshipNoDataText2;
	private TextView  unshipOrderNumText;
	
	private LinearLayout aftersalesNoDataLayout;
	private LinearLayout aftersalesOrderLayout;
	private ImageView aftersalesNoDataImg;
	private TextView  aftersalesNoDataText1;
	private TextView  aftersalesNoDataText2;
	private TextView  aftersalesOrderNumText;

	private LinearLayout unpayNoDataLayout;
	private LinearLayout unpayOrderLayout;
	private ImageView unpayNoDataImg;
	private TextView  unpayNoDataText1;
	private TextView  unpayNoDataText2;
	private TextView  unpayOrderNumText;
	
	private LinearLayout undeliveryNoDataLayout;
	private LinearLayout undeliveryOrderLayout;
	private ImageView undeliveryNoDataImg;
	private TextView  undeliveryNoDataText1;
	private TextView  undeliveryNoDataText2;
	private TextView  undeliveryOrderNumText;
	
	private LinearLayout finishNoDataLayout;
	private LinearLayout finishOrderLayout;
	private ImageView finishNoDataImg;
	private TextView  finishNoDataText1;
	private TextView  finishNoDataText2;
	private TextView  finishOrderNumText;
	
	private LinearLayout deadNoDataLayout;
	private LinearLayout deadOrderLayout;
	private ImageView deadNoDataImg;
	private TextView  deadNoDataText1;
	private TextView  deadNoDataText2;
	private TextView  deadOrderNumText;
	
	/**
	 * The ViewPagerAdapter pairs these two lists by index. Titles are added in initTitles and
	 * pages in onResume in the same order (all, unship, aftersales, unpay, undelivery, finish,
	 * dead), so entry i of one must match entry i of the other.
	 */
	private List<String> tabTitles = new ArrayList<String>();
	private List<View> tabViews = new ArrayList<View>();
	/**
	 * The seven tab adapters are created in the init methods; loadOrders merges, clears and
	 * redraws them by tab key.
	 */
	BuyerSellListAdapter allAdapter;
	BuyerSellListAdapter unshipAdapter;
	BuyerSellListAdapter aftersalesAdapter;
	BuyerSellListAdapter unpayAdapter;
	BuyerSellListAdapter undeliveryAdapter;
	BuyerSellListAdapter finishAdapter;
	BuyerSellListAdapter deadAdapter;
	
	/**
	 * This is set in onCreate and cleared by the first onResume, so tabs are built and loaded once
	 * per creation. Rebuilding on later resumes would append a second set of pages to tabViews.
	 */
	private boolean initialized = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyer_sell_list);
		// Injection must follow setContentView so the injected ids can be found in the inflated
		// layout.
		ButterKnife.inject(this);
		// Registering enables the onEventMainThread handlers below; onDestroy undoes it.
		EventBus.getDefault().register(this);
		initialized = true;
		initTitles();	
	}
	
	/**
	 * Wires the header clicks and fills the seven tab titles; the order here fixes which title
	 * sits over which page built in onResume.
	 */
	private void initTitles(){
		mBackImg.setOnClickListener(this);
		mSearchImg.setOnClickListener(this);
		tabTitles.add(getString(R.string.str_all));
		tabTitles.add(getString(R.string.str_no_send));
		tabTitles.add(getString(R.string.str_after_sale));
		tabTitles.add(getString(R.string.str_no_pay));
		tabTitles.add(getString(R.string.str_delivered));
		tabTitles.add(getString(R.string.str_completed));
		tabTitles.add(getString(R.string.str_closed));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is consumed at once, so only the first resume after onCreate builds the tabs.
		if(initialized){
			initialized = false;
			// BaseActivity's show2 runs before the seven loads start, and every response calls
			// dismiss when it has been handled.
			show2(true, null);
			// Each init call inflates its page, appends it to tabViews and requests page 1, so all
			// seven requests are in flight before the pager gets its adapter.
			initAllTab();
			initUnshipTab();
			initAftersalesTab();
			initUnpayTab();
			initUndeliveryTab();
			initFinishTab();
			initDeadTab();
			// The adapter is created only after all seven pages have been appended to tabViews.
			ViewPagerAdapter adapter = new ViewPagerAdapter(tabViews, tabTitles);  
			mViewPager.setAdapter(adapter); 
			// SlidingTabLayout.setViewPager requires the pager's adapter to be set already, which
			// is why this comes last.
			mTabLayout.setViewPager(mViewPager);
		}
	}
	
	/**
	 * Builds the all tab page. It finds the tab's views and hides both no-data lines until a
	 * response shows the list is empty. It hooks swipe-to-refresh and scroll paging to loadOrders
	 * with the key all, then requests page 1. The other six init methods repeat these steps with
	 * their own key and fields.
	 */
	private void initAllTab(){
		// The page is inflated without a parent and is added to tabViews below for the pager.
		View view = LayoutInflater.from(this).inflate(R.layout.sell_list_layout, null);
		allRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.id_common_swipe_refresh_layout);
		
		allNoDataLayout = (LinearLayout) view.findViewById(R.id.id_nodata_layout);
		allNoDataImg = (ImageView) view.findViewById(R.id.id_nodata_img);
		allOrderLayout = (LinearLayout) view.findViewById(R.id.id_order_layout);
		allOrderNumText = (TextView) view.findViewById(R.id.id_order_num_tv);
		allNoDataText1 = (TextView) view.findViewById(R.id.id_nodata_text1);
		allNoDataText2 = (TextView) view.findViewById(R.id.id_nodata_text2);
		allNoDataText1.setVisibility(View.GONE);
		allNoDataText2.setVisibility(View.GONE);
		
		allRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down always reloads this tab from page 1.
				loadOrders("all", 1);
			}
		});
		// The list is looked up inside the refresh container that wraps it.
		RecyclerView mRecyclerView = (RecyclerView) allRefreshLayout.findViewById(R.id.id_recycler_view);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            	// Leaves a 10dp gap below every item, converted to pixels for the device density.
            	outRect.set(0, 0, 0, DensityUtils.dip2px(BuyerSellListActivity.this, 10.0F));
            }
        });
		mRecyclerView.setLayoutManager(mLayoutManager);
		// The adapter gets allOrders, the same list later passed to mergeData for this tab.
		allAdapter = new BuyerSellListAdapter(this, allOrders);
		mRecyclerView.setAdapter(allAdapter);
		// The listener watches the layout manager's scroll position and calls loadPage with the
		// page it wants; only the page number is forwarded to the request.
		allLoadMoreListener = new RecyclerViewLoadMoreListener(mLayoutManager) {
			@Override
			public void loadPage(int page, int pageSize) {
				loadOrders("all", page);
			}
		};
		mRecyclerView.addOnScrollListener(allLoadMoreListener);

		tabViews.add(view);
		// Page 1 is requested as soon as the page exists, before the pager is set up.
		loadOrders("all", 1);
	}
	
	/**
	 * Same steps as initAllTab for the unship key and fields; here the item decoration is added
	 * after the adapter, which gives the same 10dp gap.
	 */
	private void initUnshipTab(){
		View view = LayoutInflater.from(this).inflate(R.layout.sell_list_layout, null);
		unshipRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.id_common_swipe_refresh_layout);
		
		unshipNoDataLayout = (LinearLayout) view.findViewById(R.id.id_nodata_layout);
		unshipNoDataImg = (ImageView) view.findViewById(R.id.id_nodata_img);
		unshipOrderLayout = (LinearLayout) view.findViewById(R.id.id_order_layout);
		unshipOrderNumText = (TextView) view.findViewById(R.id.id_order_num_tv);
		unshipNoDataText1 = (TextView) view.findViewById(R.id.id_nodata_text1);
		unshipNoDataText2 = (TextView) view.findViewById(R.id.id_nodata_text2);
		unshipNoDataText1.setVisibility(View.GONE);
		unshipNoDataText2.setVisibility(View.GONE);
		
		unshipRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadOrders("unship", 1);
			}
		});
		RecyclerView mRecyclerView = (RecyclerView) unshipRefreshLayout.findViewById(R.id.id_recycler_view);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		unshipAdapter = new BuyerSellListAdapter(this, unshipOrders);
		mRecyclerView.setAdapter(unshipAdapter);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            	outRect.set(0, 0, 0, DensityUtils.dip2px(BuyerSellListActivity.this, 10.0F));
            }
        });
		unshipLoadMoreListener = new RecyclerViewLoadMoreListener(mLayoutManager) {
			@Override
			public void loadPage(int page, int pageSize) {
				loadOrders("unship", page);
			}
		};
		mRecyclerView.addOnScrollListener(unshipLoadMoreListener);

		tabViews.add(view);
		loadOrders("unship", 1);
	}
	
	/**
	 * Same steps as initAllTab for the aftersales key and fields.
	 */
	private void initAftersalesTab(){
		View view = LayoutInflater.from(this).inflate(R.layout.sell_list_layout, null);
		aftersalesRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.id_common_swipe_refresh_layout);
		
		aftersalesNoDataLayout = (LinearLayout) view.findViewById(R.id.id_nodata_layout);
		aftersalesNoDataImg = (ImageView) view.findViewById(R.id.id_nodata_img);
		aftersalesOrderLayout = (LinearLayout) view.findViewById(R.id.id_order_layout);
		aftersalesOrderNumText = (TextView) view.findViewById(R.id.id_order_num_tv);
		aftersalesNoDataText1 = (TextView) view.findViewById(R.id.id_nodata_text1);
		aftersalesNoDataText2 = (TextView) view.findViewById(R.id.id_nodata_text2);
		aftersalesNoDataText1.setVisibility(View.GONE);
		aftersalesNoDataText2.setVisibility(View.GONE);
		
		aftersalesRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadOrders("aftersales", 1);
			}
		});
		RecyclerView mRecyclerView = (RecyclerView) aftersalesRefreshLayout.findViewById(R.id.id_recycler_view);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		aftersalesAdapter = new BuyerSellListAdapter(this, aftersalesOrders);
		mRecyclerView.setAdapter(aftersalesAdapter);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            	outRect.set(0, 0, 0, DensityUtils.dip2px(BuyerSellListActivity.this, 10.0F));
            }
        });
		aftersalesLoadMoreListener = new RecyclerViewLoadMoreListener(mLayoutManager) {
			@Override
			public void loadPage(int page, int pageSize) {
				loadOrders("aftersales", page);
			}
		};
		mRecyclerView.addOnScrollListener(aftersalesLoadMoreListener);

		tabViews.add(view);
		loadOrders("aftersales", 1);
	}
	
	/**
	 * Same steps as initAllTab for the unpay key and fields.
	 */
	private void initUnpayTab(){
		View view = LayoutInflater.from(this).inflate(R.layout.sell_list_layout, null);
		unpayRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.id_common_swipe_refresh_layout);
		
		unpayNoDataLayout = (LinearLayout) view.findViewById(R.id.id_nodata_layout);
		unpayNoDataImg = (ImageView) view.findViewById(R.id.id_nodata_img);
		unpayOrderLayout = (LinearLayout) view.findViewById(R.id.id_order_layout);
		unpayOrderNumText = (TextView) view.findViewById(R.id.id_order_num_tv);
		unpayNoDataText1 = (TextView) view.findViewById(R.id.id_nodata_text1);
		unpayNoDataText2 = (TextView) view.findViewById(R.id.id_nodata_text2);
		unpayNoDataText1.setVisibility(View.GONE);
		unpayNoDataText2.setVisibility(View.GONE);
		
		unpayRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadOrders("unpay", 1);
			}
		});
		RecyclerView mRecyclerView = (RecyclerView) unpayRefreshLayout.findViewById(R.id.id_recycler_view);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		unpayAdapter = new BuyerSellListAdapter(this, unpayOrders);
		mRecyclerView.setAdapter(unpayAdapter);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            	outRect.set(0, 0, 0, DensityUtils.dip2px(BuyerSellListActivity.this, 10.0F));
            }
        });
		unpayLoadMoreListener = new RecyclerViewLoadMoreListener(mLayoutManager) {
			@Override
			public void loadPage(int page, int pageSize) {
				loadOrders("unpay", page);
			}
		};
		mRecyclerView.addOnScrollListener(unpayLoadMoreListener);

		tabViews.add(view);
		loadOrders("unpay", 1);
	}
	
	/**
	 * Same steps as initAllTab for the undelivery key and fields.
	 */
	private void initUndeliveryTab(){
		View view = LayoutInflater.from(this).inflate(R.layout.sell_list_layout, null);
		undeliveryRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.id_common_swipe_refresh_layout);
		
		undeliveryNoDataLayout = (LinearLayout) view.findViewById(R.id.id_nodata_layout);
		undeliveryNoDataImg = (ImageView) view.findViewById(R.id.id_nodata_img);
		undeliveryOrderLayout = (LinearLayout) view.findViewById(R.id.id_order_layout);
		undeliveryOrderNumText = (TextView) view.findViewById(R.id.id_order_num_tv);
		undeliveryNoDataText1 = (TextView) view.findViewById(R.id.id_nodata_text1);
		undeliveryNoDataText2 = (TextView) view.findViewById(R.id.id_nodata_text2);
		undeliveryNoDataText1.setVisibility(View.GONE);
		undeliveryNoDataText2.setVisibility(View.GONE);
		
		undeliveryRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadOrders("undelivery", 1);
			}
		});
		RecyclerView mRecyclerView = (RecyclerView) undeliveryRefreshLayout.findViewById(R.id.id_recycler_view);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		undeliveryAdapter = new BuyerSellListAdapter(this, undeliveryOrders);
		mRecyclerView.setAdapter(undeliveryAdapter);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            	outRect.set(0, 0, 0, DensityUtils.dip2px(BuyerSellListActivity.this, 10.0F));
            }
        });
		undeliveryLoadMoreListener = new RecyclerViewLoadMoreListener(mLayoutManager) {
			@Override
			public void loadPage(int page, int pageSize) {
				loadOrders("undelivery", page);
			}
		};
		mRecyclerView.addOnScrollListener(undeliveryLoadMoreListener);

		tabViews.add(view);
		loadOrders("undelivery", 1);
	}
	
	/**
	 * Same steps as initAllTab for the finish key and fields.
	 */
	private void initFinishTab(){
		View view = LayoutInflater.from(this).inflate(R.layout.sell_list_layout, null);
		finishRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.id_common_swipe_refresh_layout);
		
		finishNoDataLayout = (LinearLayout) view.findViewById(R.id.id_nodata_layout);
		finishNoDataImg = (ImageView) view.findViewById(R.id.id_nodata_img);
		finishOrderLayout = (LinearLayout) view.findViewById(R.id.id_order_layout);
		finishOrderNumText = (TextView) view.findViewById(R.id.id_order_num_tv);
		finishNoDataText1 = (TextView) view.findViewById(R.id.id_nodata_text1);
		finishNoDataText2 = (TextView) view.findViewById(R.id.id_nodata_text2);
		finishNoDataText1.setVisibility(View.GONE);
		finishNoDataText2.setVisibility(View.GONE);
		
		finishRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadOrders("finish", 1);
			}
		});
		RecyclerView mRecyclerView = (RecyclerView) finishRefreshLayout.findViewById(R.id.id_recycler_view);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		finishAdapter = new BuyerSellListAdapter(this, finishOrders);
		mRecyclerView.setAdapter(finishAdapter);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            	outRect.set(0, 0, 0, DensityUtils.dip2px(BuyerSellListActivity.this, 10.0F));
            }
        });
		finishLoadMoreListener = new RecyclerViewLoadMoreListener(mLayoutManager) {
			@Override
			public void loadPage(int page, int pageSize) {
				loadOrders("finish", page);
			}
		};
		mRecyclerView.addOnScrollListener(finishLoadMoreListener);

		tabViews.add(view);
		loadOrders("finish", 1);
	}
	
	/**
	 * Same steps as initAllTab for the dead key and fields; this is the last page appended, so it
	 * sits under the last title.
	 */
	private void initDeadTab(){
		View view = LayoutInflater.from(this).inflate(R.layout.sell_list_layout, null);
		deadRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.id_common_swipe_refresh_layout);
		
		deadNoDataLayout = (LinearLayout) view.findViewById(R.id.id_nodata_layout);
		deadNoDataImg = (ImageView) view.findViewById(R.id.id_nodata_img);
		deadOrderLayout = (LinearLayout) view.findViewById(R.id.id_order_layout);
		deadOrderNumText = (TextView) view.findViewById(R.id.id_order_num_tv);
		deadNoDataText1 = (TextView) view.findViewById(R.id.id_nodata_text1);
		deadNoDataText2 = (TextView) view.findViewById(R.id.id_nodata_text2);
		deadNoDataText1.setVisibility(View.GONE);
		deadNoDataText2.setVisibility(View.GONE);
		
		
		deadRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadOrders("dead", 1);
			}
		});
		RecyclerView mRecyclerView = (RecyclerView) deadRefreshLayout.findViewById(R.id.id_recycler_view);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		deadAdapter = new BuyerSellListAdapter(this, deadOrders);
		mRecyclerView.setAdapter(deadAdapter);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            	outRect.set(0, 0, 0, DensityUtils.dip2px(BuyerSellListActivity.this, 10.0F));
            }
        });
		deadLoadMoreListener = new RecyclerViewLoadMoreListener(mLayoutManager) {
			@Override
			public void loadPage(int page, int pageSize) {
				loadOrders("dead", page);
			}
		};
		mRecyclerView.addOnScrollListener(deadLoadMoreListener);

		tabViews.add(view);
		loadOrders("dead", 1);
	}

	/**
	 * Ids other than the two header images fall through the switch with no effect.
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.id_back_img:
				finish();
				break;
			case R.id.id_search_img: {
				// Logs the search_my_order analytics event through MobclickAgent before opening
				// the search screen.
				MobclickAgent.onEvent(this, "search_my_order");
				intent = new Intent();
				// Passes false under is_my_buy_key to the search screen; this screen loads the
				// sell order list.
				intent.putExtra("is_my_buy_key", false);
				intent.setClass(this, SearchOrderActivity.class);
				startActivity(intent);
				break;
			}
		}
	}
	
	/**
	 * Requests one page of sell orders for a tab key and applies the response to that tab only.
	 * tab and page are final because the anonymous callback reads them after this method returns.
	 * A key other than the seven handled below still stops the spinners and calls dismiss, but
	 * updates no tab.
	 */
	private void loadOrders(final String tab, final int page){
		ServerApiManager.getInstance().getSellOrderList(tab, page, new HttpManager.IResponseListener<String>() {
			@Override
			public void onResult(String result, YesError error) {
				// The order lists are null once onDestroy has run, so a late response is ignored.
				if(allOrders == null){
					return;
				}
				// Every response stops all seven spinners, not only its own tab's. The null checks
				// cover a response that arrives while later tabs have not been built.
				if(allRefreshLayout != null){
					allRefreshLayout.setRefreshing(false);
				}
				if(unshipRefreshLayout != null){
					unshipRefreshLayout.setRefreshing(false);
				}
				if(aftersalesRefreshLayout != null){
					aftersalesRefreshLayout.setRefreshing(false);
				}
				if(unpayRefreshLayout != null){
					unpayRefreshLayout.setRefreshing(false);
				}
				if(undeliveryRefreshLayout != null){
					undeliveryRefreshLayout.setRefreshing(false);
				}
				if(finishRefreshLayout != null){
					finishRefreshLayout.setRefreshing(false);
				}
				if(deadRefreshLayout != null){
					deadRefreshLayout.setRefreshing(false);
				}
				
				// On error only a toast is shown; the tab's list, count and empty state stay as
				// they were, and handleResult is not called.
				if(error != null){
					ToastUtil.show(BuyerSellListActivity.this, error.getErrorText());
				}else{
					// If parsing fails, totalCount stays 0 and orders stays null, and the tab is
					// still updated with those values, which hides its count block.
					int totalCount = 0;
					List<ShopOrder> orders = null;
					try {
						JSONObject data = new JSONObject(result);
						// getInt throws JSONException when total_count is missing or not a number,
						// which lands in the catch below.
						totalCount = data.getInt("total_count");
						String listStr = data.getString("list");
						// The list field is read as a string and then parsed into ShopOrder
						// objects by the app's JSON helper.
						orders = JSON.parseArray(listStr, ShopOrder.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The tab key picks which of the seven field sets receives the result; every
					// branch has the same shape.
					if(tab.equals("all")){
						// error is always null in this branch, so handleResult and mergeData only
						// ever see the success case. The listener is told first, then the adapter
						// merges this page into the tab's list.
						RecyclerViewLoadMoreListener.handleResult(allLoadMoreListener, orders, error);
						allAdapter.mergeData(allOrders, orders, page, error);
						// The label shows the server's total_count, not the number of loaded rows:
						// with total_count 23 and one page of rows loaded, it still reads 23.
						if(totalCount > 0){
							allOrderLayout.setVisibility(View.VISIBLE);
							// Appending "" makes a String, because TextView.setText with a plain
							// int would treat the number as a string resource id.
							allOrderNumText.setText(totalCount + "");
						}else{
							allOrderLayout.setVisibility(View.GONE);
						}
						// The no-data block is hidden first, so a tab that was empty shows its
						// list again once items arrive.
						allNoDataLayout.setVisibility(View.GONE);
						// Emptiness is judged on the adapter's items after the merge, not on this
						// response's orders alone.
						if(ListUtil.isEmpty(allAdapter.getItems())){
							allAdapter.clearItems();
							allNoDataLayout.setVisibility(View.VISIBLE);
							// Only the first no-data line is made visible; the second stays gone
							// as set in the init method.
							allNoDataText1.setVisibility(View.VISIBLE);
							allNoDataImg.setImageResource(R.mipmap.nodata_icon16);
							allNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
						}
						// Notifying after both the merge and any clearItems redraws the list once,
						// in its final state.
						allAdapter.notifyDataSetChanged();
					}else if(tab.equals("unship")){
						RecyclerViewLoadMoreListener.handleResult(unshipLoadMoreListener, orders, error);
						unshipAdapter.mergeData(unshipOrders, orders, page, error);
						if(totalCount > 0){
							unshipOrderLayout.setVisibility(View.VISIBLE);
							unshipOrderNumText.setText(totalCount + "");
						}else{
							unshipOrderLayout.setVisibility(View.GONE);
						}
						unshipNoDataLayout.setVisibility(View.GONE);
						if(ListUtil.isEmpty(unshipAdapter.getItems())){
							unshipAdapter.clearItems();
							unshipNoDataLayout.setVisibility(View.VISIBLE);
							unshipNoDataText1.setVisibility(View.VISIBLE);
							unshipNoDataImg.setImageResource(R.mipmap.nodata_icon16);
							unshipNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
						}
						unshipAdapter.notifyDataSetChanged();
					}else if(tab.equals("aftersales")){
						RecyclerViewLoadMoreListener.handleResult(aftersalesLoadMoreListener, orders, error);
						aftersalesAdapter.mergeData(aftersalesOrders, orders, page, error);
						if(totalCount > 0){
							aftersalesOrderLayout.setVisibility(View.VISIBLE);
							aftersalesOrderNumText.setText(totalCount + "");
						}else{
							aftersalesOrderLayout.setVisibility(View.GONE);
						}
						aftersalesNoDataLayout.setVisibility(View.GONE);
						if(ListUtil.isEmpty(aftersalesAdapter.getItems())){
							aftersalesAdapter.clearItems();
							aftersalesNoDataLayout.setVisibility(View.VISIBLE);
							aftersalesNoDataText1.setVisibility(View.VISIBLE);
							aftersalesNoDataImg.setImageResource(R.mipmap.nodata_icon16);
							aftersalesNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
						}
						aftersalesAdapter.notifyDataSetChanged();
					}else if(tab.equals("unpay")){
						RecyclerViewLoadMoreListener.handleResult(unpayLoadMoreListener, orders, error);
						unpayAdapter.mergeData(unpayOrders, orders, page, error);
						if(totalCount > 0){
							unpayOrderLayout.setVisibility(View.VISIBLE);
							unpayOrderNumText.setText(totalCount + "");
						}else{
							unpayOrderLayout.setVisibility(View.GONE);
						}
						unpayNoDataLayout.setVisibility(View.GONE);
						if(ListUtil.isEmpty(unpayAdapter.getItems())){
							unpayAdapter.clearItems();
							unpayNoDataLayout.setVisibility(View.VISIBLE);
							unpayNoDataText1.setVisibility(View.VISIBLE);
							unpayNoDataImg.setImageResource(R.mipmap.nodata_icon16);
							unpayNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
						}
						unpayAdapter.notifyDataSetChanged();
					}else if(tab.equals("undelivery")){
						RecyclerViewLoadMoreListener.handleResult(undeliveryLoadMoreListener, orders, error);
						undeliveryAdapter.mergeData(undeliveryOrders, orders, page, error);
						if(totalCount > 0){
							undeliveryOrderLayout.setVisibility(View.VISIBLE);
							undeliveryOrderNumText.setText(totalCount + "");
						}else{
							undeliveryOrderLayout.setVisibility(View.GONE);
						}
						undeliveryNoDataLayout.setVisibility(View.GONE);
						if(ListUtil.isEmpty(undeliveryAdapter.getItems())){
							undeliveryAdapter.clearItems();
							undeliveryNoDataLayout.setVisibility(View.VISIBLE);
							undeliveryNoDataText1.setVisibility(View.VISIBLE);
							undeliveryNoDataImg.setImageResource(R.mipmap.nodata_icon16);
							undeliveryNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
						}
						undeliveryAdapter.notifyDataSetChanged();
					}else if(tab.equals("finish")){
						RecyclerViewLoadMoreListener.handleResult(finishLoadMoreListener, orders, error);
						finishAdapter.mergeData(finishOrders, orders, page, error);
						if(totalCount > 0){
							finishOrderLayout.setVisibility(View.VISIBLE);
							finishOrderNumText.setText(totalCount + "");
						}else{
							finishOrderLayout.setVisibility(View.GONE);
						}
						finishNoDataLayout.setVisibility(View.GONE);
						if(ListUtil.isEmpty(finishAdapter.getItems())){
							finishAdapter.clearItems();
							finishNoDataLayout.setVisibility(View.VISIBLE);
							finishNoDataText1.setVisibility(View.VISIBLE);
							finishNoDataImg.setImageResource(R.mipmap.nodata_icon16);
							finishNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
						}
						finishAdapter.notifyDataSetChanged();
					}else if(tab.equals("dead")){
						RecyclerViewLoadMoreListener.handleResult(deadLoadMoreListener, orders, error);
						deadAdapter.mergeData(deadOrders, orders, page, error);
						if(totalCount > 0){
							deadOrderLayout.setVisibility(View.VISIBLE);
							deadOrderNumText.setText(totalCount + "");
						}else{
							deadOrderLayout.setVisibility(View.GONE);
						}
						deadNoDataLayout.setVisibility(View.GONE);
						if(ListUtil.isEmpty(deadAdapter.getItems())){
							deadAdapter.clearItems();
							deadNoDataLayout.setVisibility(View.VISIBLE);
							deadNoDataText1.setVisibility(View.VISIBLE);
							deadNoDataImg.setImageResource(R.mipmap.nodata_icon16);
							deadNoDataText1.setText(getString(R.string.str_no_buy_order_tips1));
						}
						deadAdapter.notifyDataSetChanged();
					}
				}
				// Runs for error and success alike, after the tab has been updated.
				dismiss();
			}
		});
	}
	
	/**
	 * EventBus calls this on the main thread for each posted CommodityEvent. REFRESH reloads page
	 * 1 of all seven tabs. DELETE first drops the order from the unship list locally and then
	 * reloads three tabs.
	 */
	public void onEventMainThread (CommodityEvent event){
		if(CommodityEvent.Action.REFRESH == event.getAction()){
			loadOrders("all", 1);
			loadOrders("unship", 1);
			loadOrders("aftersales", 1);
			loadOrders("unpay", 1);
			loadOrders("undelivery", 1);
			loadOrders("finish", 1);
			loadOrders("dead", 1);
		} else if(CommodityEvent.Action.DELETE == event.getAction()){
			// The event's path carries the id of the order to drop.
			String id = event.getPath();
			// Iterator.remove deletes during the loop without a ConcurrentModificationException,
			// and removes every order with that id, not just the first.
			Iterator<ShopOrder> iterator = unshipOrders.iterator();
			while(iterator.hasNext()){
				ShopOrder order = iterator.next();
				if(order.getId().equals(id)){
					iterator.remove();
				}
			}
			// The unship adapter is reset from the pruned list, so the row disappears before the
			// reload returns.
			unshipAdapter.clearItems();
			unshipAdapter.setItems(unshipOrders);
			unshipAdapter.notifyDataSetChanged();
			// After a delete only all, unship and aftersales are reloaded from page 1; the other
			// tabs keep their current rows.
			loadOrders("all", 1);
			loadOrders("unship", 1);
			loadOrders("aftersales", 1);
		}
	}
	
	/**
	 * Lets another screen close this one by posting ActivityFinishEvent with FINISH; any other
	 * action is ignored.
	 */
	public void onEventMainThread (ActivityFinishEvent event){
		if(ActivityFinishEvent.Action.FINISH == event.getAction()){
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops later bus events from reaching this destroyed instance.
		EventBus.getDefault().unregister(this);
		allOrders.clear();
		unshipOrders.clear();
		aftersalesOrders.clear();
		unpayOrders.clear();
		undeliveryOrders.clear();
		finishOrders.clear();
		deadOrders.clear();
		// Nulling after clearing is what the guard at the start of the loadOrders callback checks,
		// so requests still in flight are dropped when they return.
		allOrders = null;
		unshipOrders = null;
		aftersalesOrders = null;
		unpayOrders = null;
		undeliveryOrders = null;
		finishOrders = null;
		deadOrders = null;
	}
}
