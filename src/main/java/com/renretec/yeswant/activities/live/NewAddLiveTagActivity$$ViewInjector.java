/*
 * Binds the tag-picking activity's five view fields from a view source through the ButterKnife
 * finder, and clears them again in reset. Each lookup is required, and each field's name is quoted
 * in the message, so a missing view reports which field failed. The cast step checks that the
 * found view matches the field's type: a plain EditText, two TextViews and the two custom tag
 * panels.
 */
package com.renretec.yeswant.activities.live;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.live.LiveAddedTagView;
import com.renretec.yeswant.views.live.LiveHotTagView;

public class NewAddLiveTagActivity$$ViewInjector<T extends NewAddLiveTagActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup. Each found view is cast straight into its
    // field before the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.id_search_et, "field 'mSearchEt'");
    target.mSearchEt = (EditText) finder.castView(view, R.id.id_search_et, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.id_cancel_tv, "field 'mCancelTv'");
    target.mCancelTv = (TextView) finder.castView(view, R.id.id_cancel_tv, "field 'mCancelTv'");
    view = finder.findRequiredView(source, R.id.id_complete_tv, "field 'mCompleteTv'");
    target.mCompleteTv = (TextView) finder.castView(view, R.id.id_complete_tv, "field 'mCompleteTv'");
    view = finder.findRequiredView(source, R.id.id_tags_layout, "field 'mHotTagsLayout'");
    target.mHotTagsLayout = (LiveHotTagView) finder.castView(view, R.id.id_tags_layout, "field 'mHotTagsLayout'");
    view = finder.findRequiredView(source, R.id.id_added_tag_layout, "field 'mAddedTagsLayout'");
    target.mAddedTagsLayout = (LiveAddedTagView) finder.castView(view, R.id.id_added_tag_layout, "field 'mAddedTagsLayout'");
  }

  @Override
  public void reset(T target) {
    // Undoes inject field by field, so the target stops holding the views it bound.
    target.mSearchEt = null;
    target.mCancelTv = null;
    target.mCompleteTv = null;
    target.mHotTagsLayout = null;
    target.mAddedTagsLayout = null;
  }
}
