/*
 * Binds the views and click handlers of a SureOrderActivity when ButterKnife.inject(activity)
 * runs. inject looks up each layout id in source through the Finder. Where the target field has a
 * narrower type it casts the view, then assigns it to the activity's package-private field. Three
 * views get debounced click listeners that call back into the activity instead of being stored.
 * reset undoes the field assignments.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

/**
 * The bound T extends SureOrderActivity lets one injector serve that activity or a subclass, since
 * every assignment goes through fields declared there.
 */
public class SureOrderActivity$$ViewInjector<T extends SureOrderActivity> implements ButterKnife.Injector<T> {
  /**
   * Views are looked up in this fixed order, and findRequiredView fails with the quoted field or
   * method description as soon as an id is absent from source, so later fields stay unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    // castView converts the found view to the field's declared type and uses the id and
    // description only to word its error when the view is of another class.
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    // rl_has_address and rl_not_address need no cast because their fields are typed View; the
    // activity only toggles their visibility and click listener.
    view = finder.findRequiredView(source, R.id.rl_has_address, "field 'mHasAddressView'");
    target.mHasAddressView = view;
    view = finder.findRequiredView(source, R.id.rl_not_address, "field 'mNotAddressView'");
    target.mNotAddressView = view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mPhoneTv'");
    target.mPhoneTv = finder.castView(view, R.id.tv_phone, "field 'mPhoneTv'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.tv_name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mAddressTv'");
    target.mAddressTv = finder.castView(view, R.id.tv_address, "field 'mAddressTv'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'mShopNameTv'");
    target.mShopNameTv = finder.castView(view, R.id.tv_shop_name, "field 'mShopNameTv'");
    // The picture field is a SimpleDraweeView, so this id must name a view of that class in the
    // layout, or castView fails.
    view = finder.findRequiredView(source, R.id.iv_commodity_pic, "field 'mCommodityImageView'");
    target.mCommodityImageView = finder.castView(view, R.id.iv_commodity_pic, "field 'mCommodityImageView'");
    view = finder.findRequiredView(source, R.id.tv_commodity_name, "field 'mCommodityNameTv'");
    target.mCommodityNameTv = finder.castView(view, R.id.tv_commodity_name, "field 'mCommodityNameTv'");
    view = finder.findRequiredView(source, R.id.tv_commodity_size, "field 'mCommodityFormatTv'");
    target.mCommodityFormatTv = finder.castView(view, R.id.tv_commodity_size, "field 'mCommodityFormatTv'");
    view = finder.findRequiredView(source, R.id.tv_commodity_price, "field 'mCommodityPriceTv'");
    target.mCommodityPriceTv = finder.castView(view, R.id.tv_commodity_price, "field 'mCommodityPriceTv'");
    view = finder.findRequiredView(source, R.id.commodity_num_tv, "field 'mCommodityNumTv'");
    target.mCommodityNumTv = finder.castView(view, R.id.commodity_num_tv, "field 'mCommodityNumTv'");
    view = finder.findRequiredView(source, R.id.et_message, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.et_message, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.allow_use_coupon_num_tv, "field 'mAllowUseCouponNumTv'");
    target.mAllowUseCouponNumTv = finder.castView(view, R.id.allow_use_coupon_num_tv, "field 'mAllowUseCouponNumTv'");
    view = finder.findRequiredView(source, R.id.allow_use_coupon_sum_tv, "field 'mAllowUseCouponSumTv'");
    target.mAllowUseCouponSumTv = finder.castView(view, R.id.allow_use_coupon_sum_tv, "field 'mAllowUseCouponSumTv'");
    view = finder.findRequiredView(source, R.id.commodity_total_tv, "field 'mCommodityTotalTv'");
    target.mCommodityTotalTv = finder.castView(view, R.id.commodity_total_tv, "field 'mCommodityTotalTv'");
    view = finder.findRequiredView(source, R.id.use_coupon_totle, "field 'mUseCouponTotle'");
    target.mUseCouponTotle = finder.castView(view, R.id.use_coupon_totle, "field 'mUseCouponTotle'");
    view = finder.findRequiredView(source, R.id.express_total_tv, "field 'mExpressTotalTv'");
    target.mExpressTotalTv = finder.castView(view, R.id.express_total_tv, "field 'mExpressTotalTv'");
    view = finder.findRequiredView(source, R.id.actual_order_total_tv, "field 'mActualOrderTotalTv'");
    target.mActualOrderTotalTv = finder.castView(view, R.id.actual_order_total_tv, "field 'mActualOrderTotalTv'");
    view = finder.findRequiredView(source, R.id.actual_order_time_tv, "field 'mActualOrderTimeTv'");
    target.mActualOrderTimeTv = finder.castView(view, R.id.actual_order_time_tv, "field 'mActualOrderTimeTv'");
    // back_btn, coupon_layout and btn_submit_order are looked up only to attach listeners, so no
    // field holds them and reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClickFinish'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap runs the activity method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The clicked view v is ignored and the handler is called with no arguments, matching the
        // parameterless @OnClick methods.
        @Override public void doClick(
          View v
        ) {
          target.onClickFinish();
        }
      });
    view = finder.findRequiredView(source, R.id.coupon_layout, "method 'onClickCouponLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickCouponLayout();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit_order, "method 'onClickSubmitOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickSubmitOrder();
        }
      });
  }

  /**
   * Sets the twenty bound fields back to null; listeners attached in inject stay on their views,
   * and the views themselves are left unchanged.
   */
  @Override public void reset(T target) {
    target.titleText = null;
    target.mHasAddressView = null;
    target.mNotAddressView = null;
    target.mPhoneTv = null;
    target.mNameTv = null;
    target.mAddressTv = null;
    target.mShopNameTv = null;
    target.mCommodityImageView = null;
    target.mCommodityNameTv = null;
    target.mCommodityFormatTv = null;
    target.mCommodityPriceTv = null;
    target.mCommodityNumTv = null;
    target.mEditText = null;
    target.mAllowUseCouponNumTv = null;
    target.mAllowUseCouponSumTv = null;
    target.mCommodityTotalTv = null;
    target.mUseCouponTotle = null;
    target.mExpressTotalTv = null;
    target.mActualOrderTotalTv = null;
    target.mActualOrderTimeTv = null;
  }
}
