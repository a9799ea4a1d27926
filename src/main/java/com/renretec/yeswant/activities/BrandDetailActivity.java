/*
 * Shows one brand's icon, name and introduction above a paged list of its looks, which can switch
 * between two columns and one. onCreate reads the Brand passed under KEY_BRAND and builds the list
 * inside the ViewPager. It then starts two requests: loadBrandDetail refreshes brand and calls
 * bindBrandInfo, and loadLooks fetches the first page, with later pages asked for by the scroll
 * listener. The looks list is shared with LookAdapter, so page merges and LookEvent changes edit
 * that list before notifying the adapter. The activity stays registered with EventBus from
 * onCreate to onDestroy to receive look changes and finish requests.
 */
package com.renretec.yeswant.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.listener.ListViewLoadMoreScrollListener;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.LookEvent;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.home.page.LookAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BrandDetailActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.find_viewpager)
    ViewPager mViewPager;
    /**
     * Holds the single page the ViewPager shows, the list layout built in initRecyclerView.
     */
    private List<View> pageViews=new ArrayList<View>();
    //品牌详情
    @InjectView(R.id.brand_intro_more)
    TextView brandIntroMore;
    @InjectView(R.id.brand_intro)
    TextView brandIntro;
    @InjectView(R.id.brand_name)
    TextView brandName;
    @InjectView(R.id.buy_item_layout)
    RelativeLayout buyItemLayout;
    @InjectView(R.id.buy_item_count)
    TextView buyItemCount;
    @InjectView(R.id.brand_icon)
    ImageView brandIcon;
    @InjectView(R.id.brand_icon_text)
    TextView brandIconText;

    @InjectView(R.id.brand_item_img3)
    ImageView brandItemImg3;
    @InjectView(R.id.brand_item_img2)
    ImageView brandItemImg2;
    @InjectView(R.id.brand_item_img1)
    ImageView brandItemImg1;
    @InjectView(R.id.abount_collocation_count)
    TextView abountCollocationCount;
    //瀑布流
    RecyclerViewItemDecoration singleItemDecoration,gridItemDecoration;
    LookAdapter lookAdapter;
    GridLayoutManager gridLayoutManager;
    RecyclerView recyclerView;
    /**
     * Shared by reference with lookAdapter; loadLooks merges pages into it and the LookEvent
     * handler edits it, each followed by a notify.
     */
    List<Look> looks = new ArrayList<>();
    @InjectView(R.id.change_list_three)
    ImageView changeListThree;
    @InjectView(R.id.change_list_one)
    ImageView changeListOne;

    /**
     * Only the RecyclerView listener is created, and each page's result is handed to it;
     * loadMoreScrollListener stays null.
     */
    RecyclerViewLoadMoreListener recyclerViewLoadMoreListener;
    ListViewLoadMoreScrollListener loadMoreScrollListener;
    /**
     * Only the first load in onCreate reads this; later page numbers come from the scroll
     * listener's callback.
     */
    int page = 1;
    /**
     * Number of looks asked for in every getBrandLooks call.
     */
    int pageSize = 10;
    /**
     * Starts as the Brand from the launching intent and is replaced by the server's copy once
     * loadBrandDetail gets a result.
     */
    Brand brand;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        // Fields must be injected before initRecyclerView, which sets the adapter on mViewPager.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        // brand must be set before the two loads below, since both send brand.getId().
        brand = (Brand) getIntent().getSerializableExtra("KEY_BRAND");
        initRecyclerView();
        brandIntroMore.setOnClickListener(this);
        changeListThree.setOnClickListener(this);
        changeListOne.setOnClickListener(this);
        loadBrandDetail();
        loadLooks(page);
    }

    private void initRecyclerView(){
        // Inflated without a parent; it is shown only once it is added to pageViews and handed to
        // the ViewPager at the end.
        View recyclerViewLayout = LayoutInflater.from(this).inflate(R.layout.common_recycler_view, null);
        LinearLayout topBtnLayout= (LinearLayout) recyclerViewLayout.findViewById(R.id.top_btn_layout);
        // Hides the button row that the shared list layout carries, which this screen does not
        // use.
        topBtnLayout.setVisibility(View.GONE);
        // Both decorations are built up front so onClick can swap them; the grid one is given 12dp
        // converted to pixels.
        singleItemDecoration = new RecyclerViewItemDecoration(1, 0, true);
        gridItemDecoration = new RecyclerViewItemDecoration(2,
                DensityUtils.dip2px(this,12), true);
        recyclerView = (RecyclerView) recyclerViewLayout.findViewById(R.id.recycler_view);
        // The grid decoration goes on first to match the two-column manager and display mode 2 set
        // below.
        recyclerView.addItemDecoration(gridItemDecoration);
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Each further page the listener asks for goes through loadLooks with the listener's own
        // page number.
        recyclerViewLoadMoreListener = new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadPage(int curPage, int totalItemsCount) {
                loadLooks(curPage);
            }
        };
        recyclerView.addOnScrollListener(recyclerViewLoadMoreListener);
        lookAdapter = new LookAdapter(this, looks);
        lookAdapter.setDisplayMode(2);
        recyclerView.setAdapter(lookAdapter);
        pageViews.add(recyclerViewLayout);
        // The ViewPager holds just this one page.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews,null);
        mViewPager.setAdapter(pagerAdapter);
    }
    /**
     * Fills the header from brand; with no image URL the first character of the name stands in for
     * the icon, so the name must not be empty here.
     */
    private void bindBrandInfo(){
        if(TextUtils.isEmpty(brand.getImage_url())){
            brandIconText.setVisibility(View.VISIBLE);
            brandIconText.setText("" + brand.getName().charAt(0));
        }else{
            // The icon is requested at 96dp square, converted to pixels; a failed load falls back
            // to the same first-letter text, and a completed one hides that text.
            ImageUtil.getInstance().displayImage(brand.getImage_url(), brandIcon,
                    DensityUtils.dip2px(this, 96), DensityUtils.dip2px(this, 96), 1, ImageUtil.iconOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String uri, View view) {
                }
                @Override
                public void onLoadingFailed(String uri, View view, FailReason failReason) {
                    brandIconText.setVisibility(View.VISIBLE);
                    brandIconText.setText("" + brand.getName().charAt(0));
                }
                @Override
                public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                    brandIconText.setVisibility(View.GONE);
                }
                @Override
                public void onLoadingCancelled(String uri, View view) {
                }
            });
        }
        brandName.setText(brand.getName());
        titleName.setText(brand.getName());
        // The title bar text is filled but hidden, so the name shows only in brandName.
        titleName.setVisibility(View.GONE);
        String intro = brand.getIntro();
        if (TextUtils.isEmpty(intro)) {
            brandIntro.setVisibility(View.GONE);
        } else {
            brandIntro.setVisibility(View.VISIBLE);
            brandIntro.setText(intro);
            // The expand link appears only for intros over 80 characters: a 120-character intro
            // shows it, an 80-character one does not; an empty intro leaves the link's visibility
            // as it was.
            brandIntroMore.setVisibility(intro.length()>80?View.VISIBLE:View.GONE);
        }
        brand.getItem_count();
        // The purchase row is hidden whatever the brand's item count.
        buyItemLayout.setVisibility(View.GONE);
        abountCollocationCount.setText(""+brand.getLook_count());
    }
    /**
     * Matches the event's look against the list by its id field. UPDATE copies the want flag and
     * count onto the list's own instance and DELETE removes it. A look that is not in the list
     * changes nothing, though the adapter is still notified.
     */
    public void onEventMainThread(LookEvent event) {
        LookEvent.Action action = event.getAction();
        Look look = event.getLook();
        Look oldLook = (Look) ListUtil.findByFieldValue(looks, look, "id");
        if (action == LookEvent.Action.UPDATE) {
            if (oldLook != null) {
                oldLook.setWant(look.isWant());
                oldLook.setWant_count(look.getWant_count());
            }
        } else if (action == LookEvent.Action.DELETE) {
            if (oldLook != null) {
                looks.remove(oldLook);
            }
        }
        lookAdapter.notifyDataSetChanged();
    }
    private void loadBrandDetail() {
        // show2 is paired with the dismiss call that opens the callback, so the indicator closes
        // whatever the outcome.
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getBrandDetail(brand.getId(), new HttpManager.IResponseListener<Brand>() {
            @Override
            public void onResult(Brand brandResult, YesError error) {
                dismiss();
                // When isNotFromCache returns true, only a toast is shown and the header stays
                // unbound; otherwise a non-null result replaces brand and fills the header, while
                // a null one leaves it as it was.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(BrandDetailActivity.this, error.getErrorText());
                } else {
                    if (brandResult != null) {
                        brand = brandResult;
                        bindBrandInfo();
                    }
                }
            }
        }), 3);
    }
    private void loadLooks(final int curPage) {
        // The analytics event is logged on every page request, not only when the screen opens.
        MobclickAgent.onEvent(this, "BRAND_DETAIL");
        addRequest(ServerApiManager.getInstance().getBrandLooks(
                brand.getId(), curPage, pageSize, new HttpManager.IResponseListener<List<Look>>() {
                    @Override
                    public void onResult(List<Look> looksResult, YesError error) {
                        // The load-more listener receives every outcome, errors included, before
                        // this callback decides whether to merge.
                        RecyclerViewLoadMoreListener.handleResult(recyclerViewLoadMoreListener, looksResult, error);
                        if (VolleyYesError.isNotFromCache(error)) {
                            ToastUtil.show(BrandDetailActivity.this, error.getErrorText());
                        } else {
                            if (looksResult != null) {
                                // mergeData gets the shared looks list, the new page and its
                                // number; the notify that follows redraws the adapter's items.
                                lookAdapter.mergeData(looks, looksResult, curPage, error);
                                lookAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }), 3);
    }
    @OnClick(R.id.back_btn)
    public void onBackBtn(View view) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering further events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.brand_intro_more:
                // From a 3-line limit the intro expands to 15, and from any other limit it drops
                // back to 3; the label is then picked from the new limit, offering to collapse
                // when expanded.
                brandIntro.setMaxLines(brandIntro.getMaxLines()==3?15:3);
                brandIntroMore.setText(brandIntro.getMaxLines()==3?"[点击查看更多]":"[点击收起]");
                break;
            case R.id.change_list_three:
                // Removing both decorations before adding one leaves exactly one on the view, so
                // repeated taps on the same button never stack spacing.
                recyclerView.removeItemDecoration(singleItemDecoration);
                recyclerView.removeItemDecoration(gridItemDecoration);
                recyclerView.addItemDecoration(gridItemDecoration);
                // Span count and adapter display mode change together, and the notify rebinds the
                // items in the new mode.
                gridLayoutManager.setSpanCount(2);
                lookAdapter.setDisplayMode(2);
                lookAdapter.notifyDataSetChanged();
                // The button backgrounds mark which layout is active.
                changeListOne.setBackgroundResource(R.mipmap.account_change_list_one_normal);
                changeListThree.setBackgroundResource(R.mipmap.account_change_list_two_pressed);
                break;
            case R.id.change_list_one:
                recyclerView.removeItemDecoration(gridItemDecoration);
                recyclerView.removeItemDecoration(singleItemDecoration);
                recyclerView.addItemDecoration(singleItemDecoration);
                gridLayoutManager.setSpanCount(1);
                lookAdapter.setDisplayMode(1);
                lookAdapter.notifyDataSetChanged();
                changeListOne.setBackgroundResource(R.mipmap.account_change_list_one_pressed);
                changeListThree.setBackgroundResource(R.mipmap.account_change_list_two_normal);
                break;
        }
    }
    /**
     * A FINISH event posted to EventBus closes this screen; other actions are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
