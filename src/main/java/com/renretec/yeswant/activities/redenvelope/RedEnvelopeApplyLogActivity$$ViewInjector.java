/*
 * Binds the withdrawal log screen's nine views into the activity's fields and routes back button
 * clicks to onBackBtn when ButterKnife.inject runs, and reset nulls every field again. A missing
 * id or a view of the wrong type makes inject throw, with the field's name in the message.
 */
package com.renretec.yeswant.activities.redenvelope;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class RedEnvelopeApplyLogActivity$$ViewInjector<T extends RedEnvelopeApplyLogActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.titleName = finder.castView((View)finder.findRequiredView(source, R.id.title_text, "field 'titleName'"), R.id.title_text, "field 'titleName'");
        // view holds the raw back button, so the same instance can be cast into the field and also
        // given the click listener.
        View view;
        view = (View)finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a fast double tap calls onBackBtn only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackBtn(clickedView);
            }
        });
        target.nodataLayout = finder.castView((View)finder.findRequiredView(source, R.id.nodata_layout, "field 'nodataLayout'"), R.id.nodata_layout, "field 'nodataLayout'");
        target.nodataImg = finder.castView((View)finder.findRequiredView(source, R.id.nodata_img, "field 'nodataImg'"), R.id.nodata_img, "field 'nodataImg'");
        target.nodataText1 = finder.castView((View)finder.findRequiredView(source, R.id.nodata_text1, "field 'nodataText1'"), R.id.nodata_text1, "field 'nodataText1'");
        target.nodataText2 = finder.castView((View)finder.findRequiredView(source, R.id.nodata_text2, "field 'nodataText2'"), R.id.nodata_text2, "field 'nodataText2'");
        target.abountCollocationCount = finder.castView((View)finder.findRequiredView(source, R.id.abount_collocation_count, "field 'abountCollocationCount'"), R.id.abount_collocation_count, "field 'abountCollocationCount'");
        target.titleLeftTv = finder.castView((View)finder.findRequiredView(source, R.id.title_left_tv, "field 'titleLeftTv'"), R.id.title_left_tv, "field 'titleLeftTv'");
        target.recyclerView = finder.castView((View)finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    }

    @Override
    public void reset(T target) {
        // reset nulls the fields but leaves the click listener attached to the back button view.
        target.titleName = null;
        target.backBtn = null;
        target.nodataLayout = null;
        target.nodataImg = null;
        target.nodataText1 = null;
        target.nodataText2 = null;
        target.abountCollocationCount = null;
        target.titleLeftTv = null;
        target.recyclerView = null;
    }
}
