/*
 * Shows a 24-hour ranking of looks in three swipeable tabs, WOMEN, MEN and KIDS, each a
 * three-column grid with pull-to-refresh and load-more. setupPages builds one page view per tab
 * and stores that page's refresh layout, list, layout manager, load-more listener and adapter as
 * view tags. loadRanking reads them back by tab index 0, 1 and 2, so page order and tag keys must
 * stay in step. Each tab's looks are held in their own list field, and onResume fetches every tab
 * whose list is still empty. The activity registers on the default EventBus from onCreate to
 * onDestroy and finishes on an ActivityFinishEvent with FINISH.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.home.page.RankingAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RankingListActivity extends BaseActivity {

	@InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.feed_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    /**
     * Each list is given to its tab's adapter in addPage and passed again to mergeData when that
     * tab's response arrives. onResume also tests them for emptiness.
     */
    List<Look> menLooks=new ArrayList<Look>();
    List<Look> womenLooks=new ArrayList<Look>();
    List<Look> kidsLooks=new ArrayList<Look>();

    List<String> tabTitles=new ArrayList<String>();
    private List<View> pageViews=new ArrayList<View>();
    LayoutInflater inflater;

    /**
     * page is only read in this class, so refresh and the onResume loads request page 1.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ranking);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        inflater=LayoutInflater.from(this);

        titleText.setText("24小时搭配榜");
        setupPages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    /**
     * 设置分页
     */
    private void setupPages() {

        // The titles must be added in the same order as the pages below, because the pager adapter
        // pairs them by position.
        tabTitles.add("WOMEN");
        tabTitles.add("MEN");
        tabTitles.add("KIDS");

        // The call order fixes the indices that loadRanking uses: WOMEN is 0, MEN is 1, KIDS is 2.
        addPage("WOMEN");
        addPage("MEN");
        addPage("KIDS");

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews, tabTitles);
        mViewPager.setAdapter(pagerAdapter);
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

        // setViewPager is called after setAdapter so the tab strip can read the three pages and
        // titles.
        mTabLayout.setViewPager(mViewPager);
    }

    private void addPage(final String title) {
        View pagerView = inflater.inflate(R.layout.common_viewpager_list, null);

        final CommonSwipeRefreshLayout swipeRefreshLayout = (CommonSwipeRefreshLayout) pagerView.findViewById(R.id.find_swiperefreshlayout_nice_decoration);
        final RecyclerView rvnice = (RecyclerView) swipeRefreshLayout.findViewById(R.id.find_tab_rv_nice_decoration);

        RankingAdapter adapter=null;
        // The title chooses which activity list backs this page's adapter.
        if("WOMEN".equals(title)){
        	adapter=new RankingAdapter(this,womenLooks);
        }else if("MEN".equals(title)){
        	adapter=new RankingAdapter(this,menLooks);
        }else if("KIDS".equals(title)){
        	adapter=new RankingAdapter(this,kidsLooks);
        }

        // items is the list the load-more callback reads to find the last loaded look's id.
        final  List<Look> items = adapter.getItems();

        // The grid has 3 columns and is vertical; the decoration below uses the same count of 3
        // and a 1dp gap.
        final GridLayoutManager mLinearLayoutManager = new GridLayoutManager(this, 3);

        RecyclerViewItemDecoration itemDecoration = new  RecyclerViewItemDecoration(3, DensityUtils.dpToPx(this, 1.0F), false);
        rvnice.addItemDecoration(itemDecoration);

        // Pull-to-refresh reloads this tab from the start with an empty lastId.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRanking("", page, title);
            }
        });

        final RecyclerViewLoadMoreListener loadMoreListener = new RecyclerViewLoadMoreListener(mLinearLayoutManager) {
            @Override
            public void loadPage(int pageNumber, int pageSize) {
                // The analytics event id depends on tab and page for pages 1 to 4. For example,
                // KIDS with pageNumber 3 gives "RANKING_LIST_KIDS_LOADMORE_3". On later pages
                // eventNum stays empty but onEvent is still called.
                String eventNum="";
                if(pageNumber==1){
                	if("WOMEN".equals(title)){
                		eventNum="RANKING_LIST_WOMEN_LOADMORE_1";
                	}else if("MEN".equals(title)){
                		eventNum="RANKING_LIST_MEN_LOADMORE_1";
                	}else if("KIDS".equals(title)){
                		eventNum="RANKING_LIST_KIDS_LOADMORE_1";
                	}
				}else if(pageNumber==2){
					if("WOMEN".equals(title)){
                		eventNum="RANKING_LIST_WOMEN_LOADMORE_2";
                	}else if("MEN".equals(title)){
                		eventNum="RANKING_LIST_MEN_LOADMORE_2";
                	}else if("KIDS".equals(title)){
                		eventNum="RANKING_LIST_KIDS_LOADMORE_2";
                	}
				}else if(pageNumber==3){
					if("WOMEN".equals(title)){
                		eventNum="RANKING_LIST_WOMEN_LOADMORE_3";
                	}else if("MEN".equals(title)){
                		eventNum="RANKING_LIST_MEN_LOADMORE_3";
                	}else if("KIDS".equals(title)){
                		eventNum="RANKING_LIST_KIDS_LOADMORE_3";
                	}
				}else if(pageNumber==4){
					if("WOMEN".equals(title)){
                		eventNum="RANKING_LIST_WOMEN_LOADMORE_4";
                	}else if("MEN".equals(title)){
                		eventNum="RANKING_LIST_MEN_LOADMORE_4";
                	}else if("KIDS".equals(title)){
                		eventNum="RANKING_LIST_KIDS_LOADMORE_4";
                	}
				}
            	MobclickAgent.onEvent(RankingListActivity.this, eventNum);
                // The next page is requested with the id of the last loaded look as its cursor. An
                // empty tab therefore sends no load-more request.
                if (items.size() > 0) {
                    loadRanking(items.get(items.size() - 1).getId(), pageNumber, title);
                }
            }
        };

        // The tags are keyed by string resource ids. loadRanking reads back keys one (refresh
        // layout), four (load-more listener) and five (adapter).
        pagerView.setTag(R.string.one, swipeRefreshLayout);
        pagerView.setTag(R.string.two, rvnice);
        pagerView.setTag(R.string.three, mLinearLayoutManager);
        pagerView.setTag(R.string.four, loadMoreListener);
        pagerView.setTag(R.string.five, adapter);

        // The load-more listener was built around the same grid layout manager that is set on the
        // list below.
        rvnice.addOnScrollListener(loadMoreListener);
        rvnice.setAdapter(adapter);

        mLinearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvnice.setLayoutManager(mLinearLayoutManager);

        pageViews.add(pagerView);
    }

    @Override
    public void onResume(){
    	super.onResume();

    	// Each tab is fetched only while its list is empty. Returning to the screen retries a tab
    	// that got no data, and tabs that already have data are not reloaded.
    	if(ListUtil.isEmpty(womenLooks)){
    		loadRanking("", page, "WOMEN");
    	}

    	if(ListUtil.isEmpty(menLooks)){
    		loadRanking("", page, "MEN");
    	}

    	if(ListUtil.isEmpty(kidsLooks)){
    		loadRanking("", page, "KIDS");
    	}
    }

    @OnClick(R.id.back_btn)
    public void onBackBtn(View view){
    	finish();
    }

    /**
     * Requests 20 looks for the given page after lastId and registers the request through
     * addRequest. The response callback finds its tab from the title.
     */
    public void loadRanking(String lastId,final int page,final String title){
        addRequest(
        		ServerApiManager.getInstance().getRankingList(page, 20, lastId, title, new HttpManager.IResponseListener<List<Look>>() {

                    @Override
                    public void onResult(List<Look> respObj, YesError e) {

                        // For each tab the callback first stops the refresh spinner. It then
                        // passes the result or error to that tab's load-more listener, merges the
                        // looks into the tab's list with the page number, and redraws the grid.
                        if(title.equals("WOMEN")){
                        	SwipeRefreshLayout sw = (SwipeRefreshLayout) pageViews.get(0).getTag(R.string.one);
                            sw.setRefreshing(false);

                            RecyclerViewLoadMoreListener loadMoreListener = (RecyclerViewLoadMoreListener) pageViews.get(0).getTag(R.string.four);
                            RecyclerViewLoadMoreListener.handleResult(loadMoreListener, respObj, e);

                            RankingAdapter adapter = (RankingAdapter) pageViews.get(0).getTag(R.string.five);
                            adapter.mergeData(womenLooks, respObj, page, e);
                            adapter.notifyDataSetChanged();
                        }else if(title.equals("MEN")){
                        	SwipeRefreshLayout sw = (SwipeRefreshLayout) pageViews.get(1).getTag(R.string.one);
                            sw.setRefreshing(false);

                            RecyclerViewLoadMoreListener loadMoreListener = (RecyclerViewLoadMoreListener) pageViews.get(1).getTag(R.string.four);
                            RecyclerViewLoadMoreListener.handleResult(loadMoreListener, respObj, e);

                            RankingAdapter adapter = (RankingAdapter) pageViews.get(1).getTag(R.string.five);
                            adapter.mergeData(menLooks, respObj, page, e);
                            adapter.notifyDataSetChanged();
                        }else if(title.equals("KIDS")){
                        	SwipeRefreshLayout sw = (SwipeRefreshLayout) pageViews.get(2).getTag(R.string.one);
                            sw.setRefreshing(false);

                            RecyclerViewLoadMoreListener loadMoreListener = (RecyclerViewLoadMoreListener) pageViews.get(2).getTag(R.string.four);
                            RecyclerViewLoadMoreListener.handleResult(loadMoreListener, respObj, e);

                            RankingAdapter adapter = (RankingAdapter) pageViews.get(2).getTag(R.string.five);
                            adapter.mergeData(kidsLooks, respObj, page, e);
                            adapter.notifyDataSetChanged();
                        }

                        // The toast is shown only when VolleyYesError.isNotFromCache(e) is true;
                        // otherwise no message appears.
                        if (VolleyYesError.isNotFromCache(e)) {
                            ToastUtil.showToast(RankingListActivity.this, e.getErrorText());
                        }
                    }
                }),
                3);
    }
}
