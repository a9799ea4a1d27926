/*
 * Binds the six view fields of a TagFragment to views in a source, matching each resource id to a
 * field, and clears those fields on reset. inject looks each view up with findRequiredView and
 * casts it with castView to the field's declared type. reset nulls the same fields so the fragment
 * drops its view references.
 */
package com.renretec.yeswant.fragments.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;

public class TagFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.home.TagFragment> implements ButterKnife.Injector<T> {
  /**
   * Every binding is a lookup followed by a cast. The quoted field name appears in ButterKnife's
   * error if the id is absent or the view's type does not match.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
    target.mCommonSwipeRefreshLayout = finder.castView(view, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.id_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_nodata_layout, "field 'mNoDataLayout'");
    target.mNoDataLayout = finder.castView(view, R.id.id_nodata_layout, "field 'mNoDataLayout'");
    view = finder.findRequiredView(source, R.id.id_nodata_img, "field 'mNodataImg'");
    target.mNodataImg = finder.castView(view, R.id.id_nodata_img, "field 'mNodataImg'");
    view = finder.findRequiredView(source, R.id.id_nodata_text1, "field 'mNoDataTv1'");
    target.mNoDataTv1 = finder.castView(view, R.id.id_nodata_text1, "field 'mNoDataTv1'");
    view = finder.findRequiredView(source, R.id.id_nodata_text2, "field 'mNoDataTv2'");
    target.mNoDataTv2 = finder.castView(view, R.id.id_nodata_text2, "field 'mNoDataTv2'");
  }

  /**
   * This must null exactly the fields inject sets, so both methods have to change together.
   */
  @Override public void reset(T target) {
    target.mCommonSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoDataLayout = null;
    target.mNodataImg = null;
    target.mNoDataTv1 = null;
    target.mNoDataTv2 = null;
  }
}
