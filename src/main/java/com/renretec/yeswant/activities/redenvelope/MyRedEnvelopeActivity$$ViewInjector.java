/*
 * Binds eleven views of MyRedEnvelopeActivity's layout into its fields. inject looks each id up as
 * a required view and stores it on the target, casting every one except titleBarLayout to the
 * field's type. No click listeners are attached here. reset sets the same eleven fields to null so
 * the activity drops its view references.
 */
package com.renretec.yeswant.activities.redenvelope;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class MyRedEnvelopeActivity$$ViewInjector<T extends com.renretec.yeswant.activities.redenvelope.MyRedEnvelopeActivity> implements ButterKnife.Injector<T> {
  /**
   * Each id is fetched and stored on its own, so the order does not matter, but the first missing
   * id stops binding.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBarLayout'");
    // Stored as the View found, with no castView call.
    target.titleBarLayout = view;
    view = finder.findRequiredView(source, R.id.amount_tv, "field 'amountTv'");
    target.amountTv = finder.castView(view, R.id.amount_tv, "field 'amountTv'");
    view = finder.findRequiredView(source, R.id.my_red_envelope_layout, "field 'myRedEnvelopeLayout'");
    target.myRedEnvelopeLayout = finder.castView(view, R.id.my_red_envelope_layout, "field 'myRedEnvelopeLayout'");
    view = finder.findRequiredView(source, R.id.withdraw_cash_layout, "field 'withdrawCashLayout'");
    target.withdrawCashLayout = finder.castView(view, R.id.withdraw_cash_layout, "field 'withdrawCashLayout'");
    // The id and field spelling appley_list_layout must match the layout resource exactly for the
    // lookup to succeed.
    view = finder.findRequiredView(source, R.id.appley_list_layout, "field 'appleyListLayout'");
    target.appleyListLayout = finder.castView(view, R.id.appley_list_layout, "field 'appleyListLayout'");
    view = finder.findRequiredView(source, R.id.count_tv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.count_tv, "field 'countTv'");
    // right_btn2 is bound as a field only; this injector sets no click handling for it.
    view = finder.findRequiredView(source, R.id.right_btn2, "field 'rightBtn2'");
    target.rightBtn2 = finder.castView(view, R.id.right_btn2, "field 'rightBtn2'");
    view = finder.findRequiredView(source, R.id.withdraw_cash_tv, "field 'withdrawCashTv'");
    target.withdrawCashTv = finder.castView(view, R.id.withdraw_cash_tv, "field 'withdrawCashTv'");
    view = finder.findRequiredView(source, R.id.red_envelope_specification_layout, "field 'redEnvelopeSpecificationLayout'");
    target.redEnvelopeSpecificationLayout = finder.castView(view, R.id.red_envelope_specification_layout, "field 'redEnvelopeSpecificationLayout'");
    // Unlike the list screen's injector, back_btn here gets only the field and no click listener.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
  }

  /**
   * Clears the same eleven fields that inject set, in the same order.
   */
  @Override public void reset(T target) {
    target.titleBarLayout = null;
    target.amountTv = null;
    target.myRedEnvelopeLayout = null;
    target.withdrawCashLayout = null;
    target.appleyListLayout = null;
    target.countTv = null;
    target.rightBtn2 = null;
    target.withdrawCashTv = null;
    target.redEnvelopeSpecificationLayout = null;
    target.backBtn = null;
    target.titleText = null;
  }
}
