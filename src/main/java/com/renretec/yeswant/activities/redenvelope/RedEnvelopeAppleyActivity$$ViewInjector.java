/*
 * Binds the title, back button, Alipay account field, amount field, apply button and error text of
 * RedEnvelopeAppleyActivity to its fields by view ID. It also wires the back and apply buttons to
 * onBackBtn and onAppleyBtn. findRequiredView fails if a view is absent, and castView converts
 * each view to its field's type.
 */
package com.renretec.yeswant.activities.redenvelope;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class RedEnvelopeAppleyActivity$$ViewInjector<T extends RedEnvelopeAppleyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // A DebouncingOnClickListener drops rapid repeat clicks, so one tap calls onBackBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onBackBtn(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.alipay_account, "field 'alipayAccount'");
    target.alipayAccount = finder.castView(view, R.id.alipay_account, "field 'alipayAccount'");
    view = finder.findRequiredView(source, R.id.appley_money, "field 'appleyMoney'");
    target.appleyMoney = finder.castView(view, R.id.appley_money, "field 'appleyMoney'");
    view = finder.findRequiredView(source, R.id.appley_btn, "field 'appleyBtn' and method 'onAppleyBtn'");
    target.appleyBtn = finder.castView(view, R.id.appley_btn, "field 'appleyBtn'");
    // Debounced like the back button, so a double tap cannot start two withdrawal confirmations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onAppleyBtn(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.error_toast, "field 'errorToast'");
    target.errorToast = finder.castView(view, R.id.error_toast, "field 'errorToast'");
  }

  /**
   * Nulls every bound view. The click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.titleName = null;
    target.backBtn = null;
    target.alipayAccount = null;
    target.appleyMoney = null;
    target.appleyBtn = null;
    target.errorToast = null;
  }
}
