package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.renretec.yeswant.R;

/**
 * Binds MsgCenterActivity's views by id. findRequiredView throws, using the quoted field and
 * method names, when the layout lacks an id.
 */
public class MsgCenterActivity$$ViewInjector<T extends com.renretec.yeswant.activities.MsgCenterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClickBack'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener drops repeated clicks that come in before the first one is
    // handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBack(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    // right_tv gets onClickIgnoreUnRread here. The header rows get their listener in onCreate
    // instead.
    view = finder.findRequiredView(source, R.id.right_tv, "field 'ignoreUnReadTv' and method 'onClickIgnoreUnRread'");
    target.ignoreUnReadTv = finder.castView(view, R.id.right_tv, "field 'ignoreUnReadTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickIgnoreUnRread(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.lv_conversation, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_conversation, "field 'mListView'");
  }

  /**
   * Nulls the bound fields; code running after this sees the views as null.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.ignoreUnReadTv = null;
    target.mListView = null;
  }
}
