/*
 * Binds the seven views of a HandleImageFragment layout to its fields and routes clicks on the
 * title, the left button and the right text to the fragment's handlers. inject looks up each id
 * under the source, casts it to the field's type and stores it. reset clears the same seven fields
 * so the fragment no longer holds the views.
 */
package com.renretec.yeswant.fragments.post;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class HandleImageFragment$$ViewInjector<T extends HandleImageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the id is absent under the source, so every
    // one of these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.post_control_layout, "field 'mPostControlLayout'");
    target.mPostControlLayout = finder.castView(view, R.id.post_control_layout, "field 'mPostControlLayout'");
    // One found view serves both the field and the click handler, and the description names both
    // uses so a missing id reports each of them.
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle' and method 'responseAlbumCategoryClick'");
    target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
    // The debouncing listener drops a click that comes right after another; for the title, the
    // fragment's own checkClickThrottle applies a second lock on top.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.responseAlbumCategoryClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.post_album_list_layer, "field 'albumListLayer'");
    // albumListLayer and topBar are plain View fields, so the found view is stored without a cast.
    target.albumListLayer = view;
    view = finder.findRequiredView(source, R.id.post_album_list, "field 'albumListRv'");
    target.albumListRv = finder.castView(view, R.id.post_album_list, "field 'albumListRv'");
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = view;
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'responseLeftBtnClick'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.responseLeftBtnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'responseRightTvClick'");
    target.rightTv = finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.responseRightTvClick(v);
        }
      });
  }

  /**
   * Clears exactly the fields inject set; the click listeners attached in inject are not removed
   * here.
   */
  @Override public void reset(T target) {
    target.mPostControlLayout = null;
    target.topBarTitle = null;
    target.albumListLayer = null;
    target.albumListRv = null;
    target.topBar = null;
    target.leftBtn = null;
    target.rightTv = null;
  }
}
