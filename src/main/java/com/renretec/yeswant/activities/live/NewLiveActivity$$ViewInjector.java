/*
 * Binds the ten view fields of a NewLiveActivity to views found by id, and clears them again.
 * inject looks up each required view through the finder in the given source, casts it to the
 * field's type and assigns it. reset sets the same fields back to null. The two methods must cover
 * the same fields, or reset would leave a view referenced.
 */
package com.renretec.yeswant.activities.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.views.live.FullScreenVideoView;

public class NewLiveActivity$$ViewInjector<T extends NewLiveActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required. ButterKnife raises an error naming the quoted field when the id is
   * absent from source or the view has another type, so the layout must hold all ten ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mVideoView = (FullScreenVideoView) finder.castView((View) finder.findRequiredView(source, R.id.id_videoView, "field 'mVideoView'"), R.id.id_videoView, "field 'mVideoView'");
    target.mHeadDraweeView = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.id_img_room_creator, "field 'mHeadDraweeView'"), R.id.id_img_room_creator, "field 'mHeadDraweeView'");
    target.mGoodsCountTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_goods_count_tv, "field 'mGoodsCountTv'"), R.id.id_goods_count_tv, "field 'mGoodsCountTv'");
    target.mLiveDesTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_live_des, "field 'mLiveDesTv'"), R.id.id_live_des, "field 'mLiveDesTv'");
    target.mCloseImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_live_close_btn, "field 'mCloseImg'"), R.id.id_live_close_btn, "field 'mCloseImg'");
    target.mGoodsImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_iv_shop, "field 'mGoodsImg'"), R.id.id_iv_shop, "field 'mGoodsImg'");
    target.mShareImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_share, "field 'mShareImg'"), R.id.iv_share, "field 'mShareImg'");
    target.loadRelayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_loading_layout, "field 'loadRelayout'"), R.id.id_loading_layout, "field 'loadRelayout'");
    target.loadingBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_loading_bg, "field 'loadingBg'"), R.id.id_loading_bg, "field 'loadingBg'");
    target.loadingImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_loading_img, "field 'loadingImg'"), R.id.id_loading_img, "field 'loadingImg'");
  }

  /**
   * Undoes inject field by field. No view is changed; only the target's references are dropped.
   */
  @Override public void reset(T target) {
    target.mVideoView = null;
    target.mHeadDraweeView = null;
    target.mGoodsCountTv = null;
    target.mLiveDesTv = null;
    target.mCloseImg = null;
    target.mGoodsImg = null;
    target.mShareImg = null;
    target.loadRelayout = null;
    target.loadingBg = null;
    target.loadingImg = null;
  }
}
