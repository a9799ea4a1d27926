/*
 * Binds the wallet screen's ten view fields: inject finds each view by resource id in the given
 * source, casts it to the field's declared type and stores it on the target activity, and reset
 * sets the same ten fields back to null. Every lookup goes through findRequiredView, so a layout
 * that lacks any of these ids fails during inject with the quoted field description in the error,
 * rather than leaving a field null.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class MyWalletActivity$$ViewInjector<T extends MyWalletActivity> implements ButterKnife.Injector<T> {
    /**
     * The one local view is reused for every lookup, and each pair of lines first finds the view
     * and then casts it. A view of the wrong widget type makes castView fail, and the error names
     * the field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.balance_tv, "field 'balanceTv'");
        target.balanceTv = (TextView) finder.castView(view, R.id.balance_tv, "field 'balanceTv'");
        view = finder.findRequiredView(source, R.id.my_red_packet_layout, "field 'myRedPacketLayout'");
        target.myRedPacketLayout = (RelativeLayout) finder.castView(view, R.id.my_red_packet_layout, "field 'myRedPacketLayout'");
        view = finder.findRequiredView(source, R.id.present_application_layout, "field 'presentApplicationLayout'");
        target.presentApplicationLayout = (RelativeLayout) finder.castView(view, R.id.present_application_layout, "field 'presentApplicationLayout'");
        view = finder.findRequiredView(source, R.id.live_into_layout, "field 'liveIntoLayout'");
        target.liveIntoLayout = (RelativeLayout) finder.castView(view, R.id.live_into_layout, "field 'liveIntoLayout'");
        view = finder.findRequiredView(source, R.id.contact_customer_service, "field 'contactCustomerService'");
        target.contactCustomerService = (TextView) finder.castView(view, R.id.contact_customer_service, "field 'contactCustomerService'");
        view = finder.findRequiredView(source, R.id.extract_money_btn, "field 'extractMoneyBtn'");
        target.extractMoneyBtn = (TextView) finder.castView(view, R.id.extract_money_btn, "field 'extractMoneyBtn'");
        view = finder.findRequiredView(source, R.id.live_trading_income_layout, "field 'mTradingInComeLayout'");
        target.mTradingInComeLayout = (RelativeLayout) finder.castView(view, R.id.live_trading_income_layout, "field 'mTradingInComeLayout'");
        view = finder.findRequiredView(source, R.id.id_common_tv, "field 'mCommonTv'");
        target.mCommonTv = (TextView) finder.castView(view, R.id.id_common_tv, "field 'mCommonTv'");
        // The id and the field name differ here (id_trade_income_img into mCommonIncomeImg), so a
        // rename on either side has to change this pair.
        view = finder.findRequiredView(source, R.id.id_trade_income_img, "field 'mCommonIncomeImg'");
        target.mCommonIncomeImg = (ImageView) finder.castView(view, R.id.id_trade_income_img, "field 'mCommonIncomeImg'");
    }

    /**
     * Clears the same fields that inject assigned, so the activity no longer holds the views. A
     * field added to inject has to be added here as well.
     */
    @Override public void reset(T target) {
        target.backBtn = null;
        target.balanceTv = null;
        target.myRedPacketLayout = null;
        target.presentApplicationLayout = null;
        target.liveIntoLayout = null;
        target.contactCustomerService = null;
        target.extractMoneyBtn = null;
        target.mTradingInComeLayout = null;
        target.mCommonTv = null;
        target.mCommonIncomeImg = null;
    }
}
