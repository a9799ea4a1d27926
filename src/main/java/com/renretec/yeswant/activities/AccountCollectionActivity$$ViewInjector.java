/*
 * Connects the seven view fields of AccountCollectionActivity to the views with matching ids in a
 * source, and sets them back to null on reset.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class AccountCollectionActivity$$ViewInjector<T extends AccountCollectionActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Each view is looked up with findRequiredView, which in ButterKnife raises an error naming
     * the field when the id is absent. castView then converts it to the field's declared type. The
     * quoted field name is used only in those error messages.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
        target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.nodata_layout, "field 'nodataLayout'");
        target.nodataLayout = finder.castView(view, R.id.nodata_layout, "field 'nodataLayout'");
        view = finder.findRequiredView(source, R.id.nodata_img, "field 'nodataImg'");
        target.nodataImg = finder.castView(view, R.id.nodata_img, "field 'nodataImg'");
        view = finder.findRequiredView(source, R.id.nodata_text1, "field 'nodataText1'");
        target.nodataText1 = finder.castView(view, R.id.nodata_text1, "field 'nodataText1'");
        view = finder.findRequiredView(source, R.id.nodata_text2, "field 'nodataText2'");
        target.nodataText2 = finder.castView(view, R.id.nodata_text2, "field 'nodataText2'");
    }

    /**
     * Clears the same seven fields that inject assigns, so the activity holds no view references
     * afterwards. A field added to inject must also be added here.
     */
    @Override
    public void reset(T target) {
        target.backBtn = null;
        target.titleText = null;
        target.recyclerView = null;
        target.nodataLayout = null;
        target.nodataImg = null;
        target.nodataText1 = null;
        target.nodataText2 = null;
    }
}
