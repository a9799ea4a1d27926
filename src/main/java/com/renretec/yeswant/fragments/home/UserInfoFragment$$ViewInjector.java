/*
 * Binds the recycler view field of UserInfoFragment to the view with id id_user_info_recycle,
 * failing through findRequiredView when that id is absent; reset nulls the field again.
 */
package com.renretec.yeswant.fragments.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class UserInfoFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.home.UserInfoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_user_info_recycle, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.id_user_info_recycle, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
