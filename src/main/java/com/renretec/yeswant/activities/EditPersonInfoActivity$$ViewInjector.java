/*
 * Binds the view fields of EditPersonInfoActivity to views from its layout by resource id, and
 * clears them again. inject looks each id up through the Finder in the given source and stores the
 * result in the matching field of the target, casting it when the field has a narrower type than
 * View. reset sets the same thirteen fields back to null.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.WheelView;

public class EditPersonInfoActivity$$ViewInjector<T extends EditPersonInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so each listed id must be present in source. The
   * quoted text names the field in the error raised when a view is missing or has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_img_1, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.top_img_1, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.right_ed_1, "field 'rightEd1'");
    target.rightEd1 = finder.castView(view, R.id.right_ed_1, "field 'rightEd1'");
    view = finder.findRequiredView(source, R.id.right_tv_2, "field 'rightTv2'");
    target.rightTv2 = finder.castView(view, R.id.right_tv_2, "field 'rightTv2'");
    view = finder.findRequiredView(source, R.id.right_tv_3, "field 'rightTv3'");
    target.rightTv3 = finder.castView(view, R.id.right_tv_3, "field 'rightTv3'");
    view = finder.findRequiredView(source, R.id.back, "field 'backView'");
    // backView, topBatLogo, wheelViewsRl and wheelViewCompleteTv are declared as plain View, so
    // they are assigned without castView.
    target.backView = view;
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topbarTitle'");
    target.topbarTitle = finder.castView(view, R.id.top_bar_title, "field 'topbarTitle'");
    view = finder.findRequiredView(source, R.id.complete, "field 'completeView'");
    target.completeView = finder.castView(view, R.id.complete, "field 'completeView'");
    view = finder.findRequiredView(source, R.id.top_bar_logo, "field 'topBatLogo'");
    target.topBatLogo = view;
    view = finder.findRequiredView(source, R.id.bottom_wheelview_01, "field 'wheelView1'");
    target.wheelView1 = finder.castView(view, R.id.bottom_wheelview_01, "field 'wheelView1'");
    view = finder.findRequiredView(source, R.id.bottom_wheelview_02, "field 'wheelView2'");
    target.wheelView2 = finder.castView(view, R.id.bottom_wheelview_02, "field 'wheelView2'");
    view = finder.findRequiredView(source, R.id.bottom_wheelview_03, "field 'wheelView3'");
    target.wheelView3 = finder.castView(view, R.id.bottom_wheelview_03, "field 'wheelView3'");
    view = finder.findRequiredView(source, R.id.wheelviews_rl, "field 'wheelViewsRl'");
    target.wheelViewsRl = view;
    view = finder.findRequiredView(source, R.id.wheelview_complete_tv, "field 'wheelViewCompleteTv'");
    target.wheelViewCompleteTv = view;
  }

  /**
   * Undoes inject field by field, leaving the target with no references to the bound views. Any
   * use of these fields before the next inject sees null.
   */
  @Override public void reset(T target) {
    target.userIcon = null;
    target.rightEd1 = null;
    target.rightTv2 = null;
    target.rightTv3 = null;
    target.backView = null;
    target.topbarTitle = null;
    target.completeView = null;
    target.topBatLogo = null;
    target.wheelView1 = null;
    target.wheelView2 = null;
    target.wheelView3 = null;
    target.wheelViewsRl = null;
    target.wheelViewCompleteTv = null;
  }
}
