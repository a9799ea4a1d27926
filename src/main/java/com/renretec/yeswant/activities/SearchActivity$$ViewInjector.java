/*
 * Binds the search screen's pager, text field, cancel and clear buttons and tab strip to the
 * activity's fields by resource id, and clears them on reset.
 */
package com.renretec.yeswant.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;

public class SearchActivity$$ViewInjector<T extends SearchActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every view is required: a missing id throws with the quoted field description. castView
        // gives the view the field's declared type, so the layout ids and the field types must
        // match.
        view = finder.findRequiredView(source, R.id.search_viewpager, "field 'searchViewPager'");
        target.searchViewPager = finder.castView(view, R.id.search_viewpager, "field 'searchViewPager'");
        view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
        target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
        view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
        target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
        view = finder.findRequiredView(source, R.id.search_clear_btn, "field 'searchClearBtn'");
        target.searchClearBtn = finder.castView(view, R.id.search_clear_btn, "field 'searchClearBtn'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    }

    @Override public void reset(T target) {
        // Setting all five fields to null drops the activity's references to the inflated views.
        target.searchViewPager = null;
        target.searchContent = null;
        target.cancelBtn = null;
        target.searchClearBtn = null;
        target.mTabLayout = null;
    }
}
