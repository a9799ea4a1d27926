/*
 * Binds the search screen's views to the fields of a SearchShopFragment and wires its back button.
 * inject looks up each required view in source, casts it into the matching field, and gives
 * left_btn a debouncing click listener that calls responseBackClick. reset nulls those four fields
 * again.
 */
package com.renretec.yeswant.fragments.post;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class SearchShopFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.post.SearchShopFragment> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails with the given description if the id is missing, so every id used
      // here must exist in the inflated layout.
      view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
      target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
      view = finder.findRequiredView(source, R.id.shop_edittext, "field 'shopEdiText'");
      target.shopEdiText = finder.castView(view, R.id.shop_edittext, "field 'shopEdiText'");
      view = finder.findRequiredView(source, R.id.doc_tv, "field 'docTv'");
      target.docTv = finder.castView(view, R.id.doc_tv, "field 'docTv'");
      view = finder.findRequiredView(source, R.id.shop_rv, "field 'recyclerView'");
      target.recyclerView = finder.castView(view, R.id.shop_rv, "field 'recyclerView'");
      // left_btn is only looked up to attach the listener, so no field is stored for it and reset
      // has nothing to clear for it.
      view = finder.findRequiredView(source, R.id.left_btn, "method 'responseBackClick'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.responseBackClick();
          }
        });
    }

    @Override public void reset(T target) {
      target.topBarTitle = null;
      target.shopEdiText = null;
      target.docTv = null;
      target.recyclerView = null;
    }
  }
