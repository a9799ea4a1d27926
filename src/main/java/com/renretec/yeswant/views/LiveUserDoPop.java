/*
 * Shows a full-width bottom popup with actions on one account: report, add to or remove from the
 * black list, and close. Each show fetches the black list through a new ChatDoHelper. When the
 * list arrives, its callback marks the account as listed if a nickname matches, sets the silent
 * label, and only then makes that label clickable. Clicking the label removes a listed account at
 * once, or asks for confirmation before adding it. The helper's add and remove callbacks update
 * the label and inBlackList.
 */
package com.renretec.yeswant.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.presenters.ChatDoHelper;
import com.renretec.yeswant.utils.ToastUtil;

import java.util.ArrayList;

public class LiveUserDoPop implements View.OnClickListener{

    /**
     * Whether the account is on the black list. The fetch and the add and remove callbacks set it,
     * and onClick reads it to choose the action.
     */
    boolean inBlackList = false;

    View mainLayout;
    TextView reportText;
    TextView silentText;
    TextView bottomText;

    View contentView;
    PopupWindow popupWindow;
    private Activity activity;
    View anchorView;
    String nickname;
    Account account;
    String targetId;
    private ChatDoHelper doHelper;

    public LiveUserDoPop(Activity activity, View anchorView, Account account , String targetId){
        this.activity = activity;
        this.anchorView = anchorView;
        // The account must not be null; its nickname is read here and matched against list entries
        // later.
        this.nickname = account.getNickname();
        this.targetId = targetId;
        this.account = account;
    }
    public void show(){
        // The views and window are built on the first show and reused afterwards.
        if(contentView == null || bottomText == null|| popupWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.pop_user_do,null);

            bottomText = (TextView) contentView.findViewById(R.id.bottom_tv);
            bottomText.setOnClickListener(this);
            reportText = (TextView) contentView.findViewById(R.id.tv_report);
            reportText.setOnClickListener(this);
            silentText = (TextView) contentView.findViewById(R.id.tv_silent);
            mainLayout = contentView.findViewById(R.id.rl_userdo_pop_main);
            // The main layout and the bottom text both close the popup when clicked.
            mainLayout.setOnClickListener(this);

            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);//如果不加这个，popupwindow里面的焦点无法获取！
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popWindow_animation);
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (popupWindow != null) {
                            dismiss();
                        }
                    }
                    return false;
                }
            });

        }

        // Shown at the bottom of the anchor's window with no offset; the animation style set above
        // plays on show and dismiss.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0,0);
        // The list is created afresh on each show and is final so the callback can fill it.
        final ArrayList<Account> blackList = new ArrayList<>();

        // A new helper is created on every show, so onClick always acts through the latest helper
        // and its callbacks.
        doHelper = new ChatDoHelper();
        doHelper.setGetBlackListCallback(new ChatDoHelper.GetBlackListInterface() {
            @Override
            public void onGetBlackList(ArrayList<Account> accounts) {
                if(null != accounts){
                    blackList.addAll(accounts);
                }
                // Entries are matched by nickname, not by id; the first equal nickname sets the
                // flag.
                for (Account account : blackList) {
                    if( account.getNickname().equals(LiveUserDoPop.this.account.getNickname()) ){
                        inBlackList = true;
                        break;
                    }
                }
                if(inBlackList) {
                    silentText.setText("取消拉黑");
                }else{
                    silentText.setText("拉黑");
                }
                // The click handler is attached only here, so until the first fetch completes,
                // taps on the label do nothing.
                silentText.setOnClickListener(LiveUserDoPop.this);
            }
        });
        doHelper.setPullBlackCallback(new ChatDoHelper.PullBlackInterface() {
            @Override
            public void onPullBlack() {
                silentText.setText("取消拉黑");
                inBlackList = true;
            }
        });

        doHelper.setDelBlackCallback(new ChatDoHelper.DelBlackInterface() {
            @Override
            public void onDelBlack() {
                silentText.setText("拉黑");
                inBlackList = false;
            }
        });

        // The request starts only after all three callbacks are registered, so a result that
        // arrives immediately still finds its callback.
        doHelper.fetchBlackList();
    }

    public void dismiss(){
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bottom_tv:
            case R.id.rl_userdo_pop_main:
                dismiss();
                break;
            case R.id.tv_report:
                report();
                break;
            case R.id.tv_silent:
                // Removal needs no confirmation, while adding goes through a dialog; the label and
                // flag change only through the helper's callbacks.
                if(inBlackList){
                    doHelper.removeFromBlackList(account.getAid());
                }else{
                    showBlackConfirm(doHelper, account.getAid());
                }
                break;
            default:
                dismiss();
                break;
        }
    }

    private void showBlackConfirm(final ChatDoHelper doHelper, final String userId){
        CommonDialog dialog = new CommonDialog(activity, new CommonDialog.OnClickListener() {
            @Override
            public void onButtonClick(View dialog, int which) {
                // Only button index 1 triggers adding; any other button leaves the list unchanged.
                if (which == 1) {
                    doHelper.addToBlackList(userId);
                }
            }
        });
        dialog.showTwoButtons(activity.getString(R.string.black_pull_title), activity.getString(R.string.cancel), activity.getString(R.string.black_sure_btn));
    }

    private void report(){
        // On success the share_report_doc string is shown as a toast; on failure the error's own
        // text is shown.
        ServerApiManager.getInstance().report("id",0, "",new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String url, YesError error) {
                if(error == null){
                    ToastUtil.show(activity,R.string.share_report_doc);
                }
                else {
                    ToastUtil.show(activity, error.getErrorText());
                }
            }
        });
    }

}
