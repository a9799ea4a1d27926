/*
 * Binds the wallet screen's eight views into package-visible fields of a NewMyWalletActivity and
 * clears them again. inject runs one lookup-then-cast pair per field against the given source, and
 * reset nulls the same fields. Each call carries a description naming the field, which ButterKnife
 * puts in the exception it throws when a required view is absent or has the wrong type.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class NewMyWalletActivity$$ViewInjector<T extends NewMyWalletActivity> implements ButterKnife.Injector<T> {
  /**
   * Every view here is required, so the inflated layout must contain all eight ids before this
   * runs. The cast target comes from the field's declared type: back_btn must be an ImageView and
   * balance_tv a TextView.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.balance_tv, "field 'balanceTv'");
    target.balanceTv = finder.castView(view, R.id.balance_tv, "field 'balanceTv'");
    view = finder.findRequiredView(source, R.id.my_red_packet_layout, "field 'myRedPacketLayout'");
    target.myRedPacketLayout = finder.castView(view, R.id.my_red_packet_layout, "field 'myRedPacketLayout'");
    view = finder.findRequiredView(source, R.id.present_application_layout, "field 'presentApplicationLayout'");
    target.presentApplicationLayout = finder.castView(view, R.id.present_application_layout, "field 'presentApplicationLayout'");
    view = finder.findRequiredView(source, R.id.live_into_layout, "field 'liveIntoLayout'");
    target.liveIntoLayout = finder.castView(view, R.id.live_into_layout, "field 'liveIntoLayout'");
    view = finder.findRequiredView(source, R.id.contact_customer_service, "field 'contactCustomerService'");
    target.contactCustomerService = finder.castView(view, R.id.contact_customer_service, "field 'contactCustomerService'");
    view = finder.findRequiredView(source, R.id.extract_money_btn, "field 'extractMoneyBtn'");
    target.extractMoneyBtn = finder.castView(view, R.id.extract_money_btn, "field 'extractMoneyBtn'");
    view = finder.findRequiredView(source, R.id.live_trading_income_layout, "field 'mTradingInComeLayout'");
    target.mTradingInComeLayout = finder.castView(view, R.id.live_trading_income_layout, "field 'mTradingInComeLayout'");
  }

  /**
   * After this the activity's view fields are null, so any later click handling or text update on
   * them would throw.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.balanceTv = null;
    target.myRedPacketLayout = null;
    target.presentApplicationLayout = null;
    target.liveIntoLayout = null;
    target.contactCustomerService = null;
    target.extractMoneyBtn = null;
    target.mTradingInComeLayout = null;
  }
}
