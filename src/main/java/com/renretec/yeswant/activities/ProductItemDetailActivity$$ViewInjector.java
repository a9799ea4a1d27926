/*
 * Binds the activity's view fields to the views found by resource id in the given source, and
 * attaches two click handlers that forward to the activity's onBack and onBuy methods. reset later
 * clears the same fields. inject must run before any of those fields are read, because every
 * lookup is required and each castView converts the view to the type declared on the activity's
 * field.
 */
package com.renretec.yeswant.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.ObservableScrollView;

/**
 * Typed on ProductItemDetailActivity or a subclass, so target exposes the package-visible view
 * fields and the onBack and onBuy methods.
 */
public class ProductItemDetailActivity$$ViewInjector<T extends ProductItemDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when the id is absent from source, and its quoted description names
   * the field or method in that error. castView then converts the found view to the field's
   * declared type, so a layout view of the wrong class also fails here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the views that need both a field and a listener, or only a listener, so the found
    // instance can be reused.
    View view;
    target.beDeletedView = finder.findRequiredView(source, R.id.item_has_been_deleted, "field 'beDeletedView'");
    target.bodyView = finder.findRequiredView(source, R.id.body_layout, "field 'bodyView'");
    target.dotsLayout = finder.castView(finder.findRequiredView(source, R.id.dots_layout, "field 'dotsLayout'"), R.id.dots_layout, "field 'dotsLayout'");
    target.bannerView = finder.castView(finder.findRequiredView(source, R.id.viewpager_item, "field 'bannerView'"), R.id.viewpager_item, "field 'bannerView'");
    target.bannerViewpagerLayout = finder.castView(finder.findRequiredView(source, R.id.rl_item_viewpager, "field 'bannerViewpagerLayout'"), R.id.rl_item_viewpager, "field 'bannerViewpagerLayout'");
    target.mCommodityNameTv = finder.castView(finder.findRequiredView(source, R.id.tv_commodity_name, "field 'mCommodityNameTv'"), R.id.tv_commodity_name, "field 'mCommodityNameTv'");
    target.mBrandNameTv = finder.castView(finder.findRequiredView(source, R.id.tv_brand_name, "field 'mBrandNameTv'"), R.id.tv_brand_name, "field 'mBrandNameTv'");
    target.mCommodityTitleTv = finder.castView(finder.findRequiredView(source, R.id.tv_commodity_describe_title, "field 'mCommodityTitleTv'"), R.id.tv_commodity_describe_title, "field 'mCommodityTitleTv'");
    target.mCommodityDetailDescribe = finder.castView(finder.findRequiredView(source, R.id.tv_commodity_describe, "field 'mCommodityDetailDescribe'"), R.id.tv_commodity_describe, "field 'mCommodityDetailDescribe'");
    target.mCommodityPrice = finder.castView(finder.findRequiredView(source, R.id.tv_match_price, "field 'mCommodityPrice'"), R.id.tv_match_price, "field 'mCommodityPrice'");
    target.mMarketName = finder.castView(finder.findRequiredView(source, R.id.tv_market_name, "field 'mMarketName'"), R.id.tv_market_name, "field 'mMarketName'");
    target.mBuyTv = finder.castView(finder.findRequiredView(source, R.id.tv_buy, "field 'mBuyTv'"), R.id.tv_buy, "field 'mBuyTv'");
    target.mBottomView = finder.findRequiredView(source, R.id.view_match_bottom, "field 'mBottomView'");
    // The back button is looked up once and kept in view, so the same instance is stored in
    // backBtn and given the click listener.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBack'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener filters taps arriving in quick succession before calling doClick,
    // so onBack is not triggered twice by a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBack(p0);
        }
      });
    target.mMaskImageView = finder.castView(finder.findRequiredView(source, R.id.title_mask, "field 'mMaskImageView'"), R.id.title_mask, "field 'mMaskImageView'");
    target.mScrollview = finder.castView(finder.findRequiredView(source, R.id.sv_header, "field 'mScrollview'"), R.id.sv_header, "field 'mScrollview'");
    target.mBottomBorder = finder.findRequiredView(source, R.id.title_bottom_border, "field 'mBottomBorder'");
    // ll_buy has no field on the activity; it is looked up only to route its taps to onBuy.
    view = finder.findRequiredView(source, R.id.ll_buy, "method 'onBuy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBuy(p0);
        }
      });
  }

  /**
   * Only the seventeen fields set in inject are nulled; the click listeners remain attached to
   * their views.
   */
  @Override public void reset(T target) {
    target.beDeletedView = null;
    target.bodyView = null;
    target.dotsLayout = null;
    target.bannerView = null;
    target.bannerViewpagerLayout = null;
    target.mCommodityNameTv = null;
    target.mBrandNameTv = null;
    target.mCommodityTitleTv = null;
    target.mCommodityDetailDescribe = null;
    target.mCommodityPrice = null;
    target.mMarketName = null;
    target.mBuyTv = null;
    target.mBottomView = null;
    target.backBtn = null;
    target.mMaskImageView = null;
    target.mScrollview = null;
    target.mBottomBorder = null;
  }
}
