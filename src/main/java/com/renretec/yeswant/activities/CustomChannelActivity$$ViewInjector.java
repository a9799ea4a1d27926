/*
 * Binds the five view fields of a CustomChannelActivity to the views with matching ids in its
 * layout, and clears them again.
 */
package com.renretec.yeswant.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class CustomChannelActivity$$ViewInjector<T extends CustomChannelActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is found with findRequiredView and then cast to the field's type with castView. The
   * quoted string names the field in the error raised when the view is missing or has the wrong
   * type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_channel_recy, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_channel_recy, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_custom_tv_edit, "field 'mTvEdit'");
    target.mTvEdit = finder.castView(view, R.id.id_custom_tv_edit, "field 'mTvEdit'");
    view = finder.findRequiredView(source, R.id.id_element_layout, "field 'mElementLayout'");
    target.mElementLayout = finder.castView(view, R.id.id_element_layout, "field 'mElementLayout'");
    view = finder.findRequiredView(source, R.id.id_custom_channel_back, "field 'mBackImg'");
    target.mBackImg = finder.castView(view, R.id.id_custom_channel_back, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_add_brand_img, "field 'mAddBrandImg'");
    target.mAddBrandImg = finder.castView(view, R.id.id_add_brand_img, "field 'mAddBrandImg'");
  }

  /**
   * Nulls the same five fields that inject fills, so the activity no longer holds those views.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mTvEdit = null;
    target.mElementLayout = null;
    target.mBackImg = null;
    target.mAddBrandImg = null;
  }
}
