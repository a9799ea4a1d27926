/*
 * Binds the seven view fields of CommonWalletActivity to views found by id in a view source, and
 * clears them again. inject fetches each view with findRequiredView and then casts it to the
 * field's type with castView. The quoted field name passed with each id is the description
 * ButterKnife uses in its error message when a view is missing or has the wrong type. reset sets
 * the same fields back to null.
 */
package com.renretec.yeswant.activities.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class CommonWalletActivity$$ViewInjector<T extends CommonWalletActivity> implements ButterKnife.Injector<T> {


	@Override
	public void inject(final ButterKnife.Finder finder, final T t, Object source) {
		View view;
		// Each field takes two steps: the lookup fails if the id is absent, and the cast fails if
		// the view is not of the field's declared type.
		view = finder.findRequiredView(source, R.id.id_back_img, "field 'mBackImg'");
		t.mBackImg = finder.castView(view, R.id.id_back_img, "field 'mBackImg'");
		view = finder.findRequiredView(source, R.id.id_total_income_tv, "field 'mTotalIncomeTv'");
        t.mTotalIncomeTv = finder.castView(view, R.id.id_total_income_tv, "field 'mTotalIncomeTv'");
		view = finder.findRequiredView(source, R.id.id_total_income_withdraw_tv, "field 'mWithdrawTv'");
        t.mWithdrawTv = finder.castView(view, R.id.id_total_income_withdraw_tv, "field 'mWithdrawTv'");
		view = finder.findRequiredView(source, R.id.id_income_detail_layout, "field 'mIncomeDetailLayout'");
        t.mIncomeDetailLayout = finder.castView(view, R.id.id_income_detail_layout, "field 'mIncomeDetailLayout'");
		view = finder.findRequiredView(source, R.id.id_income_detail_des_tv, "field 'mIncomeDetailDesTv'");
        t.mIncomeDetailDesTv = finder.castView(view, R.id.id_income_detail_des_tv, "field 'mIncomeDetailDesTv'");
		view = finder.findRequiredView(source, R.id.id_extract_money_btn, "field 'mExtractMoneyTv'");
        t.mExtractMoneyTv = finder.castView(view, R.id.id_extract_money_btn, "field 'mExtractMoneyTv'");
		view = finder.findRequiredView(source, R.id.id_read_red_packet_help, "field 'mReadHelpTv'");
        t.mReadHelpTv = finder.castView(view, R.id.id_read_red_packet_help, "field 'mReadHelpTv'");
	}

	@Override
	public void reset(T t) {
		// Nulling the fields drops the activity's references to its views; nothing is left bound
		// after this call.
		t.mBackImg = null;
        t.mTotalIncomeTv = null;
        t.mWithdrawTv = null;
        t.mIncomeDetailLayout = null;
        t.mIncomeDetailDesTv = null;
        t.mExtractMoneyTv = null;
        t.mReadHelpTv = null;
	}
}
