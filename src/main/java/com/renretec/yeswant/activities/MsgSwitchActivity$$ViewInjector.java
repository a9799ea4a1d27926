package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * Binds MsgSwitchActivity's back button and seven checkboxes by id. findRequiredView throws when
 * the layout lacks an id, and castView casts to the field's type. No click listeners are set here;
 * onCreate wires all of them to the activity.
 */
public class MsgSwitchActivity$$ViewInjector<T extends com.renretec.yeswant.activities.MsgSwitchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.msg_switch_btn1, "field 'msgSwitchBtn1'");
    target.msgSwitchBtn1 = finder.castView(view, R.id.msg_switch_btn1, "field 'msgSwitchBtn1'");
    view = finder.findRequiredView(source, R.id.msg_switch_btn2, "field 'msgSwitchBtn2'");
    target.msgSwitchBtn2 = finder.castView(view, R.id.msg_switch_btn2, "field 'msgSwitchBtn2'");
    view = finder.findRequiredView(source, R.id.msg_switch_btn3, "field 'msgSwitchBtn3'");
    target.msgSwitchBtn3 = finder.castView(view, R.id.msg_switch_btn3, "field 'msgSwitchBtn3'");
    view = finder.findRequiredView(source, R.id.msg_switch_btn4, "field 'msgSwitchBtn4'");
    target.msgSwitchBtn4 = finder.castView(view, R.id.msg_switch_btn4, "field 'msgSwitchBtn4'");
    view = finder.findRequiredView(source, R.id.msg_switch_btn5, "field 'msgSwitchBtn5'");
    target.msgSwitchBtn5 = finder.castView(view, R.id.msg_switch_btn5, "field 'msgSwitchBtn5'");
    view = finder.findRequiredView(source, R.id.msg_switch_btn6, "field 'msgSwitchBtn6'");
    target.msgSwitchBtn6 = finder.castView(view, R.id.msg_switch_btn6, "field 'msgSwitchBtn6'");
    view = finder.findRequiredView(source, R.id.live_switch_btn, "field 'mLiveSwitchBtn'");
    target.mLiveSwitchBtn = finder.castView(view, R.id.live_switch_btn, "field 'mLiveSwitchBtn'");
  }

  /**
   * Nulls every bound field, so any later access to these views finds null rather than a detached
   * view.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.msgSwitchBtn1 = null;
    target.msgSwitchBtn2 = null;
    target.msgSwitchBtn3 = null;
    target.msgSwitchBtn4 = null;
    target.msgSwitchBtn5 = null;
    target.msgSwitchBtn6 = null;
    target.mLiveSwitchBtn = null;
  }
}
