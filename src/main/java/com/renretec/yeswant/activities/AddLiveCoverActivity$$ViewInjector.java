/*
 * Binds the cover image field and wires three click handlers on AddLiveCoverActivity: the cover
 * image opens photo selection, the save text uploads, and the close image finishes. Each listener
 * is a DebouncingOnClickListener, so a quick second tap is dropped instead of running the handler
 * twice.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class AddLiveCoverActivity$$ViewInjector<T extends AddLiveCoverActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and its click handler; the description names both for the
    // missing-view message.
    view = (View) finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverImageView' and method 'onClickSelectCover'");
    target.mCoverImageView = (ImageView) finder.castView(view, R.id.iv_cover, "field 'mCoverImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSelectCover();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_save_cover, "method 'onClickSaveCover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSaveCover();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override public void reset(T target) {
    // Only the field is cleared; the click listeners stay attached to their views.
    target.mCoverImageView = null;
  }
}
