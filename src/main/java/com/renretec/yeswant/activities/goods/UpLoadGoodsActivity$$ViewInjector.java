/*
 * Binds twelve views of the goods upload screen to the matching fields of the target activity, and
 * clears them again. inject looks up each view in source by resource id through finder, casts it
 * to the field's type and assigns it. reset sets the same twelve fields back to null so the target
 * stops holding those views. ButterKnife.inject(this) in the activity reaches this class to fill
 * the fields before any of them are used.
 */
package com.renretec.yeswant.activities.goods;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class UpLoadGoodsActivity$$ViewInjector<T extends com.renretec.yeswant.activities.goods.UpLoadGoodsActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines finds a view that must exist, then casts it to the field's declared type;
   * the quoted field name is passed so that a failure can name which field could not be bound.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.name_ed, "field 'nameEd'");
    target.nameEd = finder.castView(view, R.id.name_ed, "field 'nameEd'");
    view = finder.findRequiredView(source, R.id.add_img_btn, "field 'addImgBtn'");
    target.addImgBtn = finder.castView(view, R.id.add_img_btn, "field 'addImgBtn'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.model_layout, "field 'modelLayout'");
    target.modelLayout = finder.castView(view, R.id.model_layout, "field 'modelLayout'");
    view = finder.findRequiredView(source, R.id.model_tv, "field 'modelTv'");
    target.modelTv = finder.castView(view, R.id.model_tv, "field 'modelTv'");
    view = finder.findRequiredView(source, R.id.price_ed1, "field 'priceEd1'");
    target.priceEd1 = finder.castView(view, R.id.price_ed1, "field 'priceEd1'");
    view = finder.findRequiredView(source, R.id.price_ed2, "field 'priceEd2'");
    target.priceEd2 = finder.castView(view, R.id.price_ed2, "field 'priceEd2'");
    view = finder.findRequiredView(source, R.id.price_ed3, "field 'priceEd3'");
    target.priceEd3 = finder.castView(view, R.id.price_ed3, "field 'priceEd3'");
    view = finder.findRequiredView(source, R.id.price_ed4, "field 'priceEd4'");
    target.priceEd4 = finder.castView(view, R.id.price_ed4, "field 'priceEd4'");
  }

  /**
   * Nulls exactly the fields that inject assigned, in the same order, so the activity keeps no
   * references to its views after reset.
   */
  @Override public void reset(T target) {
    target.titleName = null;
    target.backBtn = null;
    target.rightTv = null;
    target.nameEd = null;
    target.addImgBtn = null;
    target.img = null;
    target.modelLayout = null;
    target.modelTv = null;
    target.priceEd1 = null;
    target.priceEd2 = null;
    target.priceEd3 = null;
    target.priceEd4 = null;
  }
}
