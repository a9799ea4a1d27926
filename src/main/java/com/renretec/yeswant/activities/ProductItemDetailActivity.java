/*
 * Shows one product's details fetched by id, with an image banner, text fields and a bottom action
 * that either saves the product as an item or opens a purchase page. onCreate reads the intent
 * extras, injects views and registers on the event bus, then loadProduct requests the product; its
 * callback stores it in product and calls updateBuyButton and bindProduct to fill the views. onBuy
 * reads the same product field; when the product has no buy URL, loadBuyUrl fetches one and stores
 * it on the product before opening the web view. start builds the intent whose extras onCreate
 * reads, and the two event handlers close the screen when finish events arrive.
 */
package com.renretec.yeswant.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.webview.CommonWebViewActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.ItemEvent;
import com.renretec.yeswant.event.WardrobeEvent;
import com.renretec.yeswant.models.BuyUrl;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.ObservableScrollView;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProductItemDetailActivity extends BaseActivity {

    @InjectView(R.id.body_layout)
    View bodyView;

    @InjectView(R.id.item_has_been_deleted)
    View beDeletedView;

    /**
     * Taken from the "product_id" extra; sent in the detail request and copied into the saved
     * Item.
     */
    String productId;
    /**
     * Null until the detail request succeeds; bindProduct and onBuy check for this before using
     * it.
     */
    Product product;
    /**
     * When true, saving in onBuy also posts a WardrobeEvent with ACTION_FINISH.
     */
    boolean finishOnSave;

    /**
     * Selects the save branch in onBuy and the save label in updateBuyButton.
     */
    private boolean isFromPublish;

    @InjectView(R.id.dots_layout)
    LinearLayout dotsLayout;

    @InjectView(R.id.viewpager_item)
    ViewPager bannerView;

    @InjectView(R.id.rl_item_viewpager)
    RelativeLayout bannerViewpagerLayout;

    @InjectView(R.id.tv_commodity_name)
    TextView mCommodityNameTv;

    @InjectView(R.id.tv_brand_name)
    TextView mBrandNameTv;

    @InjectView(R.id.tv_commodity_describe_title)
    TextView mCommodityTitleTv;

    @InjectView(R.id.tv_commodity_describe)
    TextView mCommodityDetailDescribe;

    @InjectView(R.id.tv_match_price)
    TextView mCommodityPrice;

    @InjectView(R.id.tv_market_name)
    TextView mMarketName;

    @InjectView(R.id.tv_buy)
    TextView mBuyTv;

    @InjectView(R.id.view_match_bottom)
    View mBottomView;

    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.title_mask)
    ImageView mMaskImageView;

    @InjectView(R.id.sv_header)
    ObservableScrollView mScrollview;

    @InjectView(R.id.title_bottom_border)
    View mBottomBorder;

    /**
     * Only affects the button label, and only when isFromPublish is false.
     */
    private boolean isFromShopstyle;

    /**
     * Caches in memory and on disk, decodes to RGB_565 (two bytes per pixel), stretches to the
     * exact target size and rounds corners with radius 10.
     */
    public static final DisplayImageOptions DEFAULT_DISPLAY_OPTIONS
            = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();

    /**
     * One ImageView per banner image, in image order; BannerListener divides by its size, so it
     * must be non-empty whenever that listener runs.
     */
    private List<View> bannerViews = new ArrayList<>();

    /**
     * Parallel to bannerViews: index i holds the dot for page i.
     */
    private List<ImageView> dotViews = new ArrayList<>();

    /**
     * Index of the dot last marked selected; starts at 0 to match the first page set in
     * setupBanner.
     */
    private int currentDotIndex = 0;

    /**
     * Vertical scroll offset divided by 100dp in pixels; it grows past 1 when scrolled further
     * than 100dp.
     */
    float scrollAlpha = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_item_detail);
        // Must precede updateBuyButton, which writes to mBuyTv and mBottomView.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        productId = getIntent().getStringExtra("product_id");
        isFromPublish = getIntent().getBooleanExtra("is_from_publish", false);
        isFromShopstyle = getIntent().getBooleanExtra("is_from_shopstyle", false);
        // Defaults to true when the extra is absent, so saving also posts the wardrobe finish
        // event unless a caller opts out.
        finishOnSave = getIntent().getBooleanExtra("key_is_finish", true);
        // Runs before the product loads so the label reflects the intent flags at once;
        // loadProduct's success callback runs it again.
        updateBuyButton();
        loadProduct();
        setupScrollListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void setupScrollListener() {
        mScrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Example: if 100dp converts to 300px, a scroll of y = 210 gives 210 / 300 = 0.7,
                // exactly the threshold below; y = 0 gives a transparent mask.
                scrollAlpha = y * 1.0F / DensityUtils.dip2px(ProductItemDetailActivity.this, 100.0F) * 1.0F;
                mMaskImageView.setAlpha(scrollAlpha);
                // From 0.7 upward the title mask is mostly opaque, so the black back drawable and
                // the bottom border are shown; below it the other back drawable is used and the
                // border is removed.
                if (scrollAlpha >= 0.7f) {
                    backBtn.setImageDrawable(getResources().getDrawable(R.drawable.common_titlebar_back_black));
                    mBottomBorder.setVisibility(View.VISIBLE);
                } else {
                    backBtn.setImageDrawable(getResources().getDrawable(R.drawable.common_titlebar_back));
                    mBottomBorder.setVisibility(View.GONE);
                }
            }
        });
    }

    final void updateBuyButton() {
        // isFromPublish wins over isFromShopstyle and also records an analytics event; if neither
        // flag is set, the label keeps the text from the layout.
        if (isFromPublish) {
            mBuyTv.setText("作为穿着单品保存");
            MobclickAgent.onEvent(this, "SaveAsSingleProduct");
        } else {
            if (isFromShopstyle) {
                mBuyTv.setText("立即购买");
            }
        }
        // Hidden on every call, whatever the flags.
        mBottomView.setVisibility(View.GONE);
    }

    /**
     * Opens CommonWebViewActivity on url, with a cache mode value and offline loading allowed.
     */
    private Intent buildBuyIntent(String url) {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewActivity.CACHE_MODEL_EXTRA_KEY, 2);
        intent.putExtra(CommonWebViewActivity.CAN_OFFLINE_EXTRA_KEY, true);
        intent.putExtra(CommonWebViewActivity.URL_EXTRA_KEY, url);
        return intent;
    }

    /**
     * Does nothing while product is null. Brand, merchant, price and description views are hidden
     * when their value is missing or empty, while an empty name leaves the name view unchanged and
     * visible.
     */
    final void bindProduct() {
        if (product != null) {
            setupBanner(product);
            if(product.getBrand() != null && !TextUtils.isEmpty(product.getBrand().getName())){
                mBrandNameTv.setText(product.getBrand().getName());
            }else{
                mBrandNameTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(product.getName())) {
                mCommodityNameTv.setText(product.getName());
            }
            if(product.getMerchant() != null && !TextUtils.isEmpty(product.getMerchant().getName())){
                mMarketName.setText(product.getMerchant().getName());
            }else{
                mMarketName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(product.getPrice_tag())) {
                mCommodityPrice.setText(product.getPrice_tag());
            }else{
                mCommodityPrice.setVisibility(View.GONE);
            }
            // Each entry is followed by a newline, e.g. ["Cotton", "Slim fit"] becomes
            // "Cotton\nSlim fit\n"; a null or empty list hides both the title and the text.
            if (product.getGood_description() != null && product.getGood_description().size() > 0) {
                StringBuilder descriptionBuilder = new StringBuilder();
                int size = product.getGood_description().size();
                for (int i = 0; i < size; i++) {
                    descriptionBuilder.append(product.getGood_description().get(i));
                    descriptionBuilder.append("\n");
                }
                mCommodityDetailDescribe.setText(descriptionBuilder.toString());
            }else{
                mCommodityTitleTv.setVisibility(View.GONE);
                mCommodityDetailDescribe.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.back_btn)
    void onBack(View view) {
        // Passes an empty array, so no text field is named for keyboard hiding before finishing.
        hideKeyboardAndFinish(new EditText[0]);
    }

    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread, so finish is
     * called there.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    /**
     * Closes only on ACTION_FINISH; the ATION_SAVE event this activity posts in onBuy does not
     * match it.
     */
    public void onEventMainThread(ItemEvent event) {
        if (event.getAction() == ItemEvent.Action.ACTION_FINISH) {
            finish();
        }
    }

    @OnClick(R.id.ll_buy)
    void onBuy(View view) {
        // In the publish flow a tap does nothing until the product has loaded; then an Item built
        // from it is posted, optionally followed by the wardrobe finish event, and the screen
        // closes.
        if (isFromPublish) {
            if (product != null) {
                Item item = new Item();
                item.setProduct(product);
                item.setBrand(product.getBrand());
                item.setCategory(product.getCategory());
                item.setColor(product.getColor());
                item.setProduct_id(productId);
                item.setImage_url(product.getImage_url());
                // Posted before finish so subscribers receive the item while this screen is still
                // closing.
                EventBus.getDefault().post(new ItemEvent(ItemEvent.Action.ATION_SAVE, item));
                if (finishOnSave) {
                    EventBus.getDefault().post(new WardrobeEvent(WardrobeEvent.Action.ACTION_FINISH, null, null));
                }
                finish();
            }
        } else {
            // Restricted sessions are sent to login before the product is even checked.
            if (ApplicationManager.getInstance().isRestricted()) {
                redirectToLogin();
                return;
            }
            if (product == null) {
                return;
            }
            String url = product.getBuy_url();
            // Without a cached buy URL the URL is requested first; otherwise the web view opens
            // directly and an analytics event is logged.
            if (TextUtils.isEmpty(url)) {
                loadBuyUrl();
            } else {
                MobclickAgent.onEvent(this, "BuyFromeBieYangProduct");
                startActivity(buildBuyIntent(url));
            }
        }
    }

    private void loadProduct() {
        // The progress indicator stays up until the callback calls dismiss.
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getProductDetail(productId, new HttpManager.IResponseListener<Product>() {

            @Override
            public void onResult(Product data, YesError error) {
                dismiss();
                // The body is revealed on success and failure alike, so the deleted notice or the
                // error toast appears over it.
                bodyView.setVisibility(View.VISIBLE);
                if (error == null) {
                    beDeletedView.setVisibility(View.GONE);
                    product = data;
                    updateBuyButton();
                    bindProduct();
                } else {
                    // error code 1: the product no longer exists
                    if (error.getErrorCode() == 1) {
                        beDeletedView.setVisibility(View.VISIBLE);
                    } else {
                        // Any other error code only shows its text; the views keep their unbound
                        // layout contents.
                        ToastUtil.show(ProductItemDetailActivity.this, error.getErrorText());
                    }
                }
            }

        }), 3);
    }

    private void loadBuyUrl() {
        show2(true, null);
        if (product != null && !TextUtils.isEmpty(product.getId())) {
            addRequest(ServerApiManager.getInstance().getBuyUrl(product.getId(), new HttpManager.IResponseListener<BuyUrl>() {

                @Override
                public void onResult(BuyUrl data, YesError error) {
                    dismiss();
                    if (error == null) {
                        if (data != null && !TextUtils.isEmpty(data.getBuy_url())) {
                            String url = data.getBuy_url();
                            // Stored on the product so the next tap in onBuy opens the page
                            // without another request. A success with an empty URL opens nothing
                            // and shows no message.
                            product.setBuy_url(url);
                            startActivity(buildBuyIntent(url));
                        }
                    } else {
                        ToastUtil.show(ProductItemDetailActivity.this, error.getErrorText());
                    }
                }

            }), 3);
        }
    }


    private void setupBanner(Product product) {
        // With no images the banner is left as is, dotViews stays empty and no page listener is
        // attached.
        if (product == null || ListUtil.isEmpty(product.getImages())) {
            return;
        }
        List<String> imageUrls = new ArrayList<String>();
        imageUrls.addAll(product.getImages());

        dotsLayout.removeAllViews();

        for (int i = 0; i < imageUrls.size(); i++) {

            String imageUrl = imageUrls.get(i);

            ImageView imageView = new ImageView(this);
            // Each page is tagged with its URL and displayed at the screen width in both
            // dimensions, on a white background.
            imageView.setTag(imageUrl);
            imageView.setBackgroundResource(R.mipmap.default_img);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackgroundColor(Color.WHITE);
            ImageUtil.getInstance().displayImage(imageUrl, imageView,ApplicationManager.getInstance().getScreenWidth(),ApplicationManager.getInstance().getScreenWidth());
            bannerViews.add(imageView);

            ImageView dotView = new ImageView(this);
            // Dots are 10 by 10 pixels with 10-pixel margins on every side; LayoutParams sizes are
            // in pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
            lp.setMargins(10, 10, 10, 10);
            dotView.setPadding(0, 0, 0, 0);
            dotView.setLayoutParams(lp);
            dotView.setBackgroundResource(R.mipmap.banner_dots_normal);
            dotViews.add(dotView);
            dotsLayout.addView(dotView);
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(bannerViews, null);
        // The adapter receives the bannerViews list, so pages follow image order.
        bannerView.setAdapter(viewPagerAdapter);
        bannerView.setOnPageChangeListener(new BannerListener());
        // The empty check at the start guarantees dotViews has at least one entry here.
        dotViews.get(0).setBackgroundResource(R.mipmap.banner_dots_pressed);
        bannerView.setCurrentItem(0);
    }

    /**
     * Chooses which extras start writes into the intent.
     */
    public static enum FromType{
        TYPE_FROM_PUBLISH,
        TYPE_FROM_SHOPSTYLE
    }

    public static void start(Context activity, String productId,final FromType fromType,boolean finishOnSave) {
        Intent intent = new Intent();
        intent.setClass(activity, ProductItemDetailActivity.class);
        intent.putExtra("product_id", productId);
        // Only TYPE_FROM_PUBLISH sets is_from_publish; TYPE_FROM_SHOPSTYLE logs an analytics event
        // instead.
        if(fromType == FromType.TYPE_FROM_PUBLISH){
            intent.putExtra("is_from_publish", true);
        }else if(fromType == FromType.TYPE_FROM_SHOPSTYLE){
            MobclickAgent.onEvent(activity, "BieYangInfoFormeSingleProduct");
        }
        // Written for every fromType, null included, together with the caller's finishOnSave flag.
        intent.putExtra("is_from_shopstyle", true);
        intent.putExtra("key_is_finish", finishOnSave);
        activity.startActivity(intent);
    }

    private class BannerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Maps the page position to a dot index: with three images, position 4 gives 4 % 3 =
            // 1. setupBanner attaches this listener only after adding views, so the size is never
            // zero here.
            int i1 = i % bannerViews.size();
            // dotsLayout's children are the dotViews in the same order, so the same index toggles
            // the enabled state of the matching dot.
            dotsLayout.getChildAt(currentDotIndex).setEnabled(false);
            dotsLayout.getChildAt(i1).setEnabled(true);

            // Every dot is reset to the normal image before the selected one is marked, so exactly
            // one dot shows as pressed.
            for (int dotPosition = 0; dotPosition < dotViews.size(); dotPosition++) {
                dotViews.get(dotPosition).setBackgroundResource(R.mipmap.banner_dots_normal);
            }
            dotViews.get(i1).setBackgroundResource(R.mipmap.banner_dots_pressed);
            currentDotIndex = i1;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
