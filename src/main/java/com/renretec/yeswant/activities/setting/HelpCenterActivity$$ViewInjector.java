/*
 * Binds the help-center screen's title bar and its two entry rows. inject stores the back button
 * and the title text in their fields and gives three views debouncing click listeners that call
 * onBack, onIntoHelpCenter and onIntoAbout. reset clears only the two stored fields.
 */
package com.renretec.yeswant.activities.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class HelpCenterActivity$$ViewInjector<T extends HelpCenterActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view becomes both the backBtn field and the target of onBack, so a single lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBack'");
    //noinspection ConstantConditions
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    //noinspection ConstantConditions
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    // The two rows are bound only for clicks and have no field, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.rl_help_center, "method 'onIntoHelpCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onIntoHelpCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "method 'onIntoAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onIntoAbout();
      }
    });
  }

  /**
   * The click listeners set in inject stay on their views after reset.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
  }
}
