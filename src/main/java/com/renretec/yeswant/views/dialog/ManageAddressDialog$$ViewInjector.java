/*
 * Binds five LinearLayouts from ManageAddressDialog's content view into its package-visible fields
 * by resource id, and clears them again. inject runs when ManageAddressDialog calls
 * ButterKnife.inject(this) after setting its layout, so the views must already exist at that
 * point.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

// Generated code from Butter Knife. Do not modify!
public class ManageAddressDialog$$ViewInjector<T extends com.renretec.yeswant.views.dialog.ManageAddressDialog> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description if the id is
   * missing, then casts the view to LinearLayout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.id_empty_linear, "field 'mEmptyLayout'");
    target.mEmptyLayout = (LinearLayout) finder.castView(view, R.id.id_empty_linear, "field 'mEmptyLayout'");
    view = (View) finder.findRequiredView(source, R.id.id_default_linear, "field 'mDefaultLayout'");
    target.mDefaultLayout = (LinearLayout) finder.castView(view, R.id.id_default_linear, "field 'mDefaultLayout'");
    view = (View) finder.findRequiredView(source, R.id.id_edit_address_linear, "field 'mEditLayout'");
    target.mEditLayout = (LinearLayout) finder.castView(view, R.id.id_edit_address_linear, "field 'mEditLayout'");
    view = (View) finder.findRequiredView(source, R.id.id_delete_address_linear, "field 'mDeleteLayout'");
    target.mDeleteLayout = (LinearLayout) finder.castView(view, R.id.id_delete_address_linear, "field 'mDeleteLayout'");
    view = (View) finder.findRequiredView(source, R.id.id_cancel_linear, "field 'mCancelLayout'");
    target.mCancelLayout = (LinearLayout) finder.castView(view, R.id.id_cancel_linear, "field 'mCancelLayout'");
  }

  /**
   * Nulls every bound field so the dialog no longer holds the views.
   */
  @Override public void reset(T target) {
    target.mEmptyLayout = null;
    target.mDefaultLayout = null;
    target.mEditLayout = null;
    target.mDeleteLayout = null;
    target.mCancelLayout = null;
  }
}
