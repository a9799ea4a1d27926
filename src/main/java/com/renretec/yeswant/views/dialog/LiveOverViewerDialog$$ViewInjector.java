/*
 * Binds the views and click handlers of LiveOverViewerDialog from its inflated layout. inject
 * looks up each required view by id, stores the TextView and View fields on the target, and
 * attaches debounced listeners that call the matching target methods. reset clears those fields
 * again. inject must run after the target's content view is set, because every lookup is resolved
 * against source.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class LiveOverViewerDialog$$ViewInjector<T extends LiveOverViewerDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description text when the id is absent from the
        // layout, so each id here must exist in the dialog's layout. castView then casts the view
        // to the field's declared type.
        target.mViewerCountTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_viewer_count, "field 'mViewerCountTv'"), R.id.tv_viewer_count, "field 'mViewerCountTv'");
        target.mDurationTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_time_duration, "field 'mDurationTv'"), R.id.tv_time_duration, "field 'mDurationTv'");
        // One lookup serves both the mAttendTv field and the onClickAttend listener, so the same
        // View instance is stored and wired.
        View view = finder.findRequiredView(source, R.id.tv_attend, "field 'mAttendTv' and method 'onClickAttend'");
        target.mAttendTv = finder.castView(view, R.id.tv_attend, "field 'mAttendTv'");
        // ButterKnife's DebouncingOnClickListener forwards to doClick and suppresses rapid repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAttend();
            }
        });
        target.mOnLineTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_online_viewer, "field 'mOnLineTv'"), R.id.tv_online_viewer, "field 'mOnLineTv'");
        target.mTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'"), R.id.tv_title, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.iv_replay, "field 'mReplayView' and method 'onClickReplay'");
        target.mReplayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReplay();
            }
        });
        // The return-home view and the three share views have no fields; they are looked up only
        // to attach listeners.
        view = finder.findRequiredView(source, R.id.tv_return_home, "method 'onClickReturnHome'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReturnHome();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_weibo, "method 'onClickShareWeiBo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShareWeiBo();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_wechat, "method 'onClickShareWeChat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShareWeChat();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_friend, "method 'onClickShareFriend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShareFriend();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the field references are cleared; the click listeners set in inject stay attached
        // to their views.
        target.mViewerCountTv = null;
        target.mDurationTv = null;
        target.mAttendTv = null;
        target.mOnLineTv = null;
        target.mTitleTv = null;
        target.mReplayView = null;
    }
}
