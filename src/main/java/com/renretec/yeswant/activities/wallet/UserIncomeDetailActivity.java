/*
 * Shows the user's collocation income for a chosen time range: a total amount at the top, and
 * below it a paged, pull-to-refresh RedEnvelope list inside a view pager. The first onResume
 * builds the list page and fires both requests. The filter popup, pull-to-refresh and scrolling to
 * the end of the list all reload through loadIncomeAmount and loadRedEnvelopes, using the shared
 * filterType. The list callback merges each page into redEnvelopes, which the adapter also reads,
 * and toggles the empty-state layout. An ActivityFinishEvent posted on EventBus closes the screen,
 * and onDestroy unregisters and drops the shared lists.
 */
package com.renretec.yeswant.activities.wallet;

import android.graphics.Rect;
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
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.wallet.CollocationListAdapter;
import com.renretec.yeswant.views.dialog.wallet.FilterTimePopupWindow;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益明细
 */
public class UserIncomeDetailActivity extends BaseActivity implements View.OnClickListener, FilterTimePopupWindow.FilterTimeTypeInterface {

    /**
     * Set in onCreate and cleared by the first onResume, so data loads once per instance rather
     * than every time the user returns to the screen.
     */
    private boolean needLoad = false;

    @InjectView(R.id.id_back_btn)
    ImageView mBackImg;

    @InjectView(R.id.id_filter_iv)
    ImageView mFilterImg;

    @InjectView(R.id.id_collocation_income_tv)
    TextView mCollocationIncomeTv;

    @InjectView(R.id.id_detail_type_tv)
    TextView mDetailTypeTv;

    @InjectView(R.id.id_tab_layout)
    SlidingTabLayout mTabLayout;

    @InjectView(R.id.id_supplier_red_income_viewpager)
    ViewPager mViewPager;

    @InjectView(R.id.id_top_layout)
    RelativeLayout mTopLayout;

    /**
     * Titles and pages handed to ViewPagerAdapter in loadData; createListPage appends the list
     * page to pageViews.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();

    private FilterTimePopupWindow filterPopup;

    /**
     * Time-range key sent with every amount and list request. It starts as "today" and is replaced
     * by onFilterTimeSelected, so refresh and load-more keep using the latest choice.
     */
    private String filterType = "today";

    //表格
    private RecyclerView recyclerView;
    private CollocationListAdapter adapter;
    /**
     * Backing list shared with CollocationListAdapter; loadRedEnvelopes merges each response page
     * into it.
     */
    List<RedEnvelope> redEnvelopes = new ArrayList<>();
    private ImageView noDataImg;
    private TextView noDataTv1;
    private TextView noDataTv2;
    private LinearLayout noDataLayout;
    private CommonSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerViewLoadMoreListener loadMoreListener;

    private boolean scrollToTopPending = false;//是否需要滚动到列表顶部

