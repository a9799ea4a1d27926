/*
 * Binds the five view fields of a CouponDialog to views in its content layout, and clears them
 * again. inject looks up each view by resource id through the Finder, which requires the view to
 * exist, and casts it to the field's type. reset sets the same five fields to null.
 */
package com.renretec.yeswant.views.dialog.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class CouponDialog$$ViewInjector<T extends CouponDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes it fail with the quoted field name in its
    // message; every id here must exist in the layout the dialog sets as content.
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = (ImageView) finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.no_use_coupon_layout, "field 'noUseCouponLayout'");
    target.noUseCouponLayout = (RelativeLayout) finder.castView(view, R.id.no_use_coupon_layout, "field 'noUseCouponLayout'");
    view = finder.findRequiredView(source, R.id.id_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.id_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.coupon_status, "field 'couponStatusIV'");
    target.couponStatusIV = (ImageView) finder.castView(view, R.id.coupon_status, "field 'couponStatusIV'");
    view = finder.findRequiredView(source, R.id.id_nodata_layout, "field 'nl'");
    target.nl = (LinearLayout) finder.castView(view, R.id.id_nodata_layout, "field 'nl'");
  }

  /**
   * Only the target's references are dropped; the views themselves are left as they are.
   */
  @Override public void reset(T target) {
    target.cancel = null;
    target.noUseCouponLayout = null;
    target.recyclerView = null;
    target.couponStatusIV = null;
    target.nl = null;
  }
}
