/*
 * Shows the detail screen for one Item passed in the launch intent. It switches between a plain
 * item header and a product header with banner, price, description and a buy/collect bottom bar,
 * depending on whether the item has a product id. onCreate reads the item, then loadItemDetail
 * binds it, builds the look strip and two product tabs, and sends requests whose callbacks fill
 * the shared lists (looks, shopStyleProducts, tmallProducts) behind the adapters. Buying opens a
 * web view at the product's buy URL; without one it fetches product detail first and falls back to
 * searchTmall, which fills the second tab. EventBus handlers can finish the screen, merge updated
 * item data, or change wardrobe state, while collecting redraws at once and reverts on failure.
 */
package com.renretec.yeswant.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.webview.CommonWebViewActivity;
import com.renretec.yeswant.common.listener.RecyclerViewLoadMoreListener;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.ItemEvent;
import com.renretec.yeswant.event.WardrobeEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.network.ApiError;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.ServerApiRequest;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewOffsetsDecoration;
import com.renretec.yeswant.views.CustomLinearLayoutManager;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.adapters.RelatedCollocationAdapter;
import com.renretec.yeswant.views.adapters.RelatedItemAdapter;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemDetailActivity extends BaseActivity {

  /**
   * Shared display options for the item thumbnail in bindItemInfo: images are cached in memory and
   * on disk, decoded as RGB_565 to halve memory per pixel, and drawn with 10 px rounded corners by
   * the RoundedBitmapDisplayer.
   */
  public static final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
      .displayer(new RoundedBitmapDisplayer(10))
      .build();

  @InjectView(R.id.back_btn)
  ImageView backBtn;
  @InjectView(R.id.share_btn)
  ImageView shareBtn;
  @InjectView(R.id.item_has_been_deleted)
  View beDeletedView;
  @InjectView(R.id.body_layout)
  View bodyView;
  @InjectView(R.id.collection_item_btn)
  TextView collectItemBtn;
  @InjectView(R.id.item_img)
  ImageView itemImg;
  @InjectView(R.id.brand_name)
  TextView brandNameView;
  @InjectView(R.id.category_name)
  TextView categoryNameView;
  @InjectView(R.id.item_color)
  TextView colorView;
  @InjectView(R.id.gender)
  TextView genderView;

  @InjectView(R.id.appbar_layout)
  AppBarLayout mAppBarLayout;
  @InjectView(R.id.dots_layout)
  LinearLayout dotsLayout;
  /**
   * After refreshMatchLayout exactly one of this header and mNoMatchLayout is visible, chosen by
   * hasProduct.
   */
  @InjectView(R.id.ly_match_item_header)
  ViewGroup mMatchLayout;
  @InjectView(R.id.ly_nomatch_item_header)
  ViewGroup mNoMatchLayout;
  @InjectView(R.id.viewpager_item)
  ViewPager bannerView;
  @InjectView(R.id.tv_match_price)
  TextView mCommodityPrice;

  @InjectView(R.id.ll_bottom_bar)
  ViewGroup mBottomBarLayout;
  @InjectView(R.id.ll_buy)
  ViewGroup mBuyLayout;
  @InjectView(R.id.rl_collection)
  ViewGroup mCollectionLayout;
  @InjectView(R.id.tv_buy)
  TextView mBuyTv;
  @InjectView(R.id.iv_collect)
  ImageView mCollectImageView;
  @InjectView(R.id.tv_collect)
  TextView mCollectTextView;

  //商品信息
  @InjectView(R.id.view_match_bottom)
  View mMathBottomView;
  @InjectView(R.id.rl_item_viewpager)
  RelativeLayout bannerViewpagerLayout;
  @InjectView(R.id.tv_brand_name)
  TextView mBrandNameTv;
  @InjectView(R.id.tv_commodity_name)
  TextView mCommodityNameTv;
  @InjectView(R.id.tv_market_name)
  TextView mMarketName;

  /**
   * titleMask and titleBottomBorder are driven only by OffsetUpdateListener as the app bar
   * collapses.
   */
  @InjectView(R.id.title_mask)
  ImageView titleMask;
  @InjectView(R.id.title_bottom_border)
  View titleBottomBorder;
  //搭配
  @InjectView(R.id.ll_collocation_white_space)
  View mCollocationWhiteSpace;
  @InjectView(R.id.ll_collocation_space)
  View mCollocationSpace;
  @InjectView(R.id.ll_collocation_title)
  View mCollocationTitle;
  @InjectView(R.id.related_collocation_recyclerview)
  RecyclerView mCollocationRecyclerView;


  //商品详情
  @InjectView(R.id.tv_commodity_describe)
  TextView mCommodityDetailDescribe;
  @InjectView(R.id.tv_commodity_describe_title)
  TextView mCommodityTitleTv;

  //相似商品
  @InjectView(R.id.viewpager)
  ViewPager mviewPager;

  @InjectView(R.id.tab_layout)
  SlidingTabLayout mTabLayout;

  @InjectView(R.id.ll_item_tab)
  ViewGroup mItemTabLayout;

  @InjectView(R.id.ll_content)
  ViewGroup contentLayout;


  //tab item
  RecyclerView shopStyleRecyclerView;
  /**
   * Pages of the two tabs, created by createTabViews; the first page shows shop-style products,
   * the second shows tmallProducts.
   */
  RecyclerView tmallRecyclerView;

  //shop style
  RelatedItemAdapter shopStyleAdapter;
  private GridLayoutManager gridLayoutManager;
  ProductItemDecoration itemDecoration;
  /**
   * Cleared by both loadRelatedProducts callbacks, whether the request succeeds or fails.
   */
  boolean isLoadingShopStyle;
  View shopStyleEmptyView;
  RecyclerViewLoadMoreListener loadMoreListener;

  //tmall
  RelatedItemAdapter tmallAdapter;
  View tmallEmptyView;

  /**
   * These lists are handed to their adapters at construction; loadCollocations and
   * loadRelatedProducts change them in place and then notify the adapter built on them.
   */
  List<Look> looks = new ArrayList<Look>();
  List<Product> tmallProducts = new ArrayList<Product>();
  List<Product> shopStyleProducts = new ArrayList<Product>();
  /**
   * Set by searchTmall to the keyword of the last search whose response was a non-empty array,
   * even if parsing it later fails.
   */
  String searchKeyword = "";

  /**
   * Created in onCreate, attached to the app bar in onResume and detached in onPause.
   */
  private AppBarLayout.OnOffsetChangedListener offsetListener;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_item_detail);
    ButterKnife.inject(this);
    // Paired with unregister in onDestroy, so the onEventMainThread handlers receive events for
    // the whole life of the activity, including while it is paused.
    EventBus.getDefault().register(this);
    // Written by launch(); if the extra is missing, item stays null, loadItemDetail does nothing
    // and the screen keeps its no-product layout.
    item = (Item) getIntent().getSerializableExtra("KEY_ITEM");
    // hasProduct is still false at this point; loadItemDetail's refreshItem switches the layout.
    refreshMatchLayout();
    loadItemDetail();
    // Built after loading starts; the first onResume, which runs after onCreate, attaches it.
    offsetListener = new OffsetUpdateListener();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @OnClick(R.id.back_btn)
  void onBack(View view) {
    hideKeyboardAndFinish(new EditText[0]);
  }

  @OnClick(R.id.share_btn)
  void onMore(View view) {
    // Only items with an id can be shared. isSelfItem needs a logged-in account whose aid equals
    // the item's aid; isCompleted also needs item.isIn_wardrobe(). Example: when logged out, uid
    // stays empty, so a non-empty item aid never matches and both flags are false.
    if (item != null && !TextUtils.isEmpty(item.getId())) {
      V2_SharePop sharePop = new V2_SharePop(this);
      String uid = "";
      boolean isLogin = false;
      boolean isSelfItem = false;
      Account account = AccountManager.getAccount();
      if(account!=null && account.getAid()!=null){
        uid = account.getAid();
        isLogin = true;
        if(uid.equals(item.getAid())){
          isSelfItem = true;
        }
      }
      boolean isCompleted = !TextUtils.isEmpty(item.getAid()) && item.getAid().equals(uid) && item.isIn_wardrobe();
      sharePop.show(isSelfItem, isLogin, isCompleted, item);
    }
  }

  /**
   * EventBus calls onEventMainThread methods on the main thread, so these handlers may touch views
   * directly.
   */
  public void onEventMainThread(ActivityFinishEvent event) {
    if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
      finish();
    }
  }

  public void onEventMainThread(ItemEvent event) {
    ItemEvent.Action action = event.getAction();
    if (action == ItemEvent.Action.ACTION_FINISH) {
      finish();
    } else if (action == ItemEvent.Action.UPDATA_ITEM) {
      Item otherItem = event.getItem();
      item.updateData(otherItem);
      refreshItem();
    }
  }

  public void onEventMainThread(WardrobeEvent event){
    WardrobeEvent.Action action = event.getAction();
    // Only the model changes here and nothing is redrawn; the new in_wardrobe and aid values are
    // read the next time onMore builds the share popup.
    if(action == WardrobeEvent.Action.ACTION_ADD_WARDROBE) {
      item.setIn_wardrobe(true);
      Account account = AccountManager.getAccount();
      item.setAid(account.getAid());
    }else if(action == WardrobeEvent.Action.ACTION_REMOVE_WARDROBE){
      item.setIn_wardrobe(false);
    }
  }


  @OnClick({R.id.rl_collection, R.id.collection_item_btn})
  public void collectItem(View view) {
    MobclickAgent.onEvent(this, "COLLECTION_ITEM");
    if ( ApplicationManager.getInstance().needLogin() ) {
      redirectToLogin();
    } else {
      //点击后的收藏状态
      final boolean isToCollect = !item.isCollection();
      // The new state is drawn before the request, with isRemove false so no event is posted yet.
      // Example: tapping a collected item gives isToCollect false, the button shows the
      // uncollected look, and 0 is sent.
      item.setCollection(isToCollect);
      updateCollectState(false);
      ServerApiManager.getInstance().collectItem(item.getId(), isToCollect ? 1 : 0, new ServerApiRequest.ApiCallbacks<String>() {
        @Override
        public void onApiSuccess(ServerApiRequest request, String s) {
          // With isRemove true, a successful uncollect posts ItemEvent DELETE_ITEM for other
          // screens; a successful collect only redraws.
          updateCollectState(true);
        }

        @Override
        public void onApiFailure(ServerApiRequest request, ApiError error) {
          // On failure the flag is flipped back and redrawn, so both collect controls again show
          // the state from before the tap.
          item.setCollection(!isToCollect);
          updateCollectState(false);
        }
      });
    }
  }

  @OnClick(R.id.ll_buy)
  void onBuy(View view) {
    // Both routes need a logged-in user. With a buy URL the web view opens at once; without one
    // loadProductDetail tries to obtain it. A null item or product does nothing.
    if ( ApplicationManager.getInstance().needLogin() ) {
      redirectToLogin();
    } else {
      //没有购买链接时先加载商品详情
      if (item != null && item.getProduct() != null) {
        if (TextUtils.isEmpty(item.getProduct().getBuy_url())) {
          loadProductDetail();
        } else {
          Intent intent = buildWebIntent(item.getProduct().getBuy_url());
          startActivity(intent);
        }
      }
    }
  }
  
  private void loadProductDetail(){
    // The fetched Item is used only for its buy URL; it is not merged into item, so the next tap
    // on buy fetches again.
    show2(true, null);
    ServerApiRequest request = ServerApiManager.getInstance().getProductDetail(item.getProduct().getId(), new ServerApiRequest.ApiCallbacks<Item>() {
      @Override
      public void onApiSuccess(ServerApiRequest request, Item result) {
        // A result without a buy URL, a null result or a failure falls back to searchTmall.
        if(result !=null){
          if(result.getProduct() !=null && !TextUtils.isEmpty(result.getProduct().getBuy_url())){
            Intent intent = buildWebIntent(result.getProduct().getBuy_url());
            startActivity(intent);
          } else {
            searchTmall();
          }
        } else {
          searchTmall();
        }
      }

      @Override
      public void onApiFailure(ServerApiRequest request, ApiError error) {
        searchTmall();
      }
    });
    addRequest(request, 3);
  }

  public void searchTmall() {
    // The search runs only when the item has a category name; otherwise the second tab just shows
    // its empty view and nothing is sent or reported.
    final String search_key = item.getSearch_keyword_for_tmall();
    if (item.getCategory() != null && !TextUtils.isEmpty(item.getCategory().getName())) {
      String categoryName = item.getCategory().getName();
      // For the generic "其它" category the parent's name is used instead, when the parent and its
      // name are present.
      if("其它".equals(categoryName) && item.getCategory().getParent() != null
          && !TextUtils.isEmpty(item.getCategory().getParent().getName())){
        categoryName = item.getCategory().getParent().getName();
      }
      // Only the part before the first slash is sent, e.g. "Tops/Coats" becomes "Tops"; the ASCII
      // slash is checked before the full-width one, so a name with both is cut at the ASCII one.
      if (categoryName.contains("/")) {
        categoryName = categoryName.split("/")[0];
      } else if (categoryName.contains("／")) {
        categoryName = categoryName.split("／")[0];
      }

      // A missing brand is passed as a null brand name rather than skipping the search.
      String brandName = item.getBrand() != null ? item.getBrand().getName() : null;
      ServerApiManager.getInstance().searchTmall(search_key, brandName, categoryName, genderToText(item.getGender()), new ServerApiRequest.ApiCallbacks<JsonArray>() {
        @Override
        public void onApiSuccess(ServerApiRequest request, JsonArray result) {
          if (result != null && result.size() > 0) {
            searchKeyword = search_key;
            String json = result.toString();
            List<Product> products = null;
            try {
              // A Gson parse failure lands in the catch, which shows the empty view and reports
              // the exception to analytics instead of letting it escape the callback.
              products = (new Gson()).fromJson(json, new TypeToken<List<Product>>() {}.getType());
              if(products !=null && products.size()>0){
                tmallEmptyView.setVisibility(View.GONE);
                setTmallProducts(products);
              }else{
                tmallEmptyView.setVisibility(View.VISIBLE);
              }
            } catch (Exception e) {
              e.printStackTrace();
              tmallEmptyView.setVisibility(View.VISIBLE);
              MobclickAgent.reportError(ItemDetailActivity.this, e);
            }
            // Arguments: channel "1", fetch flag 1, fetch result 1 because the array is non-empty
            // in this branch, and parse result 1 only when products were parsed. Example: a
            // 5-element array that parses to 5 products records FETCH_HTML_RESULT and
            // PARSE_HTML_RESULT as "true".
            reportSearchEvent(search_key, "1", 1, result.size() > 0 ? 1 : 0, products != null && products.size() > 0 ? 1 : 0);
          } else {
            tmallEmptyView.setVisibility(View.VISIBLE);
            // In this branch result is null or empty, so the fetch-result argument evaluates to 0.
            reportSearchEvent(search_key, "1", 1, result != null && result.size() > 0 ? 1 : 0, 0);
          }
        }

        @Override
        public void onApiFailure(ServerApiRequest request, ApiError error) {
          tmallEmptyView.setVisibility(View.VISIBLE);
          reportSearchEvent(search_key, "1", 1, 0, 0);
        }
      });
    } else {
      tmallEmptyView.setVisibility(View.VISIBLE);
    }
  }

  private String genderToText(String gender) {
    // Maps MEN to 男 and WOMEN to 女; any other value, null included, becomes 童.
    return "MEN".equals(gender) ? "男" : ("WOMEN".equals(gender) ? "女" : "童");
  }

  /**
   * Hands the parsed list to the first tab's adapter through setItems, while loadRelatedProducts
   * appends to shopStyleProducts; a null or empty array or a failure shows that tab's empty view.
   */
  private void loadRelatedItems() {
    show2(true, null);

    ServerApiRequest request = ServerApiManager.getInstance().getRelatedItems(item.getId(), new ServerApiRequest.ApiCallbacks<JsonArray>() {
      @Override
      public void onApiSuccess(ServerApiRequest request, JsonArray result) {
        if ( result != null && result.size() > 0 ) {
          List<Product> products = new Gson().fromJson(result.toString(), new TypeToken<List<Product>>() {
          }.getType());
          shopStyleAdapter.setItems(products);
          shopStyleAdapter.notifyDataSetChanged();
          shopStyleEmptyView.setVisibility(View.GONE);
        } else {
          shopStyleEmptyView.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onApiFailure(ServerApiRequest request, ApiError error) {
        shopStyleEmptyView.setVisibility(View.VISIBLE);
      }
    });
    addRequest(request, 3);
  }


  /**
   * Gives tmallAdapter the parsed list and redraws the second tab; the tmallProducts field passed
   * to the adapter at construction is not touched here.
   */
  private void setTmallProducts(List<Product> tmallProducts) {
    tmallAdapter.setItems(tmallProducts);
    tmallAdapter.notifyDataSetChanged();
  }

  class ShopStyleItemOnClick implements RelatedItemAdapter.OnClickListener {

    @Override
    public void onItemClick(View view, Product product) {
      // First-tab taps open ProductItemDetailActivity for the product id with the shop-style
      // source type.
      ProductItemDetailActivity.start(ItemDetailActivity.this, product.getId(), ProductItemDetailActivity.FromType.TYPE_FROM_SHOPSTYLE, false);
    }
  }

  class TmallItemOnClick implements RelatedItemAdapter.OnClickListener {

    @Override
    public void onItemClick(View view, Product product) {
      // Second-tab taps record an analytics event and open the product's link in
      // CommonWebViewActivity through buildWebIntent.
      MobclickAgent.onEvent(ItemDetailActivity.this, "PRODUCT_REDIRECT_BY_CLICK_IN_ITEM_DETAIL");
      Intent intent = buildWebIntent(product.getLink());
      startActivity(intent);
    }
  }

  class ProductItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      // Even adapter positions get a 1.5 dp left and 5 px right inset, odd ones none. In a
      // 3-column grid this alternates by row: positions 0 and 2 in the first row, 4 in the second.
      // A view no longer in the adapter reports -1, which counts as odd and gets no inset.
      int pos = parent.getChildAdapterPosition(view);
      if ( (pos & 1) == 0 ) {
        outRect.set(DensityUtils.dip2px(ItemDetailActivity.this, 1.5F), 0, 5, 0);
      } else {
        outRect.set(0, 0, 0, 0);
      }
    }
  }

  /**
   * An argument of -1 leaves its key out of the map; any other value is stored as "true" when
   * non-zero and "false" when zero. Example: (key, "1", 1, 1, 0) stores FETCH_HTML "true",
   * FETCH_HTML_RESULT "true" and PARSE_HTML_RESULT "false".
   */
  private void reportSearchEvent(String search_key, String channel, int html, int html_result, int parse_result) {
    Map<String, String> map = new HashMap();
    map.put("ITEM_DETAIL_QUERY_KEY_SEARCH_KEY", search_key);
    map.put("ITEM_DETAIL_QUERY_KEY_CHANNEL", channel);
    if ( html != -1 ) {
      map.put("ITEM_DETAIL_QUERY_KEY_FETCH_HTML", String.valueOf(html != 0));
    }

    if ( html_result != -1 ) {
      map.put("ITEM_DETAIL_QUERY_KEY_FETCH_HTML_RESULT", String.valueOf(html_result != 0));
    }

    if ( parse_result != -1 ) {
      map.put("ITEM_DETAIL_QUERY_KEY_PARSE_HTML_RESULT", String.valueOf(parse_result != 0));
    }

    MobclickAgent.onEventValue(this, "ITEM_DETAIL_QUERY", map, 0);
  }

  final void loadRelatedProducts() {
    // Appends the parsed products for relatedType and the item id to shopStyleProducts, the list
    // the first tab's adapter was created with; an empty result or failure leaves the empty view
    // as it was.
    addRequest(ServerApiManager.getInstance().getRelatedProducts(relatedType, item.getId(), new ServerApiRequest.ApiCallbacks<JsonArray>() {
      @Override
      public void onApiSuccess(ServerApiRequest request, JsonArray result) {
        isLoadingShopStyle = false;
        if (result != null && result.size() > 0) {
          List<Product> products = new Gson().fromJson(result.toString(), new TypeToken<List<Product>>() {
          }.getType());
          shopStyleProducts.addAll(products);
          shopStyleAdapter.notifyDataSetChanged();
          shopStyleEmptyView.setVisibility(View.GONE);
        }
      }

      @Override
      public void onApiFailure(ServerApiRequest request, ApiError error) {
        isLoadingShopStyle = false;
      }
    }), 3);
  }


  private void loadCollocations() {
    ServerApiRequest request = ServerApiManager.getInstance().getItemLooks(item.getId(), new ServerApiRequest.ApiCallbacks<JsonArray>() {
      @Override
      public void onApiSuccess(ServerApiRequest request, JsonArray result) {
        if (result != null && result.size() > 0) {
          // Parsed with fastjson into Look objects, then looks is cleared and refilled in place
          // before collocationAdapter, created over this list in setupCollocationList, is
          // notified.
          List<Look> tmpLooks = JSON.parseArray(result.toString(), Look.class);
          looks.clear();
          looks.addAll(tmpLooks);
          collocationAdapter.notifyDataSetChanged();
          setCollocationVisible(true);
        } else {
          setCollocationVisible(false);
        }
      }

      @Override
      public void onApiFailure(ServerApiRequest request, ApiError error) {
        setCollocationVisible(false);
      }
    });
    addRequest(request, 3);
  }

  private void setCollocationVisible(boolean visible) {
    // The strip, its title and both spacer views are toggled together, so no empty gap or heading
    // is left when there are no looks.
    if (visible) {
      mCollocationRecyclerView.setVisibility(View.VISIBLE);
      mCollocationSpace.setVisibility(View.VISIBLE);
      mCollocationWhiteSpace.setVisibility(View.VISIBLE);
      mCollocationTitle.setVisibility(View.VISIBLE);
    } else {
      mCollocationRecyclerView.setVisibility(View.GONE);
      mCollocationSpace.setVisibility(View.GONE);
      mCollocationTitle.setVisibility(View.GONE);
      mCollocationWhiteSpace.setVisibility(View.GONE);
    }
  }


  /**
   * The item on screen; read from the intent in onCreate and changed in place by the
   * onEventMainThread handlers and collectItem.
   */
  Item item;

  private void loadItemDetail() {
    // Setup precedes use: setupCollocationList creates collocationAdapter for loadCollocations'
    // callback, and setupTabs creates the tab adapters and empty views that the related-product
    // callbacks and searchTmall write to. setupBanner here runs from item.getProduct() whether or
    // not hasProduct is true.
    if (item != null) {
      MobclickAgent.onEvent(this, "ITEM_DETAIL");
      refreshItem();
      setupCollocationList();
      loadRelatedItems();
      setupTabs();
      loadRelatedProducts();
      loadCollocations();
      setupBanner(item.getProduct());
    }
  }

  /**
   * 刷新
   */
  final void refreshItem() {
    // hasProduct depends on the product id string, not on getProduct(). The layout is switched
    // first, then only the header matching hasProduct is bound, and the collect controls are
    // redrawn last.
    hasProduct = !TextUtils.isEmpty(item.getProduct_id());
    refreshMatchLayout();
    if (!hasProduct) {
      bindItemInfo();
    } else {
      bindProductInfo();
    }
    updateCollectState(false);
  }

  //是否已关联商品
  boolean hasProduct;

  final void refreshMatchLayout() {
    // The no-product branch hides only the match header and bottom bar; bodyView and
    // mCollectionLayout keep whatever visibility the layout or an earlier product state gave them.
    if (hasProduct) {
      mMatchLayout.setVisibility(View.VISIBLE);
      mNoMatchLayout.setVisibility(View.GONE);
      bodyView.setVisibility(View.VISIBLE);
      mBottomBarLayout.setVisibility(View.VISIBLE);
      mBuyTv.setText("立即购买");
      mCollectionLayout.setVisibility(View.VISIBLE);
    } else {
      mMatchLayout.setVisibility(View.GONE);
      mNoMatchLayout.setVisibility(View.VISIBLE);
      mBottomBarLayout.setVisibility(View.GONE);
    }
  }

  private void bindItemInfo() {
    // The thumbnail is requested at 82 x 109 dp converted to pixels. Each text is set only when
    // its value is present, so a missing brand, category parent or color leaves that view's
    // earlier text.
    if (!TextUtils.isEmpty(item.getImage_url())) {
      ImageUtil.getInstance().displayImage(item.getImage_url(), itemImg, DensityUtils.dip2px(this, 82), DensityUtils.dip2px(this, 109), 1, imageOptions, null);
    }
    Brand brand = item.getBrand();
    if (brand != null && !TextUtils.isEmpty(brand.getName())) {
      brandNameView.setText("品牌 : " + item.getBrand().getName());
    }

    if (item.getCategory() != null && item.getCategory().getParent() != null && !TextUtils.isEmpty(item.getCategory().getParent().getName())) {
      // Shown as parent/child, e.g. parent Tops and category Coats give "品类 : Tops/Coats".
      categoryNameView.setText("品类 : " + item.getCategory().getParent().getName() + "/" + item.getCategory().getName());
    }

    if (item.getColor() != null && !TextUtils.isEmpty(item.getColor().getName())) {
      colorView.setText("颜色 : " + item.getColor().getName());
    }
  }

  private void bindProductInfo() {
    updateCollectState(false);

    // A null product binds nothing beyond the collect state; otherwise setupBanner rebuilds the
    // banner from the product's images before the texts are filled.
    Product product = item.getProduct();
    if(product !=null){
      setupBanner(product);
      //品牌
      if (product.getBrand() != null && !TextUtils.isEmpty(product.getBrand().getName())) {
        mBrandNameTv.setText(product.getBrand().getName());
        mBrandNameTv.setVisibility(View.VISIBLE);
      }else{
        mBrandNameTv.setVisibility(View.GONE);
      }
      //商品名称
      if(!TextUtils.isEmpty(product.getName())){
        mCommodityNameTv.setText(product.getName());
        mCommodityNameTv.setVisibility(View.VISIBLE);
      }
      //商家
      if (product.getMerchant() != null && !TextUtils.isEmpty(product.getMerchant().getName())) {
        mMarketName.setText(product.getMerchant().getName());
        mMarketName.setVisibility(View.VISIBLE);
      }else{
        mMarketName.setVisibility(View.GONE);
      }
      //价格
      if(!TextUtils.isEmpty(product.getPrice_tag())){
        mCommodityPrice.setText(product.getPrice_tag());
        mCommodityPrice.setVisibility(View.VISIBLE);
      }else{
        mCommodityPrice.setVisibility(View.GONE);
      }
      //商品详情
      if(product.getGood_description() !=null && product.getGood_description().size()>0){
        StringBuilder builder = new StringBuilder();
        int size = product.getGood_description().size();
        for(int i =0; i<product.getGood_description().size();i++){
          String itemDescribe = product.getGood_description().get(i);
          builder.append(itemDescribe);
          builder.append("\n");
        }
        mCommodityDetailDescribe.setText(builder.toString());
        mCommodityTitleTv.setVisibility(View.VISIBLE);
        mCommodityDetailDescribe.setVisibility(View.VISIBLE);
      }else{
        mCommodityTitleTv.setVisibility(View.GONE);
        mCommodityDetailDescribe.setVisibility(View.GONE);
      }
    }

  }

  /**
   * update collection state
   *
   * @param isRemove
   */
  final void updateCollectState(boolean isRemove) {
    // Both collect controls, collectItemBtn and the bottom bar icon and label, are drawn from
    // item.isCollection(). isRemove matters only when the item is not collected; it then posts
    // ItemEvent DELETE_ITEM carrying this item.
    if (item.isCollection()) {
      collectItemBtn.setText(getString(R.string.collected_item));
      collectItemBtn.setTextColor(getResources().getColor(R.color.white));
      collectItemBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.black_bar_oval));

      mCollectTextView.setText(getString(R.string.collected_item));
      mCollectImageView.setImageDrawable(getResources().getDrawable(R.mipmap.product_icon_collectioned));
    } else {
      if (isRemove) {
        EventBus.getDefault().post(new ItemEvent(ItemEvent.Action.DELETE_ITEM, item));
      }
      collectItemBtn.setText(getString(R.string.collect_item));
      collectItemBtn.setTextColor(getResources().getColor(R.color.yes_theme_black));
      collectItemBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_bar_oval));
      mCollectTextView.setText(getString(R.string.collect_item));
      mCollectImageView.setImageDrawable(getResources().getDrawable(R.mipmap.product_icon_collection));
    }
  }


  //  =================================tab =======================================

  //view pager 的 框架
  List<String> tabTitles = new ArrayList<String>();
  /**
   * Pages and titles match by index: createTabViews adds the shop-style page then the tmall page,
   * and setupTabs adds the titles in the same order.
   */
  List<View> pageViews = new ArrayList<View>();


  private void setupTabs() {
    // Pages must exist before the adapter is built, so createTabViews runs first; SlidingTabLayout
    // then takes its tabs from the ViewPager adapter's titles.
    createTabViews();
    tabTitles.add("YES！海外直购");
    tabTitles.add("天猫");
    ViewPagerAdapter tabAdapter = new ViewPagerAdapter(pageViews, tabTitles);
    mviewPager.setAdapter(tabAdapter);//给ViewPager设置适配器
    mTabLayout.setViewPager(mviewPager);//将TabLayout和ViewPager关联起来。
    mviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

  }

  private void createTabViews() {
    // Both pages inflate the same layout and look up the same ids inside their own root.
    // gridLayoutManager and itemDecoration are reassigned, so after this method they refer to the
    // second page's objects.
    View convertView = LayoutInflater.from(this).inflate(R.layout.item_detail_tab_item, null);
    shopStyleRecyclerView = (RecyclerView) convertView.findViewById(R.id.item_related_item_recyclerview);

    gridLayoutManager= new GridLayoutManager(this, 3);
    shopStyleRecyclerView.setLayoutManager(gridLayoutManager);
    itemDecoration = new ProductItemDecoration();
    shopStyleRecyclerView.addItemDecoration(itemDecoration);
    shopStyleAdapter = new RelatedItemAdapter(this, shopStyleProducts);
    shopStyleAdapter.setColumnCount(3);
    shopStyleAdapter.setOnItemClickListener( new ShopStyleItemOnClick() );
    shopStyleRecyclerView.setAdapter(shopStyleAdapter);
    pageViews.add(convertView);
    shopStyleEmptyView = convertView.findViewById(R.id.ll_nodata);

    //==============================

    loadMoreListener = new RecyclerViewLoadMoreListener(gridLayoutManager) {
      @Override
      public void loadPage(int page, int totalItemCount) {
      }
    };

    // The load-more listener holds the first grid's layout manager, captured before the field is
    // reassigned below.
    shopStyleRecyclerView.addOnScrollListener(loadMoreListener);

    convertView = LayoutInflater.from(this).inflate(R.layout.item_detail_tab_item, null);
    tmallRecyclerView = (RecyclerView) convertView.findViewById(R.id.item_related_item_recyclerview);
    gridLayoutManager = new GridLayoutManager(this, 3);
    tmallRecyclerView.setLayoutManager(gridLayoutManager);
    itemDecoration = new ProductItemDecoration();
    tmallRecyclerView.addItemDecoration(itemDecoration);
    tmallAdapter = new RelatedItemAdapter(this, tmallProducts);
    tmallAdapter.setColumnCount(3);
    tmallAdapter.setOnItemClickListener(new TmallItemOnClick());
    tmallRecyclerView.setAdapter(tmallAdapter);
    tmallEmptyView = convertView.findViewById(R.id.ll_nodata);
    pageViews.add(convertView);
  }

  /**
   * 去Web页
   */
  private Intent buildWebIntent(String url) {
    // All three web routes on this screen (buy URL, fetched product buy URL, tmall product link)
    // build their intent here with cache model 2 and offline use allowed.
    Intent i = new Intent(this, CommonWebViewActivity.class);
    i.putExtra(CommonWebViewActivity.CACHE_MODEL_EXTRA_KEY, 2);
    i.putExtra(CommonWebViewActivity.CAN_OFFLINE_EXTRA_KEY, true);
    i.putExtra(CommonWebViewActivity.URL_EXTRA_KEY, url);
    return i;
  }


  /**
   * 设置搭配列表
   */
  RecyclerViewOffsetsDecoration collocationDecoration;
  RelatedCollocationAdapter collocationAdapter;
  private CustomLinearLayoutManager collocationLayoutManager;

  private void setupCollocationList() {
    // Builds a horizontal strip over the shared looks list; each call adds another decoration, and
    // it is called only once, from loadItemDetail.
    collocationLayoutManager = new CustomLinearLayoutManager(this);
    collocationLayoutManager.setOrientation(CustomLinearLayoutManager.HORIZONTAL);
    mCollocationRecyclerView.setLayoutManager(collocationLayoutManager);
    collocationDecoration = new RecyclerViewOffsetsDecoration(this, 0, 0, DensityUtils.dip2px(this, 2), 0);
    mCollocationRecyclerView.addItemDecoration(collocationDecoration);
    collocationAdapter = new RelatedCollocationAdapter(this, looks);
    mCollocationRecyclerView.setAdapter(collocationAdapter);
  }

  /**
   * 设置banner滚动
   */
  private List<View> bannerViews = new ArrayList<>();
  private List<ImageView> dotViews = new ArrayList<ImageView>();
  private int currentDotIndex = 0;

  private void setupBanner(Product product) {
    // A null product or empty image list leaves the current banner untouched. Otherwise pages,
    // dots and the selected index are rebuilt from scratch, so the calls from loadItemDetail and
    // bindProductInfo do not stack dots.
    if (product != null && !ListUtil.isEmpty(product.getImages())) {
      List<String> mImageList = new ArrayList<String>();
      mImageList.addAll(product.getImages());
      dotsLayout.removeAllViews();
      bannerViews.clear();
      dotViews.clear();
      currentDotIndex = 0;

      for (int i = 0; i < mImageList.size(); i++) {
        String url = mImageList.get(i);

        ImageView image = new ImageView(this);
        image.setTag(url);
        image.setBackgroundResource(R.mipmap.default_img);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        image.setBackgroundColor(Color.WHITE);
        int itemHeight = ApplicationManager.getInstance().getScreenWidth() * 4 / 3;
        int itemWidth = ApplicationManager.getInstance().getScreenWidth();
        // Each image is requested at screen width in both dimensions and shown centered inside its
        // page on a white background.
        ImageUtil.getInstance().loadImage(url, image, itemWidth, itemWidth);

        bannerViews.add(image);

        ImageView dotimage = new ImageView(this);
        // Dots are 10 x 10 px with 10 px margins, plain pixel values not converted from dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
        params.setMargins(10, 10, 10, 10);
        dotimage.setPadding(0, 0, 0, 0);
        dotimage.setLayoutParams(params);
        dotimage.setBackgroundResource(R.mipmap.banner_dots_normal);
        dotViews.add(dotimage);
        dotsLayout.addView(dotimage);
      }

      ViewPagerAdapter bannerAdapter = new ViewPagerAdapter(bannerViews, null);
      bannerView.setAdapter(bannerAdapter);
      bannerView.setOnPageChangeListener(new BannerListener());

      // The first dot starts pressed, matching currentDotIndex 0; the image list has at least one
      // entry here.
      dotViews.get(0).setBackgroundResource(R.mipmap.banner_dots_pressed);
      bannerView.setCurrentItem(0);
    }
  }

  @Override
  protected void onResume() {
    // Attached only while resumed; onPause removes the same instance, so offsets are not processed
    // while the screen is in the background.
    mAppBarLayout.addOnOffsetChangedListener(offsetListener);
    super.onResume();
  }

  @Override
  protected void onPause() {
    mAppBarLayout.removeOnOffsetChangedListener(offsetListener);
    super.onPause();
  }


  /**
   * Passed to getRelatedProducts; never changed in this class.
   */
  int relatedType = 1;

  private class BannerListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageSelected(int position) {
      //更新当前的指示点,将之前的原点设置为未选中，将该页对应的原点设置为选中
      int currentIndex = position % bannerViews.size();
      dotsLayout.getChildAt(currentDotIndex).setEnabled(false);
      dotsLayout.getChildAt(currentIndex).setEnabled(true);
      //更新所有点的背景
      for (int i = 0; i < dotViews.size(); i++) {
        dotViews.get(i).setBackgroundResource(R.mipmap.banner_dots_normal);
      }

      //选中状态为白色点图片
      dotViews.get(currentIndex).setBackgroundResource(R.mipmap.banner_dots_pressed);
      currentDotIndex = currentIndex;
    }

  }

  public static void launch(Context context, Item item) {
    Intent intent = new Intent(context, ItemDetailActivity.class);
    // The item goes in as a Serializable extra under KEY_ITEM, the key onCreate casts back to
    // Item.
    intent.putExtra("KEY_ITEM", item);
    context.startActivity(intent);
  }

  private class OffsetUpdateListener implements AppBarLayout.OnOffsetChangedListener {

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
      // verticalOffset is 0 when the app bar is expanded and grows negative as it collapses.
      // Example: -40 gives 0.24, so the mask is transparent; -100 gives 0.6, mask alpha 0.6 with
      // white icons; -150 gives 0.9, the border appears and black icons are used.
      float tempOffset = Math.abs(verticalOffset * 0.006f);

      if (tempOffset <= 0.3) {
        titleMask.setAlpha(0.0f);
      } else {
        titleMask.setAlpha(tempOffset);
      }

      if (tempOffset >= 0.7) {
        titleBottomBorder.setVisibility(View.VISIBLE);
        backBtn.setImageDrawable(getResources().getDrawable(R.drawable.common_titlebar_back_black));
        shareBtn.setImageDrawable(getResources().getDrawable(R.mipmap.black_more_icon));
      } else {
        titleBottomBorder.setVisibility(View.GONE);
        backBtn.setImageDrawable(getResources().getDrawable(R.drawable.common_titlebar_back));
        shareBtn.setImageDrawable(getResources().getDrawable(R.mipmap.white_more_icon));
      }
    }
  }
}
