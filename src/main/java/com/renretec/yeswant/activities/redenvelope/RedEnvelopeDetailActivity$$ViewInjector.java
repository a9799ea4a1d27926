/*
 * Copies the red envelope detail screen's nine views into the activity's fields and connects the
 * back and share buttons to onBackBtn and onOpenLook when ButterKnife.inject runs; reset nulls the
 * fields. Any missing id or wrongly typed view makes inject throw, with the field's name in the
 * message.
 */
package com.renretec.yeswant.activities.redenvelope;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class RedEnvelopeDetailActivity$$ViewInjector<T extends RedEnvelopeDetailActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // titleBarLayout is a plain View field, so it is assigned without castView and accepts any
        // view type.
        target.titleBarLayout = (View)finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBarLayout'");
        target.titleName = finder.castView((View)finder.findRequiredView(source, R.id.title_text, "field 'titleName'"), R.id.title_text, "field 'titleName'");
        // view holds each clickable button in turn, so one lookup serves both the field and its
        // listener.
        View view;
        view = (View)finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackBtn(clickedView);
            }
        });
        // The share button is wired to onOpenLook here; the activity decides whether the button is
        // visible.
        view = (View)finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onOpenLook'");
        target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
        // This is debounced like the back button, so a quick double tap calls onOpenLook only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onOpenLook(clickedView);
            }
        });
        target.line1 = finder.castView((View)finder.findRequiredView(source, R.id.line1, "field 'line1'"), R.id.line1, "field 'line1'");
        target.userIcon = finder.castView((View)finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'"), R.id.user_icon, "field 'userIcon'");
        target.userName = finder.castView((View)finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
        target.reIntro = finder.castView((View)finder.findRequiredView(source, R.id.re_intro, "field 'reIntro'"), R.id.re_intro, "field 'reIntro'");
        target.reMoney = finder.castView((View)finder.findRequiredView(source, R.id.re_money, "field 'reMoney'"), R.id.re_money, "field 'reMoney'");
    }

    @Override
    public void reset(T target) {
        // The click listeners set in inject stay on the button views after this reset.
        target.titleBarLayout = null;
        target.titleName = null;
        target.backBtn = null;
        target.shareBtn = null;
        target.line1 = null;
        target.userIcon = null;
        target.userName = null;
        target.reIntro = null;
        target.reMoney = null;
    }
}
