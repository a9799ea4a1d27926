package com.renretec.yeswant.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/** Generated injector. Please do not edit. */
public class ChatDetailActivity$$ViewInjector<T extends com.renretec.yeswant.activities.ChatDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClickBack'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickBack();
        }
      });
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.mEditText = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'mEditText'"), R.id.et_content, "field 'mEditText'");
    target.mMsgListView = finder.castView(finder.findRequiredView(source, R.id.lv_msg, "field 'mMsgListView'"), R.id.lv_msg, "field 'mMsgListView'");
    target.mSendLayout = finder.castView(finder.findRequiredView(source, R.id.ll_bottom, "field 'mSendLayout'"), R.id.ll_bottom, "field 'mSendLayout'");
    view = finder.findRequiredView(source, R.id.tv_send, "method 'onClickSend'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSend();
        }
      });
  }

  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.mEditText = null;
    target.mMsgListView = null;
    target.mSendLayout = null;
  }
}
