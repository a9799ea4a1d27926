/*
 * Binds the commodity detail dialog's views to its fields through ButterKnife's Finder and wires
 * its close button. inject finds each required view by id, casting where the field is typed
 * narrower than View. The close view is stored and given a DebouncingOnClickListener that calls
 * onClickClose. reset nulls the five fields that inject set.
 */
package com.renretec.yeswant.activities.live;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.post.PostScaleImageView;

public class CommodityImageDetailDialog$$ViewInjector<T extends com.renretec.yeswant.activities.live.CommodityImageDetailDialog> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mCommodityImageView = (PostScaleImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_commodity, "field 'mCommodityImageView'"), R.id.iv_commodity, "field 'mCommodityImageView'");
        target.mCommodityNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_commodity_name, "field 'mCommodityNameTv'"), R.id.tv_commodity_name, "field 'mCommodityNameTv'");
        target.mCommodityPriceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_commodity_price, "field 'mCommodityPriceTv'"), R.id.tv_commodity_price, "field 'mCommodityPriceTv'");
        View view = (View) finder.findRequiredView(source, R.id.tv_close, "field 'mCloseTv' and method 'onClickClose'");
        target.mCloseTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClickClose();
            }
        });
        // This view later serves as the anchor for the save-image popup.
        target.mMainView = (View) finder.findRequiredView(source, R.id.rl_saveimage_main, "field 'mMainView'");
    }

    public void reset(T target) {
        target.mCommodityImageView = null;
        target.mCommodityNameTv = null;
        target.mCommodityPriceTv = null;
        target.mCloseTv = null;
        target.mMainView = null;
    }
}
