/*
 * Binds ChooseBrandFragment's views with ButterKnife. inject finds each required view by id in
 * source, casts it to the field's type and assigns it, and reset nulls all seven fields again. Two
 * views also get debouncing click listeners: the left button calls responseLeftBtnClick with the
 * clicked view, and doc2TV calls the no-argument responseDoc2TVClick.
 */
package com.renretec.yeswant.fragments.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class ChooseBrandFragment$$ViewInjector<T extends ChooseBrandFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
    target.topBarTitle = (TextView) finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
    // One lookup serves both the leftBtn field and its click method, so the listener below is set
    // on the same view that was just cast.
    view = (View) finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'responseLeftBtnClick'");
    target.leftBtn = (ImageView) finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.responseLeftBtnClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.brand_edittext, "field 'brandEditText'");
    target.brandEditText = (EditText) finder.castView(view, R.id.brand_edittext, "field 'brandEditText'");
    view = (View) finder.findRequiredView(source, R.id.doc1_tv, "");
    target.doc1TV = (TextView) finder.castView(view, R.id.doc1_tv, "");
    view = (View) finder.findRequiredView(source, R.id.doc2_tv, "");
    target.doc2TV = (TextView) finder.castView(view, R.id.doc2_tv, "");
    // view still holds doc2_tv from the lookup above, so this listener is attached to doc2TV.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.responseDoc2TVClick();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.doc_noallmatch__tv, "field 'noAllMatchTv'");
    target.noAllMatchTv = (TextView) finder.castView(view, R.id.doc_noallmatch__tv, "field 'noAllMatchTv'");
    view = (View) finder.findRequiredView(source, R.id.brands_rv, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.brands_rv, "field 'recyclerView'");
  }

  /**
   * Clears every reference set in inject, so the fragment no longer points at views from a layout
   * that has been released.
   */
  @Override public void reset(T target) {
    target.topBarTitle = null;
    target.leftBtn = null;
    target.brandEditText = null;
    target.doc1TV = null;
    target.doc2TV = null;
    target.noAllMatchTv = null;
    target.recyclerView = null;
  }
}
