/*
 * Shows a profile card for one account in a room, with actions to follow, send a private message,
 * open the homepage or open a further popup menu. The constructor inflates the layout, binds views
 * through ButterKnife, registers on the event bus and fills the card. For another user it also
 * requests the follow state, which arrives in RoomUserDialog$1. The follow label is set only by
 * updateAttendState, which runs from that reply or from onEventMainThread. dismiss unregisters
 * from the bus and clears activity; the reply listener reads a null activity as a sign that the
 * card is gone.
 */
package com.renretec.yeswant.views.dialog;

import android.app.Activity;
import android.app.Dialog;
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
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.LiveUserDoPop;

import de.greenrobot.event.EventBus;

public class RoomUserDialog extends Dialog {

	/**
	 * Cleared by dismiss; RoomUserDialog$1 treats null as closed, so any click handler that needs
	 * the activity reads it before calling dismiss.
	 */
	Activity activity;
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


	private OnClickUser clickListener;
	private Account account;
	/**
	 * Computed once in the constructor. It hides the follow, bottom and menu controls and
	 * suppresses the private-message callback.
	 */
	private boolean isSelf;
	/**
	 * Built once in the constructor from the activity, anchor and room id; onClickShowMenu shows
	 * it.
	 */
	private LiveUserDoPop popMenu;
	private View anchorView;

