/*
 * Binds the eleven view fields of the shipping screen to views found by resource id, and clears
 * them again. It implements ButterKnife's Injector for that activity. ShippingMethodActivity's
 * ButterKnife.inject(this) call runs inject, which fills the back button, title, recipient labels,
 * courier and tracking-number inputs, self-pickup checkbox, send button and courier row. reset
 * undoes the binding by setting each of those fields back to null.
 */
package com.renretec.yeswant.activities.order;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class ShippingMethodActivity$$ViewInjector<T extends ShippingMethodActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as a required view and then cast to the field's type. The quoted field
   * name is the description ButterKnife reports if the id is missing or the view's type does not
   * match, so a layout edit that drops or retypes one of these views fails here with the field
   * named.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.user_info_layout, "field 'userInfoLayout'");
    target.userInfoLayout = finder.castView(view, R.id.user_info_layout, "field 'userInfoLayout'");
    view = finder.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.user_name_tv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.user_phone_tv, "field 'userPhoneTv'");
    target.userPhoneTv = finder.castView(view, R.id.user_phone_tv, "field 'userPhoneTv'");
    view = finder.findRequiredView(source, R.id.user_addr_tv, "field 'userAddrTv'");
    target.userAddrTv = finder.castView(view, R.id.user_addr_tv, "field 'userAddrTv'");
    view = finder.findRequiredView(source, R.id.select_courier_ed, "field 'select_courier_ed'");
    target.select_courier_ed = finder.castView(view, R.id.select_courier_ed, "field 'select_courier_ed'");
    view = finder.findRequiredView(source, R.id.select_num_ed, "field 'select_num_ed'");
    target.select_num_ed = finder.castView(view, R.id.select_num_ed, "field 'select_num_ed'");
    view = finder.findRequiredView(source, R.id.switch_btn, "field 'switch_btn'");
    target.switch_btn = finder.castView(view, R.id.switch_btn, "field 'switch_btn'");
    view = finder.findRequiredView(source, R.id.send_btn, "field 'send_btn'");
    target.send_btn = finder.castView(view, R.id.send_btn, "field 'send_btn'");
    view = finder.findRequiredView(source, R.id.select_courier_layout, "field 'select_courier_layout'");
    target.select_courier_layout = finder.castView(view, R.id.select_courier_layout, "field 'select_courier_layout'");
  }

  /**
   * Sets each field bound by inject back to null, so the activity drops its references to those
   * views.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.userInfoLayout = null;
    target.userNameTv = null;
    target.userPhoneTv = null;
    target.userAddrTv = null;
    target.select_courier_ed = null;
    target.select_num_ed = null;
    target.switch_btn = null;
    target.send_btn = null;
    target.select_courier_layout = null;
  }
}
