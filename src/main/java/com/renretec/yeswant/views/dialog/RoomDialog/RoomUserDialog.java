/*
 * Shows a live-room user's profile card with follow, private-message, home-page and menu actions.
 * The constructor injects views, registers with EventBus, decides from nicknames whether the card
 * shows the current user, builds the LiveUserDoPop menu and binds the account. For another user it
 * also fetches follow info and renders the follow button. Follow taps go through AccountHelper,
 * with a confirm alert when a host is already followed, and PersonCenterAccountEvent updates keep
 * the account's follow status and the button in step. dismiss closes the window, clears activity
 * and unregisters from EventBus, undoing the constructor's registration.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.AccountAttendInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.LiveUserDoPop;

import de.greenrobot.event.EventBus;

/**
 * 用户信息弹框
 */
public class RoomUserDialog extends Dialog {

    @InjectView(R.id.tv_name)
    TextView mNameTv;
    @InjectView(R.id.tv_address)
    TextView mAddress;
    @InjectView(R.id.tv_des)
    TextView mDes;
    @InjectView(R.id.ll_attend)
    ViewGroup mAttendLayout;
    @InjectView(R.id.v_border)
    View mBorder;
    @InjectView(R.id.tv_attend)
    TextView mAttendTv;
    @InjectView(R.id.ll_user_bottom)
    ViewGroup mUserBottomLayout;
    @InjectView(R.id.img_room_header)
    SimpleDraweeView mHeaderImageView;
    @InjectView(R.id.iv_showmenu_btn)
    View mShowMenuBtn;
    @InjectView(R.id.iv_attend_icon)
    ImageView mAttendIcon;
    @InjectView(R.id.tv_home_page)
    View mHomePageView;

    /**
     * Menu anchored to anchorView, built once in the constructor and shown by onClickShowMenu.
     */
    private LiveUserDoPop userPopup;
    private Activity activity;
    private Account account;
    private View anchorView;
    /**
     * True when the shown account is the current user; it hides the follow button, the bottom
     * actions and the menu, and blocks the private-message callback.
     */
    private boolean isSelf;

    //--------------callback-----------------
    private OnClickUser clickUserCallback;

    /**
     * ishomepage hides the home-page action; otherwise the action is shown. account must be
     * assigned before checkIsSelf, and activity before LiveUserDoPop and bindAccount, which read
     * it.
     */
    public RoomUserDialog(Activity activity, Account account, View anchorView,
            String room_id, boolean ishomepage) {
        super(activity, R.style.room_msg_dialog);
        this.setCanceledOnTouchOutside(true);//点击其他区域关闭
        this.setContentView(R.layout.dialog_room_user);

        this.anchorView = anchorView;
        ButterKnife.inject(this);
        // Registered here and unregistered in dismiss, so the dialog keeps receiving follow
        // updates until it is dismissed.
        EventBus.getDefault().register(this);
        this.account = account;
        this.isSelf = checkIsSelf();
        this.activity = activity;
        userPopup = new LiveUserDoPop(this.activity, this.anchorView, this.account, room_id);
        bindAccount();
        if(ishomepage){
            mHomePageView.setVisibility(View.GONE);
        }else{
            mHomePageView.setVisibility(View.VISIBLE);
        }
    }

//判断被点击头像的用户是不是自己
    private boolean checkIsSelf() {
        // Compares nicknames only: a null shown account or a current user without a nickname
        // counts as not self, and equal nicknames count as self.
        return account != null
                && AccountManager.getInstance().getCurrentAccount().getNickname() != null
                && AccountManager.getInstance().getCurrentAccount().getNickname().equals(account.getNickname());
    }

