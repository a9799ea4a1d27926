/*
 * Binds FilterFragment's six view fields from the inflated layout and wires its back button and
 * its next text to the fragment's click handlers. ButterKnife calls inject after inflation and
 * reset when the views go away, so the fragment only touches these fields between the two calls.
 */
package com.renretec.yeswant.fragments.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class FilterFragment$$ViewInjector<T extends FilterFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // each id here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
    target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = view;
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'responseLeftBtnClick'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.responseLeftBtnClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'responseRightTvClick'");
    target.rightTv = finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.responseRightTvClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.gpuimage, "field 'gpuImage'");
    target.gpuImage = finder.castView(view, R.id.gpuimage, "field 'gpuImage'");
    view = finder.findRequiredView(source, R.id.thumbnail_layout, "field 'thumbnailLayout'");
    target.thumbnailLayout = finder.castView(view, R.id.thumbnail_layout, "field 'thumbnailLayout'");
  }

  /**
   * Nulls every bound field so the fragment keeps no references to views that have been torn down.
   */
  @Override public void reset(T target) {
    target.topBarTitle = null;
    target.topBar = null;
    target.leftBtn = null;
    target.rightTv = null;
    target.gpuImage = null;
    target.thumbnailLayout = null;
  }
}
