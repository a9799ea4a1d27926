/*
 * Binds LiveEarningsActivity's seven view fields to the views in its layout for ButterKnife, and
 * clears them again on reset.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class LiveEarningsActivity$$ViewInjector<T extends LiveEarningsActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls looks up a view by resource id in source and casts it to the field's
   * declared type. The quoted field name goes into the error ButterKnife raises when a required
   * view is missing, so a layout that lacks any of these ids fails here at inject time rather than
   * later with a null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.info_btn, "field 'infoBtn'");
    target.infoBtn = finder.castView(view, R.id.info_btn, "field 'infoBtn'");
    view = finder.findRequiredView(source, R.id.diamond_yield, "field 'diamondYield'");
    target.diamondYield = finder.castView(view, R.id.diamond_yield, "field 'diamondYield'");
    view = finder.findRequiredView(source, R.id.exchange_quota, "field 'exchangeQuota'");
    target.exchangeQuota = finder.castView(view, R.id.exchange_quota, "field 'exchangeQuota'");
    view = finder.findRequiredView(source, R.id.into_re_btn, "field 'intoREBtn'");
    target.intoREBtn = finder.castView(view, R.id.into_re_btn, "field 'intoREBtn'");
    view = finder.findRequiredView(source, R.id.exchange_y_btn, "field 'exchangeYBtn'");
    target.exchangeYBtn = finder.castView(view, R.id.exchange_y_btn, "field 'exchangeYBtn'");
    view = finder.findRequiredView(source, R.id.earnings_layout, "field 'earningsLayout'");
    target.earningsLayout = finder.castView(view, R.id.earnings_layout, "field 'earningsLayout'");
  }

  /**
   * Nulls every field set in inject so the activity no longer holds its views.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.infoBtn = null;
    target.diamondYield = null;
    target.exchangeQuota = null;
    target.intoREBtn = null;
    target.exchangeYBtn = null;
    target.earningsLayout = null;
  }
}
