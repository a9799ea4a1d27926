/*
 * Binds ItemDetailActivity's view fields to views found by resource id through ButterKnife, and
 * attaches click handlers for the collect, share, back and buy controls. inject must run after the
 * activity's layout is set, because every lookup is required and stops with an error naming the
 * field when a view is missing. reset nulls every bound field again. The callbacks in this package
 * read these fields, for example bodyView, beDeletedView and mviewPager, so they depend on inject
 * having run and on reset not having run yet.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * The type is generic over subclasses of ItemDetailActivity, so one binding serves a subclass as
 * well; the fields it writes are assigned directly, so they cannot be private.
 */
public class ItemDetailActivity$$ViewInjector<T extends com.renretec.yeswant.activities.ItemDetailActivity>
    implements ButterKnife.Injector<T> {
  /**
   * The finder decides how views are searched for within source. Each binding first finds the view
   * and then, for a field not declared as plain View, casts it to that field's type; a type
   * mismatch fails with the quoted field description.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in the order written, so a missing id stops binding at that point and leaves
    // every later field unset.
    view = finder.findRequiredView(source, R.id.item_has_been_deleted, "field 'beDeletedView'");
    // A field declared as plain View needs no cast.
    target.beDeletedView = view;
    view = finder.findRequiredView(source, R.id.body_layout, "field 'bodyView'");
    // LoadItemCallback toggles bodyView and beDeletedView: the body becomes visible on every
    // reply, and the placeholder shows only for error code 1.
    target.bodyView = view;
    view = finder.findRequiredView(source, R.id.related_collocation_recyclerview, "field 'mCollocationRecyclerView'");
    target.mCollocationRecyclerView = finder.castView(view, R.id.related_collocation_recyclerview, "field 'mCollocationRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_collocation_space, "field 'mCollocationSpace'");
    target.mCollocationSpace = view;
    view = finder.findRequiredView(source, R.id.ll_collocation_white_space, "field 'mCollocationWhiteSpace'");
    target.mCollocationWhiteSpace = view;
    view = finder.findRequiredView(source, R.id.ll_collocation_title, "field 'mCollocationTitle'");
    target.mCollocationTitle = view;
    view = finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
    target.itemImg = finder.castView(view, R.id.item_img, "field 'itemImg'");
    view = finder.findRequiredView(source, R.id.brand_name, "field 'brandNameView'");
    target.brandNameView = finder.castView(view, R.id.brand_name, "field 'brandNameView'");
    view = finder.findRequiredView(source, R.id.category_name, "field 'categoryNameView'");
    target.categoryNameView = finder.castView(view, R.id.category_name, "field 'categoryNameView'");
    view = finder.findRequiredView(source, R.id.item_color, "field 'colorView'");
    target.colorView = finder.castView(view, R.id.item_color, "field 'colorView'");
    view = finder.findRequiredView(source, R.id.gender, "field 'genderView'");
    target.genderView = finder.castView(view, R.id.gender, "field 'genderView'");
    // The description names the method as well, because this view gets both a field and a click
    // handler.
    view = finder.findRequiredView(source, R.id.collection_item_btn, "field 'collectItemBtn' and method 'collectItem'");
    target.collectItemBtn = finder.castView(view, R.id.collection_item_btn, "field 'collectItemBtn'");
    // After one click, any DebouncingOnClickListener ignores further clicks until a runnable
    // posted to the main thread turns them back on, so a fast double tap runs the handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        // collectItem is also bound to rl_collection further down, so both controls start the same
        // collect action.
        target.collectItem(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_nomatch_item_header, "field 'mNoMatchLayout'");
    target.mNoMatchLayout = finder.castView(view, R.id.ly_nomatch_item_header, "field 'mNoMatchLayout'");
    view = finder.findRequiredView(source, R.id.ly_match_item_header, "field 'mMatchLayout'");
    target.mMatchLayout = finder.castView(view, R.id.ly_match_item_header, "field 'mMatchLayout'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onMore'");
    target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onMore(v);
      }
    });
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBack'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onBack(v);
      }
    });
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.title_mask, "field 'titleMask'");
    target.titleMask = finder.castView(view, R.id.title_mask, "field 'titleMask'");
    view = finder.findRequiredView(source, R.id.title_bottom_border, "field 'titleBottomBorder'");
    target.titleBottomBorder = view;
    // ShopStyleProductsCallback moves this pager to position 1 when the ShopStyle list ends up
    // empty.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mviewPager'");
    target.mviewPager = finder.castView(view, R.id.viewpager, "field 'mviewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.dots_layout, "field 'dotsLayout'");
    target.dotsLayout = finder.castView(view, R.id.dots_layout, "field 'dotsLayout'");
    // Here the field name does not follow the id (viewpager_item binds bannerView), so search by
    // id rather than by field name when changing the layout.
    view = finder.findRequiredView(source, R.id.viewpager_item, "field 'bannerView'");
    target.bannerView = finder.castView(view, R.id.viewpager_item, "field 'bannerView'");
    view = finder.findRequiredView(source, R.id.rl_item_viewpager, "field 'bannerViewpagerLayout'");
    target.bannerViewpagerLayout = finder.castView(view, R.id.rl_item_viewpager, "field 'bannerViewpagerLayout'");
    view = finder.findRequiredView(source, R.id.tv_commodity_name, "field 'mCommodityNameTv'");
    target.mCommodityNameTv = finder.castView(view, R.id.tv_commodity_name, "field 'mCommodityNameTv'");
    view = finder.findRequiredView(source, R.id.tv_brand_name, "field 'mBrandNameTv'");
    target.mBrandNameTv = finder.castView(view, R.id.tv_brand_name, "field 'mBrandNameTv'");
    view = finder.findRequiredView(source, R.id.tv_commodity_describe_title, "field 'mCommodityTitleTv'");
    target.mCommodityTitleTv = finder.castView(view, R.id.tv_commodity_describe_title, "field 'mCommodityTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_commodity_describe, "field 'mCommodityDetailDescribe'");
    target.mCommodityDetailDescribe = finder.castView(view, R.id.tv_commodity_describe, "field 'mCommodityDetailDescribe'");
    view = finder.findRequiredView(source, R.id.tv_match_price, "field 'mCommodityPrice'");
    target.mCommodityPrice = finder.castView(view, R.id.tv_match_price, "field 'mCommodityPrice'");
    view = finder.findRequiredView(source, R.id.tv_market_name, "field 'mMarketName'");
    target.mMarketName = finder.castView(view, R.id.tv_market_name, "field 'mMarketName'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'mCollectImageView'");
    target.mCollectImageView = finder.castView(view, R.id.iv_collect, "field 'mCollectImageView'");
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'mCollectTextView'");
    target.mCollectTextView = finder.castView(view, R.id.tv_collect, "field 'mCollectTextView'");
    view = finder.findRequiredView(source, R.id.ll_bottom_bar, "field 'mBottomBarLayout'");
    target.mBottomBarLayout = finder.castView(view, R.id.ll_bottom_bar, "field 'mBottomBarLayout'");
    // This is the second trigger for collectItem, alongside collection_item_btn.
    view = finder.findRequiredView(source, R.id.rl_collection, "field 'mCollectionLayout' and method 'collectItem'");
    target.mCollectionLayout = finder.castView(view, R.id.rl_collection, "field 'mCollectionLayout'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.collectItem(v);
      }
    });
    // onBuy runs on the whole buy row, not only on its label mBuyTv.
    view = finder.findRequiredView(source, R.id.ll_buy, "field 'mBuyLayout' and method 'onBuy'");
    target.mBuyLayout = finder.castView(view, R.id.ll_buy, "field 'mBuyLayout'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onBuy(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'mBuyTv'");
    target.mBuyTv = finder.castView(view, R.id.tv_buy, "field 'mBuyTv'");
    view = finder.findRequiredView(source, R.id.ll_item_tab, "field 'mItemTabLayout'");
    target.mItemTabLayout = finder.castView(view, R.id.ll_item_tab, "field 'mItemTabLayout'");
    // The field keeps the spelling mMathBottomView; any rename has to be repeated in reset below.
    view = finder.findRequiredView(source, R.id.view_match_bottom, "field 'mMathBottomView'");
    target.mMathBottomView = view;
    view = finder.findRequiredView(source, R.id.ll_content, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.ll_content, "field 'contentLayout'");
  }
  /**
   * reset clears, in the same order, every field that inject sets, so the activity stops holding
   * the views; click listeners stay on the views. A field added to inject needs a matching line
   * here, and a callback that reads these fields after reset gets null.
   */
  @Override public void reset(T target) {
    target.beDeletedView = null;
    target.bodyView = null;
    target.mCollocationRecyclerView = null;
    target.mCollocationSpace = null;
    target.mCollocationWhiteSpace = null;
    target.mCollocationTitle = null;
    target.itemImg = null;
    target.brandNameView = null;
    target.categoryNameView = null;
    target.colorView = null;
    target.genderView = null;
    target.collectItemBtn = null;
    target.mNoMatchLayout = null;
    target.mMatchLayout = null;
    target.shareBtn = null;
    target.backBtn = null;
    target.mAppBarLayout = null;
    target.titleMask = null;
    target.titleBottomBorder = null;
    target.mviewPager = null;
    target.mTabLayout = null;
    target.dotsLayout = null;
    target.bannerView = null;
    target.bannerViewpagerLayout = null;
    target.mCommodityNameTv = null;
    target.mBrandNameTv = null;
    target.mCommodityTitleTv = null;
    target.mCommodityDetailDescribe = null;
    target.mCommodityPrice = null;
    target.mMarketName = null;
    target.mCollectImageView = null;
    target.mCollectTextView = null;
    target.mBottomBarLayout = null;
    target.mCollectionLayout = null;
    target.mBuyLayout = null;
    target.mBuyTv = null;
    target.mItemTabLayout = null;
    target.mMathBottomView = null;
    target.contentLayout = null;
  }
}
