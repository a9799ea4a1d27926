/*
 * Copies five views from the layout into UserLiveFragment's fields and clears them again. inject
 * looks up each id in source with findRequiredView, which throws with the quoted field name when
 * the id is absent, and castView then casts the view to the field's declared type. reset sets the
 * same five fields back to null, so the fragment stops holding the views.
 */
package com.renretec.yeswant.fragments.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class UserLiveFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.home.UserLiveFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
   * Must null every field that inject assigns, so a view field added to one method needs a
   * matching line in the other.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mNoDataLayout = null;
    target.mNodataImg = null;
    target.mNoDataTv1 = null;
    target.mNoDataTv2 = null;
  }
}
