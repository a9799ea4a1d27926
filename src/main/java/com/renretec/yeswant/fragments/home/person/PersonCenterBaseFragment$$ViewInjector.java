/*
 * Binds the swipe-refresh layout and recycler view fields of a PersonCenterBaseFragment to views
 * found by id under a source, and nulls them on reset; subclass binders run both steps here first.
 */
package com.renretec.yeswant.fragments.home.person;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class PersonCenterBaseFragment$$ViewInjector<T extends PersonCenterBaseFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup is required: a missing id stops binding with an error that names the quoted
        // field.
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swiperRefreshLayout'");
        target.swiperRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swiperRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    }

    @Override public void reset(T target) {
        target.swiperRefreshLayout = null;
        target.recyclerView = null;
    }
}
