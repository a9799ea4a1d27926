/*
 * Binds five views of a CouponOpenDialog to its fields by id and clears them again. inject looks
 * up each id in source and casts the view to the field's type. reset sets all five fields to null.
 */
package com.renretec.yeswant.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class CouponOpenDialog$$ViewInjector<T extends CouponOpenDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not found in source, and the quoted field name appears
    // in that error.
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    view = finder.findRequiredView(source, R.id.cancle, "field 'cancle'");
    target.cancle = finder.castView(view, R.id.cancle, "field 'cancle'");
    view = finder.findRequiredView(source, R.id.shop_icon_light2, "field 'shop_icon_light2'");
    target.shop_icon_light2 = finder.castView(view, R.id.shop_icon_light2, "field 'shop_icon_light2'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.message_tv, "field 'messageTv'");
    target.messageTv = finder.castView(view, R.id.message_tv, "field 'messageTv'");
  }

  @Override public void reset(T target) {
    target.close = null;
    target.cancle = null;
    target.shop_icon_light2 = null;
    target.titleTv = null;
    target.messageTv = null;
  }
}
