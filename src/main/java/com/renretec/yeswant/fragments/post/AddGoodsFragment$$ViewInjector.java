/*
 * Binds AddGoodsFragment's views to its fields and connects its two buttons to its methods. inject
 * finds each view by id in source, casts it to the field's type and stores it. The quoted text
 * names the field or method so that the finder's error message can point to it. reset clears only
 * the six view fields, and the click listeners stay on their views.
 */
package com.renretec.yeswant.fragments.post;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class AddGoodsFragment$$ViewInjector<T extends AddGoodsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup cannot leave a field null, so a layout that lacks any of these ids fails
    // here instead of later in the fragment.
    view = (View) finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.id_common_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.id_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.id_recycler_view, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.id_nodata_layout, "field 'nodataLayout'");
    target.nodataLayout = (LinearLayout) finder.castView(view, R.id.id_nodata_layout, "field 'nodataLayout'");
    view = (View) finder.findRequiredView(source, R.id.id_nodata_img, "field 'nodataImg'");
    target.nodataImg = (ImageView) finder.castView(view, R.id.id_nodata_img, "field 'nodataImg'");
    view = (View) finder.findRequiredView(source, R.id.id_nodata_text1, "field 'nodataText1'");
    target.nodataText1 = (TextView) finder.castView(view, R.id.id_nodata_text1, "field 'nodataText1'");
    view = (View) finder.findRequiredView(source, R.id.id_nodata_text2, "field 'nodataText2'");
    target.nodataText2 = (TextView) finder.castView(view, R.id.id_nodata_text2, "field 'nodataText2'");
    // left_btn has no field here; it only gets a listener, so the view reference is dropped once
    // the listener is attached.
    view = (View) finder.findRequiredView(source, R.id.left_btn, "method 'responseBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.responseBackClick();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.bottom_btn, "method 'onBottomBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBottomBtnClick();
        }
      });
  }

  /**
   * Runs when the fragment's views go away, so nothing keeps the old view tree reachable through
   * these fields.
   */
  @Override public void reset(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.nodataLayout = null;
    target.nodataImg = null;
    target.nodataText1 = null;
    target.nodataText2 = null;
  }
}
