/*
 * Shows a dialog at the bottom of the screen with two withdrawal choices and a cancel row, and
 * reports the chosen WithdrawType to a caller-supplied listener. onCreate wires the three rows and
 * stretches the window across the full width at the bottom edge. Choosing an option does not
 * dismiss the dialog here; only the cancel row or any other clicked view closes it.
 */
package com.renretec.yeswant.views.dialog.wallet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renretec.yeswant.R;

/**
 * 供应商提现Dialog
 */
public class SupplierWithdrawDialog extends Dialog implements View.OnClickListener {

    /**
     * Identifies which balance the user chose to withdraw from.
     */
    public static enum WithdrawType {
        TRADE_WITHDRAW, RED_PACKET_WITHDRAW
    }

    //我的交易额提现
    private LinearLayout tradeWithdrawLayout;
    //我的红包余额提现布局
    private LinearLayout redPacketWithdrawLayout;
    //取消布局
    private LinearLayout cancelLayout;
    /**
     * Holds the last choice; it starts as TRADE_WITHDRAW but is only read in onClick, right after
     * it is set.
     */
    private WithdrawType withdrawType = WithdrawType.TRADE_WITHDRAW;

    private SupplierWithdrawInterfaceListener withdrawListener;

    public void setWithdrawListener(SupplierWithdrawInterfaceListener withdrawListener){
        this.withdrawListener = withdrawListener;
    }



    public SupplierWithdrawDialog(Context context) {
        super(context, R.style.supplier_withdraw_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supplier_withdraw_dialog);
        tradeWithdrawLayout = (LinearLayout) findViewById(R.id.id_trade_withdraw_layout);
        redPacketWithdrawLayout = (LinearLayout) findViewById(R.id.id_red_packet_withdraw_layout);
        cancelLayout = (LinearLayout) findViewById(R.id.id_cancel_layout);

        tradeWithdrawLayout.setOnClickListener(this);
        redPacketWithdrawLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        // Window attributes are set after setContentView; MATCH_PARENT width, WRAP_CONTENT height
        // and BOTTOM gravity place the dialog across the full width at the bottom edge.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.login_dialog_anim_style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_trade_withdraw_layout:
                withdrawType = WithdrawType.TRADE_WITHDRAW;
                // A listener must be set first; tapping either option without one throws a
                // NullPointerException.
                if (withdrawListener != null){
                    withdrawListener.onWithdraw(withdrawType);
                }else {
                    throw new NullPointerException("mWithdrawInterfaceListener is NULL");
                }
                break;
            case R.id.id_red_packet_withdraw_layout:
                withdrawType = WithdrawType.RED_PACKET_WITHDRAW;
                if (withdrawListener != null){
                    withdrawListener.onWithdraw(withdrawType);
                }else {
                    throw new NullPointerException("mWithdrawInterfaceListener is NULL");
                }
                break;
            case R.id.id_cancel_layout:
                dismiss();
                break;

            // Any other clicked view closes the dialog the same way the cancel row does.
            default:
                dismiss();
                break;
        }
    }

    public interface SupplierWithdrawInterfaceListener{
        public void onWithdraw(WithdrawType withdrawType);
    }
}
