package com.renretec.yeswant.activities.redenvelope;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.webview.RedEnvelopeRuleActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wallet screen. Amounts arrive in cents and are shown in yuan with two decimals.
 */
public class MyRedEnvelopeActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.title_bar_layout)
    View titleBarLayout;
    @InjectView(R.id.amount_tv)
    TextView amountTv;
    @InjectView(R.id.my_red_envelope_layout)
    RelativeLayout myRedEnvelopeLayout;
    @InjectView(R.id.withdraw_cash_layout)
    RelativeLayout withdrawCashLayout;
    @InjectView(R.id.appley_list_layout)
    RelativeLayout appleyListLayout;
    @InjectView(R.id.count_tv)
    TextView countTv;
    @InjectView(R.id.right_btn2)
    ImageView rightBtn2;
    @InjectView(R.id.withdraw_cash_tv)
    TextView withdrawCashTv;
    @InjectView(R.id.red_envelope_specification_layout)
    TextView redEnvelopeSpecificationLayout;
    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.title_text)
    TextView titleText;
    /**
     * 账户总额
     */
    int amount=0;
    /**
     * 未读红包个数
     */
    int unread_count=0;
    /**
     * 提现下限
     */
    int withdraw_limit=1000;
    /**
     * 红包个数
     */
    int red_envelope_count=0;
    /**
     * 已提现次数
     */
    int withdraw_count=0;
    /**
     * 是否还可以提现（提现次数不超过2次）
     */
    boolean isJump=true;
    /**
     * amount formatted as yuan with two decimals, e.g. 1234 becomes "12.34". It is set only in
     * setView, then parsed in onClick and sent to the withdraw page.
     */
    String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_envelope);
        MobclickAgent.onEvent(MyRedEnvelopeActivity.this, "ACCOUNT_REDEVENLOPE");
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the withdraw or log pages refreshes the
        // balance and counts.
        loadDatas();
    }

    /**
     * Runs after each load that passes the error check. Click listeners are attached only here, so
     * taps before the first load do nothing.
     */
    private void setView(){
        titleBarLayout.setBackgroundColor(getResources().getColor(R.color.yes_theme_red));
        titleText.setText(getString(R.string.my_re_title));
        backBtn.setOnClickListener(this);
        redEnvelopeSpecificationLayout.setOnClickListener(this);
        myRedEnvelopeLayout.setOnClickListener(this);
        withdrawCashLayout.setOnClickListener(this);
        appleyListLayout.setOnClickListener(this);
        // Cents to yuan, e.g. 1234 becomes 12.34. The "0.00" format rounds away float noise.
        float exam = (float) (amount/100.0);
        DecimalFormat df=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        money=df.format(exam);
        amountTv.setText("¥"+money);
        String count=unread_count+"";
        SpannableString string = new SpannableString(String.format(getString(R.string.my_re_tv1), unread_count));
        // Colors the digits from index 1, so my_re_tv1 must put the number right after one leading
        // character. For example, 12 unread colors [1,3).
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yes_theme_red)), 1, count.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countTv.setText(unread_count<=0?"查看":string);
        // The thresholds use a fixed 10 yuan, not withdraw_limit. withdraw_limit appears only in
        // text, via integer division (1000 becomes 10).
        if(exam<=0){//未达到最小提现金额，且暂无余额
            withdrawCashTv.setText(getString(R.string.my_re_appley_nothing1));
        }else if(exam<10){//未达到最小提现金额，尚有部分余额
            // e.g. a balance of 3.50 gives a shortfall of 6.50.
            float shortfall = (float) (10-exam);
            String str1=String.format(getString(R.string.my_re_appley_toast),df.format(shortfall),withdraw_limit/100);
            SpannableString ss1 = new SpannableString(str1);
            // The highlight end is derived from the formatted balance length, e.g. "3.50" gives
            // [2,7). It depends on fixed positions in my_re_appley_toast.
            ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yes_theme_red)), 2,  df.format(exam).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            withdrawCashTv.setText(ss1);
        }else if(exam>=10){//达到最小提现金额
            // Made visible only here and never hidden in this class.
            rightBtn2.setVisibility(View.VISIBLE);
            String str1 = String.format(getString(R.string.my_re_appley_toast1), df.format(exam));
            SpannableString ss1 = new SpannableString(str1);
            // e.g. "12.34" highlights [4,9), which assumes four characters before the amount in
            // my_re_appley_toast1.
            ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yes_theme_red)), 4, df.format(exam).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            withdrawCashTv.setText(ss1);
        }
    }
    /**
     * 加载钱包详情数据
     */
    private void loadDatas() {
        show2(true, null);
        addRequest(ServerApiManager.getInstance().getWalletDetail(new HttpManager.IResponseListener<String>() {

            @Override
            public void onResult(String response, YesError error) {
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.shortShow(MyRedEnvelopeActivity.this, error.getErrorText());
                } else {
                    try {
                        // A missing key or bad JSON stops parsing partway. Fields read before it
                        // are updated, the rest keep their defaults or earlier values.
                        JSONObject jsonObject=new JSONObject(response);
                        amount=jsonObject.getInt("amount");
                        unread_count=jsonObject.getInt("unread_count");
                        withdraw_limit=jsonObject.getInt("withdraw_limit");
                        red_envelope_count=jsonObject.getInt("red_envelope_count");
                        withdraw_count=jsonObject.getInt("withdraw_count");
                        // More than two withdrawals blocks further ones. Nothing in this class
                        // sets isJump back to true.
                        if(withdraw_count>2)//判断提现次数
                            isJump=false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Also runs after a JSONException, so the view shows whatever values were
                    // parsed.
                    dismiss();
                    setView();
                }
            }
        }), 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_red_envelope_layout://进入【我的红包】
                Intent mybags=new Intent(this,RedEnvelopeListActivity.class);
                startActivity(mybags);
                break;
            case R.id.withdraw_cash_layout:
                if(isJump){//判断是否有提现资格
                    // money is non-null here, because setView sets it and also attaches this
                    // listener.
                    if (Float.valueOf(money) < 10) {
                        // The dialog only informs the user, so its callback does nothing.
                        CommonDialog commonDialog=new CommonDialog(MyRedEnvelopeActivity.this, new CommonDialog.OnClickListener() {
                            @Override
                            public void onButtonClick(View view, int position) {

                            }
                        });
                        commonDialog.showTwoButtons(getResources().getString(R.string.my_re_appley_nothing1),"",getResources().getString(R.string.confirm));
                    } else {//进入提现页面
                        Intent appley = new Intent(this, RedEnvelopeAppleyActivity.class);
                        // Passed as the two-decimal yuan string, e.g. "12.34".
                        appley.putExtra("money", money);
                        startActivity(appley);
                    }
                }else{
                    CommonDialog dialog=new CommonDialog(MyRedEnvelopeActivity.this, new CommonDialog.OnClickListener() {
                        @Override
                        public void onButtonClick(View view, int position) {

                        }
                    });
                    dialog.showTwoButtons(getString(R.string.my_re_appley_error),"",getString(R.string.confirm));
                }
                break;
            case R.id.red_envelope_specification_layout://进入【查看红包使用规范】
                Intent rule=new Intent(this,RedEnvelopeRuleActivity.class);
                startActivity(rule);
                break;
            case R.id.appley_list_layout://进入【提现记录】
                Intent list = new Intent(this, RedEnvelopeApplyLogActivity.class);
                startActivity(list);
                break;
            case R.id.back_btn:
                this.finish();
                break;
        }
    }
}
