/*
 * Shows a supplier's red envelope income for a chosen time range: two totals at the top and two
 * paged, pull-to-refresh lists in swipeable tabs, one for collocation income and one for live
 * income. onCreate binds the views, registers with EventBus and builds the filter popup. The first
 * onResume then fetches the totals and builds both tab pages, and each page requests its own first
 * page of data. All requests read the shared timeType field. Picking a range in the popup updates
 * that field, reloads the totals and page 1 of both lists, and sets flags so that each list
 * scrolls back to the top on its next successful response.
 */
package com.renretec.yeswant.activities.wallet;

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
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.RedEnvelope;
import com.renretec.yeswant.models.wallet.LiveIncomeInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.wallet.CollocationListAdapter;
import com.renretec.yeswant.views.adapters.wallet.LiveIncomeListAdapter;
import com.renretec.yeswant.views.dialog.wallet.FilterTimePopupWindow;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplierRedIncomeDetailActivity extends BaseActivity implements View.OnClickListener, FilterTimePopupWindow.FilterTimeTypeInterface {
    
    @InjectView(R.id.id_top_layout) 
    RelativeLayout mTopLayout;
    @InjectView(R.id.id_back_btn)
    ImageView mBackImg;
    @InjectView(R.id.id_filter_iv)
    ImageView mFilterImg;
    @InjectView(R.id.id_collocation_income_tv)
    TextView mCollocationIncomeTv;
    @InjectView(R.id.id_live_income_tv)
    TextView mLiveIncomeTv;
    @InjectView(R.id.id_detail_type_tv)
    TextView mDetailTypeTv;
    @InjectView(R.id.id_tab_layout)
    SlidingTabLayout mTabLayout;
    @InjectView(R.id.id_supplier_red_income_viewpager)
    ViewPager mViewPager;
    
    /**
     * Titles are added in the same order as the pages in pageViews, collocation then live, and
     * ViewPagerAdapter receives both lists together.
     */
    private  List<String> tabTitles  =  new ArrayList<>();
    private List<View> pageViews  =  new ArrayList<>();
    /**
     * Passed to every summary and list request and to the popup so it can preselect the range;
     * only onFilterTimeSelected changes it.
     */
    private String timeType = "today";

    /**
     * These lists are handed to the adapters when they are built and passed back into mergeData
     * with each response, so the adapter and the activity work on the same list object.
     */
    List<RedEnvelope> collocationIncomes = new ArrayList<>();
    List<LiveIncomeInfo> liveIncomes = new ArrayList<>();

    // 首次进入时在onResume中加载数据
    private boolean isFirstResume = false;
    // 切换筛选时间后列表滚动到顶部
    private boolean scrollCollocationToTop = false;
    /**
     * The flag is cleared only on a successful response, so after a failed reload it stays set and
     * the next successful response still scrolls to the top.
     */
    private boolean scrollLiveToTop = false;

    private CollocationListAdapter collocationAdapter;
    private LiveIncomeListAdapter liveIncomeAdapter;

    private FilterTimePopupWindow filterTimePopup;

    private RecyclerViewLoadMoreListener collocationLoadMoreListener;
    private RecyclerViewLoadMoreListener liveLoadMoreListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_red_income_detail);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        
        // Set here and cleared in onResume, so the pages are built and loaded on the first resume
        // only; later resumes do not reload.
        isFirstResume = true;

        initViews();
    }

    private void initViews(){
        // The font file is read from the app's assets and applied only to the two total amount
        // views.
        Typeface typeFaceNum = Typeface.createFromAsset(getAssets() ,"fonts/DINCondensedC.otf");
        mCollocationIncomeTv.setTypeface(typeFaceNum);
        mLiveIncomeTv.setTypeface(typeFaceNum);
        mBackImg.setOnClickListener(this);
        mFilterImg.setOnClickListener(this);
        
        tabTitles.add(getString(R.string.str_collocation_income));
        tabTitles.add(getString(R.string.str_live_income));
        
        // The popup reports the user's choice back through onFilterTimeSelected.
        filterTimePopup =  new FilterTimePopupWindow(this);
        filterTimePopup.setFilterTimeTypeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            // Called once, just before the first requests are sent; dismiss() in the live list
            // response is the matching call.
            show2(true, null);
            setupViewPager();
        }
    }
    
    //联动收益列表
    private CommonSwipeRefreshLayout collocationRefreshLayout;// 联动收益
    //直播收益列表
    private CommonSwipeRefreshLayout liveRefreshLayout;// 直播收益
    private ImageView collocationNoDataImg;
    private LinearLayout collocationNoDataLayout;
    private TextView collocationNoDataText1;
    private TextView collocationNoDataText2;
    private RecyclerView collocationRecycler;
    private ImageView liveNoDataImg;
    private LinearLayout liveNoDataLayout;
    private TextView liveNoDataText1;
    private TextView liveNoDataText2;

    private RecyclerView liveRecycler;
    private void setupViewPager(){
        //加载资金统计
        loadIncomeSummary(timeType);
        
        //创建红包联动收益listview
        createCollocationPage();
        
        //创建直播收益listview
        createLivePage( );
        
        // The adapter is built only after both create calls have run, so pageViews already holds
        // both layouts in tab order.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews, tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setCurrentTab(0);
    }
    
    /**
     * The timeType parameter hides the field of the same name; callers always pass the field's
     * current value.
     */
    private void loadIncomeSummary(final String timeType) {
        addRequest(ServerApiManager.getInstance().getIncomeSummary(timeType, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String mResponse, YesError error) {
                // When this check reports the error, a toast shows its text and the totals keep
                // their previous values.
                if(VolleyYesError.isNotFromCache(error)){
                    ToastUtil.show(SupplierRedIncomeDetailActivity.this, error.getErrorText());
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(mResponse);
                    // The server sends integer amounts that are divided by 100 and shown with
                    // exactly two decimals, for example 12345 becomes "123.45" and 5 becomes
                    // "0.05".
                    float collocationIncome = (float)(obj.getInt("look_income_amount") / 100.0D);
                    DecimalFormat format = new DecimalFormat("0.00");
                    mCollocationIncomeTv.setText(format.format(collocationIncome));
                    
                    float liveIncome = (float)(obj.getInt("live_income_amount") / 100.0D);
                    DecimalFormat format2 = new DecimalFormat("0.00");
                    mLiveIncomeTv.setText(format2.format(liveIncome));
                    
                } catch (JSONException e) {
                    // A malformed body or a missing key only prints the stack trace, and both
                    // totals keep their old text.
                    e.printStackTrace();
                }
            }
        }), 3);
    }
    
    private void createCollocationPage() {
        // Both pages inflate the same layout resource, so every lookup below goes through this
        // layout's own views and not through the activity.
        View layout = LayoutInflater.from(SupplierRedIncomeDetailActivity.this).inflate(R.layout.common_swiperefresh_recycler_view, null);
        collocationRefreshLayout = (CommonSwipeRefreshLayout) layout.findViewById(R.id.id_common_swipe_refresh_layout);
        collocationRecycler = (RecyclerView) collocationRefreshLayout.findViewById(R.id.id_recycler_view);

        collocationNoDataLayout = (LinearLayout) layout.findViewById(R.id.id_nodata_layout);
        collocationNoDataImg = (ImageView) layout.findViewById(R.id.id_nodata_img);
        collocationNoDataText1 = (TextView) layout.findViewById(R.id.id_nodata_text1);
        collocationNoDataText2 = (TextView) layout.findViewById(R.id.id_nodata_text2);
        
        // Both no-data texts start hidden; only an empty result in loadCollocationPage makes them
        // visible.
        collocationNoDataText2.setVisibility(View.GONE);
        collocationNoDataText1.setVisibility(View.GONE);
        
        collocationRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 加载统计
                loadIncomeSummary(timeType);
                // Pull to refresh reloads the totals and restarts the list at page 1 with the
                // current range.
                loadCollocationPage(timeType, 1);
            }
        });
        
        // RecycleView 下拉刷新，下拉加载
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        collocationRecycler.setLayoutManager(layoutmanager);
        
        collocationAdapter = new CollocationListAdapter(SupplierRedIncomeDetailActivity.this, collocationIncomes);
        collocationRecycler.setAdapter(collocationAdapter);
        
        // 加载更多
        collocationLoadMoreListener = new RecyclerViewLoadMoreListener(layoutmanager) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                loadCollocationPage(timeType, page);
            }
        };
        collocationRecycler.addOnScrollListener(collocationLoadMoreListener);

        //加载第一次数据
        loadCollocationPage(timeType, 1);

        // Because this page is added before createLivePage adds its own, collocation is the first
        // tab.
        pageViews.add(layout);
    }
    
    private void loadCollocationPage(String type, final int page) {
        addRequest(ServerApiManager.getInstance().getCollocationIncomeList(type, page, new HttpManager.IResponseListener<List<RedEnvelope>>() {
            @Override
            public void onResult(List<RedEnvelope> response, YesError error) {
                // A response from either list ends the refresh spinner on both pages. The null
                // check is needed because this response can arrive before createLivePage has set
                // liveRefreshLayout.
                collocationRefreshLayout.setRefreshing(false);
                if (liveRefreshLayout != null) {
                    liveRefreshLayout.setRefreshing(false);
                }

                collocationNoDataLayout.setVisibility(View.GONE);
                // On error the list is left as it was, with the no-data view hidden by the line
                // above and the scroll flag still set.
                if (error != null) {
                    ToastUtil.show(SupplierRedIncomeDetailActivity.this, error.getErrorText());
                } else {
                    RecyclerViewLoadMoreListener.handleResult(collocationLoadMoreListener, response, error);
                    collocationAdapter.mergeData(collocationIncomes, response, page, error);
                    // If the adapter's item list is empty after the merge, for example when the
                    // first page comes back empty, the adapter is cleared and the no-data view is
                    // shown with both texts and the image.
                    if (ListUtil.isEmpty(collocationAdapter.getItems())) {
                        collocationAdapter.clearData();
                        collocationNoDataLayout.setVisibility(View.VISIBLE);
                        collocationNoDataText1.setVisibility(View.VISIBLE);
                        collocationNoDataText2.setVisibility(View.VISIBLE);
                        
                        collocationNoDataText1.setText(getString(R.string.str_collocation_no_income));
                        collocationNoDataText2.setText(getString(R.string.str_collocation_no_income2));
                        collocationNoDataImg.setImageResource(R.mipmap.nodata_icon11);
                    } else {
                        collocationNoDataLayout.setVisibility(View.GONE);
                    }
                    // 滚动到顶部
                    if (scrollCollocationToTop) {
                        scrollCollocationToTop = false;
                        collocationRecycler.scrollToPosition(0);
                    }
                    // Called after the merge and the optional scroll, so the view redraws with the
                    // merged items.
                    collocationAdapter.notifyDataSetChanged();
                }
            }
        }), 3);
    }
    
    
    private void createLivePage() {
        View layout = LayoutInflater.from(SupplierRedIncomeDetailActivity.this).inflate(R.layout.common_swiperefresh_recycler_view, null);
        liveRefreshLayout = (CommonSwipeRefreshLayout) layout.findViewById(R.id.id_common_swipe_refresh_layout);
        liveRecycler = (RecyclerView) liveRefreshLayout.findViewById(R.id.id_recycler_view);
        
        liveNoDataLayout = (LinearLayout) layout.findViewById(R.id.id_nodata_layout);
        liveNoDataImg = (ImageView) layout.findViewById(R.id.id_nodata_img);
        liveNoDataText1 = (TextView) layout.findViewById(R.id.id_nodata_text1);
        liveNoDataText2 = (TextView) layout.findViewById(R.id.id_nodata_text2);

        liveNoDataText1.setVisibility(View.GONE);
        liveNoDataText2.setVisibility(View.GONE);

        
        liveRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载统计
                loadIncomeSummary(timeType);
                loadLivePage(timeType, 1);
            }
        });
        
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        liveRecycler.setLayoutManager(layoutmanager);
        
        liveIncomeAdapter = new LiveIncomeListAdapter(SupplierRedIncomeDetailActivity.this, liveIncomes);
        liveRecycler.setAdapter(liveIncomeAdapter);
        
        // 加载更多
        liveLoadMoreListener = new RecyclerViewLoadMoreListener(layoutmanager) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                //加载第n页数据
                loadLivePage(timeType, page);
            }
        };
        liveRecycler.addOnScrollListener(liveLoadMoreListener);
        // 加载第一页数据
        loadLivePage(timeType, 1);
        pageViews.add(layout);
        
    }

    
    /**
     * Follows the same steps as loadCollocationPage, with the live list's adapter, listener,
     * scroll flag and no-data views.
     */
    private void loadLivePage(String type, final int page) {
        addRequest(ServerApiManager.getInstance().getLiveIncomeList(type, page, new HttpManager.IResponseListener<List<LiveIncomeInfo>>() {
            @Override
            public void onResult(List<LiveIncomeInfo> response, YesError error) {
                // Only this response calls dismiss(), which is paired with show2; the summary and
                // collocation responses do not call it.
                dismiss();

                if(collocationRefreshLayout != null){
                    collocationRefreshLayout.setRefreshing(false);
                }
                // No null check is needed here, because the first call to loadLivePage happens in
                // createLivePage after liveRefreshLayout has been set.
                liveRefreshLayout.setRefreshing(false);
                liveNoDataLayout.setVisibility(View.GONE);
                if (error != null) {
                    ToastUtil.show(SupplierRedIncomeDetailActivity.this, error.getErrorText());
                } else {
                    RecyclerViewLoadMoreListener.handleResult(liveLoadMoreListener, response, error);
                    liveIncomeAdapter.mergeData(liveIncomes, response, page, error);
                    // When the live list is empty, only the first no-data text is filled in and
                    // shown; the second stays hidden.
                    if (ListUtil.isEmpty(liveIncomeAdapter.getItems())) {
                        liveIncomeAdapter.clearData();
                        liveNoDataLayout.setVisibility(View.VISIBLE);
                        liveNoDataText1.setVisibility(View.VISIBLE);
                        liveNoDataText1.setText(getString(R.string.str_live_no_income));
                        liveNoDataImg.setImageResource(R.mipmap.nodata_icon11);
                    } else {
                        liveNoDataLayout.setVisibility(View.GONE);
                    }
                    // 滚动到顶部
                    if (scrollLiveToTop) {
                        scrollLiveToTop = false;
                        liveRecycler.scrollToPosition(0);
                    }
                    liveIncomeAdapter.notifyDataSetChanged();
                }
            }
        }), 3);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the filter icon, including the back button and the default
        // case, closes the activity.
        switch (v.getId()){
            case R.id.id_back_btn:
                finish();
                break;
            case R.id.id_filter_iv:
                //排序筛选
                filterTimePopup.showWithSelection(mTopLayout, timeType);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onFilterTimeSelected(String type, String title) {
        // Sets both scroll flags so that the first successful response on each list jumps to the
        // top. Each list restarts at page 1.
        show2(true, null);
        scrollCollocationToTop = true;
        scrollLiveToTop = true;
        mDetailTypeTv.setText(title);
        // The field is updated before the loads below, so later refresh and load-more callbacks,
        // which read the field, also use the new range.
        timeType = type;
        
        //加载收益统计
        loadIncomeSummary(timeType);

        //加载红包联动收益列表
        loadCollocationPage(timeType, 1);
        
        //加载直播收益列表
        loadLivePage(timeType,1);
    }
    
    /**
     * EventBus calls this on the main thread; the activity closes only when the event's action is
     * FINISH.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed and the EventBus registration removed; the shared lists are then
        // cleared and their references set to null.
        filterTimePopup.dismiss();
        EventBus.getDefault().unregister(this);
        tabTitles.clear();
        pageViews.clear();
        collocationIncomes.clear();
        liveIncomes.clear();
        filterTimePopup = null;
        tabTitles = null;
        pageViews = null;
        collocationIncomes = null;
        liveIncomes = null;
    }
}
