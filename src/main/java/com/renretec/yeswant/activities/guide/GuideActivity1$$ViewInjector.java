/*
 * Binds the five views GuideActivity1 needs from its layout into that activity's fields, and
 * clears them again. inject looks up each id through the Finder, which fails if the view is
 * absent, and then casts the view to the field's type. reset nulls the same five fields.
 */
package com.renretec.yeswant.activities.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class GuideActivity1$$ViewInjector<T extends com.renretec.yeswant.activities.guide.GuideActivity1> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted text names the field, so a failed lookup or cast can report which one it was.
    view = finder.findRequiredView(source, R.id.ignore_btn, "field 'ignoreBtn'");
    target.ignoreBtn = finder.castView(view, R.id.ignore_btn, "field 'ignoreBtn'");
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    view = finder.findRequiredView(source, R.id.women_btn, "field 'womenBtn'");
    target.womenBtn = finder.castView(view, R.id.women_btn, "field 'womenBtn'");
    view = finder.findRequiredView(source, R.id.men_btn, "field 'menBtn'");
    target.menBtn = finder.castView(view, R.id.men_btn, "field 'menBtn'");
    view = finder.findRequiredView(source, R.id.kids_btn, "field 'kidsBtn'");
    target.kidsBtn = finder.castView(view, R.id.kids_btn, "field 'kidsBtn'");
  }

  @Override public void reset(T target) {
    target.ignoreBtn = null;
    target.nextBtn = null;
    target.womenBtn = null;
    target.menBtn = null;
    target.kidsBtn = null;
  }
}
