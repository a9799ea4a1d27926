/*
 * Shows one product, identified by an intent extra, and lets the user like it, buy it or open
 * recommended products. onCreate binds the views, registers for EventBus events, adjusts the title
 * bar and starts loadGoodsDetail. A successful detail load stores goods, fills the views through
 * updateGoodsViews and then calls loadRecommendGoods, which fills goodsList and sets up a
 * two-column grid. A scroll listener fades a title mask in and swaps the title icons. Most actions
 * check that goods is non-null because they can run before the detail request returns. onDestroy
 * posts an UNLIKE_GOODS event when the product ends up not collected, clears the image loader
 * caches and unregisters from EventBus.
 */
package com.renretec.yeswant.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.GoodsEvent;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CustomGridLayoutManager;
import com.renretec.yeswant.views.ObservableScrollView;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.adapters.home.page.GoodsAdapter;
import com.renretec.yeswant.views.dialog.GoodsBuyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailActivity extends BaseActivity {

    AlphaAnimation alphaAnimation;

    @InjectView(R.id.rl_goods_image)
    View mGoodsImageLayout;
    @InjectView(R.id.iv_goods)
    ImageView mGoodsImageView;
    @InjectView(R.id.title_bar_layout)
    RelativeLayout titleBarLayout;
    @InjectView(R.id.more_tv)
    ImageView moreTv;
    @InjectView(R.id.title_mask)
    ImageView titleMask;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_bottom_border)
    View titleBottomBorder;
    @InjectView(R.id.scrollView)
    ObservableScrollView scrollView;
    @InjectView(R.id.grid_goods)
    RecyclerView mGoodsGridView;

    @InjectView(R.id.iv_like)
    ImageView mLikeIv;
    @InjectView(R.id.tv_goods_price)
    TextView mGoodsPriceTv;
    @InjectView(R.id.tv_goods_drop_price)
    TextView mGoodsDropPriceTv;
    @InjectView(R.id.tv_goods_store)
    TextView mGoodsStoreTv;
    @InjectView(R.id.tv_goods_name)
    TextView mGoodsNameTv;
    @InjectView(R.id.tv_othergoods_title)
    TextView mGoodsTitle;

    @InjectView(R.id.btn_buy)
    TextView mBuyBtnTv;
    @InjectView(R.id.rl_bottom_bar)
    View mBottomLayout;
    @InjectView(R.id.rl_goods_info)
    View mGoodsInfoLayout;
    @InjectView(R.id.nodata_layout)
    View mNoDataLayout;

    /**
     * Read from the "intent_commodity_id" extra; it is the key for the detail request and for
     * collectGoods.
     */
    private String goodsId;
    /**
     * Null until the detail request succeeds; the click handlers and onDestroy test for this.
     */
    private Goods goods;

    /**
     * Shared with goodsAdapter, so clearing and refilling this list changes what the grid shows.
     */
    ArrayList<Goods> goodsList = new ArrayList<Goods>();
    GoodsAdapter goodsAdapter;

    /**
     * scrollview滑动 渐变 透明度
     */
    float titleAlpha = 0.0f;

    /**
     * Emptied in onPause.
     */
    Map<String, byte[]> imageCache = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        // The key must match the one written by start().
        goodsId = getIntent().getStringExtra("intent_commodity_id");
        alphaAnimation = new AlphaAnimation(0.98f, 1);
        // Must run after setContentView, because the views are looked up in the layout that call
        // installs.
        ButterKnife.inject(this);

        // Paired with the unregister call in onDestroy; the onEventMainThread methods receive
        // events only while the activity is registered.
        EventBus.getDefault().register(this);

        RelativeLayout.LayoutParams temp = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
        temp.setMargins(0, 0, 0, 0);
        titleBarLayout.setLayoutParams(temp);

        RelativeLayout.LayoutParams temp2;
        temp2 = (RelativeLayout.LayoutParams) titleMask.getLayoutParams();
        // Fixes the mask at 48dp so it covers the title bar, which has just had its margins set to
        // zero.
        temp2.height = DensityUtils.dip2px(this, 48);
        titleMask.setLayoutParams(temp2);

        loadGoodsDetail();

        ObservableScrollView.ScrollViewListener scrollViewListener = new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha is the scroll offset divided by 100dp in pixels. If dip2px returns 300,
                // then y = 210 gives 0.7 and switches to the dark icons, and y = 600 gives 2.0,
                // since the value is not capped at 1.
                titleAlpha = y * 1.0f / DensityUtils.dip2px(GoodsDetailActivity.this, 100) * 1.0f;
                titleMask.setAlpha(titleAlpha);
                // At 0.7 or more the dark back and more icons and the bottom border are shown;
                // below that the light icons are restored and the border is hidden.
                if (titleAlpha >= 0.7f) {
                    backBtn.setImageDrawable(getResources().getDrawable(R.drawable.common_titlebar_back_black));
                    moreTv.setImageDrawable(getResources().getDrawable(R.mipmap.black_more_icon));
                    titleBottomBorder.setVisibility(View.VISIBLE);
                } else {
                    backBtn.setImageDrawable(getResources().getDrawable(R.drawable.common_titlebar_back));
                    moreTv.setImageDrawable(getResources().getDrawable(R.mipmap.white_more_icon));
                    titleBottomBorder.setVisibility(View.GONE);
                }
            }
        };
        scrollView.setScrollViewListener(scrollViewListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        imageCache.clear();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs when the product is loaded and is not collected, including when the user removed
        // the like on this screen, so subscribers can drop it.
        if (goods != null && !goods.is_collect()) {
            EventBus.getDefault().post(new GoodsEvent(GoodsEvent.Action.UNLIKE_GOODS, goods));
        }

        mGoodsImageView.setImageBitmap(null);
        // Clears the memory and disk caches of the shared ImageLoader, which affects images cached
        // by any screen.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        EventBus.getDefault().unregister(this);
    }


    private void loadGoodsDetail() {
        // The indicator started here is dismissed as the first step of the callback, on both
        // success and error.
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getGoodsDetail(goodsId, new HttpManager.IResponseListener<Goods>() {
            @Override
            public void onResult(Goods goods, YesError error) {
                dismiss();
                if (error == null) {
                    // On success with a null body nothing is shown and no recommendations are
                    // requested.
                    if (goods != null) {
                        GoodsDetailActivity.this.goods = goods;
                        updateGoodsViews();
                        // Recommendations need the product's own ID and shop ID, so they are
                        // requested only after the detail arrives.
                        loadRecommendGoods(GoodsDetailActivity.this.goods.getId(), GoodsDetailActivity.this.goods.getShop_id());
                    }
                } else {
                    ToastUtil.show(GoodsDetailActivity.this, error.getErrorText());
                }
            }
        }), 3);

    }

    private void loadRecommendGoods(String goodsId, String shopId) {

        addRequest(ServerApiManager.getInstance().getRecommendGoods(
                goodsId, shopId,
                new HttpManager.IResponseListener<List<Goods>>() {
                    @Override
                    public void onResult(List<Goods> goodses, YesError error) {

                        if (error == null) {
                            // Replaces the previous contents of goodsList rather than appending to
                            // it, then makes the grid and bottom bar visible.
                            if (!ListUtil.isEmpty(goodses)) {
                                goodsList.clear();
                                goodsList.addAll(goodses);
                                setupRecommendGrid();

                                mGoodsTitle.setVisibility(View.VISIBLE);
                                mGoodsGridView.setVisibility(View.VISIBLE);
                                mBottomLayout.setVisibility(View.VISIBLE);
                                mNoDataLayout.setVisibility(View.GONE);
                            } else {
                                // For an empty or null result, the heading and the no-data layout
                                // are shown; the grid and bottom bar keep their current
                                // visibility.
                                mGoodsTitle.setVisibility(View.VISIBLE);
                                mNoDataLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show(GoodsDetailActivity.this, error.getErrorText());
                        }
                    }
                }),
                3);
    }

    /**
     * Does nothing before the product is loaded. The request asks for the opposite of the current
     * state, and the local state is flipped only after the server confirms.
     */
    private void toggleCollect() {
        if (goods != null) {
            // 0 asks to remove the like and 1 asks to add it; for example, a product that is
            // already collected sends 0, and on success is_collect becomes false.
            final int currentCollect = goods.is_collect() ? 0 : 1;
            addRequest(ServerApiManager.getInstance().collectGoods(goodsId, currentCollect,
                    new HttpManager.IResponseListener<String>() {
                        @Override
                        public void onResult(String s, YesError error) {
                            if (error == null) {
                                goods.setIs_collect(currentCollect != 0);
                                updateLikeState();
                            } else {
                                ToastUtil.show(GoodsDetailActivity.this, error.getErrorText());
                            }
                        }
                    }), 3);
        }

    }

    // 跟新喜欢按钮显示
    private void updateLikeState() {
        // A null goods shows the normal icon, the same as a product that is not liked.
        if (goods != null && goods.is_collect()) {
            mLikeIv.setImageDrawable(getResources().getDrawable(R.mipmap.look_icon_like_press));
        } else {
            mLikeIv.setImageDrawable(getResources().getDrawable(R.mipmap.look_icon_like_normal));
        }
    }

    private void updateGoodsViews() {

        if (goods != null) {
            // The image area takes the full screen width at a 3:4 width-to-height ratio; for a
            // width of 1080 the height is 1080 * 4 / 3 = 1440.
            int width = ApplicationManager.getInstance().getScreenWidth();
            mGoodsImageLayout.getLayoutParams().width = width;
            mGoodsImageLayout.getLayoutParams().height = width * 4 / 3;
            mGoodsImageLayout.setLayoutParams(mGoodsImageLayout.getLayoutParams());

            ImageUtil.getInstance().displayImage(goods.getImage_url(), mGoodsImageView, width, width * 4 / 3,
                    1, ImageUtil.DEFAULT_OPTIONS);

            mGoodsNameTv.setText(goods.getName());

            // The sale price is the main price, and getPrice is shown with strike-through as the
            // old price.
            mGoodsPriceTv.setText(MoneyUtils.formatCentsWithSymbol(goods.getSale_price(), true));
            mGoodsDropPriceTv.setText(String.format(getResources().getString(R.string.goodsdetail_drop_price),
                    MoneyUtils.formatCentsWithSymbol(goods.getPrice(), true)));
            // setFlags replaces all paint flags with strike-through plus anti-aliasing, instead of
            // adding to the existing ones.
            mGoodsDropPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mGoodsStoreTv.setText(String.format(getResources().getString(R.string.goodsdetail_store), goods.getSuper_name()));
            // Status 0 with stock at or below zero shows the stock-out label; status 0 with stock
            // shows the buy label; any other status shows the out-of-stock label. Both unavailable
            // cases use the same grey colors.
            if (goods.getStatus() == 0) {
                if (goods.getTotal_stock() <= 0) {
                    mBuyBtnTv.setText(getResources().getString(R.string.goodsdetail_stockout));
                    mBuyBtnTv.setTextColor(getResources().getColor(R.color.white));
                    mBuyBtnTv.setBackgroundColor(getResources().getColor(R.color.goods_no_stock_bg));
                } else {
                    mBuyBtnTv.setTextColor(getResources().getColor(R.color.yes_theme_black));
                    mBuyBtnTv.setText(getResources().getString(R.string.goodsdetail_buy));
                    mBuyBtnTv.setBackgroundColor(getResources().getColor(R.color.goods_buy_bg));
                }
            } else {
                mBuyBtnTv.setTextColor(getResources().getColor(R.color.white));
                mBuyBtnTv.setText(getResources().getString(R.string.goodsdetail_outofstock));
                mBuyBtnTv.setBackgroundColor(getResources().getColor(R.color.goods_no_stock_bg));
            }

            mGoodsInfoLayout.setVisibility(View.VISIBLE);
        }
        // Runs even when goods is null, so the like icon is always set to a defined state.
        updateLikeState();
    }


    private void setupRecommendGrid() {
        // The adapter is created once and kept, so later loads only refresh it through
        // notifyDataSetChanged.
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsAdapter(this, goodsList);
        }
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(this, 2);
        mGoodsGridView.setLayoutManager(layoutManager);
        // Turns off nested scrolling so the grid scrolls with the outer ObservableScrollView
        // instead of on its own.
        mGoodsGridView.setNestedScrollingEnabled(false);
        mGoodsGridView.setAdapter(goodsAdapter);
        mGoodsGridView.addItemDecoration(new RecyclerViewItemDecoration(2, DensityUtils.dip2px(this, 12), true));
        goodsAdapter.notifyDataSetChanged();
        goodsAdapter.setOnGoodsSelectedListener(new GoodsAdapter.OnGoodsSelectedListener() {
            @Override
            public void onGoodsSelected(Goods g) {
                // Opens a new detail screen for the selected product on top of this one, through
                // the static start method.
                GoodsDetailActivity.this.start(GoodsDetailActivity.this, g.getId());
            }
        });
    }


    /**
     * Builds the intent that onCreate reads; the ID is passed under the "intent_commodity_id" key.
     */
    public static void start(Activity activity, String goodsId) {
        Intent intent = new Intent();
        intent.putExtra("intent_commodity_id", goodsId);
        intent.setClass(activity, GoodsDetailActivity.class);
        activity.startActivity(intent);
    }


    @OnClick(R.id.more_tv)
    public void onClickMore() {
        // The share popup opens only after the product has loaded.
        if (goods != null) {
            V2_SharePop sp = new V2_SharePop(this);
            sp.showHomePop();
        }
    }

    @OnClick(R.id.ll_like)
    public void onClickLike() {
        toggleCollect();
    }

    @OnClick(R.id.btn_buy)
    public void onClickBuy() {
        // The buy dialog opens only when the product has stock and its status is not 1, and it
        // receives the whole Goods object as a Serializable argument.
        if (goods != null && goods.getTotal_stock() > 0 && goods.getStatus() != 1) {
            GoodsBuyDialog goodsDialog = new GoodsBuyDialog();
            goodsDialog.setCancelable(true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("goods", goods);
            goodsDialog.setArguments(bundle);
            goodsDialog.show(getSupportFragmentManager(), "goodsdialog");
        }
    }

    public void onEventMainThread(LoginEvent event) {
        if (event.getAction() == LoginEvent.Action.LOGIN_SUCCESS) {
        }
    }

    /**
     * Lets another screen close this one by posting a FINISH event; delivery happens on the main
     * thread.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @OnClick(R.id.back_btn)
    public void onBack(View v) {
        // Uses the same exit path as the system back action, so onDestroy still posts the UNLIKE
        // event when it applies.
        finish();
    }
}
