/*
 * Binds the nine view fields of the topic detail screen to views found by resource id in the given
 * source, and clears them again. inject can only run after the layout is set, because every lookup
 * is required. reset nulls the same nine fields so the target no longer holds its views.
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

/**
 * Typed to TopicDetailActivity so the assignments below can reach its package-visible fields from
 * this same package.
 */
public class TopicDetailActivity$$ViewInjector<T extends com.renretec.yeswant.activities.TopicDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up a view by id, failing with the quoted field description if it is absent.
    // It then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.top_btn_layout, "field 'top_btn_layout'");
    // No cast is needed here because the target field is declared as a plain View.
    target.top_btn_layout = view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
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

  @Override public void reset(T target) {
    // Clears exactly the fields that inject assigned, in the same order.
    target.listview = null;
    target.top_btn_layout = null;
    target.backBtn = null;
    target.shareBtn = null;
    target.topic_post_comments_btn = null;
    target.input_layout = null;
    target.commentSubmit = null;
    target.postCommentEdit = null;
    target.postCommentUserIcon = null;
  }
}
