/*
 * Binds the three empty-state views of PersonWantFragment (the container, its text and its icon)
 * onto its fields once the parent injector has bound the shared views, and nulls them again on
 * reset.
 */
package com.renretec.yeswant.fragments.home.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class PersonWantFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.home.person.PersonWantFragment> extends com.renretec.yeswant.fragments.home.person.PersonCenterBaseFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds the inherited fields first, so the fragment has both sets bound.
    super.inject(finder, target, source);

    View view;
    // The container stays a plain View, so unlike the text and icon it needs no cast.
    view = finder.findRequiredView(source, R.id.person_empty_tl, "field 'personEmptyRl'");
    target.personEmptyRl = view;
    view = finder.findRequiredView(source, R.id.person_empty_tv, "field 'personEmptyTv'");
    target.personEmptyTv = finder.castView(view, R.id.person_empty_tv, "field 'personEmptyTv'");
    view = finder.findRequiredView(source, R.id.person_empty_icon, "field 'personEmptyImg'");
    target.personEmptyImg = finder.castView(view, R.id.person_empty_icon, "field 'personEmptyImg'");
  }

  @Override public void reset(T target) {
    // Mirrors inject, dropping the parent's fields and then these three.
    super.reset(target);

    target.personEmptyRl = null;
    target.personEmptyTv = null;
    target.personEmptyImg = null;
  }
}
