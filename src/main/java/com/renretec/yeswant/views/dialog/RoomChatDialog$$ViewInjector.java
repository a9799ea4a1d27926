/*
 * Binds a RoomChatDialog's views: inject finds each required view by id in the source, casts it to
 * its field's type and stores it on the target. It also wires view_click so that a click calls
 * target.onClickView(). reset nulls the same six view fields.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class RoomChatDialog$$ViewInjector<T extends RoomChatDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.lv_conversation, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_conversation, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ll_chat, "field 'mChatMainView'");
    // No castView call here, because mChatMainView is declared as a plain View.
    target.mChatMainView = view;
    view = finder.findRequiredView(source, R.id.nodata_layout, "field 'mNoDataLayout'");
    target.mNoDataLayout = finder.castView(view, R.id.nodata_layout, "field 'mNoDataLayout'");
    view = finder.findRequiredView(source, R.id.nodata_img, "field 'mNoDataImageView'");
    target.mNoDataImageView = finder.castView(view, R.id.nodata_img, "field 'mNoDataImageView'");
    view = finder.findRequiredView(source, R.id.nodata_text1, "field 'mNoDataTitleTextView'");
    target.mNoDataTitleTextView = finder.castView(view, R.id.nodata_text1, "field 'mNoDataTitleTextView'");
    view = finder.findRequiredView(source, R.id.nodata_text2, "field 'mNoDataContentTextView'");
    target.mNoDataContentTextView = finder.castView(view, R.id.nodata_text2, "field 'mNoDataContentTextView'");
    view = finder.findRequiredView(source, R.id.view_click, "method 'onClickView'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap reaches
    // onClickView once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClickView();
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listener set in inject stays on the view.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mChatMainView = null;
    target.mNoDataLayout = null;
    target.mNoDataImageView = null;
    target.mNoDataTitleTextView = null;
    target.mNoDataContentTextView = null;
  }
}
