/*
 * Shows two paged lists of billing history, recharge records and prop purchase logs, each on its
 * own tab with a running total in a header. onCreate sets the layout, injects views, registers on
 * the event bus, then setupViewPager builds both tab pages. Each page requests page 1 as soon as
 * it is built, and its scroll listener asks for later pages. Response handlers parse the JSON,
 * update the header from the first page, and merge items into the list that the tab's adapter was
 * built on. A FINISH event closes the screen, and the bus registration is undone in onDestroy.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.BuyPropLog;
import com.renretec.yeswant.models.Recharge;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.bill.BuyPropLogAdapter;
import com.renretec.yeswant.views.adapters.bill.RechargeRecordAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillsActivity extends BaseActivity {

    /**
     * Set in onCreate before setupViewPager runs, because both tab pages are inflated with it.
     */
    LayoutInflater inflater;

    @InjectView(R.id.title_text) TextView titleName;
    @InjectView(R.id.back_btn) ImageView backBtn;
    @InjectView(R.id.tag_viewpager) ViewPager mViewPager;
    @InjectView(R.id.tab_layout) SlidingTabLayout mTabLayout;
    /**
     * Header count views, captured while the pages are inflated so the response handlers can
     * update them later.
     */
    TextView rechargeNumView, propLogNumView;

    /**
     * Parallel to pageViews: index 0 of each is the recharge tab and index 1 the prop log tab,
     * because setupViewPager adds titles and builds the pages in the same order.
     */
    List<String> titles = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();

    RechargeRecordAdapter rechargeAdapter;
    BuyPropLogAdapter propLogAdapter;
    RecyclerViewLoadMoreListener rechargeLoadMoreListener, propLogLoadMoreListener;

    List<Recharge> rechargeList = new ArrayList<>();
    List<BuyPropLog> propLogList = new ArrayList<>();
    /**
     * currentPage is only read, as 1, for the first request of each tab; the totals are cached
     * from page-1 responses.
     */
    int currentPage = 1, rechargeTotal, propLogTotal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        // Must come before any use of the injected fields below.
        ButterKnife.inject(this);
        // Needed for onEventMainThread to receive events; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(this);
        titleName.setText("YES账单");

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupViewPager();
    }

    private void setupViewPager(){
        titles.add("充值记录");
        titles.add("送出礼物");

        // The order of these two calls sets the order of pageViews and must match titles.
        setupRechargeTab();
        setupPropLogTab();

        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews, titles);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after setAdapter, because the tab strip builds its tabs from the pager's adapter.
        mTabLayout.setViewPager(mViewPager);
    }

    private void setupRechargeTab(){
        View view = inflater.inflate(R.layout.bill_list_view,null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        TextView titleNameView = (TextView) view.findViewById(R.id.header_name);
        rechargeNumView = (TextView) view.findViewById(R.id.header_num);
        titleNameView.setText("累计充值");
        rechargeNumView.setText("0");

        rechargeAdapter = new RechargeRecordAdapter(this, rechargeList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The listener passes a page number to loadPage; this tab ignores total and fetches that
        // page.
        rechargeLoadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page, int total) {
                loadRecharges(page);
            }
        };
        recyclerView.addOnScrollListener(rechargeLoadMoreListener);
        recyclerView.setAdapter(rechargeAdapter);
        pageViews.add(view);
        // The first page is requested as soon as the page is built, before the pager adapter
        // exists.
        loadRecharges(currentPage);
    }

    private void setupPropLogTab(){
        View view = inflater.inflate(R.layout.bill_list_view,null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        TextView titleNameView = (TextView) view.findViewById(R.id.header_name);
        propLogNumView = (TextView) view.findViewById(R.id.header_num);
        titleNameView.setText("累计送出");
        // Puts the coin icon to the right of the number, with a 5 dp gap converted to pixels.
        propLogNumView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.live_icon_ycoin,0);
        propLogNumView.setCompoundDrawablePadding(DensityUtils.dip2px(this,5.0F));
        propLogNumView.setText("0");

        propLogAdapter = new BuyPropLogAdapter(this, propLogList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        propLogLoadMoreListener = new RecyclerViewLoadMoreListener(layoutManager) {
            @Override
            public void loadPage(int page, int total) {
                loadPropLogs(page);
            }
        };
        recyclerView.addOnScrollListener(propLogLoadMoreListener);
        recyclerView.setAdapter(propLogAdapter);
        pageViews.add(view);
        loadPropLogs(currentPage);
    }

    /**
     * On error, a toast is shown, the progress is dismissed and the load-more listener is told of
     * the error. The list and the header are not touched.
     */
    private void loadRecharges(final int page){
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getRechargeRecords(page, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String data, YesError error) {
                if (error != null) {
                    ToastUtil.showShortToast(BillsActivity.this, error.getErrorText());
                    RecyclerViewLoadMoreListener.handleResult(rechargeLoadMoreListener, null, error);
                    dismissProgress();
                } else {
                    try {
                        JSONObject json = new JSONObject(data);
                        // The header is set only from page 1, so later pages never overwrite it;
                        // the total is scaled by 0.01, so a total of 500 is shown as the double
                        // 5.0.
                        if (json.has("total") && page == 1) {
                            rechargeTotal = json.getInt("total");
                            rechargeNumView.setText(rechargeTotal * 0.01 +"");
                        }
                        if (json.has("list")) {
                            // The parsed page goes first to the load-more listener. Then mergeData
                            // folds it into rechargeList, the list the adapter was built on, and
                            // the adapter is refreshed. If the response has no list key, the list
                            // stays as it was.
                            List<Recharge> list = JSON.parseArray(json.getString("list"), Recharge.class);
                            RecyclerViewLoadMoreListener.handleResult(rechargeLoadMoreListener,list, error);
                            rechargeAdapter.mergeData(rechargeList, list, page, error);
                            rechargeAdapter.notifyDataSetChanged();
                        }
                        dismissProgress();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }), 3);
    }

    private void loadPropLogs(final int page){
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getBuyPropLogs(page, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String data, YesError error) {
                // Unlike loadRecharges, an error does not stop processing. The toast appears only
                // when VolleyYesError.isNotFromCache(error) holds, and data is still parsed, with
                // error passed on to handleResult and mergeData.
                if(VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.showShortToast(BillsActivity.this, error.getErrorText());
                }
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.has("total") && page == 1) {
                        propLogTotal = json.getInt("total");
                        // This count is shown unscaled: a total of 42 displays as "42".
                        propLogNumView.setText(propLogTotal +"");
                    }
                    if (json.has("list")) {
                        List<BuyPropLog> list = JSON.parseArray(json.getString("list"), BuyPropLog.class);
                        RecyclerViewLoadMoreListener.handleResult(propLogLoadMoreListener, list, error);
                        propLogAdapter.mergeData(propLogList, list, page, error);
                        propLogAdapter.notifyDataSetChanged();
                    }
                    dismissProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }), 3);
    }

    /**
     * EventBus calls this on the main thread; only the FINISH action closes the screen, and other
     * actions are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event){
        if(event.getAction() == ActivityFinishEvent.Action.FINISH){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the default bus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

}
