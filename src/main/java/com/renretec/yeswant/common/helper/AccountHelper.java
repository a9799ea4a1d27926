/*
 * Follow and unfollow logic for Account and Buyer profiles, plus opening a user's home page.
 * updateFollowStatus reads the current follow value and picks the next value and a request type.
 * It applies them directly or through a confirmation dialog whose confirm button calls
 * setFollowStatus. The Account path updates the model, fan count and own follow count, stores the
 * own account and posts a FollowEvent without waiting for the server. The Buyer path only sets the
 * field, and posts a SupplierAccountEvent once the server succeeds.
 */
package com.renretec.yeswant.common.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.common.cons.ReqRespCodeConstants;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.FollowEvent;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.event.SupplierAccountEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Buyer;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class AccountHelper {

	
	/**
	 * 打开个人主页面
	 * @param activity
	 * @param account
	 */
	public static void openUserHomePage(Activity activity, Account account) {
		// The caller's onActivityResult can match the reply by REQUEST_USER_HOME_PAGE; the account
		// travels under "KEY_ACCOUNTS".
		Intent intent = new Intent(activity, UserHomePageActivity.class);
		intent.putExtra("KEY_ACCOUNTS", account);
		activity.startActivityForResult(intent, ReqRespCodeConstants.REQUEST_USER_HOME_PAGE);
	}
	
	/**
	 * followStatus and requestType are held by the confirm button and applied only if it is
	 * tapped; cancelling, tapping outside or tapping the dialog's root view leaves the account
	 * untouched.
	 */
	public static void showUnfollowDialog(final Activity activity, 
			final Account account, final int followStatus, final int requestType) {
		
		final Dialog dialog = new Dialog(activity, R.style.dialog);

		View animationView = LayoutInflater.from(activity).inflate(
				R.layout.stop_follow_dialog, null);
		dialog.setContentView(animationView);

		TextView textView = (TextView) dialog.findViewById(R.id.stop_follow_btn);

		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setFollowStatus(activity, account, followStatus, requestType);
				dialog.cancel();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		// Taps on the inflated root view outside the two buttons also close the dialog.
		animationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = ApplicationManager.getInstance().getScreenWidth(); // 宽度
		dialog.getWindow().setAttributes(p); // 设置生效
	}

	/**
	 * 根据关注状态显示dialog或执行关注动作
	 * @param showDialog whether to show stop follow dialog
	 * @param account
	 */
	public static void updateFollowStatus(boolean showDialog, Activity activity, Account account) {
		// Accounts without an aid are ignored, since the follow request is keyed by it.
		if (account == null || TextUtils.isEmpty(account.getAid())) {
			return;
		}

		// Values pair up: 0 and 1 toggle into each other, and so do 3 and 2. Moving to 1 or 2
		// sends request type 1 (follow); moving to 0 or 3 sends type 2 (unfollow) and may ask
		// first. Any other value does nothing.
		switch (account.getFollow()) {
		case 0:
			// 关注
			setFollowStatus(activity, account, 1, 1);
			break;
		case 1:
			// 取消关注，可先弹出确认框
			if (showDialog) {
				showUnfollowDialog(activity, account, 0, 2);
			} else {
				setFollowStatus(activity, account, 0, 2);
			}
			
			break;
		case 2:
			// 取消关注，可先弹出确认框
			if (showDialog) {
				showUnfollowDialog(activity, account, 3, 2);
			} else {
				setFollowStatus(activity, account, 3, 2);
			}
			break;

		case 3:
			// 关注
			setFollowStatus(activity, account, 2, 1);
			break;
		}
	}
	
	/**
	 * 根据关注状态显示dialog或执行关注动作
	 * @param showDialog whether to show stop follow dialog
	 * @param buyer
	 */
	public static void updateFollowStatus(boolean showDialog, Activity activity, Buyer buyer) {
		// Same transitions as the Account overload, but there is no null or aid check, so buyer
		// must be non-null.
		switch (buyer.getFollows()) {
		case 0:
			// 关注
			setFollowStatus(activity, buyer, 1, 1);
			break;
		case 1:
			// 取消关注，可先弹出确认框
			if (showDialog) {
				showUnfollowDialog(activity, buyer, 0, 2);
			} else {
				setFollowStatus(activity, buyer, 0, 2);
			}
			
			break;
		case 2:
			// 取消关注，可先弹出确认框
			if (showDialog) {
				showUnfollowDialog(activity, buyer, 3, 2);
			} else {
				setFollowStatus(activity, buyer, 3, 2);
			}
			break;

		case 3:
			// 关注
			setFollowStatus(activity, buyer, 2, 1);
			break;
		}
	}
	
	
	/**
	 * Buyer copy of the Account dialog; confirm applies the stored status through the Buyer
	 * setFollowStatus.
	 */
	public static void showUnfollowDialog(final Activity activity, 
			final Buyer buyer, final int followStatus, final int requestType) {
		final Dialog dialog = new Dialog(activity, R.style.dialog);

		View animationView = LayoutInflater.from(activity).inflate(
				R.layout.stop_follow_dialog, null);
		dialog.setContentView(animationView);

		TextView textView = (TextView) dialog.findViewById(R.id.stop_follow_btn);

		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setFollowStatus(activity, buyer, followStatus, requestType);
				dialog.cancel();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		animationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = ApplicationManager.getInstance().getScreenWidth(); // 宽度
		dialog.getWindow().setAttributes(p); // 设置生效
	}

	public static void setFollowStatus(final Activity activity, final Account account, 
			final int follow, final int requestType) {
		// Requires a stored own account; its follow count is changed and saved below.
		final Account myAccount = AccountManager.getInstance().getAccount();

		// The new status is written before the request is sent, so listeners see it at once.
		account.setFollow(follow);

		ServerApiManager.getInstance().followAccount(account.getAid(), requestType,
				new HttpManager.IResponseListener<String>() {

					@Override
					public void onResult(String result, YesError error) {
						// On failure only a toast is shown; the status and count changes made
						// outside this callback stay as they are.
						if (error != null) {
							ToastUtil.show(activity, error.getErrorText());
						} else {
							PersonCenterAccountEvent event = new PersonCenterAccountEvent(
									PersonCenterAccountEvent.Action.UPDATE_FOLLOW);
							event.setAccount(account);
							EventBus.getDefault().post(event);
							
							// Push tags are fetched and registered again after a successful
							// change.
							new LoginHelper(activity).registerJPushTags();
						}

					}
				});

		// 1 and 2 count as following, 0 and 3 as not. Example: unfollowing at fans_count 10 and
		// own follow_count 5 gives 9 and 4.
		if (follow != 1 && follow != 2) {
			account.setFans_count(account.getFans_count() - 1);
			myAccount.setFollow_count(myAccount.getFollow_count() - 1);
		} else {
			account.setFans_count(account.getFans_count() + 1);
			myAccount.setFollow_count(myAccount.getFollow_count() + 1);
		}

		// Posted at once, whatever the server reply turns out to be.
		EventBus.getDefault().post(new FollowEvent(FollowEvent.Action.UPDATE, account));
		AccountManager.getInstance().saveAccount(myAccount);
	}
	
	
	public static void setFollowStatus(final Activity activity, final Buyer buyer, 
			final int follow, final int requestType) {

		// Only the follows field changes; no counts are adjusted for buyers.
		buyer.setFollows(follow);
		ServerApiManager.getInstance().followAccount(buyer.getAid(), requestType,
				new HttpManager.IResponseListener<String>() {

					@Override
					public void onResult(String result, YesError error) {
						if (error != null) {
							ToastUtil.show(activity, error.getErrorText());
						} else {
							// Posted only after the server accepts the change.
							SupplierAccountEvent event = new SupplierAccountEvent(SupplierAccountEvent.Action.CHANGED_ATT_STATUS);
							EventBus.getDefault().post(event);
						}
					}
				});
	}
	
}
