/*
 * Runs the overlay shown over a recorded live stream: host header and name, a coin counter, follow
 * and shop buttons, a seek bar, and a chat list that replays the room's stored group messages in
 * step with playback. The constructor binds views, starts the follow-status, avatar and
 * group-message requests, and fetches stored message pages one after another until one comes back
 * empty. Once a player is attached, a one-second handler tick (message 2) moves the seek bar and
 * releases each stored message whose time the playback position has passed. Released messages
 * reach the chat list as message 1, and the list is refreshed at most once per 500 ms through
 * message 5. EventBus events refresh the follow icon, and onRoomUpdated tears down the timer,
 * handler messages and event subscription.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.live.LiveActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.AccountAttendInfo;
import com.renretec.yeswant.models.ChatEntity;
import com.renretec.yeswant.models.CurLiveInfo;
import com.renretec.yeswant.models.GroupMsg;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.EventUtil;
import com.renretec.yeswant.utils.ImageLoadFresco;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.Logger;
import com.renretec.yeswant.utils.SoftKeybordUtil;
import com.renretec.yeswant.views.CustomMeidaControlView;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.adapters.ChatMsgListAdapter;
import com.pili.pldroid.player.IMediaController;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayBackRoomDialog extends Dialog implements CustomMeidaControlView.MediaDelegate, LiveOverViewerDialog.RePlayListener,RoomInterface,RoomUserDialog.OnClickUser {

	private static final String TAG = PlayBackRoomDialog.class.getSimpleName();

	private LiveActivity activity;
	private AudioManager volumeAudioManager;
	/**
	 * Set only in attachPlayer for a live with status 2; the seek listener uses it to mute music
	 * during a drag.
	 */
	private AudioManager mediaAudioManager;
	private IMediaController.MediaPlayerControl mediaPlayer;

	/**
	 * True while the user drags the seek bar; updateProgress returns early and the handler stops
	 * re-posting ticks while it is set.
	 */
	private boolean seeking;
	/**
	 * Pending delayed seek; each new drag position replaces it so only the last one runs.
	 */
	private Runnable seekRunnable;

	/**
	 * InjectView fields stay non-private because the generated injector assigns them directly.
	 */
	@InjectView(R.id.rl_main)
	View mMainView;

	@InjectView(R.id.live_close_btn)
	View mCloseView;

	@InjectView(R.id.iv_commodity)
	View mCommodityBtn;

	@InjectView(R.id.commodity_count_badge)
	TextView mCommodityCountTv;


	@InjectView(R.id.txt_usernum)
	TextView mViewCount;

	@InjectView(R.id.tv_ycoin_count)
	TextView mYcoinCountTv;

	@InjectView(R.id.img_room_creator)
	SimpleDraweeView mHostHeader;

	@InjectView(R.id.tv_host_name)
	TextView mHostNameTv;

	@InjectView(R.id.iv_attend)
	ImageView mAttendView;

	@InjectView(R.id.lv_chat_msg)
	ListView mChatMsgListView;

	@InjectView(R.id.cmc_layout)
	public CustomMeidaControlView mMediaControlView;
	private Bitmap hostAvatar;
	private ChatMsgListAdapter chatAdapter;
	/**
	 * Entries shown by the adapter; pendingChatMsgs collects new entries between list refreshes.
	 */
	private ArrayList<ChatEntity> chatMsgs = new ArrayList<ChatEntity>();
	private ArrayList<ChatEntity> pendingChatMsgs = new ArrayList<ChatEntity>();
	/**
	 * listRefreshing is true while a 500 ms refresh window is open; refreshNeeded records that
	 * entries arrived during that window.
	 */
	private boolean listRefreshing = false;
	private boolean refreshNeeded = false;

	private TimerTask refreshTask = null;
	/**
	 * Its tasks run on the timer's own thread and only post message 5; the list itself changes on
	 * the handler's thread.
	 */
	private final Timer refreshTimer = new Timer();
	private String groupNumber;
	private Live live;
	private long viewerCount;
	private long createdAt;
	/**
	 * Stored group messages not yet shown in the chat; null until the first page arrives.
	 */
	private List<GroupMsg> pendingGroupMsgs;
	/**
	 * Created during construction, so it is bound to the looper of the thread that constructs the
	 * dialog.
	 */
	private Handler handler = new MyHandler(this);
	/**
	 * 1-based page of group messages to fetch next.
	 */
	private int msgPage = 1;
	/**
	 * Last duration reported by the player in ms, used to turn seek-bar progress into a position.
	 */
	private long mediaDuration;
	private Account hostAccount;
	private int followStatus;
	/**
	 * Profiles seen in stored messages, deduplicated by nickname.
	 */
	private LinkedList<Account> viewers = new LinkedList<>();
	private ArrayList<View> extraViews = new ArrayList<>();

	public PlayBackRoomDialog(LiveActivity activity, Live live) {
		super(activity,R.style.room_msg_dialog);
		setContentView(R.layout.dialog_playback_room);
		this.activity = activity;
		// setContentView must come first, since inject looks the views up in that content.
		ButterKnife.inject(this);

		// groupNumber stays null when the live has no group number; the dialog reads it, not
		// live.getTls(), so a live without TLS info does not throw.
		if(live.getTls()!=null&&!TextUtils.isEmpty(live.getTls().getGroup_number()))
		{
			groupNumber = live.getTls().getGroup_number();
		}

		this.live = live;

		mViewCount.setVisibility(View.GONE);

		mAttendView.setVisibility(View.GONE);

		volumeAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// initViews creates chatAdapter, which initChatListener uses, so this order must stay.
		initViews();
		initChatListener();
		// initData reads live and groupNumber, so it runs after both are set.
		initData();
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Lets the two onEventMainThread methods receive events until onRoomUpdated unregisters.
		EventBus.getDefault().register(this);
	}


	


	private void initViews() {
		// Enlarges the tap area by 5 dp on each side.
		EventUtil.expandTouchArea(mCommodityBtn, DensityUtils.dip2px(activity,5),DensityUtils.dip2px(activity,5),DensityUtils.dip2px(activity,5),DensityUtils.dip2px(activity,5));
		mMediaControlView.setDelegate(PlayBackRoomDialog.this);
		chatAdapter = new ChatMsgListAdapter(activity,mChatMsgListView, chatMsgs);
		mChatMsgListView.setAdapter(chatAdapter);
		((RelativeLayout.LayoutParams)mChatMsgListView.getLayoutParams()).height= ApplicationManager.getInstance().getScreenHeight()/3;

		Typeface mTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir LT 95 Black.ttf");
		mYcoinCountTv.setTypeface(mTypeface);


		EventUtil.expandTouchArea(mCloseView, DensityUtils.dip2px(activity,5),DensityUtils.dip2px(activity,5),DensityUtils.dip2px(activity,5),DensityUtils.dip2px(activity,5));
		mCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
	}

	private void initChatListener() {
		chatAdapter.setItemClickListener(new ChatMsgListAdapter.OnClickListener() {
			@Override
			public void onItemClicked(View view, final ChatEntity chatEntity, boolean isLongClick) {

				// Entries of type 2 and 3 ignore clicks; for any other type the sender's profile
				// is fetched and shown in a RoomUserDialog.
				if(chatEntity.getType() != 3 && chatEntity.getType() != 2)
				{
					ArrayList<String> userList = new ArrayList<String>();
					userList.add(chatEntity.getuId());
					TIMFriendshipManager.getInstance().getUsersProfile(userList, new TIMValueCallBack<List<TIMUserProfile>>(){
						@Override
						public void onSuccess(final List<TIMUserProfile> listLists) {
							onProfilesLoaded(listLists);
						}
						@Override
						public void onError(int i, String s) {
							Logger.error(TAG, "getUsersProfile failed: " + i + " desc");
						}

						public void onProfilesLoaded(final List<TIMUserProfile> result) {
							Logger.error(TAG, "getUsersProfile succ");

							Account account = new Account();
							// Only the first profile is read, since the request asked for a single
							// id.
							TIMUserProfile profile0 = result.get(0);
							account.setNickname(profile0.getNickName());
							account.setAid(profile0.getIdentifier());
							account.setPhoto(profile0.getFaceUrl());
							account.setSignature(profile0.getSelfSignature());

							Logger.error(TAG, "identifier: " + result.get(0).getIdentifier() + " nickName: " + result.get(0).getNickName() + " getAllowType: " + result.get(0).getAllowType() + "signature()" + result.get(0).getSelfSignature());

							RoomUserDialog roomUserDialog = new RoomUserDialog(activity,account,mMainView,groupNumber,false);
							roomUserDialog.setClickUserCallback(PlayBackRoomDialog.this);
							roomUserDialog.show();


						}
					});

				}

			}
		});
	}


	private void initData() {
		CurLiveInfo.setIdStatus(0);
		CurLiveInfo.setRoomNum(groupNumber);
		loadFollowStatus();
		loadHostAvatar();
		initHostInfo();
		// Starts IM login when the SDK reports no logged-in user.
		if(TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())
				){
			activity.loginHelper.loginIm();
		}
		MobclickAgent.onEvent(activity, "LIVE_PLAYBACK");

		createdAt = live.getCreated_at();
		// view_count must be a decimal integer string; otherwise parseInt throws.
		viewerCount = Integer.parseInt(live.getView_count());

		updateViewCount();
		// Without a group number no stored messages are fetched, so no chat replays.
		if (groupNumber != null) {
			requestGroupMsgs();
		}
		mMediaControlView.progressBar.setOnSeekBarChangeListener(seekListener);
		// Stays disabled until the first progress tick (message 2) enables it.
		mMediaControlView.progressBar.setEnabled(false);
		EventUtil.expandTouchArea(mMediaControlView.playButton, DensityUtils.dip2px(activity,5),DensityUtils.dip2px(activity,5),DensityUtils.dip2px(activity,5),DensityUtils.dip2px(activity,5));
	}

	private void initHostInfo() {
		// Copies the host's fields into a separate Account marked as host; its follow value is
		// filled in later by the follow-status callback and follow events.
		hostAccount = new Account();
		hostAccount.setSignature(live.getAccount().getSignature());
		hostAccount.setNickname(live.getAccount().getNickname());
		hostAccount.setPhoto(live.getAccount().getPhoto());
		hostAccount.setAid(live.getAccount().getAid());
		hostAccount.setHost(true);
	}

	/**
	 * Skipped when the host id is missing; a null result is ignored, otherwise the callback stores
	 * the follow value and updates the icon.
	 */
	private void loadFollowStatus() {
		if(live == null
				|| live.getAccount() == null
				|| TextUtils.isEmpty(live.getAccount().getAid())
				){
			return;
		}
		activity.addRequest(ServerApiManager.getInstance().getAttendInfo(live.getAccount().getAid(),new HttpManager.IResponseListener<AccountAttendInfo>() {
			@Override
			public void onResult(AccountAttendInfo result, YesError error) {
				if(result != null){
					hostAccount.setFollow(result.getFollow());
					followStatus = result.getFollow();
					updateFollowIcon(followStatus);
				}
			}
		}), 3);
	}

	private void updateFollowIcon(int follow) {
		if(activity == null){
			return;
		}
		// Values 0 and 3 share one icon; any value outside 0 to 3 leaves the icon unchanged.
		switch (follow) {
			case 0:
			case 3:
				mAttendView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.follow_btn1_normal));
				break;
			case 2:
				mAttendView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.follow_btn3_normal));
				break;
			case 1:
				mAttendView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.follow_btn2_normal));
				break;
			}
	}




	private void loadHostAvatar() {

		if(live==null){
			return;
		}
		if(live.getAccount()!=null) {
			if (!TextUtils.isEmpty(live.getAccount().getPhoto())) {
				// Loads a 30 dp square, rounded avatar into the header view and keeps a compressed
				// copy of the bitmap for sharing and the end-of-playback dialog.
				new ImageLoadFresco.LoadImageFrescoBuilder(activity.getApplicationContext(), mHostHeader, ImageUtil.getImageUrl(live.getAccount().getPhoto(), DensityUtils.dip2px(activity, 30), DensityUtils.dip2px(activity, 30), 2))
						.setDataSubscriber(new BaseBitmapDataSubscriber() {
							@Override
							protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

							}

							@Override
							protected void onNewResultImpl(Bitmap bitmap) {
								if (bitmap != null) {
									// Compressed with a limit argument of 262144 (1024 * 256).
									hostAvatar = ImageTools.compressBitmap(bitmap, 1024 * 256);
								}
							}
						})
						.setRounded(true).build();
			} else {
				// Without a photo URL the default image becomes the saved avatar.
				BitmapDrawable bd = (BitmapDrawable) activity.getResources().getDrawable(R.mipmap.default_img1);
				hostAvatar = bd.getBitmap();
			}
			// The name view shows the fixed playback label, not the host's nickname.
			mHostNameTv.setText(activity.getResources().getString(R.string.live_name_playback));
		}
		// Runs even when the live has no account.
		setYcoinCount(live.getHamount());
	}

	private void setYcoinCount(int count) {
		NumberFormat numberFormat= NumberFormat.getInstance();
		// Pads to at least five digits with leading zeros; in a US-style locale 42 shows as
		// 00,042.
		numberFormat.setMinimumIntegerDigits(5);
		mYcoinCountTv.setText(numberFormat.format(count));
	}

	//点击分享
	@OnClick(R.id.iv_share_playback)
	public void onClickShare(){
		// hostAvatar is null until the avatar loads or the default image is set.
		new V2_SharePop(activity).showLiveSharePop(getWindow().getDecorView(), live,hostAvatar);
	}


	@OnClick(R.id.iv_attend)
	public void onClickAttend(){
		MobclickAgent.onEvent(activity, "LIVE_ATT_ANCHOR");
		if(live == null || hostAccount == null){return;}
		AccountHelper.updateFollowStatus(false, activity, hostAccount);
	}


	@OnClick(R.id.img_room_creator)
	public void onClickHostHeader(){
		if(hostAccount == null){return;}
		MobclickAgent.onEvent(activity, "ONCLICK_ANCHOR_ICON");
		RoomUserDialog roomUserDialog = new RoomUserDialog(activity, hostAccount, mMainView, groupNumber, false);
		roomUserDialog.setClickUserCallback(this);
		roomUserDialog.show();
	}

	@OnClick(R.id.iv_play)
	public void onClickPlay(){
		// Does nothing without an attached player; otherwise toggles playback and shows the icon
		// for the next action.
		if(mediaPlayer != null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
				mMediaControlView.playButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_play));
			}else{
				mediaPlayer.start();
				mMediaControlView.playButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_stop));
			}
		}
	}

	@OnClick(R.id.iv_commodity)
	public void onClickCommodity(){

		if(live != null
				&& !TextUtils.isEmpty(live.getId())
				&& hostAccount != null
				&& !TextUtils.isEmpty(hostAccount.getAid())
				) {
			// The chat list is hidden while the shop dialog is open and shown again when it is
			// dismissed.
			mChatMsgListView.setVisibility(View.GONE);
			RoomShopDialog roomShopDialog = new RoomShopDialog(activity,live.getId(),hostAccount.getAid(),hostAccount.getNickname());
			roomShopDialog.setOnDismiss(new RoomShopDialog.OnDismiss() {
				@Override
				public void onDismiss() {
					mChatMsgListView.setVisibility(View.VISIBLE);
				}
			});
			Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

			WindowManager.LayoutParams p = roomShopDialog.getWindow().getAttributes();  //获取对话框当前的参数值
			p.width = (int) (d.getWidth()); 	//宽度设置为屏幕
			roomShopDialog.getWindow().setAttributes(p);
			roomShopDialog.setCancelable(true);
			roomShopDialog.show();

		}
	}

	private void addChatMessage(String uId, String displayName, String content) {
		if (content == null) {
			return;
		}

		// Type 1 marks messages whose sender name equals the host nickname; all others are type 0.
		addTypedChatMessage(uId, displayName, content, live!=null&&live.getAccount()!=null&&live.getAccount().getNickname()!=null&&live.getAccount().getNickname().equals(displayName) ? 1 : 0);
	}

	private void addTypedChatMessage(String uId, String displayName, String content, int type) {
		addChatMessageFull(uId, displayName, content, type, null, null);
	}

	private void addChatMessageFull(String uId, String displayName, String content, int type, String index, String giftImgUrl) {
		final ChatEntity entity = new ChatEntity();
		entity.setSenderName(displayName);
		entity.setContent(content);
		entity.setType(type);
		entity.setGiftUrl(giftImgUrl);
		entity.setIndex(index);
		entity.setuId(uId);

		appendChatEntity(entity);
		mChatMsgListView.setVisibility(View.VISIBLE);
		Logger.debug(TAG, "refreshTextListView height " + mChatMsgListView.getHeight());
	}

	/**
	 * Queues the entry; if no refresh window is open it flushes at once, otherwise the pending
	 * timer picks it up.
	 */
	private void appendChatEntity(ChatEntity entity) {
		refreshNeeded = true;
		pendingChatMsgs.add(entity);
		if (!listRefreshing) {
			flushChatList();
		}
	}

	/**
	 * Batches adapter updates. When entries are pending, it moves them into the list, notifies
	 * once and schedules message 5 after 500 ms to flush again. When none arrived during the
	 * window, it closes the window so the next entry flushes at once. E.g. A at 0 ms shows at
	 * once, B and C at 100 and 300 ms show together at 500 ms, and with nothing new by 1000 ms the
	 * window closes.
	 */
	private void flushChatList() {
		if (refreshNeeded) {
			listRefreshing = true;
			refreshNeeded = false;
			// two consecutive type-4 entries: the older one is replaced
			if (chatMsgs.size() > 0
					&& 4 == chatMsgs.get(chatMsgs.size() - 1).getType()
					&& 4 == pendingChatMsgs.get(0).getType()
					) {
				chatMsgs.remove(chatMsgs.size() - 1);
			}
			chatMsgs.addAll(pendingChatMsgs);
			pendingChatMsgs.clear();
			chatAdapter.notifyDataSetChanged();
			// Only one task is kept; the previous one is cancelled before scheduling.
			if (refreshTask != null) {
				refreshTask.cancel();
			}
			refreshTask = new TimerTask() {
				@Override
				public void run() {
					Logger.verbose(TAG, "doRefreshListView->task enter with need:" + refreshNeeded);
					// The task runs on the timer thread, so the flush is handed to the handler's
					// thread.
					handler.sendEmptyMessage(5);
				}
			};
			refreshTimer.schedule(refreshTask, 500);
		} else {
			listRefreshing = false;
		}
	}


	private void updateViewCount() {
		// The count stays hidden; only its text and the live's view_count are updated.
		mViewCount.setVisibility(View.GONE);
		mViewCount.setText(viewerCount + "人在看");
		if(live != null){
			live.setView_count(String.valueOf(viewerCount));
		}
	}

	/**
	 * Releases, as handler message 1, each stored message whose offset from createdAt the playback
	 * position in ms has reached. It always takes the last element, so the list is expected to end
	 * with the earliest message not yet shown. Example: createdAt 1000 and message time 1030 give
	 * 30000 ms, released once currentPos is 30000 or more. A createdAt of 0 releases nothing.
	 */
	private void dispatchChatUntil(long currentPos) {
		while (!ListUtil.isEmpty(pendingGroupMsgs) && createdAt != 0) {
			GroupMsg msg = pendingGroupMsgs.get(pendingGroupMsgs.size() - 1);
			// Message time and createdAt are treated as seconds and multiplied by 1000 to match
			// the player position in ms.
			long relativeTime = (msg.getTime() - createdAt) * 1000L;
			long liveSeek = currentPos;
			if (liveSeek >= relativeTime) {
				Message m = Message.obtain();
				m.what = 1;
				Bundle data = new Bundle();
				data.putString("key_content", msg.getText());
				data.putString("key_id", msg.getUser());
				data.putString("key_name", msg.getNickName());
				m.setData(data);
				handler.sendMessage(m);
				// Removing the released message lets the next iteration look at the one before it.
				pendingGroupMsgs.remove(msg);
			} else {
				break;
			}
		}
	}

	/**
	 * Fetches page msgPage and resolves sender nicknames with one profile lookup for the distinct
	 * user ids. It then appends the page to pendingGroupMsgs and requests the next page. Paging
	 * stops on an empty or failed page, a failed lookup or an empty profile result.
	 */
	private void requestGroupMsgs() {
		activity.addRequest(ServerApiManager.getInstance().getGroupMsgList(msgPage,groupNumber, new HttpManager.IResponseListener<List<GroupMsg>>() {


			@Override
			public void onResult(final List<GroupMsg> result, YesError error) {
				if (result != null && result.size() > 0) {

					HashSet<String> userList = new HashSet<String>();
					for (GroupMsg groupMsg : result) {
						userList.add(groupMsg.getUser());
					}

					ArrayList<String> userlistLists = new ArrayList<String>(userList);
					TIMFriendshipManager.getInstance().getUsersProfile(userlistLists, new TIMValueCallBack<List<TIMUserProfile>>(){
						@Override
						public void onSuccess(final List<TIMUserProfile> listLists) {
							onProfilesLoaded(listLists);
						}

						@Override
						public void onError(int i, String s) {
							Logger.error(TAG, "requestMsglist getUsersProfile failed: " + i + " desc");
						}

						public void onProfilesLoaded(final List<TIMUserProfile> listLists) {
							if(!ListUtil.isEmpty(listLists))
							{
								for (GroupMsg groupMsg : result) {
									for (TIMUserProfile profile : listLists)
									{
										// Each message takes the nickname of the first profile
										// whose identifier matches its user id.
										if(groupMsg.getUser().equals(profile.getIdentifier())){
											groupMsg.setNickName(profile.getNickName());
											break;
										}
									}
								}

								for (TIMUserProfile profile : listLists)
								{
									// Profiles with an empty nickname always pass this check and
									// are added.
									if(!hasViewer(profile.getNickName())){
										Account account = new Account();
										account.setAid(profile.getIdentifier());
										account.setNickname(profile.getNickName());
										account.setPhoto(profile.getFaceUrl());
										account.setSignature(profile.getSelfSignature());
										viewers.add(account);
									}

								}

								if (pendingGroupMsgs == null) {
									pendingGroupMsgs = new ArrayList<GroupMsg>();
								}
								pendingGroupMsgs.addAll(result);
								// The page number advances only after the page is stored, so a
								// failed page ends paging without skipping one.
								msgPage++;
								requestGroupMsgs();
							}
						}
					});
				}
			}
		}), 3);
	}

	private boolean hasViewer(String nickname) {
		boolean exist = false;
		if (TextUtils.isEmpty(nickname)) {
			return exist;
		}

		for (Account account : viewers) {
			if (nickname.equals(account.getNickname())) {
				exist = true;
				break;
			}
		}
		return exist;
	}


	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			seeking = true;
			// Schedules a tick an hour out and then removes all ticks, so no progress update moves
			// the thumb during the drag; music is muted meanwhile.
			showControls(1000 * 60 * 60);
			handler.removeMessages(2);
			mediaAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			if (!fromUser) {
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;
			}
			long duration = mediaDuration;
			// Progress runs from 0 to 1000: with a 120000 ms duration, progress 250 gives 30000
			// ms.
			final long newposition = (duration * progress) / 1000L;
			String time = DateUtil.formatDuration(newposition);
			// Drops the previous pending seek, so only a position held for 200 ms reaches the
			// player.
			handler.removeCallbacks(seekRunnable);
			seekRunnable = new Runnable() {
				public void run() {
					if (mediaPlayer != null) {
						mediaPlayer.seekTo(newposition);
					}
				}
			};
			handler.postDelayed(seekRunnable, 200);
			if (mMediaControlView.currentTimeView != null) {
				mMediaControlView.currentTimeView.setText(time);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			// Unmutes, clears seeking and restarts the one-second tick after 1 s; does nothing
			// without a player.
			if (mediaPlayer != null) {
				showControls(3000);
				handler.removeMessages(2);
				mediaAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				seeking = false;
				handler.sendEmptyMessageDelayed(2, 1000);
			}
		}
	};


	/**
	 * Dismisses and finishes the host activity; back presses leave the same way.
	 */
	private void closeDialog() {
		dismiss();
		if(activity != null){
			activity.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns true for every key, so keys other than back and volume are consumed without
		// effect.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				closeDialog();
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				volumeAudioManager.adjustStreamVolume(
						AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				volumeAudioManager.adjustStreamVolume(
						AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				break;
		}
		return true;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onRoomUpdated() {
		viewerCount = 0;
		if (refreshTask != null) {
			refreshTask.cancel();
		}
		listRefreshing = true;
		refreshNeeded = false;
		refreshTimer.cancel();
		SoftKeybordUtil.hideSoftKeyboard(getWindow());
		// Removes every pending tick, chat and flush message and the pending seek runnable.
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}


	private void updatePlayButton() {
		if (mMediaControlView.playButton != null && activity != null && mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mMediaControlView.playButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_stop));
			} else {
				mMediaControlView.playButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_play));
			}
		}
	}


	@Override
	public void attachPlayer(IMediaController.MediaPlayerControl player) {
		mediaPlayer = player;
		// Only a live with status 2 gets the audio manager and starts the progress ticks, two
		// seconds after attach.
		if(live != null && live.getLive_status() == 2){
			mediaAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			updatePlayButton();
			showControls(2000);
		}

	}

	/**
	 * Returns 0 without a player or while seeking. Otherwise it scales the position to the 0–1000
	 * bar (45000 of 180000 ms gives 250), releases due chat messages and refreshes the time
	 * labels. The bar and chat updates are skipped while the duration is 0 or less.
	 */
	private long updateProgress() {
		if (mediaPlayer == null || seeking) {
			return 0;
		}
		long position = mediaPlayer.getCurrentPosition();
		long duration = mediaPlayer.getDuration();
		if (mMediaControlView.progressBar != null && duration > 0) {
			long pos = 1000L * position / duration;
			dispatchChatUntil(position);
			mMediaControlView.progressBar.setProgress((int) pos);
		}
		// Stored for the seek listener's position math.
		mediaDuration = duration;
		if (mMediaControlView.totalTimeView != null) {
			mMediaControlView.totalTimeView.setText(DateUtil.formatDuration(mediaDuration));
		}
		if (mMediaControlView.currentTimeView != null) {
			mMediaControlView.currentTimeView.setText(DateUtil.formatDuration(position));
		}
		if (mMediaControlView.slashView != null) {
			mMediaControlView.slashView.setVisibility(View.VISIBLE);
		}
		return position;
	}


	@Override
	public void onUserAction(String nickName) {
		RoomChatDetailDialog chatDetailDialog = new RoomChatDetailDialog(activity, nickName, false,false);
		Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
		WindowManager.LayoutParams p = chatDetailDialog.getWindow().getAttributes();  //获取对话框当前的参数值
		p.width = (int) (d.getWidth()); 	//宽度设置为屏幕
		chatDetailDialog.getWindow().setAttributes(p);
		chatDetailDialog.setCancelable(true);
		chatDetailDialog.show();
	}

	@Override
	public void showControls(int showControllerHint) {
		updatePlayButton();
		mMediaControlView.playButton.setClickable(true);
		// Message 2 starts the repeating progress tick after the given delay; each call posts one
		// more.
		handler.sendEmptyMessageDelayed(2, showControllerHint);
	}

	@Override
	public void restartPlayback() {
		// Restarts from 0 and runs a tick at once after clearing pending ones.
		mediaPlayer.seekTo(0);
		mediaPlayer.start();
		handler.removeMessages(2);
		handler.sendEmptyMessage(2);
	}

	public void onEventMainThread(LoginEvent event) {
		if (event.getAction() == LoginEvent.Action.LOGIN_SUCCESS) {
			// After login the follow status is fetched again.
			loadFollowStatus();
		}
	}

	/**
	 * Opens a full-screen, non-cancelable end-of-playback dialog with the current follow value (0
	 * without a host account) and the saved avatar. It is shown only while the activity is alive,
	 * and progress ticks stop either way.
	 */
	public void showOverViewerDialog() {
		if(live==null){
			return;
		}
		int follow = 0;
		if(hostAccount != null){
			follow = hostAccount.getFollow();
		}
		LiveOverViewerDialog liveOverViewerDialog = new LiveOverViewerDialog(
				activity, 0, live, follow, LiveOverViewerDialog.DIALOG_TYPE.TYPE_PLAYBACK, hostAvatar);
		liveOverViewerDialog.setReplayListener(this);
		Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
		WindowManager.LayoutParams p = liveOverViewerDialog.getWindow().getAttributes();  //获取对话框当前的参数值
		p.width = (int) (d.getWidth()); 	//宽度设置为屏幕
		p.height = (int) (d.getHeight()); 	//高度设置为屏幕
		liveOverViewerDialog.getWindow().setAttributes(p);
		liveOverViewerDialog.setCancelable(false);

		if(activity != null && !activity.isFinishing()){
			liveOverViewerDialog.show();
		}
		handler.removeMessages(2);
	}

	public void onEventMainThread(PersonCenterAccountEvent event) {
		if (hostAccount == null) {
			return;
		}
		if (event.getAction() == PersonCenterAccountEvent.Action.UPDATE_FOLLOW) {
			// Only an event for the host's account id updates the follow value and icon.
			if (event.getAccount() != null && !TextUtils.isEmpty(event.getAccount().getAid()) && !TextUtils.isEmpty(hostAccount.getAid())) {
				if (event.getAccount().getAid().equals(hostAccount.getAid())) {
					hostAccount.setFollow(event.getAccount().getFollow());
					updateFollowIcon(hostAccount.getFollow());
				}
			}
		}
	}

	/**
	 * Holds the dialog weakly so queued messages do not keep it alive; messages that arrive after
	 * it is collected are ignored.
	 */
	private static class MyHandler extends Handler {
		WeakReference<PlayBackRoomDialog> dialogRef;

		MyHandler(PlayBackRoomDialog dialog) {
			dialogRef = new WeakReference<PlayBackRoomDialog>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			final PlayBackRoomDialog dialog = dialogRef.get();
			if (dialog != null) {
				switch (msg.what) {
					case 1:
						Bundle data = msg.getData();
						String displayName = data.getString("key_name");
						String content = data.getString("key_content");
						String uId = data.getString("key_id");
						dialog.addChatMessage(uId, displayName, content);
						break;
					case 2:
						dialog.updateProgress();
						// Each tick enables the seek bar and, unless a drag is in progress, posts
						// the next tick one second later.
						dialog.mMediaControlView.progressBar.setEnabled(true);
						if (!dialog.seeking) {
							this.sendMessageDelayed(obtainMessage(2), 1000);
							dialog.updatePlayButton();
						}
						break;
					case 5:
						dialog.flushChatList();
						break;
				}
			}
		}
	}
}
