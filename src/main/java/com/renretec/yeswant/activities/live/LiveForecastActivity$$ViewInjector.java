/*
 * Binds LiveForecastActivity's back button, banner image and recycler view by resource id, casting
 * each to its field type, and reset clears those three fields to null.
 */
package com.renretec.yeswant.activities.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class LiveForecastActivity$$ViewInjector<T extends LiveForecastActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * A view missing from the source, or of the wrong type, fails with a message naming the field it
   * was meant for.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_back_btn, "field 'mBackImg'");
    target.mBackImg = (ImageView) finder.castView(view, R.id.id_back_btn, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_banner_img, "field 'mBannerImg'");
    target.mBannerImg = (ImageView) finder.castView(view, R.id.id_banner_img, "field 'mBannerImg'");
    view = finder.findRequiredView(source, R.id.id_forecast_recycle, "field 'mRecycleView'");
    target.mRecycleView = (RecyclerView) finder.castView(view, R.id.id_forecast_recycle, "field 'mRecycleView'");
  }

  @Override public void reset(T target) {
    target.mBackImg = null;
    target.mBannerImg = null;
    target.mRecycleView = null;
  }
}
