/*
 * Binds BlackListActivity's list view and title text by resource id, and routes back button clicks
 * to onClickBack. reset clears only the two fields, because no field holds the back button.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class BlackListActivity$$ViewInjector<T extends BlackListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_black, "field 'mBlackListView'");
    target.mBlackListView = finder.castView(view, R.id.lv_black, "field 'mBlackListView'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_text, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClickBack'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override public void reset(T target) {
    target.mBlackListView = null;
    target.mTitleTv = null;
  }
}
