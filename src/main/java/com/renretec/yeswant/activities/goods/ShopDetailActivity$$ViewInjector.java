/*
 * Binds the five views that ShopDetailActivity marks with @InjectView. inject looks up each id in
 * the source, casts the view to the field's declared type and assigns it to the target. reset sets
 * the same five fields back to null so the target no longer holds the views.
 */
package com.renretec.yeswant.activities.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;

public class ShopDetailActivity$$ViewInjector<T extends ShopDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = (TextView) finder.castView(view, R.id.title_text, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    // right_tv is cast to ImageView here, so the layout must put an image view under that id, or
    // the cast fails when the views are bound.
    target.rightTv = (ImageView) finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'commonSwipeRefreshLayout'");
    target.commonSwipeRefreshLayout = (CommonSwipeRefreshLayout) finder.castView(view, R.id.id_common_swipe_refresh_layout, "field 'commonSwipeRefreshLayout'");
    // The recycler view is bound directly here, unlike the shop list screens, which look it up
    // inside the swipe layout.
    view = finder.findRequiredView(source, R.id.id_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.id_recycler_view, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.titleName = null;
    target.rightTv = null;
    target.backBtn = null;
    target.commonSwipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
