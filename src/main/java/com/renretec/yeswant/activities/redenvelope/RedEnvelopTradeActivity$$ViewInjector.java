/*
 * Binds six widgets of the red-envelope trade screen to the activity's fields by id, and clears
 * them. inject finds each view in source through the finder, casts it to the field's type and
 * assigns it. It fails at the first id that is absent or holds the wrong widget type. reset nulls
 * the same six fields.
 */
package com.renretec.yeswant.activities.redenvelope;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class RedEnvelopTradeActivity$$ViewInjector<T extends RedEnvelopTradeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_trade_back, "field 'mBackBtn'");
    target.mBackBtn = (ImageView) finder.castView(view, R.id.id_trade_back, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.id_total_income_tv, "field 'mTotalIncomeTv'");
    target.mTotalIncomeTv = (TextView) finder.castView(view, R.id.id_total_income_tv, "field 'mTotalIncomeTv'");
    view = finder.findRequiredView(source, R.id.id_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.id_recycler_view, "field 'mRecyclerView'");
    // The three no-data views are bound separately so the activity can show the layout, and set
    // its image and text, when a load returns no rows.
    view = finder.findRequiredView(source, R.id.id_no_data_layout, "field 'mNoDataLayout'");
    target.mNoDataLayout = (LinearLayout) finder.castView(view, R.id.id_no_data_layout, "field 'mNoDataLayout'");
    view = finder.findRequiredView(source, R.id.id_no_data_img, "field 'mNoDataImg'");
    target.mNoDataImg = (ImageView) finder.castView(view, R.id.id_no_data_img, "field 'mNoDataImg'");
    view = finder.findRequiredView(source, R.id.id_no_data_tv1, "field 'mNoDataTv1'");
    target.mNoDataTv1 = (TextView) finder.castView(view, R.id.id_no_data_tv1, "field 'mNoDataTv1'");
  }

  /**
   * After reset, touching these fields on target throws a NullPointerException.
   */
  @Override public void reset(T target) {
    target.mBackBtn = null;
    target.mTotalIncomeTv = null;
    target.mRecyclerView = null;
    target.mNoDataLayout = null;
    target.mNoDataImg = null;
    target.mNoDataTv1 = null;
  }
}
