/*
 * Binds the six view fields of a PublishFragment to views found in a source by resource id, and
 * can clear them again. inject gets each view with the Finder's findRequiredView and then casts it
 * to the field's type with castView. reset sets the same six fields back to null, so the fragment
 * keeps no references to released views.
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

public class PublishFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.home.PublishFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls looks a view up and then casts it. The quoted text names the field in the
   * error ButterKnife raises when the id is missing from the source or the view has the wrong
   * type.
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
   * This must cover every field that inject assigns. Adding a binding above means adding a null
   * assignment here.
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
