/*
 * Binds LiveEarningsRedEnvelopeActivity's title, back button, list and header views by resource id
 * for ButterKnife, and releases them on reset.
 */
package com.renretec.yeswant.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class LiveEarningsRedEnvelopeActivity$$ViewInjector<T extends LiveEarningsRedEnvelopeActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is missing from the layout.
   * castView converts each view to its field's type, so recycler_view must be a RecyclerView.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.header_name, "field 'headerName'");
    target.headerName = finder.castView(view, R.id.header_name, "field 'headerName'");
    view = finder.findRequiredView(source, R.id.header_num, "field 'headerNum'");
    target.headerNum = finder.castView(view, R.id.header_num, "field 'headerNum'");
  }

  /**
   * Clears every field bound in inject.
   */
  @Override
  public void reset(T target) {
    target.titleName = null;
    target.backBtn = null;
    target.recyclerView = null;
    target.headerName = null;
    target.headerNum = null;
  }
}
