/*
 * Binds the chat room layout's views into a ChatRoomActivity and wires its two click handlers.
 * inject looks up each view by id through the Finder and casts it where the field has a specific
 * view type. It attaches debounced listeners that call the activity's onSubmit and onBack. reset
 * sets the nine injected view fields back to null.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class ChatRoomActivity$$ViewInjector<T extends ChatRoomActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.chatRoomView = finder.findRequiredView(source, R.id.chat_room_view, "field 'chatRoomView'");
    target.commonTopBar = finder.findRequiredView(source, R.id.top_btn_layout, "field 'commonTopBar'");
    target.chatRecyclerView = finder.castView(finder.findRequiredView(source, R.id.chat_recyclerview, "field 'chatRecyclerView'"), R.id.chat_recyclerview, "field 'chatRecyclerView'");
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleView'"), R.id.title_text, "field 'titleView'");
    target.accountAvatorView = finder.castView(finder.findRequiredView(source, R.id.account_avator, "field 'accountAvatorView'"), R.id.account_avator, "field 'accountAvatorView'");
    target.commentInputView = finder.castView(finder.findRequiredView(source, R.id.comment_input_view, "field 'commentInputView'"), R.id.comment_input_view, "field 'commentInputView'");
    View view;
    // The submit view is looked up once and used both for the field and for the listener, so its
    // error description names both.
    view = finder.findRequiredView(source, R.id.comment_submit, "field 'commentSubmitView' and method 'onSubmit'");
    target.commentSubmitView = finder.castView(view, R.id.comment_submit, "field 'commentSubmitView'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // cannot submit twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSubmit();
      }
    });
    target.chatSwipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.chat_swipe_refresh_layout, "field 'chatSwipeRefreshLayout'"), R.id.chat_swipe_refresh_layout, "field 'chatSwipeRefreshLayout'");
    target.emptyView = finder.findRequiredView(source, R.id.empty_bg, "field 'emptyView'");
    // The back button has no field; only its click is bound, and it goes to onBack.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBack();
      }
    });
  }

  /**
   * Only the view fields are cleared here; the listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.chatRoomView = null;
    target.commonTopBar = null;
    target.chatRecyclerView = null;
    target.titleView = null;
    target.accountAvatorView = null;
    target.commentInputView = null;
    target.commentSubmitView = null;
    target.chatSwipeRefreshLayout = null;
    target.emptyView = null;
  }
}
