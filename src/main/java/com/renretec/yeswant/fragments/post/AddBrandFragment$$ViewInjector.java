/*
 * Copies six views from the layout into AddBrandFragment's fields and hooks left_btn's clicks to
 * responseLeftBtnClick. Each lookup uses findRequiredView and castView, so a missing id throws
 * with the quoted description. reset clears the six fields.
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

public class AddBrandFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.post.AddBrandFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
    target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
    // The description names both the field and the click method, because both depend on this one
    // id.
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'responseLeftBtnClick'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    // ButterKnife's debouncing listener drops further clicks until it re-enables itself. The
    // fragment's own 500 ms lock in isClickAllowed works on top of this.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.responseLeftBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.brand_edittext, "field 'brandEditText'");
    target.brandEditText = finder.castView(view, R.id.brand_edittext, "field 'brandEditText'");
    view = finder.findRequiredView(source, R.id.doc_tv, "field 'docTV'");
    target.docTV = finder.castView(view, R.id.doc_tv, "field 'docTV'");
    view = finder.findRequiredView(source, R.id.doc_noallmatch__tv, "field 'noAllMatchTv'");
    target.noAllMatchTv = finder.castView(view, R.id.doc_noallmatch__tv, "field 'noAllMatchTv'");
    view = finder.findRequiredView(source, R.id.brands_rv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.brands_rv, "field 'recyclerView'");
  }

  /**
   * Only the fields are cleared. The click listener stays attached to the view itself.
   */
  @Override public void reset(T target) {
    target.topBarTitle = null;
    target.leftBtn = null;
    target.brandEditText = null;
    target.docTV = null;
    target.noAllMatchTv = null;
    target.recyclerView = null;
  }
}
