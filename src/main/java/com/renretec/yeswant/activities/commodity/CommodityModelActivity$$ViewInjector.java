package com.renretec.yeswant.activities.commodity;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * Binds the spec screen's title, back button, add button and row container by id. A missing id in
 * the layout makes findRequiredView fail.
 */
public class CommodityModelActivity$$ViewInjector<T extends CommodityModelActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.item_layout, "field 'itemLayout'");
  }

  /**
   * Clears the bound view fields so the activity no longer references them.
   */
  @Override public void reset(T target) {
    target.titleName = null;
    target.backBtn = null;
    target.rightTv = null;
    target.itemLayout = null;
  }
}
