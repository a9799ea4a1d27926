/*
 * Shows a menu dialog that leads to editing either basic profile data or role-specific data,
 * chosen by a type of "buyer" or "supplier". The two-argument constructor stores the context and
 * type and applies the dialog style. onCreate sets the layout, injects the fields, adds click
 * listeners to four areas and labels the second row by type. In onClick the first row opens
 * EditAccountInfoActivity for both types, and the second row opens the buyer or supplier edit
 * screen.
 */
package com.renretec.yeswant.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.EditAccountInfoActivity;
import com.renretec.yeswant.activities.EditBuyerInfoActivity;
import com.renretec.yeswant.activities.EditSupplierInfoActivity;

public class UserInfoDialog extends Dialog implements View.OnClickListener {
	private String type;
	private Context context;
    @InjectView(R.id.id_empty_linear)
    LinearLayout mEmptyLayout;
    @InjectView(R.id.id_info_linear1)
    LinearLayout mLayout1;
    @InjectView(R.id.id_info_tv1)
    TextView mInfoTv1;
    @InjectView(R.id.id_info_linear2)
    LinearLayout mLayout2;
    @InjectView(R.id.id_info_tv2)
    TextView mInfoTv2;
    @InjectView(R.id.id_info_cancel_linear)
    LinearLayout mCancelLayout;

	public UserInfoDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * context must be an object that can start activities, because onClick launches screens
	 * through it.
	 */
	public UserInfoDialog(Context context, String type) {
		this(context, R.style.edit_user_info_dialog_style);
		this.context = context;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyer_dialog_layout);
        ButterKnife.inject(this);
        mEmptyLayout.setOnClickListener(this);
        mLayout1.setOnClickListener(this);
        mLayout2.setOnClickListener(this);
        mCancelLayout.setOnClickListener(this);

		// Any other type keeps the layout's own text for the second row.
		if ("buyer".equals(type)) {
			mInfoTv2.setText(context.getString(R.string.str_buyer_info));
		} else if ("supplier".equals(type)) {
			mInfoTv2.setText(context.getString(R.string.str_perfect_supplier_information));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.id_info_linear1: //选择完善基本资料
			Intent intent1 = new Intent();
			if ("buyer".equals(type)) {
				intent1.setClass(context, EditAccountInfoActivity.class); // 编辑资料
				context.startActivity(intent1);
			} else if ("supplier".equals(type)) {
				intent1.setClass(context, EditAccountInfoActivity.class);
				context.startActivity(intent1);
			}
			// The dialog is dismissed after the tap even when the type matched neither branch and
			// nothing was started.
			UserInfoDialog.this.dismiss();
			break;
			
		case R.id.id_info_linear2://选择完善买手资料
			Intent intent2 = new Intent();
			if ("buyer".equals(type)) {
				intent2.setClass(context, EditBuyerInfoActivity.class); // 编辑买手
				context.startActivity(intent2);
			} else if ("supplier".equals(type)) {
				intent2.setClass(context, EditSupplierInfoActivity.class);
				context.startActivity(intent2);
			}
			UserInfoDialog.this.dismiss();
			break;
			
		// Has no break, so it falls through to the empty-area case and both taps just dismiss the
		// dialog.
		case R.id.id_info_cancel_linear: // 取消
			
		case R.id.id_empty_linear:
			UserInfoDialog.this.dismiss();
			break;
		default:
			break;
		}
	}
	
	
}
