/*
 * Binds AddTagActivity's back button, title text and tag container to the views with matching ids
 * when injected, and clears those three fields again on reset.
 */
package com.renretec.yeswant.activities.mystyle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class AddTagActivity$$ViewInjector<T extends AddTagActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is required: ButterKnife's finder raises an error when the id is absent, and the
   * quoted field description names the field in that error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = (TextView) finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.tag_layout, "field 'tagLayout'");
    target.tagLayout = (LinearLayout) finder.castView(view, R.id.tag_layout, "field 'tagLayout'");
  }

  /**
   * Setting the fields to null drops the activity's references to views that are no longer used.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.tagLayout = null;
  }
}
