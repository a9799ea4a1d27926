/*
 * Looks up each of LiveActivity's five bound views in the given source by resource id, casts it to
 * the field's type and stores it on the target; reset sets the same five fields back to null.
 */
package com.renretec.yeswant.activities.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.pili.pldroid.player.widget.PLVideoView;

public class LiveActivity$$ViewInjector<T extends LiveActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * Each view is found with findRequiredView and cast with castView, both given a field
   * description, so a missing id or a wrong view type fails with a message naming the field
   * instead of leaving it null.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_img, "field 'loadingImg'");
    target.loadingImg = (ImageView) finder.castView(view, R.id.loading_img, "field 'loadingImg'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = (ViewGroup) finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.loading_bg, "field 'loadingBg'");
    target.loadingBg = (ImageView) finder.castView(view, R.id.loading_bg, "field 'loadingBg'");
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'loadingTv'");
    target.loadingTv = (TextView) finder.castView(view, R.id.tv_loading, "field 'loadingTv'");
    view = finder.findRequiredView(source, R.id.videoview, "field 'mVideoView'");
    target.mVideoView = (PLVideoView) finder.castView(view, R.id.videoview, "field 'mVideoView'");
  }

  /**
   * Clears exactly the fields that inject set.
   */
  @Override public void reset(T target) {
    target.loadingImg = null;
    target.loadingLayout = null;
    target.loadingBg = null;
    target.loadingTv = null;
    target.mVideoView = null;
  }
}
