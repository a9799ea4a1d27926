/*
 * Binds the search box, the cancel button and the tag cloud of SearchShopActivity by id, each as a
 * required view cast to its field's type; reset clears the same three fields to null.
 */
package com.renretec.yeswant.activities.goods;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.post.CategoryLabelLinearLayout;

public class SearchShopActivity$$ViewInjector<T extends SearchShopActivity> implements ButterKnife.Injector<T> {
  /**
   * The tag cloud is cast to the nested InnerTagCloudView type of CategoryLabelLinearLayout, so
   * the view with that id in the layout must be of that class.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
    target.searchContent = (EditText) finder.castView(view, R.id.search_content, "field 'searchContent'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
    target.cancelBtn = (TextView) finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.tag_cloud_view, "field 'tagCloudView'");
    target.tagCloudView = (CategoryLabelLinearLayout.InnerTagCloudView) finder.castView(view, R.id.tag_cloud_view, "field 'tagCloudView'");
  }

  @Override public void reset(T target) {
    target.searchContent = null;
    target.cancelBtn = null;
    target.tagCloudView = null;
  }
}
