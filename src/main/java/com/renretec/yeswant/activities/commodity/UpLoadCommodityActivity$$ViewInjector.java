/*
 * Binds twelve widgets of the commodity upload screen to the activity's fields by id, and clears
 * them again. inject finds each view in source through the finder, casts it to the field's
 * declared type and assigns it to target. reset sets each of those fields back to null so the
 * activity stops referencing the views. The quoted field names appear only in the finder's error
 * messages.
 */
package com.renretec.yeswant.activities.commodity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class UpLoadCommodityActivity$$ViewInjector<T extends UpLoadCommodityActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required: findRequiredView fails instead of returning null when the id is
   * absent from source. castView fails when the widget is not of the field's type. So a layout
   * missing any of these ids, or holding a different widget class, stops injection at that field,
   * and the fields after it are not set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one view local is reused for every lookup; each pair of lines finds one view and assigns
    // it to the matching target field.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = (TextView) finder.castView(view, R.id.title_text, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = (TextView) finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.name_ed, "field 'nameEd'");
    target.nameEd = (EditText) finder.castView(view, R.id.name_ed, "field 'nameEd'");
    view = finder.findRequiredView(source, R.id.add_img_btn, "field 'addImgBtn'");
    target.addImgBtn = (TextView) finder.castView(view, R.id.add_img_btn, "field 'addImgBtn'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) finder.castView(view, R.id.img, "field 'img'");
    // modelLayout is a container, bound so the activity can put a click listener on the whole
    // model row rather than on its text.
    view = finder.findRequiredView(source, R.id.model_layout, "field 'modelLayout'");
    target.modelLayout = (RelativeLayout) finder.castView(view, R.id.model_layout, "field 'modelLayout'");
    view = finder.findRequiredView(source, R.id.model_tv, "field 'modelTv'");
    target.modelTv = (TextView) finder.castView(view, R.id.model_tv, "field 'modelTv'");
    view = finder.findRequiredView(source, R.id.price_ed1, "field 'priceEd1'");
    target.priceEd1 = (EditText) finder.castView(view, R.id.price_ed1, "field 'priceEd1'");
    view = finder.findRequiredView(source, R.id.price_ed2, "field 'priceEd2'");
    target.priceEd2 = (EditText) finder.castView(view, R.id.price_ed2, "field 'priceEd2'");
    view = finder.findRequiredView(source, R.id.price_ed3, "field 'priceEd3'");
    target.priceEd3 = (EditText) finder.castView(view, R.id.price_ed3, "field 'priceEd3'");
    view = finder.findRequiredView(source, R.id.price_ed4, "field 'priceEd4'");
    target.priceEd4 = (EditText) finder.castView(view, R.id.price_ed4, "field 'priceEd4'");
  }

  /**
   * Undoes inject field by field; after this call, touching any of these fields on target throws a
   * NullPointerException.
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
