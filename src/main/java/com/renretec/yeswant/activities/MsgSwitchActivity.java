package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Push settings screen. Each checkbox stands for one notification type string, and the checked set
 * mirrors the account's open list.
 */
public class MsgSwitchActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.back_btn)
    ImageView backBtn;

    /**
     * 消息设置相关按钮（依次为 关注、评论、提到、赞、收录、首推、开播）
     */
    @InjectView(R.id.msg_switch_btn1)
    CheckBox msgSwitchBtn1;
    @InjectView(R.id.msg_switch_btn2)
    CheckBox msgSwitchBtn2;
    @InjectView(R.id.msg_switch_btn3)
    CheckBox msgSwitchBtn3;
    @InjectView(R.id.msg_switch_btn4)
    CheckBox msgSwitchBtn4;
    @InjectView(R.id.msg_switch_btn5)
    CheckBox msgSwitchBtn5;
    @InjectView(R.id.msg_switch_btn6)
    CheckBox msgSwitchBtn6;
    @InjectView(R.id.live_switch_btn)
    CheckBox mLiveSwitchBtn;

    /* 开启/关闭推送 */
    int switchAction;

    /* 开启/关闭推送选项 */
    String currentType;

    /**
     * Read once in onCreate; success callbacks save this same object back through AccountManager.
     */
    Account account;
    ArrayList<String> openTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_msg_switch);
        ButterKnife.inject(this);

        EventBus.getDefault().register(this);
        backBtn.setOnClickListener(this);

        account = AccountManager.getInstance().getAccount();
        // Any type string missing from the list leaves its checkbox unchecked, and unknown strings
        // are ignored.
        openTypes = account.getOpen();


        for (int i = 0; i < openTypes.size(); i++) {
            if (openTypes.get(i).equals("follow")) {
                msgSwitchBtn1.setChecked(true);
            } else if (openTypes.get(i).equals("comment")) {
                msgSwitchBtn2.setChecked(true);
            } else if (openTypes.get(i).equals("at")) {
                msgSwitchBtn3.setChecked(true);
            } else if (openTypes.get(i).equals("praise")) {
                msgSwitchBtn4.setChecked(true);
            } else if (openTypes.get(i).equals("intopic")) {
               msgSwitchBtn5.setChecked(true);
            } else if (openTypes.get(i).equals("inbest")) {
                msgSwitchBtn6.setChecked(true);
            } else if (openTypes.get(i).equals("createdLive")) {
                mLiveSwitchBtn.setChecked(true);
            }
        }

        msgSwitchBtn1.setOnClickListener(this);
        msgSwitchBtn2.setOnClickListener(this);
        msgSwitchBtn3.setOnClickListener(this);
        msgSwitchBtn4.setOnClickListener(this);
        msgSwitchBtn5.setOnClickListener(this);
        msgSwitchBtn6.setOnClickListener(this);
        mLiveSwitchBtn.setOnClickListener(this);
    }

    /*
     * 同步用户开启设置状态
     * */
    private void syncOpenSetting(){
        // Without an account key, no request is sent and the local open list stays as it was.
        String account_key = AccountManager.getInstance().getAccount().getAccount_key();
        final String requestType = currentType;
        final int requestAction = switchAction;
        if (!TextUtils.isEmpty(account_key)){
            addRequest(ServerApiManager.getInstance().setMsgSwitch(currentType, switchAction,
                    new HttpManager.IResponseListener<String>() {
                        @Override
                        public void onResult(String result, YesError error) {
                            // The open list and saved account change only when the server reports
                            // success. On error the checkbox keeps its toggled state.
                            if (error == null) {
                                // requestType and requestAction hold the values of the toggle
                                // that sent this request. 1 means open, 2 means close.
                                if (requestAction == 1) {
                                    openTypes.add(requestType);
                                } else if (requestAction == 2) {
                                    openTypes.remove(requestType);
                                }

                                account.setOpen(openTypes);
                                AccountManager.getInstance().saveAccount(account);
                            }
                        }
                    }), 2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            // Each case sets currentType first, because syncOpenSetting sends it. The strings must
            // match those checked in onCreate.
            case R.id.msg_switch_btn1:
                currentType = "follow";
                handleSwitchToggle(v);
                break;

            case R.id.msg_switch_btn2:
                currentType = "comment";
                handleSwitchToggle(v);
                break;

            case R.id.msg_switch_btn3:
                currentType = "at";
                handleSwitchToggle(v);
                break;

            case R.id.msg_switch_btn4:
                currentType = "praise";
                handleSwitchToggle(v);
                break;

            case R.id.msg_switch_btn5:
                currentType = "intopic";
                handleSwitchToggle(v);
                break;

            case R.id.msg_switch_btn6:
                currentType = "inbest";
                handleSwitchToggle(v);
                break;

            case R.id.live_switch_btn:
                currentType = "createdLive";
                handleSwitchToggle(v);
                break;
        }
    }

    /**
     * A CheckBox flips its checked state before its click listener runs, so isChecked is the new
     * state: checked sends 1, unchecked sends 2.
     */
    private void handleSwitchToggle(View button) {
        switchAction = ((CheckBox)button).isChecked() ? 1 : 2;
        syncOpenSetting();
    }

    public void onEventMainThread(ActivityFinishEvent event){
        if(event.getAction() == ActivityFinishEvent.Action.FINISH){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
