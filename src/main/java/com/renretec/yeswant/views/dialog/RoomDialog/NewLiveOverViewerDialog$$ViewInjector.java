/*
 * Connects the viewer end-of-live dialog's layout to its code. inject looks up each view id in
 * source, stores five TextViews and one plain View into the target's fields, and attaches click
 * listeners that forward to six target methods; reset later clears those six fields.
 * findRequiredView throws when an id is absent from source, so every id here must exist in the
 * inflated layout.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class NewLiveOverViewerDialog$$ViewInjector<T extends NewLiveOverViewerDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener captures the final target, not this
        // variable.
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_viewer_count, "field 'mViewerCountTv'");
        target.mViewerCountTv = (TextView) finder.castView(view, R.id.tv_viewer_count, "field 'mViewerCountTv'");
        view = (View) finder.findRequiredView(source, R.id.tv_time_duration, "field 'mDurationTv'");
        target.mDurationTv = (TextView) finder.castView(view, R.id.tv_time_duration, "field 'mDurationTv'");
        // This view is both stored and clickable, so the description string names the field and
        // the method; it is only used to build error messages.
        view = (View) finder.findRequiredView(source, R.id.tv_attend, "field 'mAttendTv' and method 'onClickAttend'");
        target.mAttendTv = (TextView) finder.castView(view, R.id.tv_attend, "field 'mAttendTv'");
        // The DebouncingOnClickListener filters rapid repeat taps before doClick forwards to the
        // target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAttend();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_online_viewer, "field 'mOnLineTv'");
        target.mOnLineTv = (TextView) finder.castView(view, R.id.tv_online_viewer, "field 'mOnLineTv'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
        target.mTitleTv = (TextView) finder.castView(view, R.id.tv_title, "field 'mTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.iv_replay, "field 'mReplayView' and method 'onClickReplay'");
        // mReplayView is declared as a plain View, so no castView step is needed.
        target.mReplayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReplay();
            }
        });
        // Views bound only to a method get a listener but no field, which is why reset does not
        // touch them.
        view = (View) finder.findRequiredView(source, R.id.tv_return_home, "method 'onClickReturnHome'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReturnHome();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_weibo, "method 'onClickShareWeiBo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShareWeiBo();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_wechat, "method 'onClickShareWeChat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShareWeChat();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_friend, "method 'onClickShareFriend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShareFriend();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mViewerCountTv = null;
        target.mDurationTv = null;
        target.mAttendTv = null;
        target.mOnLineTv = null;
        target.mTitleTv = null;
        target.mReplayView = null;
    }
}
