/*
 * Binds the activity's mTabHost field to the view with id android.R.id.tabhost when inject runs,
 * failing through the finder if it is missing, and sets the field back to null on reset.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.views.FragmentTabHost;

public class HomeActivity$$ViewInjector<T extends HomeActivity> implements ButterKnife.Injector<T>{
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
        target.mTabHost = finder.castView(view, android.R.id.tabhost, "field 'mTabHost'");
    }

    @Override
    public void reset(T target) {
        target.mTabHost = null;
    }
}
