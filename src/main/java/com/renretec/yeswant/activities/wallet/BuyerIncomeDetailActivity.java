/*
 * Shows a buyer's income detail: three totals at the top and two tabs, collocation income and
 * commission income, each a pull-to-refresh list loaded page by page and filtered by a time type
 * that starts as "today". onCreate binds the views, registers on EventBus and sets needsLoad. The
 * first onResume then builds both pages, attaches them to the ViewPager and sends the summary and
 * page-1 requests. Pull-to-refresh, scroll-to-load-more and a pick in the filter popup all call
 * loadIncomeSummary, loadCollocationList and loadCommissionList with currentTimeType. onDestroy
 * dismisses the popup, unregisters from EventBus and drops the lists.
 */
package com.renretec.yeswant.activities.wallet;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.webview.CommonH5WebViewActivity;
import com.renretec.yeswant.common.cons.HttpConstants;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.RedEnvelope;
import com.renretec.yeswant.models.wallet.CommissionIncomeInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.Logger;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.wallet.CollocationListAdapter;
import com.renretec.yeswant.views.adapters.wallet.CommissionListAdapter;
import com.renretec.yeswant.views.dialog.wallet.FilterTimePopupWindow;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 功能：买手钱包随心配收益 收益明细
**/
public class BuyerIncomeDetailActivity extends BaseActivity implements View.OnClickListener,
		FilterTimePopupWindow.FilterTimeTypeInterface {

    /**
     * These fields are filled by ButterKnife.inject in onCreate and are null before that call, so
     * nothing may touch them earlier.
     */
    @InjectView(R.id.id_top_layout)
    RelativeLayout mTopLayout;
    @InjectView(R.id.id_back_img)
    ImageView mBackImg;
    @InjectView(R.id.id_filter_img)
    ImageView mFilterImg;
    @InjectView(R.id.id_settle_des_iv)
    ImageView mSettleDesImg;
    @InjectView(R.id.id_collocation_income_tv)
    TextView mCollocationIncomeTv;
    @InjectView(R.id.id_detail_type_tv)
    TextView mDetailTypeTv;
    @InjectView(R.id.id_commission_income_total_tv)
    TextView mCommissionIncomeTv;
    @InjectView(R.id.id_complete_order_tv)
    TextView mCompleteOrderTv;
    @InjectView(R.id.id_tab_layout)
	SlidingTabLayout mTabLayout; //对应的TabLayout
	@InjectView(R.id.id_supplier_red_income_viewpager)
	ViewPager mViewPager;
    /**
     * The two lists must stay index-aligned: initViews adds the titles in the order collocation
     * then commission, and setupPages adds the page views in that same order before the
     * ViewPagerAdapter pairs them by position.
     */
    private List<String> tabTitles = new ArrayList<>();
	private List<View> pageViews = new ArrayList<>();

    //随心配Tab
	private RecyclerView collocationRecyclerView; //随心配,每个Tab对应的列表视图
	private CollocationListAdapter collocationAdapter; //每个Tab对应的适配器
	private CommonSwipeRefreshLayout collocationRefreshLayout; //每个Tab对应的下拉刷新控件
	private LinearLayout collocationNoDataLayout; //空数据显示页面
    private ImageView collocationNoDataImg;
    private TextView collocationNoDataText1;
    private TextView collocationNoDataText2;
    /**
     * Its loadPage callback requests the given page with the current filter, and
     * loadCollocationList feeds every successful response back through handleResult so it knows
     * which page was last loaded.
     */
    private RecyclerViewLoadMoreListener collocationLoadMoreListener; //随心配,加载更多
    //佣金Tab
    private RecyclerView commissionRecyclerView; //佣金,每个Tab对应的列表视图
    private CommissionListAdapter commissionAdapter; //每个Tab对应的适配器
    private CommonSwipeRefreshLayout commissionRefreshLayout; //每个Tab对应的下拉刷新控件
    private LinearLayout commissionNoDataLayout; //空数据显示页面
    private ImageView commissionNoDataImg;
    private TextView commissionNoDataText1;
    private TextView commissionNoDataText2;
    private RecyclerViewLoadMoreListener commissionLoadMoreListener; //佣金,加载更多取页码

	private FilterTimePopupWindow filterTimePopup; //筛选器
	/**
	 * Sent with every summary and list request, replaced in onFilterTimeSelected, and also passed
	 * to the popup so it opens with the active filter selected.
	 */
	private String currentTimeType = "today";

    /**
     * The collocation adapter is built around this list, and mergeData is handed it together with
     * each response page.
     */
    List<RedEnvelope> collocationItems = new ArrayList<>(); //随心配列表
    List<CommissionIncomeInfo> commissionItems = new ArrayList<>(); //佣金列表
	/**
	 * Set only in onCreate and cleared on the first onResume, so the pages are built once; running
	 * setupPages again would add a second pair of views to pageViews.
	 */
	private boolean needsLoad = false;
    /**
     * These two flags are set by a filter change and each is consumed by the next successful
     * response of its own list, which then scrolls back to the first row.
     */
    private boolean collocationScrollToTop = false; //随心配列表滚动到顶端
    private boolean filterChanged = false;
    private boolean commissionScrollToTop = false; //佣金列表滚动到顶端

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_income_detail);

		// inject must come before initViews, which sets typefaces and listeners on the bound
		// views; the EventBus registration is paired with unregister in onDestroy.
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		needsLoad = true;
		initViews();
    }

	private void initViews() {
		// The same typeface from the app's assets is applied to all three summary numbers.
		Typeface tools = Typeface.createFromAsset(this.getAssets(), "fonts/DINCondensedC.otf");
        mCommissionIncomeTv.setTypeface(tools);
        mCollocationIncomeTv.setTypeface(tools);
        mCompleteOrderTv.setTypeface(tools);

        mBackImg.setOnClickListener(this);
        mFilterImg.setOnClickListener(this);
        mSettleDesImg.setOnClickListener(this);

		tabTitles.add(getString(R.string.str_collocation_income));
        tabTitles.add(getString(R.string.str_commission_income));

		// The popup is created once with this activity as its listener, so a selection comes back
		// through onFilterTimeSelected.
		filterTimePopup = new FilterTimePopupWindow(this);
        filterTimePopup.setFilterTimeTypeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before setupPages runs, so returning to this screen later does not
		// rebuild the pages or repeat the first requests.
		if (needsLoad) {
			needsLoad = false;
			setupPages();
		}
	}

	/* 加载页面相关数据（请求后台API）*/
	private void setupPages() {
		// The dismiss() paired with this call sits only in the commission list callback, so it
		// stays up until the commission response arrives.
		show2(true, null);
        //加载收入总和
        loadIncomeSummary(currentTimeType);

        // Creation order fixes tab order: the collocation page becomes index 0, which
        // setCurrentTab(0) then selects.
        createCollocationPage();
        createCommissionPage();

		// The adapter is built only after both pages have been added to pageViews, because it
		// receives the list as it stands at this point.
		ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews, tabTitles);
		mViewPager.setAdapter(adapter);
		mTabLayout.setViewPager(mViewPager);
		mTabLayout.setCurrentTab(0); //默认选中第一页
	}

    /* 获取收入总和(随心配收益,佣金收益,已完成订单)*/
    private void loadIncomeSummary(final String type) {
        // Each of the three summary fields is read in turn and written straight to its TextView.
        addRequest(ServerApiManager.getInstance().getIncomeSummary(type,
                new HttpManager.IResponseListener<String>() {
                    @Override
                    public void onResult(String response, YesError error) {
						// When isNotFromCache reports the error, only a toast with its text is
						// shown and the totals stay unchanged; otherwise the response string is
						// parsed as JSON.
						if (VolleyYesError.isNotFromCache(error)) {
                            ToastUtil.showToast(BuyerIncomeDetailActivity.this, error.getErrorText());
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                //佣金收益总和(分)
                                int commission_income_amount = jsonObject.getInt("totcom_income_amount");
                                // The amount arrives in cents and is divided by 100.0 and then
                                // formatted with two decimals; for example, 12345 becomes 123.45
                                // and is shown as "123.45", and 5 is shown as "0.05".
                                float commissionAmount = (float) (commission_income_amount/100.0);
                                DecimalFormat df = new DecimalFormat("0.00");
                                mCommissionIncomeTv.setText(df.format(commissionAmount));

                                //随心配收益总和(分)
                                int look_income_amount = jsonObject.getInt("look_income_amount");
                                float collocationAmount = (float) (look_income_amount/100.0);
                                DecimalFormat df1 = new DecimalFormat("0.00");
                                mCollocationIncomeTv.setText(df1.format(collocationAmount));

                                //已完成订单数
                                int archive_order_count = jsonObject.getInt("archive_order_count");
                                // The count is turned into a string first, because
                                // TextView.setText(int) would treat the number as a string
                                // resource id.
                                mCompleteOrderTv.setText("" + archive_order_count);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }), 3);
    }

    //创建随心配Tab页面
    private void createCollocationPage() {
        LayoutInflater inflater = LayoutInflater.from(this);
        //pageViews队列放置的是Tab对应的视图(一般Tab和页面视图有对应的关系)
        View view = inflater.inflate(R.layout.common_swiperefresh_recycler_view, null);
        collocationRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.id_common_swipe_refresh_layout);
        collocationRecyclerView = (RecyclerView) collocationRefreshLayout.findViewById(R.id.id_recycler_view);
        collocationNoDataLayout = (LinearLayout) view.findViewById(R.id.id_nodata_layout);
        collocationNoDataImg = (ImageView) view.findViewById(R.id.id_nodata_img);
        collocationNoDataText1 = (TextView) view.findViewById(R.id.id_nodata_text1);
        collocationNoDataText2 = (TextView) view.findViewById(R.id.id_nodata_text2);
        // Both text lines stay hidden until a response leaves the list empty.
        collocationNoDataText1.setVisibility(View.GONE);
        collocationNoDataText2.setVisibility(View.GONE);

        // A pull refreshes the summary totals as well and restarts the list at page 1 with the
        // current filter.
        collocationRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //每次下拉刷新时连同收入总和一起重新加载
                loadIncomeSummary(currentTimeType);
                loadCollocationList(currentTimeType, 1);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        collocationRecyclerView.setLayoutManager(layoutManager);
        collocationAdapter = new CollocationListAdapter(this, collocationItems);
        collocationRecyclerView.setAdapter(collocationAdapter);

        // Scrolling near the end asks for the next page number, which is sent with the current
        // filter.
        collocationLoadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page, int pageSize) {
                loadCollocationList(currentTimeType, page);
            }
        };
        collocationRecyclerView.addOnScrollListener(collocationLoadMoreListener);
        //每次进来,默认加载第一页
        loadCollocationList(currentTimeType, 1);
        pageViews.add(view); //一般pageViews和mTabLayout的tab中的数量一样多
    }

    /* 加载随心配列表数据(请求后台API)*/
    private void loadCollocationList(final String filterType, final int page) {
        addRequest(ServerApiManager.getInstance().getCollocationList(filterType, page, new HttpManager.IResponseListener<List<RedEnvelope>>() {
            @Override
            public void onResult(List<RedEnvelope> response, YesError error) {
                // Both spinners are stopped. commissionRefreshLayout is assigned only in
                // createCommissionPage, which runs after this page's first request is sent, so it
                // is checked for null.
                collocationRefreshLayout.setRefreshing(false);
                if (commissionRefreshLayout != null) {
                    commissionRefreshLayout.setRefreshing(false);
                }
                collocationNoDataLayout.setVisibility(View.GONE); //隐藏"无数据"文字
                // On error only a toast is shown: the list keeps its items, and
                // collocationScrollToTop stays set, so the next successful load still scrolls to
                // the top.
                if (error != null) {
                    ToastUtil.showToast(BuyerIncomeDetailActivity.this, error.getErrorText());
                } else {
                    // The load-more listener is updated before the adapter merges the page, and
                    // the response page number is passed on to mergeData.
                    RecyclerViewLoadMoreListener.handleResult(collocationLoadMoreListener, response, error); //设置当前加载页为响应的页面
                    collocationAdapter.mergeData(collocationItems, response, page, error);
                    // If the adapter holds no items after the merge, the list is cleared and the
                    // empty state is filled in: the layout, both text lines and the icon.
                    if (ListUtil.isEmpty(collocationAdapter.getItems())) {
                        collocationAdapter.clearData();
                        collocationNoDataLayout.setVisibility(View.VISIBLE); //显示"无数据"文字
                        collocationNoDataText2.setVisibility(View.VISIBLE);
                        collocationNoDataText1.setVisibility(View.VISIBLE);
                        collocationNoDataImg.setImageResource(R.mipmap.nodata_icon11);
                        collocationNoDataText1.setText(R.string.str_collocation_no_income);
                        collocationNoDataText2.setText(R.string.str_collocation_no_income2);
                    } else {
                        collocationNoDataLayout.setVisibility(View.GONE); //隐藏"无数据"文字
                    }
                    // The jump to the first row happens only once per filter change, because the
                    // flag is reset here.
                    if (collocationScrollToTop) {
                        collocationScrollToTop = false;
                        collocationRecyclerView.scrollToPosition(0);
                    }
                    // The adapter is refreshed in full after each successful merge, including when
                    // the empty state is shown.
                    collocationAdapter.notifyDataSetChanged();
                }
            }
        }), 3);
    }

    //创建佣金Tab页面
    private void createCommissionPage() {
        LayoutInflater inflater = LayoutInflater.from(this);
        //pageViews队列放置的是Tab对应的视图(一般Tab和页面视图有对应的关系)
        View view = inflater.inflate(R.layout.common_swiperefresh_recycler_view, null);
        commissionRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.id_common_swipe_refresh_layout);
        commissionRecyclerView = (RecyclerView) commissionRefreshLayout.findViewById(R.id.id_recycler_view);
        commissionNoDataLayout = (LinearLayout) view.findViewById(R.id.id_nodata_layout);
        commissionNoDataImg = (ImageView) view.findViewById(R.id.id_nodata_img);
        commissionNoDataText1 = (TextView) view.findViewById(R.id.id_nodata_text1);
        commissionNoDataText2 = (TextView) view.findViewById(R.id.id_nodata_text2);
        commissionNoDataText1.setVisibility(View.GONE);
        commissionNoDataText2.setVisibility(View.GONE);

        commissionRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //每次下拉刷新时连同收入总和一起重新加载
                loadIncomeSummary(currentTimeType);
                loadCommissionList(currentTimeType, 1);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commissionRecyclerView.setLayoutManager(layoutManager);
        commissionAdapter = new CommissionListAdapter(this, commissionItems);
        commissionRecyclerView.setAdapter(commissionAdapter);

        commissionLoadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page, int pageSize) {
                loadCommissionList(currentTimeType, page);
            }
        };
        commissionRecyclerView.addOnScrollListener(commissionLoadMoreListener);
        //每次进来,默认加载第一页
        loadCommissionList(currentTimeType, 1);
        pageViews.add(view); //一般pageViews和mTabLayout的tab中的数量一样多
	}

    /* 加载佣金收益列表(请求后台数据接口)*/
    private void loadCommissionList(String type, final int page) {
        addRequest(ServerApiManager.getInstance().getCommissionList(type, page, new HttpManager.IResponseListener<List<CommissionIncomeInfo>>() {
            @Override
            public void onResult(List<CommissionIncomeInfo> response, YesError error) {
                // This logs the response size before the error check; a null list on a failed
                // request is logged as size 0.
                Logger.debug(pageName, "response.page" + page + ",response.size():" + (response == null ? 0 : response.size()));
                // This is the only place the loading shown by show2 is dismissed, so a collocation
                // response alone does not dismiss it.
                dismiss();
                // The collocation spinner is stopped here as well, so a refresh on either tab
                // stops both spinners once this response arrives.
                if (collocationRefreshLayout != null) {
                    collocationRefreshLayout.setRefreshing(false);
                }
                commissionRefreshLayout.setRefreshing(false);
                commissionNoDataLayout.setVisibility(View.GONE); //隐藏"无数据"文字

                if (error != null) {
                    ToastUtil.showToast(BuyerIncomeDetailActivity.this, error.getErrorText());
                } else {
                    RecyclerViewLoadMoreListener.handleResult(commissionLoadMoreListener, response, error); //设置当前加载页为响应的页面
                    commissionAdapter.mergeData(commissionItems, response, page, error);
                    // Unlike the collocation tab, an empty commission list shows only the first
                    // text line; the second one stays hidden as set in createCommissionPage.
                    if (ListUtil.isEmpty(commissionAdapter.getItems())) {
                        commissionAdapter.clearData();
                        commissionNoDataLayout.setVisibility(View.VISIBLE); //显示"无数据"文字
                        commissionNoDataImg.setImageResource(R.mipmap.nodata_icon11); //设置无数据时图片
                        commissionNoDataText1.setVisibility(View.VISIBLE);
                        commissionNoDataText1.setText(getString(R.string.str_buyer_no_income));

                    } else {
                        commissionNoDataLayout.setVisibility(View.GONE); //隐藏"无数据"文字
                    }

                    // The commission flag is set by a filter change and consumed here by the first
                    // successful commission response that follows.
                    if (commissionScrollToTop) {
                        commissionScrollToTop = false;
                        commissionRecyclerView.scrollToPosition(0);
                    }
                    commissionAdapter.notifyDataSetChanged();
                }
            }
        }), 3);
    }

    @Override
    public void onClick(View view) {
        // The three clickable images are told apart by their view id.
        switch (view.getId()) {
            case R.id.id_back_img:
                finish();
                break;
            // The popup is anchored to the top bar and opens with the current filter type
            // selected.
            case R.id.id_filter_img:
                filterTimePopup.showWithSelection(mTopLayout, currentTimeType);
                break;
            case R.id.id_settle_des_iv:
				// An analytics event is logged before the settlement web page opens with its title
				// and URL and without a share button.
				MobclickAgent.onEvent(BuyerIncomeDetailActivity.this, "settlement_instrution");
				Intent intent = new Intent(this, CommonH5WebViewActivity.class);
				intent.putExtra("title", getString(R.string.str_settlement_instruction));
				intent.putExtra("url", HttpConstants.INSTANCE.settlementInstructions);
				intent.putExtra("hasShareBtn", false);
				startActivity(intent);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * currentTimeType is updated before the three reloads, so they use the new filter, and so do
     * later refreshes and load-more requests, which read the field. Both scroll flags are set so
     * that each list returns to its top once its page 1 arrives.
     */
    @Override
    public void onFilterTimeSelected(String type, String titleText) {
        show2(false, null);
        collocationScrollToTop = true; //列表滚动到顶端
        filterChanged = true; //收入总数发生更改,标记为发生改变
        commissionScrollToTop = true; //列表滚动到顶端
        mDetailTypeTv.setText(titleText);
        currentTimeType = type;
        //重新加载收入总和
        loadIncomeSummary(currentTimeType);
        //重置"随心配"第一页数据
        loadCollocationList(currentTimeType, 1);
        //重置"佣金"第一页数据
        loadCommissionList(currentTimeType, 1);
    }
	
    /**
     * EventBus calls this on the main thread, and the screen closes only when the event's action
     * is FINISH.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
		if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
			this.finish();
		}
	}
	
	/**
	 * The popup is dismissed and the EventBus registration made in onCreate is removed, then the
	 * lists are cleared and their references released.
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
        filterTimePopup.dismiss();
        EventBus.getDefault().unregister(this);

        tabTitles.clear();
		pageViews.clear();
        collocationItems.clear();
        commissionItems.clear();
		
		filterTimePopup = null;
		tabTitles = null;
		pageViews = null;
        collocationItems = null;
        commissionItems = null;
    }
}
