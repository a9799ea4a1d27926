/*
 * Binds PublishTipActivity's views by id to its fields and sends clicks on back and complete to
 * onBack and onComplete, which take no view argument. inject has to run before those fields are
 * used, and reset sets them back to null.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class PublishTipActivity$$ViewInjector<T extends PublishTipActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'backView' and method 'onBack'");
    target.backView = view;
    // The debouncing listener ignores a rapid second click, so onBack runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
    target.topBarTitle = (TextView) finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
    view = finder.findRequiredView(source, R.id.top_bar_logo, "field 'topBarLogo'");
    target.topBarLogo = (ImageView) finder.castView(view, R.id.top_bar_logo, "field 'topBarLogo'");
    view = finder.findRequiredView(source, R.id.complete, "field 'completeView' and method 'onComplete'");
    // Complete is cast to TextView for its field and also gets a click listener, so this id must
    // name a TextView in the layout.
    target.completeView = (TextView) finder.castView(view, R.id.complete, "field 'completeView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onComplete();
      }
    });
    // tipEd holds the link input and errorTv the animated error line.
    view = finder.findRequiredView(source, R.id.activity_publish_tip_et, "field 'tipEd'");
    target.tipEd = (EditText) finder.castView(view, R.id.activity_publish_tip_et, "field 'tipEd'");
    view = finder.findRequiredView(source, R.id.error, "field 'errorTv'");
    target.errorTv = (TextView) finder.castView(view, R.id.error, "field 'errorTv'");
  }

  /**
   * Only the fields are cleared. The listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.backView = null;
    target.topBarTitle = null;
    target.topBarLogo = null;
    target.completeView = null;
    target.tipEd = null;
    target.errorTv = null;
  }
}
