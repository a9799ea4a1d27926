/*
 * Connects the broadcaster end-of-live dialog's layout to its code. inject stores five TextViews
 * into the target and attaches click listeners that forward to four target methods, and reset
 * clears those five fields. Every lookup uses findRequiredView, which throws when the id is
 * missing from the layout.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

/**
 * T may be any subclass of the dialog, because the fields and methods are reached through target.
 */
public class PushLiveOverDialog$$ViewInjector<T extends PushLiveOverDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: findRequiredView fetches the view, and castView checks that
        // it is a TextView and uses the description in any error message.
        view = (View) finder.findRequiredView(source, R.id.tv_time_duration, "field 'mTimeDurationTv'");
        target.mTimeDurationTv = (TextView) finder.castView(view, R.id.tv_time_duration, "field 'mTimeDurationTv'");
        view = (View) finder.findRequiredView(source, R.id.tv_yb_count, "field 'ybCount'");
        target.ybCount = (TextView) finder.castView(view, R.id.tv_yb_count, "field 'ybCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_yb, "field 'ybTv'");
        target.ybTv = (TextView) finder.castView(view, R.id.tv_yb, "field 'ybTv'");
        view = (View) finder.findRequiredView(source, R.id.tv_viewer_count, "field 'viewerCount'");
        target.viewerCount = (TextView) finder.castView(view, R.id.tv_viewer_count, "field 'viewerCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_favor_count, "field 'favorCount'");
        target.favorCount = (TextView) finder.castView(view, R.id.tv_favor_count, "field 'favorCount'");
        // The four method bindings keep no field; their DebouncingOnClickListener filters rapid
        // repeat taps before calling the target.
        view = (View) finder.findRequiredView(source, R.id.tv_return_home, "method 'onClickCloseLive'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCloseLive();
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

    /**
     * Listeners set in inject are not removed here; only the field references are cleared.
     */
    @Override
    public void reset(T target) {
        target.mTimeDurationTv = null;
        target.ybCount = null;
        target.ybTv = null;
        target.viewerCount = null;
        target.favorCount = null;
    }
}
