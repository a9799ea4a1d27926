/*
 * Binds the district screen's back ImageView and RecyclerView by resource id through ButterKnife's
 * Finder, so that ButterKnife.inject(this) in the activity fills both fields, and reset clears
 * them again.
 */
package com.renretec.yeswant.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class DistrictActivity$$ViewInjector<T extends com.renretec.yeswant.activities.DistrictActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_district_back, "field 'mBackImg'");
        target.mBackImg = (ImageView) finder.castView(view, R.id.id_district_back, "field 'mBackImg'");
        view = finder.findRequiredView(source, R.id.id_district_recy, "field 'mRecycleView'");
        target.mRecycleView = (RecyclerView) finder.castView(view, R.id.id_district_recy, "field 'mRecycleView'");
    }

    /**
     * Nulls both bound fields so the target stops referencing its views.
     */
    @Override public void reset(T target) {
        target.mBackImg = null;
        target.mRecycleView = null;
    }
}
