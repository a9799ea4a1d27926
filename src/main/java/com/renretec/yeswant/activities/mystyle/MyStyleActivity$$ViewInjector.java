/*
 * Binds the view fields of a MyStyleActivity from a layout source. inject looks up each required
 * view by id through the Butter Knife finder, casts it to the field's declared type and stores it
 * on the target. reset clears the same nine fields.
 */
package com.renretec.yeswant.activities.mystyle;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class MyStyleActivity$$ViewInjector<T extends MyStyleActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails rather than returning null when an id is absent, and the quoted
     * string only names the field in that failure message. Each view also goes through castView
     * before assignment, so a type mismatch with the field is caught here as well.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
        target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
        // The share_btn id feeds the field named saveBtn, so the save action hangs on that button.
        view = finder.findRequiredView(source, R.id.share_btn, "field 'saveBtn'");
        target.saveBtn = finder.castView(view, R.id.share_btn, "field 'saveBtn'");
        view = finder.findRequiredView(source, R.id.women_btn, "field 'womenBtn'");
        target.womenBtn = finder.castView(view, R.id.women_btn, "field 'womenBtn'");
        view = finder.findRequiredView(source, R.id.men_btn, "field 'menBtn'");
        target.menBtn = finder.castView(view, R.id.men_btn, "field 'menBtn'");
        view = finder.findRequiredView(source, R.id.kids_btn, "field 'kidsBtn'");
        target.kidsBtn = finder.castView(view, R.id.kids_btn, "field 'kidsBtn'");
        view = finder.findRequiredView(source, R.id.style_gridview, "field 'styleGridview'");
        target.styleGridview = finder.castView(view, R.id.style_gridview, "field 'styleGridview'");
        view = finder.findRequiredView(source, R.id.element_gridview, "field 'elementGridview'");
        target.elementGridview = finder.castView(view, R.id.element_gridview, "field 'elementGridview'");
        view = finder.findRequiredView(source, R.id.brand_view, "field 'brandView'");
        target.brandView = finder.castView(view, R.id.brand_view, "field 'brandView'");
    }

    @Override public void reset(T target) {
        target.backBtn = null;
        target.titleText = null;
        target.saveBtn = null;
        target.womenBtn = null;
        target.menBtn = null;
        target.kidsBtn = null;
        target.styleGridview = null;
        target.elementGridview = null;
        target.brandView = null;
    }
}
