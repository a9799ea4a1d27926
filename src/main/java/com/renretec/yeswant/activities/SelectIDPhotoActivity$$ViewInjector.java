/*
 * Binds the six views of the ID-photo selection screen to the matching fields of the activity once
 * its layout is set, and clears those fields again on reset.
 */
package com.renretec.yeswant.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class SelectIDPhotoActivity$$ViewInjector<T extends com.renretec.yeswant.activities.SelectIDPhotoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by layout id on the given source and cast to the field's type. The
   * quoted field name goes with both calls so a failed lookup or cast can name the field.
   * findRequiredView makes every one of these ids mandatory in the layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_back_btn, "field 'mBackImg'");
    target.mBackImg = (ImageView) finder.castView(view, R.id.id_back_btn, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_title_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) finder.castView(view, R.id.id_title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.id_next_tv, "field 'mNextTv'");
    target.mNextTv = (TextView) finder.castView(view, R.id.id_next_tv, "field 'mNextTv'");
    view = finder.findRequiredView(source, R.id.id_recycler_view, "field 'mRecycleView'");
    target.mRecycleView = (RecyclerView) finder.castView(view, R.id.id_recycler_view, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.id_post_album_list, "field 'mPostAlbumRecycleView'");
    target.mPostAlbumRecycleView = (RecyclerView) finder.castView(view, R.id.id_post_album_list, "field 'mPostAlbumRecycleView'");
    view = finder.findRequiredView(source, R.id.id_post_album_list_layer, "field 'mPostLayout'");
    target.mPostLayout = (LinearLayout) finder.castView(view, R.id.id_post_album_list_layer, "field 'mPostLayout'");
  }

  /**
   * Nulls every field that inject set, so the activity keeps no view references after reset.
   */
  @Override public void reset(T target) {
    target.mBackImg = null;
    target.mTitleTv = null;
    target.mNextTv = null;
    target.mRecycleView = null;
    target.mPostAlbumRecycleView = null;
    target.mPostLayout = null;
  }
}
