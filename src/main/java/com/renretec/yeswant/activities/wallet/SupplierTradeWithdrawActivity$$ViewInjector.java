/*
 * Binds the withdraw screen's four views for ButterKnife. inject finds each required id in the
 * layout and casts it into the activity field named in the quoted text, failing on an absent or
 * wrongly typed view, and reset clears the same four fields.
 */
package com.renretec.yeswant.activities.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class SupplierTradeWithdrawActivity$$ViewInjector<T extends SupplierTradeWithdrawActivity> implements ButterKnife.Injector<T> {
  /**
   * source must already hold the withdraw layout, because every lookup here is required.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_back_img, "field 'mBackImg'");
    target.mBackImg = finder.castView(view, R.id.id_back_img, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_error_toast, "field 'mErrorTv'");
    target.mErrorTv = finder.castView(view, R.id.id_error_toast, "field 'mErrorTv'");
    view = finder.findRequiredView(source, R.id.id_appley_money, "field 'mAppleyMoneyTv'");
    target.mAppleyMoneyTv = finder.castView(view, R.id.id_appley_money, "field 'mAppleyMoneyTv'");
    view = finder.findRequiredView(source, R.id.id_appley_btn, "field 'mAppleyTv'");
    target.mAppleyTv = finder.castView(view, R.id.id_appley_btn, "field 'mAppleyTv'");
  }

  @Override public void reset(T target) {
    target.mBackImg = null;
    target.mErrorTv = null;
    target.mAppleyMoneyTv = null;
    target.mAppleyTv = null;
  }
}
