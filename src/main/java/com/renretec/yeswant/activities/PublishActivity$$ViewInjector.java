/*
 * Binds PublishActivity's view fields to the views found in source by resource id, and sends
 * clicks on the back and complete views to its onBack and onComplete handlers through debouncing
 * listeners. inject must run before the activity touches any of these fields. reset sets all of
 * them back to null, so the target no longer holds the views.
 */
package com.renretec.yeswant.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class PublishActivity$$ViewInjector<T extends PublishActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field, and any
    // method, in that failure message. castView then checks that the view has the field's type.
    view = finder.findRequiredView(source, R.id.bottom_tv, "field 'bottomTv'");
    target.bottomTv = (TextView) finder.castView(view, R.id.bottom_tv, "field 'bottomTv'");
    view = finder.findRequiredView(source, R.id.fragment_publish_tags_rcv, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.fragment_publish_tags_rcv, "field 'recyclerView'");
    // The back view is stored as a plain View, so it needs no cast before its listener is
    // attached.
    view = finder.findRequiredView(source, R.id.back, "field 'backView' and method 'onBack'");
    target.backView = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so one double tap does not run
    // onBack or onComplete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBack(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar_logo, "field 'logo'");
    target.logo = view;
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.top_bar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.activity_publish_picture, "field 'bgView'");
    target.bgView = (ImageView) finder.castView(view, R.id.activity_publish_picture, "field 'bgView'");
    view = finder.findRequiredView(source, R.id.activity_publish_custom_tag_rl, "field 'customTagRl'");
    target.customTagRl = view;
    view = finder.findRequiredView(source, R.id.activity_publish_custom_tag_et, "field 'customTagEt'");
    target.customTagEt = (EditText) finder.castView(view, R.id.activity_publish_custom_tag_et, "field 'customTagEt'");
    // The complete view is bound the same way as back: it is stored as a plain View and its click
    // goes to onComplete with the clicked view.
    view = finder.findRequiredView(source, R.id.complete, "field 'completeView' and method 'onComplete'");
    target.completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onComplete(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.activity_publish_doc_bar_tv, "field 'docBarTv'");
    target.docBarTv = (TextView) finder.castView(view, R.id.activity_publish_doc_bar_tv, "field 'docBarTv'");
  }

  /**
   * Clears exactly the fields that inject set. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.bottomTv = null;
    target.recyclerView = null;
    target.backView = null;
    target.logo = null;
    target.titleView = null;
    target.bgView = null;
    target.customTagRl = null;
    target.customTagEt = null;
    target.completeView = null;
    target.docBarTv = null;
  }
}
