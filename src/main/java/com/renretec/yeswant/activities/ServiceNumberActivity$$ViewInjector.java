/*
 * Binds the three buttons of ServiceNumberActivity's layout to its fields and sends their clicks
 * to the activity's handlers. inject looks up each view by id, casts it into the matching field,
 * and attaches a listener that calls onBackBtn, onCopyBtn or onSaveBtn. reset clears the fields
 * again.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class ServiceNumberActivity$$ViewInjector<T extends ServiceNumberActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is absent from source, so all
    // three ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The listener goes on the view that was just cast. Its debouncing base class ignores repeated
    // clicks until it re-enables itself, so a fast double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.copy_btn, "field 'copyBtn' and method 'onCopyBtn'");
    target.copyBtn = finder.castView(view, R.id.copy_btn, "field 'copyBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCopyBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onSaveBtn'");
    target.saveBtn = finder.castView(view, R.id.save_btn, "field 'saveBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSaveBtn();
        }
      });
  }

  /**
   * Only the view fields are nulled; the click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.copyBtn = null;
    target.saveBtn = null;
  }
}
