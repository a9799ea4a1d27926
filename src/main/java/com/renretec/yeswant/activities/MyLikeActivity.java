/*
 * Shows the user's liked looks and collected items as two swipeable tabs, each a grid RecyclerView
 * with its own adapter, load-more scroll listener and empty-state panel. onCreate injects the
 * views, registers on the event bus and builds both tabs, and each tab starts loading page 1 as
 * soon as it is created. Further pages are requested when the scroll listeners call loadPage.
 * Server results are merged into the looks and items lists that the adapters show, and a tab's
 * empty-state panel appears while its list stays empty. Look UPDATE and DELETE events from the bus
 * patch the looks list in place.
 */
package com.renretec.yeswant.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.renretec.yeswant.event.LookEvent;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.home.page.LookAdapter;
import com.renretec.yeswant.views.adapters.home.persen.AccountCollectionAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyLikeActivity extends BaseActivity {
    LayoutInflater inflater;
    @InjectView(R.id.tag_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    /**
     * tabTitles and tabViews are matched by index: title i labels page i, and both are filled look
     * tab first, then item tab.
     */
    List<String> tabTitles=new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();

    LookAdapter lookAdapter;
    RecyclerViewLoadMoreListener lookLoadMoreListener;
    LinearLayout lookNodataLayout;
    ImageView lookNodataImg;
    TextView lookNodataText1;
    TextView lookNodataText2;

    AccountCollectionAdapter itemAdapter;
    RecyclerViewLoadMoreListener itemLoadMoreListener;
    LinearLayout itemNodataLayout;
    ImageView itemNodataImg;
    TextView itemNodataText1;
    TextView itemNodataText2;

    /**
     * Only used for the first load of each tab and never changed here; later pages use the
     * pageIndex passed by the load-more listeners.
     */
    int pageNumber=1;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleName;
    /**
     * The same lists are given to the adapter constructors and to mergeData, and their size
     * decides when the empty-state panel shows, so they are kept as these instances.
     */
    List<Look> looks   = new ArrayList<>();
    List<Item> items = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain title_text, back_btn, tag_viewpager and tab_layout, because the
        // injector requires all four ids.
        setContentView(R.layout.activity_my_bill);
        // Must run before titleName, backBtn, mViewPager or mTabLayout are used below, or those
        // fields are still null.
        ButterKnife.inject(this);
        // Needed for the onEventMainThread handlers to receive events; undone in onDestroy.
        EventBus.getDefault().register(this);
        // Set before setupViewPager because both tab builders inflate their pages with it.
        inflater= LayoutInflater.from(this);
        titleName.setText("我喜欢的");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLikeActivity.this.finish();
            }
        });
        setupViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void setupViewPager() {
        // Titles are added in the same order the tabs are created just after, so "喜欢的搭配" labels
        // the look page and "收藏的单品" the item page.
        tabTitles.add("喜欢的搭配");
        tabTitles.add("收藏的单品");
        createLookTab();
        createItemTab();
        // Built only after both tabs exist, so the pager gets both pages at once.
        ViewPagerAdapter adapter = new ViewPagerAdapter(tabViews, tabTitles);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Linked after setAdapter so the tab strip is tied to a pager that already has its two
        // pages.
        mTabLayout.setViewPager(mViewPager);
    }

    private void createLookTab() {
        View    view         = inflater.inflate(R.layout.common_recycler_view, null);
        view.setBackgroundColor(Color.WHITE);
        LinearLayout     toptoplayout = (LinearLayout) view.findViewById(R.id.top_btn_layout);
        // The shared layout's top button row is not used on this screen.
        toptoplayout.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Kept in fields because the loadLooks callback shows or hides this empty-state panel
        // later.
        lookNodataLayout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        lookNodataImg = (ImageView)view.findViewById(R.id.nodata_img);
        lookNodataText1 = (TextView)view.findViewById(R.id.nodata_text1);
        lookNodataText2 = (TextView)view.findViewById(R.id.nodata_text2);
        lookAdapter = new LookAdapter(this, looks);
        // The column count 2 matches the two-span GridLayoutManager below; spacing is 12dp
        // converted to pixels.
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(2, DensityUtils.dip2px(this, 12.0F), true));
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        // pageSize is ignored because getLikedLooks takes only a page number.
        lookLoadMoreListener = new RecyclerViewLoadMoreListener(linearLayoutManager) {
            @Override
            public void loadPage(int pageIndex, int pageSize) {
                loadLooks(pageIndex);
            }
        };
        recyclerView.addOnScrollListener(lookLoadMoreListener);
        lookAdapter.setDisplayMode(2);
        recyclerView.setAdapter(lookAdapter);
        // Added before the item tab's view so it becomes page 0, matching the first title.
        tabViews.add(view);
        //加载数据
        loadLooks(pageNumber);
    }
    private void createItemTab() {
        View    view         = inflater.inflate(R.layout.common_recycler_view, null);
        view.setBackgroundColor(Color.WHITE);
        LinearLayout     toptoplayout = (LinearLayout) view.findViewById(R.id.top_btn_layout);
        toptoplayout.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        itemNodataLayout = (LinearLayout)view.findViewById(R.id.nodata_layout);
        itemNodataImg = (ImageView)view.findViewById(R.id.nodata_img);
        itemNodataText1 = (TextView)view.findViewById(R.id.nodata_text1);
        itemNodataText2 = (TextView)view.findViewById(R.id.nodata_text2);
        itemAdapter = new AccountCollectionAdapter(this, items);
        // Same setup as the look tab but with 3 columns and 10dp spacing, matching the three-span
        // grid.
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(3, DensityUtils.dip2px(this, 10.0F), true));
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(linearLayoutManager);
        itemLoadMoreListener = new RecyclerViewLoadMoreListener(linearLayoutManager) {
            @Override
            public void loadPage(int pageIndex, int pageSize) {
                loadItems(pageIndex);
            }
        };
        recyclerView.addOnScrollListener(itemLoadMoreListener);
        recyclerView.setAdapter(itemAdapter);
        //加载收藏
        tabViews.add(view);
        // Starts page 1 of the collected items right away, without showing the progress indicator
        // that loadLooks shows.
        loadItems(pageNumber);
    }


    private void loadLooks(int page) {
        // The progress shown here is closed by dismissProgress in the callback, on every result
        // path.
        show2(true, null);
        MobclickAgent.onEvent(this, "TAG_DETAL");
        addRequest(ServerApiManager.getInstance().getLikedLooks(page, new HttpManager.IResponseListener<List<Look>>() {
            @Override
            public void onResult(List<Look> looks, YesError error) {
                // The load-more listener gets every result, good or failed, before the list or any
                // message is touched.
                RecyclerViewLoadMoreListener.handleResult(lookLoadMoreListener, looks, error);
                // An error that is not from the cache only shows a toast and leaves the list
                // unchanged; the other branch handles the remaining cases, cached results among
                // them.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(MyLikeActivity.this, error.getErrorText());
                } else {
                    // An empty page merges nothing, so earlier rows stay. If page 1 comes back
                    // empty with nothing loaded, looks.size() is 0 and the panel shows; if page 3
                    // comes back empty after 20 looks, nothing changes.
                    if (!ListUtil.isEmpty(looks)) {
                        lookAdapter.mergeData(MyLikeActivity.this.looks, looks, page, error);
                        lookAdapter.notifyDataSetChanged();
                        lookNodataLayout.setVisibility(View.GONE);
                    }
                    // Checks the whole merged list rather than this page, so the panel shows only
                    // when no looks are held at all.
                    if (MyLikeActivity.this.looks.size() <= 0) {
                        lookNodataText1.setText("你还没赞过搭配");
                        lookNodataText2.setText("快去给喜欢的搭配点赞");
                        lookNodataLayout.setVisibility(View.VISIBLE);
                        lookNodataImg.setImageResource(R.mipmap.nodata_icon16);
                    }
                }
                // Runs after either the toast or the merge, so the indicator closes on both paths.
                dismissProgress();
            }
        }), 3);
    }

    private void loadItems(int page){
        addRequest(ServerApiManager.getInstance().getCollectedItems(page, new HttpManager.IResponseListener<List<Item>>() {
            @Override
            public void onResult(List<Item> items, YesError error) {
                // Same flow as loadLooks, applied to the collected items, their adapter and their
                // empty-state panel.
                RecyclerViewLoadMoreListener.handleResult(itemLoadMoreListener, items, error);
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(MyLikeActivity.this, error.getErrorText());
                } else {
                    if (!ListUtil.isEmpty(items)) {
                        itemAdapter.mergeData(MyLikeActivity.this.items, items, page, error);
                        itemAdapter.notifyDataSetChanged();
                        itemNodataLayout.setVisibility(View.GONE);
                    }
                    // The panel shows only when the merged items list is empty, not merely when
                    // this page returned nothing.
                    if (MyLikeActivity.this.items.size() <= 0) {
                        itemNodataLayout.setVisibility(View.VISIBLE);
                        itemNodataImg.setImageResource(R.mipmap.nodata_icon13);
                        itemNodataText1.setText("你还未想要过单品");
                        itemNodataText2.setText("搭配图中的单品都可以想要");
                    }
                }
                // Called on every result even though loadItems shows no progress of its own.
                dismissProgress();

            }
        }),3);
    }

    /**
     * Finishes the activity, with the same result as the listener set in onCreate.
     */
    @OnClick(R.id.back_btn)
    public void onBackBtn(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes this screen when any FINISH action is posted on the bus; other actions are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    /**
     * Finds the held look whose "id" field equals the event's look. UPDATE copies the want flag
     * and want_count into that held object, and DELETE removes it from the list. If no match is
     * found, the list is left unchanged. The items tab is never affected.
     */
    public void onEventMainThread(LookEvent event) {
        LookEvent.Action action = event.getAction();
        Look    look    = event.getLook();
        Look    existLook    = (Look) ListUtil.findByFieldValue(looks, look, "id");
        if (action == LookEvent.Action.UPDATE) {
            if (existLook != null) {
                existLook.setWant(look.isWant());
                existLook.setWant_count(look.getWant_count());
            }
        } else if (action == LookEvent.Action.DELETE) {
            if (existLook != null) {
                looks.remove(existLook);
            }
        }
        // Runs for every event, even when nothing matched.
        lookAdapter.notifyDataSetChanged();
    }
}
