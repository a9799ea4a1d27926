/*
 * Binds the WantListActivity's views from its layout into the activity's fields and wires two
 * click handlers. inject looks up each id as a required view, casts it to the field's type and
 * stores it on the target. The back and share buttons also get debounced listeners that forward
 * their clicks to onBackBtn and onChangeList. reset clears the same nine fields so the activity
 * holds no view references after unbinding.
 */
package com.renretec.yeswant.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class WantListActivity$$ViewInjector<T extends com.renretec.yeswant.activities.WantListActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final so the two anonymous listeners below can call back into it after inject has
   * returned.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing, and the quoted
    // text names the field in that failure, so a layout without title_text stops binding here.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener only calls doClick for clicks it does not drop as too close
        // together, so rapid repeat taps do not each reach onBackBtn.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackBtn(p0);
        }
      });
    // share_btn is stored as rightTv, and its clicks go to onChangeList, which toggles the grid
    // between one and two columns.
    view = finder.findRequiredView(source, R.id.share_btn, "field 'rightTv' and method 'onChangeList'");
    target.rightTv = finder.castView(view, R.id.share_btn, "field 'rightTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onChangeList(p0);
        }
      });
    // The list and empty-state views below get field assignments only, with no listeners.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.nodata_layout, "field 'nodataLayout'");
    target.nodataLayout = finder.castView(view, R.id.nodata_layout, "field 'nodataLayout'");
    view = finder.findRequiredView(source, R.id.nodata_img, "field 'nodataImg'");
    target.nodataImg = finder.castView(view, R.id.nodata_img, "field 'nodataImg'");
    view = finder.findRequiredView(source, R.id.nodata_text1, "field 'nodataText1'");
    target.nodataText1 = finder.castView(view, R.id.nodata_text1, "field 'nodataText1'");
    view = finder.findRequiredView(source, R.id.nodata_text2, "field 'nodataText2'");
    target.nodataText2 = finder.castView(view, R.id.nodata_text2, "field 'nodataText2'");
  }

  /**
   * Sets every field that inject filled back to null; the click listeners on the views are not
   * removed here.
   */
  @Override public void reset(T target) {
    target.titleName = null;
    target.backBtn = null;
    target.rightTv = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.nodataLayout = null;
    target.nodataImg = null;
    target.nodataText1 = null;
    target.nodataText2 = null;
  }
}
