/*
 * Binds the six widget fields of UserInfoDialog to views found by resource id in a source. inject
 * fails on the first missing id or wrong widget type, and the quoted field name identifies it.
 * reset sets the same six fields back to null.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class UserInfoDialog$$ViewInjector<T extends com.renretec.yeswant.views.dialog.UserInfoDialog> implements ButterKnife.Injector<T> {
  /**
   * Runs after the dialog's content is set. Later code in the dialog adds click listeners to the
   * four layouts filled here.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_empty_linear, "field 'mEmptyLayout'");
    target.mEmptyLayout = (LinearLayout) finder.castView(view, R.id.id_empty_linear, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.id_info_linear1, "field 'mLayout1'");
    target.mLayout1 = (LinearLayout) finder.castView(view, R.id.id_info_linear1, "field 'mLayout1'");
    view = finder.findRequiredView(source, R.id.id_info_tv1, "field 'mInfoTv1'");
    target.mInfoTv1 = (TextView) finder.castView(view, R.id.id_info_tv1, "field 'mInfoTv1'");
    view = finder.findRequiredView(source, R.id.id_info_linear2, "field 'mLayout2'");
    target.mLayout2 = (LinearLayout) finder.castView(view, R.id.id_info_linear2, "field 'mLayout2'");
    view = finder.findRequiredView(source, R.id.id_info_tv2, "field 'mInfoTv2'");
    target.mInfoTv2 = (TextView) finder.castView(view, R.id.id_info_tv2, "field 'mInfoTv2'");
    view = finder.findRequiredView(source, R.id.id_info_cancel_linear, "field 'mCancelLayout'");
    target.mCancelLayout = (LinearLayout) finder.castView(view, R.id.id_info_cancel_linear, "field 'mCancelLayout'");
  }

  /**
   * Clears exactly the fields that inject fills.
   */
  @Override public void reset(T target) {
    target.mEmptyLayout = null;
    target.mLayout1 = null;
    target.mInfoTv1 = null;
    target.mLayout2 = null;
    target.mInfoTv2 = null;
    target.mCancelLayout = null;
  }
}
