/*
 * Binds ManageAddressActivity's five view fields to their layout views and clears them again.
 * inject looks up each view by id in the source through the finder, which fails if a required view
 * is missing, and casts it to the field's type. reset sets the same five fields back to null so
 * the activity stops holding the views.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class ManageAddressActivity$$ViewInjector<T extends ManageAddressActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the finder's error message when the id is absent or
    // the view has the wrong type.
    view = finder.findRequiredView(source, R.id.id_manage_address_recy, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.id_manage_address_recy, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.id_manage_address_back, "field 'mBackImg'");
    target.mBackImg = finder.castView(view, R.id.id_manage_address_back, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_add_address_tv, "field 'mAddTv'");
    target.mAddTv = finder.castView(view, R.id.id_add_address_tv, "field 'mAddTv'");
    view = finder.findRequiredView(source, R.id.id_manage_address_pbar, "field 'mPbar'");
    target.mPbar = finder.castView(view, R.id.id_manage_address_pbar, "field 'mPbar'");
    view = finder.findRequiredView(source, R.id.id_no_shopping_address_layout, "field 'mNoLayout'");
    target.mNoLayout = finder.castView(view, R.id.id_no_shopping_address_layout, "field 'mNoLayout'");
  }

  @Override public void reset(T target) {
    target.mRecycleView = null;
    target.mBackImg = null;
    target.mAddTv = null;
    target.mPbar = null;
    target.mNoLayout = null;
  }
}
