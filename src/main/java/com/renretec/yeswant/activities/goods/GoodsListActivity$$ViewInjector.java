/*
 * Binds the eleven views that GoodsListActivity uses into its fields, and clears them again.
 * inject looks up each id in the source through the ButterKnife finder, fails if the view is
 * absent, and then casts it to the field's type. reset sets every one of those fields back to
 * null, so the views should not be used after it until inject runs again.
 */
package com.renretec.yeswant.activities.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;

public class GoodsListActivity$$ViewInjector<T extends GoodsListActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is found by a required lookup and then given a checked cast. The quoted string names
   * the target field, so a missing id or a view of the wrong class fails with that field named in
   * the message; the field is never left null silently.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = (TextView) finder.castView(view, R.id.title_text, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = (ImageView) finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.toast_tv, "field 'toastTv'");
    target.toastTv = (TextView) finder.castView(view, R.id.toast_tv, "field 'toastTv'");
    view = finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'commonSwipeRefreshLayout'");
    target.commonSwipeRefreshLayout = (CommonSwipeRefreshLayout) finder.castView(view, R.id.id_common_swipe_refresh_layout, "field 'commonSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.swipe_menu_listview, "field 'mListView'");
    target.mListView = (SwipeMenuListView) finder.castView(view, R.id.swipe_menu_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.reght_bottom_btn, "field 'reghtBottomBtn'");
    target.reghtBottomBtn = (TextView) finder.castView(view, R.id.reght_bottom_btn, "field 'reghtBottomBtn'");
    view = finder.findRequiredView(source, R.id.id_nodata_layout, "field 'id_nodata_layout'");
    target.id_nodata_layout = (LinearLayout) finder.castView(view, R.id.id_nodata_layout, "field 'id_nodata_layout'");
    view = finder.findRequiredView(source, R.id.id_nodata_img, "field 'id_nodata_img'");
    target.id_nodata_img = (ImageView) finder.castView(view, R.id.id_nodata_img, "field 'id_nodata_img'");
    view = finder.findRequiredView(source, R.id.id_nodata_text1, "field 'id_nodata_text1'");
    target.id_nodata_text1 = (TextView) finder.castView(view, R.id.id_nodata_text1, "field 'id_nodata_text1'");
    view = finder.findRequiredView(source, R.id.id_nodata_text2, "field 'id_nodata_text2'");
    target.id_nodata_text2 = (TextView) finder.castView(view, R.id.id_nodata_text2, "field 'id_nodata_text2'");
  }

  /**
   * Drops the references held in exactly the set of fields that inject fills, so the views can be
   * released along with the layout.
   */
  @Override public void reset(T target) {
    target.titleName = null;
    target.rightTv = null;
    target.backBtn = null;
    target.toastTv = null;
    target.commonSwipeRefreshLayout = null;
    target.mListView = null;
    target.reghtBottomBtn = null;
    target.id_nodata_layout = null;
    target.id_nodata_img = null;
    target.id_nodata_text1 = null;
    target.id_nodata_text2 = null;
  }
}
