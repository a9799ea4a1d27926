/*
 * Extends the base binder for PersonLookFragment: once the swipe-refresh layout and recycler view
 * are bound, it binds the empty-state container, its text and its icon, and on reset clears them
 * after the base fields.
 */
package com.renretec.yeswant.fragments.home.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class PersonLookFragment$$ViewInjector<T extends PersonLookFragment> extends PersonCenterBaseFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.person_empty_tl, "field 'personEmptyRl'");
    // The container field is typed as View, so a plain cast is enough; the text and icon go
    // through castView, which reports the field on a type mismatch.
    target.personEmptyRl = (View) view;
    view = finder.findRequiredView(source, R.id.person_empty_tv, "field 'personEmptyTv'");
    target.personEmptyTv = finder.castView(view, R.id.person_empty_tv, "field 'personEmptyTv'");
    view = finder.findRequiredView(source, R.id.person_empty_icon, "field 'personEmptyImg'");
    target.personEmptyImg = finder.castView(view, R.id.person_empty_icon, "field 'personEmptyImg'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.personEmptyRl = null;
    target.personEmptyTv = null;
    target.personEmptyImg = null;
  }
}
