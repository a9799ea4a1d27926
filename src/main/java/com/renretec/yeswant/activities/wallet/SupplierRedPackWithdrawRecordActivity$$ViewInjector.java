/*
 * Binds the activity's eight layout views to its fields and clears them again. inject looks up
 * each view by resource id through the finder, casts it to the field's declared type, and assigns
 * it to the target. reset sets the same fields back to null. Each lookup passes a description
 * naming the field, and ButterKnife uses that text when a required view is missing or has the
 * wrong type.
 */
package com.renretec.yeswant.activities.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;

public class SupplierRedPackWithdrawRecordActivity$$ViewInjector<T extends SupplierRedPackWithdrawRecordActivity> implements ButterKnife.Injector<T> {

  /**
   * Each required view is looked up and cast before its field is set. If any id is absent from the
   * layout, findRequiredView throws and the fields after it stay unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The shared local view only carries each lookup result into the cast that follows it.
    view = (View) finder.findRequiredView(source, R.id.id_back_img, "field 'mBackImg'");
    target.mBackImg = (ImageView) finder.castView(view, R.id.id_back_img, "field 'mBackImg'");
    view = (View) finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
    target.mCommonSwipeRefreshLayout = (CommonSwipeRefreshLayout) finder.castView(view, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.id_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.id_recycler_view, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.id_nodata_layout, "field 'mNoDataLayout'");
    target.mNoDataLayout = (LinearLayout) finder.castView(view, R.id.id_nodata_layout, "field 'mNoDataLayout'");
    view = (View) finder.findRequiredView(source, R.id.id_nodata_img, "field 'mNoDataImg'");
    target.mNoDataImg = (ImageView) finder.castView(view, R.id.id_nodata_img, "field 'mNoDataImg'");
    view = (View) finder.findRequiredView(source, R.id.id_nodata_text1, "field 'mNoDataTv1'");
    target.mNoDataTv1 = (TextView) finder.castView(view, R.id.id_nodata_text1, "field 'mNoDataTv1'");
    view = (View) finder.findRequiredView(source, R.id.id_nodata_text2, "field 'mNoDataTv2'");
    target.mNoDataTv2 = (TextView) finder.castView(view, R.id.id_nodata_text2, "field 'mNoDataTv2'");
    view = (View) finder.findRequiredView(source, R.id.id_total_count, "field 'mTotalTv'");
    target.mTotalTv = (TextView) finder.castView(view, R.id.id_total_count, "field 'mTotalTv'");
  }

  /**
   * Nulls exactly the fields that inject set, so the target stops referring to the views.
   */
  @Override public void reset(T target) {
    target.mBackImg = null;
    target.mCommonSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoDataLayout = null;
    target.mNoDataImg = null;
    target.mNoDataTv1 = null;
    target.mNoDataTv2 = null;
    target.mTotalTv = null;
  }
}
