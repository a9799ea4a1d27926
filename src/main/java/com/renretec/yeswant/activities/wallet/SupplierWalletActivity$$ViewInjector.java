/*
 * Binds the wallet screen's eleven view fields to their layout ids, and clears them again. The
 * fields cover the amount text views and the clickable rows and buttons. inject looks each id up
 * in the source through the Finder, casts the view to the field's type and assigns it to the
 * target. reset sets the same eleven fields to null.
 */
package com.renretec.yeswant.activities.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class SupplierWalletActivity$$ViewInjector<T extends SupplierWalletActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup uses findRequiredView, so a layout missing any of these ids fails here with an
     * exception instead of leaving a null field. The description string passed in each call names
     * that field.
     */
    @Override // butterknife.ButterKnife.Injector
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mBackImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_back_img, "field 'mBackImg'"), R.id.id_back_img, "field 'mBackImg'");
        target.mTotalIncomeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_total_income_tv, "field 'mTotalIncomeTv'"), R.id.id_total_income_tv, "field 'mTotalIncomeTv'");
        target.mTotalIncomeWithdrawTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_total_income_withdraw, "field 'mTotalIncomeWithdrawTv'"), R.id.id_total_income_withdraw, "field 'mTotalIncomeWithdrawTv'");
        target.mRedPacketIncomeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_red_packet_income, "field 'mRedPacketIncomeTv'"), R.id.id_red_packet_income, "field 'mRedPacketIncomeTv'");
        target.mRedPacketIncomeWithdrawTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_red_packet_withdraw, "field 'mRedPacketIncomeWithdrawTv'"), R.id.id_red_packet_withdraw, "field 'mRedPacketIncomeWithdrawTv'");
        target.mRedPacketLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_my_red_packet_layout, "field 'mRedPacketLayout'"), R.id.id_my_red_packet_layout, "field 'mRedPacketLayout'");
        target.mTradeIncomeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_trade_income_layout, "field 'mTradeIncomeLayout'"), R.id.id_trade_income_layout, "field 'mTradeIncomeLayout'");
        target.mRedPacketWithDrawRecordLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_red_packet_withdraw_record_layout, "field 'mRedPacketWithDrawRecordLayout'"), R.id.id_red_packet_withdraw_record_layout, "field 'mRedPacketWithDrawRecordLayout'");
        target.mTradeWithDrawRecodeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_trade_withdraw_record_layout, "field 'mTradeWithDrawRecodeLayout'"), R.id.id_trade_withdraw_record_layout, "field 'mTradeWithDrawRecodeLayout'");
        // id_extract_money_btn is bound as a TextView, so the layout's view with that id must be a
        // TextView or a subclass for the cast to pass.
        target.mExtractMoneyTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_extract_money_btn, "field 'mExtractMoneyTv'"), R.id.id_extract_money_btn, "field 'mExtractMoneyTv'");
        target.mReadHelpTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_read_red_packet_help, "field 'mReadHelpTv'"), R.id.id_read_red_packet_help, "field 'mReadHelpTv'");
    }

    /**
     * Once this runs, the activity's view fields are null, so click handlers and network responses
     * must not reach them afterwards.
     */
    @Override // butterknife.ButterKnife.Injector
    public void reset(T target) {
        target.mBackImg = null;
        target.mTotalIncomeTv = null;
        target.mTotalIncomeWithdrawTv = null;
        target.mRedPacketIncomeTv = null;
        target.mRedPacketIncomeWithdrawTv = null;
        target.mRedPacketLayout = null;
        target.mTradeIncomeLayout = null;
        target.mRedPacketWithDrawRecordLayout = null;
        target.mTradeWithDrawRecodeLayout = null;
        target.mExtractMoneyTv = null;
        target.mReadHelpTv = null;
    }
}
