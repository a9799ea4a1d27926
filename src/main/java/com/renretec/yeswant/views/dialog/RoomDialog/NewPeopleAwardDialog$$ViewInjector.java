/*
 * Binds the award text into mAwardTv and forwards close-icon taps to onClickClose; reset clears
 * only mAwardTv, because the close icon is bound to a method and not to a field.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class NewPeopleAwardDialog$$ViewInjector<T extends NewPeopleAwardDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_award_text, "field 'mAwardTv'");
        target.mAwardTv = (TextView) finder.castView(view, R.id.tv_award_text, "field 'mAwardTv'");
        // findRequiredView throws if the layout lacks this id, so the close icon is required.
        view = (View) finder.findRequiredView(source, R.id.iv_close_dialog, "method 'onClickClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClose();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mAwardTv = null;
    }
}