    private boolean filterChangePending = false;//筛选条件改了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_income_detail);
        // Injection must run before initViews, which reads the bound fields. The EventBus
        // registration here is undone in onDestroy.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        needLoad = true;
        initViews();
    }

    private void initViews() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedC.otf");
        mCollocationIncomeTv.setTypeface(typeFace);
        mBackImg.setOnClickListener(this);
        mFilterImg.setOnClickListener(this);

        tabTitles.add(getString(R.string.str_collocation_income));
        tabTitles.add(getString(R.string.str_live_income));

        // The popup reports the chosen range back to this activity through onFilterTimeSelected.
        filterPopup = new FilterTimePopupWindow(this);
        filterPopup.setFilterTimeTypeListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (needLoad) {
            needLoad = false;
            loadData();
        }
    }

    /**
     * createListPage must run before the adapter is built, because it adds the list view to
     * pageViews. The tab strip is then bound to the pager and the first tab is selected.
     */
    private void loadData() {
        show2(true, null);
        loadIncomeAmount(filterType);
        createListPage();
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews, tabTitles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setCurrentTab(0);
    }

    private void loadIncomeAmount(String token) {
        addRequest(ServerApiManager.getInstance().getIncomeAmount(token, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String s, YesError error) {
                if (VolleyYesError.isNotFromCache(error)){
                    ToastUtil.show(UserIncomeDetailActivity.this,error.getErrorText());
                }else {
                    try {
                        JSONObject object = new JSONObject(s);
                        int collocationAmount = object.getInt("look_income_amount");
                        // The server value is divided by 100 and formatted with two decimals. For
                        // example, 12345 shows as "123.45" and 7 shows as "0.07".
                        float collocationAmountF = (float) (collocationAmount / 100.0);
                        DecimalFormat myformat = new DecimalFormat("0.00");
                        mCollocationIncomeTv.setText(myformat.format(collocationAmountF));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }), 3);
    }

    private void createListPage() {
        // Inflated without a parent; it becomes a pager page once it is added to pageViews at the
        // end of this method.
        View view2 = LayoutInflater.from(this).inflate(R.layout.common_swiperefresh_recycler_view, null);
        swipeRefreshLayout = (CommonSwipeRefreshLayout) view2.findViewById(R.id.id_common_swipe_refresh_layout);
        recyclerView = (RecyclerView) swipeRefreshLayout.findViewById(R.id.id_recycler_view);
        noDataLayout = (LinearLayout) view2.findViewById(R.id.id_nodata_layout);
        noDataImg = (ImageView) view2.findViewById(R.id.id_nodata_img);
        noDataTv1 = (TextView) view2.findViewById(R.id.id_nodata_text1);
        noDataTv2 = (TextView) view2.findViewById(R.id.id_nodata_text2);

        // Both hint texts start hidden and are shown only when a list response leaves the adapter
        // with no items.
        noDataTv1.setVisibility(View.GONE);
        noDataTv2.setVisibility(View.GONE);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadIncomeAmount(filterType);
                loadRedEnvelopes(filterType, 1);
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter = new CollocationListAdapter(this, redEnvelopes);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 1dp of space under every item as a divider.
                outRect.set(0, 0, 0, DensityUtils.dp2px(UserIncomeDetailActivity.this, 1.0F));
            }
        });

        loadMoreListener = new RecyclerViewLoadMoreListener(llm) {
            @Override
            public void loadPage(int page, int pageSize) {
                loadRedEnvelopes(filterType, page);//如果需要加载更多的话，加载下一页数据
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        // Initial load of page 1, issued while the page is being built.
        loadRedEnvelopes(filterType, 1);
        pageViews.add(view2);
    }


    private void loadRedEnvelopes(String time, final int page) {
        addRequest(ServerApiManager.getInstance().getRedEnvelopes(time, page, new HttpManager.IResponseListener<List<RedEnvelope>>() {
            @Override
            public void onResult(List<RedEnvelope> data, YesError error) {
                // The refresh spinner, loading dialog and empty layout are reset on every response,
                // error or not, so a failed request does not leave them running.
                dismissProgress();
                swipeRefreshLayout.setRefreshing(false);
                noDataLayout.setVisibility(View.GONE);
                if (error != null) {
                    ToastUtil.show(UserIncomeDetailActivity.this, error.getErrorText());
                } else {

                    // The load-more listener receives the raw page first; mergeData then combines
                    // it into redEnvelopes according to page.
                    RecyclerViewLoadMoreListener.handleResult(loadMoreListener, data, error);
                    adapter.mergeData(redEnvelopes, data, page, error);

                    noDataLayout.setVisibility(View.GONE);
                    // The empty state is decided from the adapter's items after the merge, not
                    // from data alone.
                    if (ListUtil.isEmpty(adapter.getItems())) {
                        adapter.clearData();
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataTv1.setText("您还没有搭配收益");
                        noDataTv2.setText("发张搭配试试？");
                        noDataTv1.setVisibility(View.VISIBLE);
                        noDataTv2.setVisibility(View.VISIBLE);
                        noDataImg.setImageResource(R.mipmap.nodata_icon11);
                    }

                    // Set by a filter change and consumed here, so only the first successful
                    // response afterwards jumps to the top. Error responses leave it pending.
                    if (scrollToTopPending){
                        scrollToTopPending = false;
                        recyclerView.scrollToPosition(0);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }), 3);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_back_btn:
                finish();
                break;
            case R.id.id_filter_iv:
                // The popup is anchored to the top bar and opens with the current range
                // preselected.
                filterPopup.showWithSelection(mTopLayout, filterType);
                break;
            // Any other clicked view also closes the screen.
            default:
                finish();
        }
    }

    @Override
    public void onFilterTimeSelected(String filterTypeT, String filterText) {
        show2(false, null);
        scrollToTopPending = true;
        filterChangePending = true;
        mDetailTypeTv.setText(filterText);
        // The range is stored before both requests, so they, and any later refresh or load-more,
        // use the new value. Page 1 is then requested again.
        filterType = filterTypeT;
        loadIncomeAmount(filterType);
        loadRedEnvelopes(filterType, 1);
    }


    /**
     * EventBus delivers this on the main thread; any FINISH action posted while the activity is
     * registered closes this screen.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup and unregisters before the collections are cleared and set to null.
        filterPopup.dismiss();
        EventBus.getDefault().unregister(this);
        tabTitles.clear();
        pageViews.clear();
        redEnvelopes.clear();
        filterPopup = null;
        tabTitles = null;
        pageViews = null;
        redEnvelopes = null;
    }


}
