/*
 * Binds the nine widget fields of an ActivityDetailActivity to views looked up by id, and clears
 * them again. inject asks ButterKnife's Finder to find each id in the given source and cast it to
 * the field's declared type. The Finder fails when a view is missing or of the wrong type. reset
 * sets the same fields back to null.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class ActivityDetailActivity$$ViewInjector<T extends ActivityDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls first finds a required view and then casts it. The quoted field name is
   * used in the error message when the view is absent or has the wrong type. Fields are filled in
   * the same order they are declared in the activity.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.topic_post_comments_btn, "field 'topic_post_comments_btn'");
    target.topic_post_comments_btn = finder.castView(view, R.id.topic_post_comments_btn, "field 'topic_post_comments_btn'");
    view = finder.findRequiredView(source, R.id.input_layout, "field 'input_layout'");
    target.input_layout = finder.castView(view, R.id.input_layout, "field 'input_layout'");
    view = finder.findRequiredView(source, R.id.comment_submit, "field 'commentSubmit'");
    target.commentSubmit = finder.castView(view, R.id.comment_submit, "field 'commentSubmit'");
    view = finder.findRequiredView(source, R.id.post_comment_edit, "field 'postCommentEdit'");
    target.postCommentEdit = finder.castView(view, R.id.post_comment_edit, "field 'postCommentEdit'");
    view = finder.findRequiredView(source, R.id.post_comment_user_icon, "field 'postCommentUserIcon'");
    target.postCommentUserIcon = finder.castView(view, R.id.post_comment_user_icon, "field 'postCommentUserIcon'");
  }

  /**
   * Nulls exactly the fields that inject set, so any code reading them after reset sees null.
   */
  @Override public void reset(T target) {
    target.listview = null;
    target.backBtn = null;
    target.shareBtn = null;
    target.titleText = null;
    target.topic_post_comments_btn = null;
    target.input_layout = null;
    target.commentSubmit = null;
    target.postCommentEdit = null;
    target.postCommentUserIcon = null;
  }
}
