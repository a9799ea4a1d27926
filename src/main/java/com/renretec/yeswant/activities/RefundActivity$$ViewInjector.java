/*
 * Binds the refund screen's amount text, description input and commit text by id onto the target's
 * fields. Each view is required and cast to its field's type, and no click listeners are attached.
 * reset nulls the same three fields so the target drops the views.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class RefundActivity$$ViewInjector<T extends RefundActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_refund_value_tv, "field 'mRefundValueTv'");
    target.mRefundValueTv = (TextView) finder.castView(view, R.id.id_refund_value_tv, "field 'mRefundValueTv'");
    view = finder.findRequiredView(source, R.id.id_refund_description_et, "field 'refundDescripEt'");
    target.refundDescripEt = (EditText) finder.castView(view, R.id.id_refund_description_et, "field 'refundDescripEt'");
    view = finder.findRequiredView(source, R.id.id_refund_commit_tv, "field 'mCommitTv'");
    target.mCommitTv = (TextView) finder.castView(view, R.id.id_refund_commit_tv, "field 'mCommitTv'");
  }

  /**
   * Clears exactly the three fields set by inject.
   */
  @Override public void reset(T target) {
    target.mRefundValueTv = null;
    target.refundDescripEt = null;
    target.mCommitTv = null;
  }
}
