/*
 * Connects each view field of ExchangeYActivity to the view with the matching id, and later clears
 * those fields. ButterKnife.inject(this) in the activity's onCreate leads to inject, which must
 * run after setContentView so that the ids can be found. reset sets the same fields back to null
 * so the views are no longer held.
 */
package com.renretec.yeswant.activities;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * Bound to ExchangeYActivity or a subclass, so it can write the activity's package-private view
 * fields directly.
 */
public class ExchangeYActivity$$ViewInjector<T extends ExchangeYActivity> implements ButterKnife.Injector<T> {
  /**
   * Resolves views from source through finder. Each field's description string only appears in the
   * error raised when an id is missing or the view has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails rather than returning null, so a layout without back_btn stops
    // injection here instead of leaving a null field for onCreate to dereference.
    target.backBtn = finder.castView(finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'"), R.id.back_btn, "field 'backBtn'");
    target.rechargeTv = finder.castView(finder.findRequiredView(source, R.id.recharge_tv, "field 'rechargeTv'"), R.id.recharge_tv, "field 'rechargeTv'");
    target.rechargeItemLayout1 = finder.castView(finder.findRequiredView(source, R.id.recharge_item_layout1, "field 'rechargeItemLayout1'"), R.id.recharge_item_layout1, "field 'rechargeItemLayout1'");
    target.rechargeItemLayout2 = finder.castView(finder.findRequiredView(source, R.id.recharge_item_layout2, "field 'rechargeItemLayout2'"), R.id.recharge_item_layout2, "field 'rechargeItemLayout2'");
    target.rechargeItemLayout3 = finder.castView(finder.findRequiredView(source, R.id.recharge_item_layout3, "field 'rechargeItemLayout3'"), R.id.recharge_item_layout3, "field 'rechargeItemLayout3'");
    target.ybprice1 = finder.castView(finder.findRequiredView(source, R.id.ybprice1, "field 'ybprice1'"), R.id.ybprice1, "field 'ybprice1'");
    target.ybprice2 = finder.castView(finder.findRequiredView(source, R.id.ybprice2, "field 'ybprice2'"), R.id.ybprice2, "field 'ybprice2'");
    target.ybprice3 = finder.castView(finder.findRequiredView(source, R.id.ybprice3, "field 'ybprice3'"), R.id.ybprice3, "field 'ybprice3'");
    target.rmbprice1 = finder.castView(finder.findRequiredView(source, R.id.rmbprice1, "field 'rmbprice1'"), R.id.rmbprice1, "field 'rmbprice1'");
    target.rmbprice2 = finder.castView(finder.findRequiredView(source, R.id.rmbprice2, "field 'rmbprice2'"), R.id.rmbprice2, "field 'rmbprice2'");
    target.rmbprice3 = finder.castView(finder.findRequiredView(source, R.id.rmbprice3, "field 'rmbprice3'"), R.id.rmbprice3, "field 'rmbprice3'");
    target.rechargeItemSelect1 = finder.castView(finder.findRequiredView(source, R.id.recharge_item_select1, "field 'rechargeItemSelect1'"), R.id.recharge_item_select1, "field 'rechargeItemSelect1'");
    target.rechargeItemSelect2 = finder.castView(finder.findRequiredView(source, R.id.recharge_item_select2, "field 'rechargeItemSelect2'"), R.id.recharge_item_select2, "field 'rechargeItemSelect2'");
    target.rechargeItemSelect3 = finder.castView(finder.findRequiredView(source, R.id.recharge_item_select3, "field 'rechargeItemSelect3'"), R.id.recharge_item_select3, "field 'rechargeItemSelect3'");
    target.rechargeSendBtn = finder.castView(finder.findRequiredView(source, R.id.recharge_send_btn, "field 'rechargeSendBtn'"), R.id.recharge_send_btn, "field 'rechargeSendBtn'");
  }

  /**
   * Clears the same fifteen fields that inject sets and does not touch the typeface, the exchange
   * data or the diamond balance.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.rechargeTv = null;
    target.rechargeItemLayout1 = null;
    target.rechargeItemLayout2 = null;
    target.rechargeItemLayout3 = null;
    target.ybprice1 = null;
    target.ybprice2 = null;
    target.ybprice3 = null;
    target.rmbprice1 = null;
    target.rmbprice2 = null;
    target.rmbprice3 = null;
    target.rechargeItemSelect1 = null;
    target.rechargeItemSelect2 = null;
    target.rechargeItemSelect3 = null;
    target.rechargeSendBtn = null;
  }
}
