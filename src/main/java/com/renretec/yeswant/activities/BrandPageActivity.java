/*
 * Shows a brand's page: a header with logo, name, a collapsible intro and up to three item
 * thumbnails, above a paged grid of looks. onCreate reads the Brand from the intent extra
 * "KEY_BRAND", binds the views and builds a one-page ViewPager holding a RecyclerView. It then
 * starts two server requests keyed by the brand id: one replaces the brand and fills the header
 * through initIntroView, and the other fetches the first page of looks. Later pages are requested
 * by the scroll listener, and their results are merged into mLooks, the list the FeedAdapter
 * shares. Clicks toggle the intro length and switch the grid between three columns and one.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.home.feed.FeedAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BrandPageActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.title_text)
    TextView titleName;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.find_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.brand_intro_more)
    TextView brandIntroMore;
    @InjectView(R.id.brand_intro)
    TextView brandIntro;
    @InjectView(R.id.buy_item_layout)
    RelativeLayout buyItemLayout;
    @InjectView(R.id.buy_item_count)
    TextView buyItemCount;
    @InjectView(R.id.brand_icon)
    ImageView brandIcon;
    @InjectView(R.id.brand_item_img3)
    ImageView brandItemImg3;
    @InjectView(R.id.brand_item_img2)
    ImageView brandItemImg2;
    @InjectView(R.id.brand_item_img1)
    ImageView brandItemImg1;
    @InjectView(R.id.abount_collocation_count)
    TextView abountCollocationCount;
    @InjectView(R.id.change_list_three)
    ImageView changeListThree;
    @InjectView(R.id.change_list_one)
    ImageView changeListOne;

    RecyclerView recyclerView;
    FeedAdapter adapter;
    /**
     * The FeedAdapter receives this list by reference, and mergeData writes each page into it, so
     * the grid only sees looks that pass through it.
     */
    List<Look> mLooks = new ArrayList<>();
    /**
     * Pages are numbered from 1. onCreate loads this page, and later page numbers come from the
     * scroll listener.
     */
    int startPage = 1;
    int pageSize = 10;

    Brand brand;
    GridLayoutManager gridLayoutManager;
    /**
     * Pager pages. initListView adds exactly one view, the recycler container, so getCount returns
     * 1.
     */
    private List<View> mViewContainters = new ArrayList<View>();
    ListViewLoadMoreScrollListener loadMoreScrollListener;
    RecyclerViewLoadMoreListener recyclerViewLoadMoreListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brandpage);

        ButterKnife.inject(this);
        Intent intent = getIntent();
        // brand must be non-null: both load methods call brand.getId() at once, so a missing extra
        // ends in a NullPointerException.
        brand = (Brand) intent.getSerializableExtra("KEY_BRAND");

        // Must run before loadLookListlDatas, because that request's callback uses
        // recyclerViewLoadMoreListener and adapter, which are set here.
        initListView();
        brandIntroMore.setOnClickListener(this);

        changeListThree.setOnClickListener(this);

        changeListOne.setOnClickListener(this);

        loadBrandDetailDatas();
        loadLookListlDatas(startPage);
    }

    private void initListView() {
        // The recycler layout is inflated without a parent, because the pager adds it to itself
        // later in instantiateItem.
        View view = LayoutInflater.from(this).inflate(R.layout.common_recycler_view, null);
        LinearLayout topBtnLayout = (LinearLayout) view.findViewById(R.id.top_btn_layout);
        topBtnLayout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(itemDecoration);
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The listener calls loadPage with the next page number as the user scrolls. Each response
        // is also passed back to it through handleResult in loadLookListlDatas.
        recyclerViewLoadMoreListener = new RecyclerViewLoadMoreListener(gridLayoutManager) {
            @Override
            public void loadPage(int page, int totalItemsCount) {
                loadLookListlDatas(page);
            }
        };
        recyclerView.addOnScrollListener(recyclerViewLoadMoreListener);
        adapter = new FeedAdapter(BrandPageActivity.this, mLooks);
        // The span count given to the adapter must match the layout manager's span count; onClick
        // changes both together.
        adapter.setspanCount(3);
        recyclerView.setAdapter(adapter);

        mViewContainters.add(view);

        // This local adapter shadows the FeedAdapter field only inside this method; the field
        // keeps the FeedAdapter set above.
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return mViewContainters.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            // The page object is the view itself, as instantiateItem returns it. That is why
            // isViewFromObject can compare by identity, and why the same view is removed here.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView(mViewContainters.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(mViewContainters.get(position));
                return mViewContainters.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        };
        mViewPager.setAdapter(adapter);
    }

    /**
     * Fills the header from brand. It runs only from the brand-detail callback, so the header
     * keeps its layout defaults until that response arrives.
     */
    private void initIntroView() {
        // The logo is sized 86 by 62 dp, converted to pixels for the current screen density.
        ImageUtil.getInstance().displayImage(brand.getImage_url(), brandIcon, DensityUtils.dp2px(this, 86), DensityUtils.dp2px(this, 62), 1);
        titleName.setText(brand.getName());
        String intro = brand.getIntro();
        if (TextUtils.isEmpty(intro)) {
            brandIntro.setVisibility(View.GONE);
        } else {
            brandIntro.setVisibility(View.VISIBLE);
            brandIntro.setText(intro);
            // The "more" toggle appears only for intros over 80 characters: 81 characters shows
            // it, 80 hides it. When the intro is empty, the toggle's visibility is left unchanged.
            brandIntroMore.setVisibility(intro.length() > 80 ? View.VISIBLE : View.GONE);
        }
        int count = brand.getItem_count();
        if (count <= 0) {
            buyItemLayout.setVisibility(View.GONE);
        } else {
            buyItemLayout.setVisibility(View.VISIBLE);
            buyItemCount.setText(count + "");
            List<Item> temItems = brand.getItemList();
            // Thumbnails fill from the right: the first item goes to img3, the second to img2 and
            // the third to img1. Any size other than 1, 2 or 3, including 0, sets no image.
            int tag = temItems.size();
            switch (tag) {
                case 3:
                    ImageUtil.getInstance().displayImage(temItems.get(0).getImage_url(), brandItemImg3, ImageUtil.IMAGE_OPTIONS_USER);
                    ImageUtil.getInstance().displayImage(temItems.get(1).getImage_url(), brandItemImg2, ImageUtil.IMAGE_OPTIONS_USER);
                    ImageUtil.getInstance().displayImage(temItems.get(2).getImage_url(), brandItemImg1, ImageUtil.IMAGE_OPTIONS_USER);
                    break;
                case 2:
                    ImageUtil.getInstance().displayImage(temItems.get(0).getImage_url(), brandItemImg3, ImageUtil.IMAGE_OPTIONS_USER);
                    ImageUtil.getInstance().displayImage(temItems.get(1).getImage_url(), brandItemImg2, ImageUtil.IMAGE_OPTIONS_USER);
                    break;
                case 1:
                    ImageUtil.getInstance().displayImage(temItems.get(0).getImage_url(), brandItemImg3, ImageUtil.IMAGE_OPTIONS_USER);
                    break;
            }
        }
        abountCollocationCount.setText(brand.getLook_count() + "");
    }


    @OnClick(R.id.back_btn)
    public void onBackBtn(View v) {
        finish();
    }


    /**
     * Shows a progress indicator, then requests the brand detail. On success the response replaces
     * brand and the header is redrawn; on an error from the network, a toast shows the error text
     * and brand stays as passed in.
     */
    private void loadBrandDetailDatas() {
        show2(true, null);
        addRequest(ServerApiManager.getInstance().brandDetail(brand.getId(), new HttpManager.IResponseListener<Brand>() {

                    @Override
                    public void onResult(Brand response, YesError error) {
                        dismiss();
                        if (VolleyYesError.isNotFromCache(error)) {
                            ToastUtil.shortShow(BrandPageActivity.this, error.getErrorText());
                        } else {
                            if (response != null) {
                                brand = response;
                                initIntroView();
                            }
                        }
                    }
                }
        ), 3);
    }

    /**
     * Loads one page of looks for this brand and logs the BRAND_DETAIL analytics event. It is
     * called for page 1 from onCreate and for each later page from the scroll listener, so the
     * event fires once per page.
     */
    private void loadLookListlDatas(final int page) {
        show2(true, null);

        MobclickAgent.onEvent(BrandPageActivity.this, "BRAND_DETAIL");
        addRequest(ServerApiManager.getInstance().brandLookList(brand.getId(), page, pageSize, new HttpManager.IResponseListener<List<Look>>() {

                    @Override
                    public void onResult(List<Look> response, YesError error) {
                        dismiss();
                        // This runs before the error check, so the load-more listener learns the
                        // outcome even when the request failed.
                        RecyclerViewLoadMoreListener.handleResult(recyclerViewLoadMoreListener, response, error);
                        if (VolleyYesError.isNotFromCache(error)) {
                            ToastUtil.shortShow(BrandPageActivity.this, error.getErrorText());
                        } else {
                            if (response != null) {
                                // mergeData receives the page number, so it can tell a first page
                                // from later pages when it combines the response with mLooks.
                                adapter.mergeData(mLooks, response, page, error);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
        ), 3);
    }

    // Grid spacing: thin top gap, right gap on all but the last column
    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Worked example: positions 0 and 1 get a 1 dp right gap, and position 2 gives (2+1)%3
            // == 0, so it gets none. The modulus is fixed at 3, which is why one-column mode
            // removes this decoration.
            outRect.set(0, DensityUtils.dp2px(BrandPageActivity.this, 0.5f), (parent.getChildLayoutPosition(view) + 1) % 3 == 0 ? 0 : DensityUtils.dp2px(BrandPageActivity.this, 1), 0);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.brand_intro_more:
                // Toggles between 3 and 15 lines. Any other starting value becomes 3 on the first
                // click. The label is chosen after the change, so 3 lines shows the "see more"
                // text and 15 shows the "collapse" text.
                brandIntro.setMaxLines(brandIntro.getMaxLines() == 3 ? 15 : 3);
                brandIntroMore.setText(brandIntro.getMaxLines() == 3 ? "[点击查看更多]" : "[点击收起]");
                break;
            case R.id.change_list_three:
                // Removing before adding keeps a single copy of the decoration when the grid is
                // already in three-column mode, so the gaps are not doubled.
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
                gridLayoutManager.setSpanCount(3);
                adapter.setspanCount(3);
                adapter.notifyDataSetChanged();
                changeListOne.setImageResource(R.mipmap.account_change_list_one_normal);
                changeListThree.setImageResource(R.mipmap.account_change_list_three_pressed);
                break;
            case R.id.change_list_one:
                // The one-column list drops the spacing, because the decoration's modulo-3 rule
                // only fits three columns.
                recyclerView.removeItemDecoration(itemDecoration);
                gridLayoutManager.setSpanCount(1);
                adapter.setspanCount(1);
                adapter.notifyDataSetChanged();
                changeListOne.setImageResource(R.mipmap.account_change_list_one_pressed);
                changeListThree.setImageResource(R.mipmap.account_change_list_three_normal);
                break;
            default:
                break;
        }
    }
}
