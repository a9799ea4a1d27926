/*
 * Binds IntroActivity's four view fields: inject looks up each id in source, casts the view to the
 * field's type and stores it on the target, while reset sets the same four fields back to null.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class IntroActivity$$ViewInjector<T extends IntroActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must hold all four views; the
    // quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.word_count_tv, "field 'wordCountTv'");
    target.wordCountTv = finder.castView(view, R.id.word_count_tv, "field 'wordCountTv'");
  }

  @Override public void reset(T target) {
    target.backBtn = null;
    target.editText = null;
    target.titleText = null;
    target.wordCountTv = null;
  }
}
