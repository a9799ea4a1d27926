/*
 * Binds the five view fields of UserCollocationFragment to views looked up by id in the given
 * source, and reset clears them again. Each lookup goes through findRequiredView, which makes
 * ButterKnife fail with an error naming the field when the id is absent, and castView then checks
 * the view's type before it is stored.
 */
package com.renretec.yeswant.fragments.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class UserCollocationFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.home.UserCollocationFragment> implements ButterKnife.Injector<T> {
  /**
   * Fields are filled one after another; the single local view is reused for each lookup, and only
   * its cast result is kept on the target.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.id_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_nodata_layout, "field 'mNoDataLayout'");
    target.mNoDataLayout = (LinearLayout) finder.castView(view, R.id.id_nodata_layout, "field 'mNoDataLayout'");
    view = finder.findRequiredView(source, R.id.id_nodata_img, "field 'mNodataImg'");
    target.mNodataImg = (ImageView) finder.castView(view, R.id.id_nodata_img, "field 'mNodataImg'");
    view = finder.findRequiredView(source, R.id.id_nodata_text1, "field 'mNoDataTv1'");
    target.mNoDataTv1 = (TextView) finder.castView(view, R.id.id_nodata_text1, "field 'mNoDataTv1'");
    view = finder.findRequiredView(source, R.id.id_nodata_text2, "field 'mNoDataTv2'");
    target.mNoDataTv2 = (TextView) finder.castView(view, R.id.id_nodata_text2, "field 'mNoDataTv2'");
  }

  /**
   * Nulls each of the five fields that inject set.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mNoDataLayout = null;
    target.mNodataImg = null;
    target.mNoDataTv1 = null;
    target.mNoDataTv2 = null;
  }
}
