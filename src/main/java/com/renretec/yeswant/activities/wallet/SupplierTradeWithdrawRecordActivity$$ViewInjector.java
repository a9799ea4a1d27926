/*
 * Binds the withdrawal record screen's eight view fields to their layout views by id, and clears
 * them again. inject looks each id up in the given source through the ButterKnife Finder, casts
 * the view to the field's type and assigns it to the target. reset sets the same fields back to
 * null, so any view field added to the activity needs a matching line in both methods.
 */
package com.renretec.yeswant.activities.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;

public class SupplierTradeWithdrawRecordActivity$$ViewInjector<T extends SupplierTradeWithdrawRecordActivity> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView call throws an exception naming the field when its id is absent from
     * the source, so the layout must contain all eight ids. castView then checks the view against
     * the field's type.
     */
    @Override // butterknife.ButterKnife.Injector
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mBackImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_back_img, "field 'mBackImg'"), R.id.id_back_img, "field 'mBackImg'");
        target.mTotalTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_total_tv, "field 'mTotalTv'"), R.id.id_total_tv, "field 'mTotalTv'");
        target.mCommonSwipeRefreshLayout = (CommonSwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'"), R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.id_recycler_view, "field 'mRecyclerView'"), R.id.id_recycler_view, "field 'mRecyclerView'");
        target.mNoDataLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_nodata_layout, "field 'mNoDataLayout'"), R.id.id_nodata_layout, "field 'mNoDataLayout'");
        target.mNoDataImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_nodata_img, "field 'mNoDataImg'"), R.id.id_nodata_img, "field 'mNoDataImg'");
        target.mNoDataTv1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_nodata_text1, "field 'mNoDataTv1'"), R.id.id_nodata_text1, "field 'mNoDataTv1'");
        target.mNoDataTv2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_nodata_text2, "field 'mNoDataTv2'"), R.id.id_nodata_text2, "field 'mNoDataTv2'");
    }

    /**
     * After this the activity's view fields are null, so the activity must not touch them again.
     */
    @Override // butterknife.ButterKnife.Injector
    public void reset(T target) {
        target.mBackImg = null;
        target.mTotalTv = null;
        target.mCommonSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mNoDataLayout = null;
        target.mNoDataImg = null;
        target.mNoDataTv1 = null;
        target.mNoDataTv2 = null;
    }
}