    /**
     * With a null account nothing is bound and the menu button keeps its layout visibility; an
     * empty nickname, photo or signature leaves that view unchanged.
     */
    private void bindAccount() {
        if (account != null) {
            if (!TextUtils.isEmpty(account.getNickname())) {
                mNameTv.setText(account.getNickname());
            }
            if (!TextUtils.isEmpty(account.getPhoto())) {
                mHeaderImageView.setImageURI(Uri.parse(account.getPhoto()));
            }
            if (!TextUtils.isEmpty(account.getSignature())) {
                mDes.setText(account.getSignature());
            }
//如果是自己的个人信息则不显示关注,隐藏底部布局
            if (isSelf) {
                mAttendLayout.setVisibility(View.GONE);
                mBorder.setVisibility(View.GONE);
                mUserBottomLayout.setVisibility(View.GONE);
                // With the bottom row gone, the description gets a 65 dp bottom margin, converted
                // to pixels with activity, which the constructor has already set.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDes
                        .getLayoutParams();
                params.bottomMargin = DensityUtils.dip2px(activity, 65);
                mDes.setLayoutParams(params);
            } else {
                // Follow info is loaded only for other users, and mAttendLayout is made visible
                // only when that info arrives.
                loadAttendInfo();
            }
            if (isSelf) {
                mShowMenuBtn.setVisibility(View.GONE);
            } else {
                mShowMenuBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setClickUserCallback(OnClickUser clickUserCallback) {
        this.clickUserCallback = clickUserCallback;
    }

    private void loadAttendInfo() {
        ServerApiManager.getInstance().getAttendInfo(account.getAid(),
                new HttpManager.IResponseListener<AccountAttendInfo>() {
                    @Override
                    public void onResult(AccountAttendInfo attendRes, YesError error) {
                        // The request is not tracked or cancelled; this check skips the update
                        // once dismiss has cleared activity or the activity is finishing.
                        if (attendRes != null && error == null
                                && activity != null && !activity.isFinishing()) {
                            mAttendLayout.setVisibility(View.VISIBLE);
                            updateAttendButton(attendRes.getFollow());
                            if (attendRes != null && !TextUtils.isEmpty(attendRes.getAddress())) {
                                mAddress.setText(attendRes.getAddress());
                            }
                        }
                    }
                });
    }

    //follow= 1:已关注 2:互相关注
    public void updateAttendButton(int follow) {
        // Follow values 1 and 2 share background 1, each with its own icon and label; any other
        // value, such as 0, shows background 2, the add icon and 关注. activity must be set because
        // its resources supply the icons.
        if (follow == 1) {
            mAttendLayout.setBackgroundResource(R.drawable.user_editinfo_back1);
            mAttendIcon
                    .setImageDrawable(activity.getResources().getDrawable(R.mipmap.profile_icon_followed));
            mAttendTv.setText("已关注");
        } else if (follow == 2) {
            mAttendLayout.setBackgroundResource(R.drawable.user_editinfo_back1);
            mAttendIcon.setImageDrawable(activity.getResources()
                    .getDrawable(R.mipmap.profile_icon_followedeach));
            mAttendTv.setText("互相关注");
        } else {
            mAttendLayout.setBackgroundResource(R.drawable.user_editinfo_back2);
            mAttendIcon.setImageDrawable(activity.getResources()
                    .getDrawable(R.mipmap.profile_icon_add));
            mAttendTv.setText("关注");
        }
    }

    @OnClick(R.id.tv_private_msg)
    public void onClickPrivateMsg() {
        dismiss();
        // Dismisses first; the callback gets the shown account's aid only for another user and
        // only when a callback is set.
        if (clickUserCallback != null && !isSelf) {
            clickUserCallback.onUserAction(account.getAid());
        }
    }

    @OnClick(R.id.tv_home_page)
    public void onClickHomepage() {
        // Copies only photo, aid, nickname and signature into a fresh Account for the home page,
        // with the signature stored as intro.
        Account accounts = new Account();
        accounts.setPhoto(account.getPhoto());
        accounts.setAid(account.getAid());
        accounts.setNickname(account.getNickname());
        accounts.setIntro(account.getSignature());
        AccountHelper.openUserHomePage(activity, accounts);
        dismiss();
    }

    @OnClick(R.id.ll_attend)
    public void onClickAttend() {
        // An account without an aid does nothing. For a host with follow 1 or 2 the unfollow is
        // confirmed first; every other case calls updateFollowStatus with false at once.
        if (account == null || TextUtils.isEmpty(account.getAid())) return;
        if (account != null) {
            if (account.isHost()) {
                int followStatus = account.getFollow();
                if (followStatus == 1 || followStatus == 2) {
                    confirmUnfollow();
                } else {
                    AccountHelper.updateFollowStatus(false, activity, account);
                }
            } else {
                AccountHelper.updateFollowStatus(false, activity, account);
            }
        }
    }

    //确定取消关注
    private void confirmUnfollow() {
        // The positive button, labelled 取消, only closes the alert; the unfollow runs from the
        // negative button, labelled 确定.
        new AlertDialog.Builder(activity)
                .setMessage("将收不到开播提醒,是否取消")
                .setTitle("取消关注")
                .setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AccountHelper.updateFollowStatus(false, activity, account);
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    @OnClick(R.id.iv_showmenu_btn)
    public void onClickShowMenu() {
        // The popup is shown before the dialog closes.
        userPopup.show();
        dismiss();
    }

    @OnClick(R.id.view_out)
    public void onClickOut() {
        dismiss();
    }

    /**
     * Receives header taps through the injector but has an empty body, so a tap does nothing.
     */
    @OnClick(R.id.img_room_header)
    public void onClickHeader() {
    }

    @Override
    public void dismiss() {
        // activity is cleared after the window closes, which makes the follow-info listener skip
        // any later result.
        super.dismiss();
        activity = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread. Only
     * UPDATE_FOLLOW events apply, and the follow value is copied into account first so a later
     * onClickAttend sees the new status.
     */
    public void onEventMainThread(PersonCenterAccountEvent event) {
        if (event.getAction() == PersonCenterAccountEvent.Action.UPDATE_FOLLOW) {
            account.setFollow(event.getAccount().getFollow());
            updateAttendButton(account.getFollow());
        }
    }

    /**
     * onUserAction receives the shown account's aid from onClickPrivateMsg.
     */
    public interface OnClickUser {
        public void onUserAction(String userId);
    }
}
