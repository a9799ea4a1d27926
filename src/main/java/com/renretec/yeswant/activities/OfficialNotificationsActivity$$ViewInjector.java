/*
 * Binds the notification screen's views into the activity's fields and wires its back button, as
 * the injector that ButterKnife.inject(this) runs for OfficialNotificationsActivity. inject looks
 * up each id in source through finder and casts it to the field's type. reset nulls the same six
 * fields so a torn-down target holds no view references. The back button is the only view given a
 * listener, and no field keeps it.
 */
package com.renretec.yeswant.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class OfficialNotificationsActivity$$ViewInjector<T extends com.renretec.yeswant.activities.OfficialNotificationsActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails, naming the field in its message, when an id is absent from source.
     * Every id here must therefore exist in the layout the activity inflated before injection.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_text, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.title_text, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.nodata_layout, "field 'nodataLayout'");
        target.nodataLayout = finder.castView(view, R.id.nodata_layout, "field 'nodataLayout'");
        view = finder.findRequiredView(source, R.id.nodata_img, "field 'nodataImg'");
        target.nodataImg = finder.castView(view, R.id.nodata_img, "field 'nodataImg'");
        view = finder.findRequiredView(source, R.id.nodata_text1, "field 'nodataText1'");
        target.nodataText1 = finder.castView(view, R.id.nodata_text1, "field 'nodataText1'");
        view = finder.findRequiredView(source, R.id.nodata_text2, "field 'nodataText2'");
        target.nodataText2 = finder.castView(view, R.id.nodata_text2, "field 'nodataText2'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.back_btn, "method 'onBack'");
        // DebouncingOnClickListener drops a click that follows the previous one too quickly, so a
        // rapid double tap reaches onBack once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.onBack();
                    }
                });
    }

    @Override public void reset(T target) {
        target.titleTextView = null;
        target.nodataLayout = null;
        target.nodataImg = null;
        target.nodataText1 = null;
        target.nodataText2 = null;
        target.recyclerView = null;
    }
}
