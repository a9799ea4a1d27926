/*
 * Binds the four views that SearchShopListActivity marks with @InjectView. inject looks up each id
 * in the source, casts the view to the field's type and stores it on the target. reset sets the
 * same four fields back to null so the target no longer holds the views.
 */
package com.renretec.yeswant.activities.goods;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;

public class SearchShopListActivity$$ViewInjector<T extends SearchShopListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only appears in the error ButterKnife raises when the id is missing
    // from the layout or the view cannot be cast.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = (TextView) finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
    target.searchContent = (EditText) finder.castView(view, R.id.search_content, "field 'searchContent'");
    view = finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
    target.mCommonSwipeRefreshLayout = (CommonSwipeRefreshLayout) finder.castView(view, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
  }

  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.searchContent = null;
    target.mCommonSwipeRefreshLayout = null;
  }
}
