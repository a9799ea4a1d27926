package com.renretec.yeswant.jobs;

import static com.renretec.yeswant.TestSupport.waitFor;
import static com.renretec.yeswant.jobs.WalletMessageJobsTest.WALLET;
import static com.renretec.yeswant.jobs.WalletMessageJobsTest.idle;
import static com.renretec.yeswant.jobs.WalletMessageJobsTest.login;
import static com.renretec.yeswant.jobs.WalletMessageJobsTest.server;
import static com.renretec.yeswant.jobs.WalletMessageJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeAppleyActivity;
import com.renretec.yeswant.activities.redenvelope.RedEnvelopeListActivity;
import com.renretec.yeswant.activities.wallet.CommonWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletMessageRulesTest {

    static Dialog applyWith(RedEnvelopeAppleyActivity form, String account, String yuan) {
        ((EditText) form.findViewById(R.id.alipay_account)).setText(account);
        ((EditText) form.findViewById(R.id.appley_money)).setText(yuan);
        form.findViewById(R.id.appley_btn).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog d) {
        TextView top = d.findViewById(R.id.top_tv);
        return top != null ? top.getText().toString() : shadowOf((AlertDialog) d).getMessage().toString();
    }

    @Test
    public void theWithdrawalFormHoldsWholeYuanWithinTheLimitsAndNeedsAnAccount() {
        login("1");
        Intent limits = new Intent().putExtra("money", "50.00").putExtra("withdraw_limit", 2000).putExtra("withdraw_max_limit", 10000);
        RedEnvelopeAppleyActivity form = Robolectric.buildActivity(RedEnvelopeAppleyActivity.class, limits).setup().get();
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) form.findViewById(R.id.appley_money)).getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals("至少提现20元", message(applyWith(form, "me@alipay", "19")));
        Dialog tooMuch = applyWith(form, "me@alipay", "101");
        assertEquals("每日提现金额上限100元", message(tooMuch));
        assertEquals(tooMuch, applyWith(form, "", "30"));
        assertTrue(message(applyWith(form, "me@alipay", "100")).endsWith("100元"));
        assertEquals(0, server().records("withdraw").size());
    }

    @Test
    public void theWalletRefusesAWithdrawalBelowTheMinimumOrOverTheDailyCount() {
        server().seed(WALLET.replace("\"red_envelope_amount\":5000", "\"red_envelope_amount\":1999"));
        login("1");
        CommonWalletActivity wallet = Robolectric.buildActivity(CommonWalletActivity.class).setup().get();
        waitFor(() -> "19.99".equals(text(wallet, R.id.id_total_income_withdraw_tv)));
        wallet.findViewById(R.id.id_extract_money_btn).performClick();
        assertEquals("满20元才可以提现", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.top_tv)).getText().toString());
        assertNull(shadowOf(wallet).getNextStartedActivity());
        server().seed(WALLET.replace("\"withdraw_count\":0", "\"withdraw_count\":3"));
        CommonWalletActivity spent = Robolectric.buildActivity(CommonWalletActivity.class).setup().get();
        waitFor(() -> "50.00".equals(text(spent, R.id.id_total_income_withdraw_tv)));
        idle();
        spent.findViewById(R.id.id_extract_money_btn).performClick();
        assertEquals("提现申请失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(spent).getNextStartedActivity());
    }

    @Test
    public void anEmptyRedEnvelopeListSaysSo() {
        login("1");
        RedEnvelopeListActivity list = Robolectric.buildActivity(RedEnvelopeListActivity.class).setup().get();
        waitFor(() -> "您还没有搭配收益".equals(text(list, R.id.nodata_text1)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodata_layout).getVisibility());
        assertEquals("0.00", text(list, R.id.abount_collocation_count));
    }
}
