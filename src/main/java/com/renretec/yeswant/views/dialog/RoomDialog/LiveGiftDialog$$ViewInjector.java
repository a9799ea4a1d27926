/*
 * Binds the views of LiveGiftDialog's layout by resource id into its package-visible fields, and
 * clears them again. The dialog's constructor calls ButterKnife.inject(this) after setContentView,
 * which runs inject with the dialog itself as the source.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.GideViewPage.GridViewPager;
import com.renretec.yeswant.views.PercentLemon;

public class LiveGiftDialog$$ViewInjector<T extends LiveGiftDialog> implements ButterKnife.Injector<T> {
  /**
   * Each field is looked up with findRequiredView, so a layout lacking any of these ids makes
   * ButterKnife throw instead of leaving a null field. The quoted text only names the field in
   * that error. castView then converts the found View to the field's declared type, such as
   * GridViewPager, PercentLemon, LinearLayout or TextView.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.dots_layout, "field 'dotsLayout'");
    target.dotsLayout = finder.castView(view, R.id.dots_layout, "field 'dotsLayout'");
    view = finder.findRequiredView(source, R.id.balance_tv, "field 'balanceTv'");
    target.balanceTv = finder.castView(view, R.id.balance_tv, "field 'balanceTv'");
    view = finder.findRequiredView(source, R.id.recharge_layout, "field 'rechargeLayout'");
    target.rechargeLayout = finder.castView(view, R.id.recharge_layout, "field 'rechargeLayout'");
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.double_hit_layout, "field 'doubleHitLayout'");
    target.doubleHitLayout = finder.castView(view, R.id.double_hit_layout, "field 'doubleHitLayout'");
    view = finder.findRequiredView(source, R.id.lemonview, "field 'lemonView'");
    target.lemonView = finder.castView(view, R.id.lemonview, "field 'lemonView'");
    view = finder.findRequiredView(source, R.id.double_hit_num_tv, "field 'doubleHitNumTv'");
    target.doubleHitNumTv = finder.castView(view, R.id.double_hit_num_tv, "field 'doubleHitNumTv'");
    view = finder.findRequiredView(source, R.id.send_gift_btn, "field 'sendGiftBtn'");
    target.sendGiftBtn = finder.castView(view, R.id.send_gift_btn, "field 'sendGiftBtn'");
  }

  /**
   * Nulls the same nine fields that inject sets, releasing the dialog's references to its views.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.dotsLayout = null;
    target.balanceTv = null;
    target.rechargeLayout = null;
    target.rootLayout = null;
    target.doubleHitLayout = null;
    target.lemonView = null;
    target.doubleHitNumTv = null;
    target.sendGiftBtn = null;
  }
}
