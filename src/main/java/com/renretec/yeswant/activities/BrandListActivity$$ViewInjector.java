/*
 * Binds BrandListActivity's title, back button and RecyclerView by ID through ButterKnife, hooking
 * the back button to onBackBtn; reset sets the three fields back to null.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class BrandListActivity$$ViewInjector<T extends com.renretec.yeswant.activities.BrandListActivity> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // Taps reach onBackBtn through a debouncing listener that filters rapid repeats.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onBackBtn(
            v
          );
        }
      });
    // The lookup is required, so a layout without recycler_view makes injection fail here.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override 
  public void reset(T target) {
    target.titleName = null;
    target.backBtn = null;
    target.recyclerView = null;
  }
}
