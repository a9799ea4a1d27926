/*
 * Binds the five views that ShopListActivity marks with @InjectView. inject looks up each id in
 * the source, casts the view to the field's declared type and stores it on the target. reset sets
 * the same five fields back to null so the target no longer holds the views.
 */
package com.renretec.yeswant.activities.goods;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;

public class ShopListActivity$$ViewInjector<T extends ShopListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = (TextView) finder.castView(view, R.id.title_text, "field 'titleText'");
    // The field keeps its underscore name, search_content, so the quoted name used in errors
    // matches it exactly.
    view = finder.findRequiredView(source, R.id.search_content, "field 'search_content'");
    target.search_content = (EditText) finder.castView(view, R.id.search_content, "field 'search_content'");
    // The search bar container is cast to RelativeLayout, so any other view type under
    // search_layout fails here.
    view = finder.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
    target.searchLayout = (RelativeLayout) finder.castView(view, R.id.search_layout, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
    target.mCommonSwipeRefreshLayout = (CommonSwipeRefreshLayout) finder.castView(view, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
  }

  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.search_content = null;
    target.searchLayout = null;
    target.mCommonSwipeRefreshLayout = null;
  }
}
