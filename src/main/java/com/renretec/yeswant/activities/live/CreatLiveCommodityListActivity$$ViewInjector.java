/*
 * Fills the eleven view fields of a CreatLiveCommodityListActivity from a layout source and later
 * clears them. inject looks up each view by its R.id with findRequiredView and casts it to the
 * field's type with castView. reset sets the same eleven fields back to null. The activity's
 * ButterKnife.inject(this) call in onCreate leads to inject, so these ids must exist in
 * activity_creat_live_commodity_list.
 */
package com.renretec.yeswant.activities.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;

public class CreatLiveCommodityListActivity$$ViewInjector<T extends com.renretec.yeswant.activities.live.CreatLiveCommodityListActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a description naming the target field, and the finder uses it in its
   * failure message. A layout missing any of these ids, or holding a view of a different type,
   * therefore stops injection instead of leaving a null field. The one local view variable is
   * reused for every lookup, and no field depends on another, so the order of the pairs does not
   * matter.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = (View) finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = (TextView) finder.castView(view, R.id.title_text, "field 'titleText'");
    view = (View) finder.findRequiredView(source, R.id.clear_btn, "field 'clearBtn'");
    target.clearBtn = (TextView) finder.castView(view, R.id.clear_btn, "field 'clearBtn'");
    view = (View) finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'commonSwipeRefreshLayout'");
    target.commonSwipeRefreshLayout = (CommonSwipeRefreshLayout) finder.castView(view, R.id.id_common_swipe_refresh_layout, "field 'commonSwipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.id_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.id_recycler_view, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.finish_btn, "field 'finishBtn'");
    target.finishBtn = (TextView) finder.castView(view, R.id.finish_btn, "field 'finishBtn'");
    view = (View) finder.findRequiredView(source, R.id.toast_tv, "field 'toastTv'");
    target.toastTv = (TextView) finder.castView(view, R.id.toast_tv, "field 'toastTv'");
    view = (View) finder.findRequiredView(source, R.id.id_nodata_layout, "field 'noDataLayout'");
    target.noDataLayout = (LinearLayout) finder.castView(view, R.id.id_nodata_layout, "field 'noDataLayout'");
    view = (View) finder.findRequiredView(source, R.id.id_nodata_img, "field 'noDataImg'");
    target.noDataImg = (ImageView) finder.castView(view, R.id.id_nodata_img, "field 'noDataImg'");
    view = (View) finder.findRequiredView(source, R.id.id_nodata_text1, "field 'noDataText1'");
    target.noDataText1 = (TextView) finder.castView(view, R.id.id_nodata_text1, "field 'noDataText1'");
    view = (View) finder.findRequiredView(source, R.id.id_nodata_text2, "field 'noDataText2'");
    target.noDataText2 = (TextView) finder.castView(view, R.id.id_nodata_text2, "field 'noDataText2'");
  }

  /**
   * Only the field references are cleared here. Click listeners and refresh listeners that the
   * activity attached stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.clearBtn = null;
    target.commonSwipeRefreshLayout = null;
    target.recyclerView = null;
    target.finishBtn = null;
    target.toastTv = null;
    target.noDataLayout = null;
    target.noDataImg = null;
    target.noDataText1 = null;
    target.noDataText2 = null;
  }
}
