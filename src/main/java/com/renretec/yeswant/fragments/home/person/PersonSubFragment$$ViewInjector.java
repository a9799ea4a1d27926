package com.renretec.yeswant.fragments.home.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * Same empty-state bindings as the look tab, applied after the base recycler and refresh views.
 */
public class PersonSubFragment$$ViewInjector<T extends PersonSubFragment> extends PersonCenterBaseFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.person_empty_tl, "field 'personEmptyRl'");
    target.personEmptyRl = (View) view;
    view = finder.findRequiredView(source, R.id.person_empty_tv, "field 'personEmptyTv'");
    target.personEmptyTv = finder.castView(view, R.id.person_empty_tv, "field 'personEmptyTv'");
    view = finder.findRequiredView(source, R.id.person_empty_icon, "field 'personEmptyImg'");
    target.personEmptyImg = finder.castView(view, R.id.person_empty_icon, "field 'personEmptyImg'");
  }

  /**
   * Clears the empty-state views after the base reset, mirroring the inject order.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.personEmptyRl = null;
    target.personEmptyTv = null;
    target.personEmptyImg = null;
  }
}
