/*
 * Binds the six views of the commodity list screen to fields on the target activity and clears
 * them again. inject looks up each view by its id in source and casts it to the type of the field
 * it fills. reset nulls the same six fields.
 */
package com.renretec.yeswant.activities.commodity;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class CommodityListActivity$$ViewInjector<T extends CommodityListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view by id, then casts it to the field's declared type. The quoted
    // string names the field in the error ButterKnife raises when the view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'commonSwipeRefreshLayout'");
    target.commonSwipeRefreshLayout = finder.castView(view, R.id.id_common_swipe_refresh_layout, "field 'commonSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.swipe_menu_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.swipe_menu_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.reght_bottom_btn, "field 'reghtBottomBtn'");
    target.reghtBottomBtn = finder.castView(view, R.id.reght_bottom_btn, "field 'reghtBottomBtn'");
  }

  @Override public void reset(T target) {
    // These are the same six fields that inject sets, so after reset the activity holds none of
    // its views.
    target.titleName = null;
    target.rightTv = null;
    target.backBtn = null;
    target.commonSwipeRefreshLayout = null;
    target.mListView = null;
    target.reghtBottomBtn = null;
  }
}
