/*
 * Binds LiveTrailerExplainActivity's back button and five explanation image views to their layout
 * ids for ButterKnife, and clears them on reset.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class LiveTrailerExplainActivity$$ViewInjector<T extends LiveTrailerExplainActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required and cast to its field type. A missing id fails with the
   * quoted field name in the message, so back_btn and all five iv_explain ids must exist in the
   * layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.iv_explain1, "field 'mExplainImageView1'");
    target.mExplainImageView1 = finder.castView(view, R.id.iv_explain1, "field 'mExplainImageView1'");
    view = finder.findRequiredView(source, R.id.iv_explain2, "field 'mExplainImageView2'");
    target.mExplainImageView2 = finder.castView(view, R.id.iv_explain2, "field 'mExplainImageView2'");
    view = finder.findRequiredView(source, R.id.iv_explain3, "field 'mExplainImageView3'");
    target.mExplainImageView3 = finder.castView(view, R.id.iv_explain3, "field 'mExplainImageView3'");
    view = finder.findRequiredView(source, R.id.iv_explain4, "field 'mExplainImageView4'");
    target.mExplainImageView4 = finder.castView(view, R.id.iv_explain4, "field 'mExplainImageView4'");
    view = finder.findRequiredView(source, R.id.iv_explain5, "field 'mExplainImageView5'");
    target.mExplainImageView5 = finder.castView(view, R.id.iv_explain5, "field 'mExplainImageView5'");
  }

  /**
   * Drops the references set by inject so the activity no longer holds its views.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.mExplainImageView1 = null;
    target.mExplainImageView2 = null;
    target.mExplainImageView3 = null;
    target.mExplainImageView4 = null;
    target.mExplainImageView5 = null;
  }
}
