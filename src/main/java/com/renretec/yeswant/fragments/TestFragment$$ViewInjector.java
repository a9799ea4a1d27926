/*
 * Binds TestFragment's tv field to the R.id.textview view for ButterKnife and clears it again on
 * reset.
 */
package com.renretec.yeswant.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class TestFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.TestFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming field 'tv' when the source has no such view.
    view = (View) finder.findRequiredView(source, R.id.textview, "field 'tv'");
    target.tv = (TextView) finder.castView(view, R.id.textview, "field 'tv'");
  }

  @Override public void reset(T target) {
    target.tv = null;
  }
}
