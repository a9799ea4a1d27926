/*
 * Copies the trade income screen's views into the activity's fields when ButterKnife.inject is
 * called on that activity, and sets them back to null on reset. Each field and id pair here must
 * match the activity's @InjectView declarations.
 */
package com.renretec.yeswant.activities.redenvelope;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class BuyerTradeIncomeActivity$$ViewInjector<T extends BuyerTradeIncomeActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the layout has no view with this id, and castView throws if
        // the view's class does not fit the field's type; the quoted text names the field in
        // either error.
        target.mBackBtn = finder.castView((View)finder.findRequiredView(source, R.id.id_buyer_trade_back, "field 'mBackBtn'"), R.id.id_buyer_trade_back, "field 'mBackBtn'");
        target.mTotalLayout = finder.castView((View)finder.findRequiredView(source, R.id.id_buyer_total_layout, "field 'mTotalLayout'"), R.id.id_buyer_total_layout, "field 'mTotalLayout'");
        target.mTotalIncomeTv = finder.castView((View)finder.findRequiredView(source, R.id.id_buyer_total_income_tv, "field 'mTotalIncomeTv'"), R.id.id_buyer_total_income_tv, "field 'mTotalIncomeTv'");
        target.mRecyclerView = finder.castView((View)finder.findRequiredView(source, R.id.id_buyer_recycler_view, "field 'mRecyclerView'"), R.id.id_buyer_recycler_view, "field 'mRecyclerView'");
        target.mNoDataLayout = finder.castView((View)finder.findRequiredView(source, R.id.id_buyer_no_data_layout, "field 'mNoDataLayout'"), R.id.id_buyer_no_data_layout, "field 'mNoDataLayout'");
    }

    @Override
    public void reset(T target) {
        // After reset the activity's view fields stay null until inject runs again, so nothing may
        // touch them in between.
        target.mBackBtn = null;
        target.mTotalLayout = null;
        target.mTotalIncomeTv = null;
        target.mRecyclerView = null;
        target.mNoDataLayout = null;
    }
}