	/**
	 * Order matters: setContentView must come before ButterKnife.inject so the ids exist. account
	 * must be set before isCurrentUser reads it. activity must be set before the popup is built
	 * and before bindAccountInfo, which uses it for the dp conversion.
	 */
	public RoomUserDialog(Activity context, final Account account, View anchorView, String roomId) {
		super(context, R.style.room_msg_dialog);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_room_user);
		this.anchorView = anchorView;
		ButterKnife.inject(this);
		EventBus.a().a(this);
		this.account = account;
		isSelf = isCurrentUser();
		this.activity = context;
		popMenu = new LiveUserDoPop(activity, this.anchorView, this.account, roomId);
		bindAccountInfo();
	}

	// True when a logged-in user is looking at their own card
	private boolean isCurrentUser() {
		boolean isSelf = false;
		// Identity is decided by nickname equality, not by aid; a current account with a null
		// nickname never counts as self.
		if (!ApplicationManager.getInstance().isNotLoggedIn() && account != null
				&& AccountManager.getCurrentAccount().getNickname() != null
				&& AccountManager.getCurrentAccount().getNickname().equals(account.getNickname())) {
			isSelf = true;
		}
		return isSelf;
	}


	/**
	 * A null account leaves the whole card at its layout defaults; an empty nickname, photo or
	 * signature keeps that view's default.
	 */
	private void bindAccountInfo() {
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

			// On the user's own card, the follow area, border and bottom bar are hidden and the
			// description's bottom margin becomes 65dp in pixels. On another user's card, the
			// follow lookup starts instead.
			if (isSelf) {
				mAttendLayout.setVisibility(View.GONE);
				mBorder.setVisibility(View.GONE);
				mUserBottomLayout.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDes.getLayoutParams();
				params.bottomMargin = DensityUtils.dip2px(activity, 65.0F);
				mDes.setLayoutParams(params);
			} else {
				loadAttendInfo();
			}

			if (isSelf) {
				mShowMenuBtn.setVisibility(View.GONE);
			} else {
				mShowMenuBtn.setVisibility(View.VISIBLE);
			}

		}
	}


	public void setOnClickUserListener(OnClickUser listener) {
		clickListener = listener;
	}

	/**
	 * Asynchronous; the result reaches the views only through RoomUserDialog$1, and only if the
	 * dialog is still open then.
	 */
	private void loadAttendInfo() {
		ServerApiManager.getInstance().getAccountAttendInfo(account.getAid(), new RoomUserDialog$1(this));
	}

	/**
	 * Status 1 and 2 both use the user_editinfo_back1 background and differ in icon and label.
	 * Every other value, including 0, gets the back2 background with the add icon.
	 */
	public void updateAttendState(int status) {
		if (status == 1) {
			mAttendLayout.setBackgroundResource(R.drawable.user_editinfo_back1);
			mAttendIcon.setImageDrawable(activity.getResources().getDrawable(
					R.mipmap.profile_icon_followed));
			mAttendTv.setText("已关注");
		} else if (status == 2) {
			mAttendLayout.setBackgroundResource(R.drawable.user_editinfo_back1);
			mAttendIcon.setImageDrawable(activity.getResources().getDrawable(
					R.mipmap.profile_icon_followedeach));
			mAttendTv.setText("互相关注");
		} else {
			mAttendLayout.setBackgroundResource(R.drawable.user_editinfo_back2);
			mAttendIcon.setImageDrawable(activity.getResources().getDrawable(
					R.mipmap.profile_icon_add));
			mAttendTv.setText("关注");
		}
	}

	@OnClick(R.id.tv_private_msg)
	public void onClickPrivateMsg() {
		// A guest gets the login prompt and the card stays open; the cast requires the activity to
		// be a BaseActivity.
		if (ApplicationManager.getInstance().isNotLoggedIn()) {
			((BaseActivity) activity).showLogin();
		} else {
			dismiss();
			// The card closes on every logged-in click, but the listener is called only for
			// another user's aid.
			if (clickListener != null && !isSelf) {
				clickListener.onAccountSelected(account.getAid());
			}
		}
	}

	@OnClick(R.id.tv_home_page)
	public void onClickHomepage() {
		// Copies photo, aid and nickname into a new Account and carries the signature over as its
		// intro. openHomepage runs before dismiss because dismiss clears activity.
		Account acc = new Account();
		acc.setPhoto(account.getPhoto());
		acc.setAid(account.getAid());
		acc.setAid(account.getAid());
		acc.setNickname(account.getNickname());
		acc.setIntro(account.getSignature());
		AccountHelper.openHomepage(activity, acc);
		dismiss();
	}


	@OnClick(R.id.ll_attend)
	public void onClickAttend() {
		if (ApplicationManager.getInstance().isNotLoggedIn()) {
			((BaseActivity) activity).showLogin();
		} else {
			// Needs a non-empty aid; the label is not changed here but later through
			// updateAttendState.
			if (account != null && !TextUtils.isEmpty(account.getAid())) {
				AccountHelper.changeFollow(false, activity, account);
			}
		}
	}

	@OnClick(R.id.iv_showmenu_btn)
	public void onClickShowMenu() {
		// Shown before dismiss; the popup was created in the constructor, so it does not read the
		// activity field that dismiss clears.
		popMenu.show();
		dismiss();
	}

	@OnClick(R.id.view_out)
	public void onClickOut() {
		dismiss();
	}

	@OnClick(R.id.img_room_header)
	public void onClickHeader() {

	}

	@Override
	public void dismiss() {
		// After this, the bus stops delivering events to the dialog and a pending follow reply is
		// ignored.
		super.dismiss();
		activity = null;
		EventBus.a().c(this);
	}


	/**
	 * The event bus calls this on the main thread because of its name. Only UPDATE_FROM_SERVER
	 * actions are handled, and the follow value is stored on account before the views are
	 * refreshed from it.
	 */
	public void onEventMainThread(PersonCenterAccountEvent event) {
		if (event.getAction() == PersonCenterAccountEvent.Action.UPDATE_FROM_SERVER) {
			account.setFollow(event.getAccount().getFollow());
			updateAttendState(account.getFollow());
		}
	}


	/**
	 * Receives the aid of the shown account when a logged-in user taps tv_private_msg on another
	 * user's card.
	 */
	public interface OnClickUser {
		void onAccountSelected(String accountId);
	}

}
