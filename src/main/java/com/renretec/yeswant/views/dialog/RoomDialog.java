/*
 * Runs the live room screen as a dialog over LiveActivity, for both a live stream (live status 1)
 * and a recorded playback (status 2). The constructor inflates two pager pages, binds the room
 * views, wires listeners and starts room entry. LiveHelper and EnterLiveHelper then report chat,
 * likes, gifts and member changes back through the ILive and IEnterQuiteRoom methods. Chat lines
 * pass through enqueueChat and flushPendingChats, which batch list updates with a Timer and the
 * MyHandler. In playback, handler message 2 drives a one-second progress loop that also replays
 * stored group messages at their play time, and releaseResources, run from dismiss, stops all of
 * this.
 */
package com.renretec.yeswant.views.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.renretec.yeswant.activities.LiveActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.event.IMMsgEvent;
import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.event.PersonCenterAccountEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.GiftShowManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.AccountAttendInfo;
import com.renretec.yeswant.models.ChatEntity;
import com.renretec.yeswant.models.CurLiveInfo;
import com.renretec.yeswant.models.GroupMsg;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.models.LiveGift;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.presenters.ChatDoHelper;
import com.renretec.yeswant.presenters.EnterLiveHelper;
import com.renretec.yeswant.presenters.LiveHelper;
import com.renretec.yeswant.presenters.viewinterface.IEnterQuiteRoom;
import com.renretec.yeswant.presenters.viewinterface.ILive;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.EventUtil;
import com.renretec.yeswant.utils.ImageLoadFresco;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.Logger;
import com.renretec.yeswant.utils.SoftKeybordUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.BadgeView;
import com.renretec.yeswant.views.CustomCarView;
import com.renretec.yeswant.views.CustomMeidaControlView;
import com.renretec.yeswant.views.CustomViewPager;
import com.renretec.yeswant.views.Livelike.FavorLayout;
import com.renretec.yeswant.views.Livelike.MyImageView;
import com.renretec.yeswant.views.MaxHeightListView;
import com.renretec.yeswant.views.RibbonView;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.adapters.ChatMsgListAdapter;
import com.renretec.yeswant.views.adapters.LiveUserItemAdapter;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.pili.pldroid.player.IMediaController;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The interfaces are the callbacks this dialog receives: room entry and exit, room events, media
 * control, replay from the end-of-playback dialog and clicks inside RoomUserDialog.
 */
public class RoomDialog extends Dialog implements
        IEnterQuiteRoom,
        ILive,
        CustomMeidaControlView.MediaDelegate,
        LiveOverViewerDialog.RePlayListener,
        RoomUserDialog.OnClickUser {
    final static String TAG = RoomDialog.class.getSimpleName();
    private EnterLiveHelper enterLiveHelper;
    LiveHelper liveHelper;
    private CustomViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    LayoutInflater inflater;
    ChatMsgListAdapter chatAdapter;
    LiveUserItemAdapter userAdapter;

    /**
     * Heart icons for incoming likes. Callers pick one with random.nextInt(5), so the array must
     * keep exactly five entries.
     */
    private int[] goodIconIds = new int[]{R.mipmap.live_icon_good1, R.mipmap.live_icon_good2, R.mipmap.live_icon_good3, R.mipmap.live_icon_good4, R.mipmap.live_icon_good5};

    private Random random = new Random();
    /**
     * Backing list of chatAdapter. Only flushPendingChats appends to it, so the adapter is
     * notified once per batch.
     */
    private ArrayList<ChatEntity> chatEntities = new ArrayList<ChatEntity>();
    /**
     * Chat lines waiting for the next flush. enqueueChat adds to this list and flushPendingChats
     * empties it.
     */
    private ArrayList<ChatEntity> pendingChatEntities = new ArrayList<ChatEntity>();
    /**
     * True while a flush cooldown is active. New lines then wait for the timer instead of flushing
     * at once.
     */
    private boolean listRefreshing = false;
    boolean hasPendingRefresh = false;
    private TimerTask refreshTask = null;
    /**
     * One Timer serves all refresh tasks. releaseResources cancels it, and a cancelled Timer
     * rejects further schedule calls.
     */
    private final Timer refreshTimer = new Timer();
    /**
     * Time of this dialog's first like, or 0 if there is none yet. isFirstLike uses 0 as its
     * marker.
     */
    private long lastLikeTime = 0;
    boolean keyboardShown = false;
    InputMethodManager inputMethodManager;

    /**
     * MyHandler is bound to the looper of the thread that builds the dialog. Work from the Timer
     * and from callbacks is routed through it.
     */
    Handler handler = new MyHandler(this);

    LiveActivity activity;
    AudioManager audioManager;
    private String groupNumber;
    Live live;
    Account hostAccount;
    /**
     * Follow state of the host as returned by attend info. updateAttendIcon knows the values 0 to
     * 3.
     */
    int follow;
    View rootView;
    @InjectView(R.id.qiche_view)
    CustomCarView customCarView;
    @InjectView(R.id.id_ribbon_view)
    RibbonView mRibbonView;
    @InjectView(R.id.id_msg_relayout)
    RelativeLayout mMsgContentLayout;
    @InjectView(R.id.id_msg_pre_tv)
    TextView mMsPreTv;
    @InjectView(R.id.id_sufix_msg_tv)
    TextView mMsgSufixTv;
    /**
     * Host avatar scaled for sharing, set when the image pipeline delivers it. It stays null until
     * then, or if the load fails.
     */
    Bitmap shareBitmap;
    @InjectView(R.id.big_gift_icon)
    ImageView bigGiftIcon;
    // group_chat
    @InjectView(R.id.ll_chat_container)
    ViewGroup mCommentInputLayout;
    @InjectView(R.id.et_input_message)
    EditText mInputEditText;
    @InjectView(R.id.heart_layout)
    FavorLayout mHeartLayout;
    @InjectView(R.id.lv_chat_msg)
    MaxHeightListView mChatMsgListView;
    @InjectView(R.id.tv_ycoin_count)
    TextView mYcoinCountTv;
    @InjectView(R.id.rl_users_main)
    RelativeLayout mUsersLayout;
    @InjectView(R.id.click_view)
    View mClickView;
    @InjectView(R.id.img_room_creator)
    SimpleDraweeView mHostHeader;
    @InjectView(R.id.tv_host_name)
    TextView mHostNameTv;
    @InjectView(R.id.txt_usernum)
    TextView mViewCount;
    @InjectView(R.id.iv_attend)
    ImageView mAttendView;
    @InjectView(R.id.ll_attend)
    LinearLayout mAttendLayout;
    @InjectView(R.id.iv_gift)
    View mGiftView;
    @InjectView(R.id.iv_share)
    View mShareView;
    @InjectView(R.id.iv_private_chat)
    View mPrivateCharView;
    @InjectView(R.id.et_bottom_message)
    View mBottomMessageEt;
    @InjectView(R.id.cmc_layout)
    public CustomMeidaControlView mMediaControlView;
    @InjectView(R.id.c2c_count_badge)
    View mBadgViewContainer;
    @InjectView(R.id.rv_users)
    RecyclerView mUsersRecyclerView;
    @InjectView(R.id.tv_has_msg)
    View mHasMsgView;
    LinearLayoutManager usersLayoutManager;

    /**
     * Null until onMediaPlayerReady stores the player.
     */
    IMediaController.MediaPlayerControl mediaPlayer;
    /**
     * Obtained only in onMediaPlayerReady for playback. The seek bar listener uses it to mute
     * music while dragging.
     */
    AudioManager muteAudioManager;
    BadgeView badgeView;
    private int unreadCount = 0;

    /**
     * Next page of stored group messages to fetch. It starts at 1 and grows by one per stored
     * page.
     */
    int pageIndex = 1;
    long viewerCount;
    /**
     * Viewer list shared with userAdapter. New members go to the head, and profiles from stored
     * messages go to the tail.
     */
    LinkedList<Account> viewers = new LinkedList<Account>();
    /**
     * Group messages awaiting replay. The list is created by the first stored page and drained
     * from its end by replayGroupMsgs.
     */
    List<GroupMsg> pendingGroupMsgs;
    /**
     * Latest delayed seek posted on handler, kept so the next drag step can remove it.
     */
    Runnable seekRunnable;
    /**
     * Last known media duration in milliseconds. It is updated on each progress tick and used to
     * turn seek bar progress into a position.
     */
    long mediaDuration;
    /**
     * True while the seek bar is being dragged. It halts progress updates and the tick loop.
     */
    boolean seeking;

    public static final String ACTION_HOST_LEAVE = "ACTION_HOST_LEAVE";

    /**
     * Creation time of the live, in the same unit as GroupMsg.getTime. Playback replay uses it as
     * time zero, and a value of 0 disables replay.
     */
    private long liveCreatedAt;

    /**
     * Gift catalogue from requestLiveGifts. It is null until the response arrives, and may stay
     * null if the response carries none.
     */
    List<LiveGift> giftList;
    public GiftShowManager giftShowManager;

    @InjectView(R.id.gift_layout)
    public LinearLayout giftLayout;
    @InjectView(R.id.rocket_layout)
    RelativeLayout rocketLayout;

    /**
     * Pager pages: index 0 is an empty layer and index 1 holds the room controls.
     */
    private ArrayList<View> pages = new ArrayList<View>();

    /**
     * The steps run in dependency order. The content view must exist before findViewById,
     * initViews creates the adapters that bindListeners uses, and initLive fills views that
     * initViews injected.
     */
    public RoomDialog(LiveActivity activity, Live live) {
        super(activity, R.style.room_msg_dialog);
        setContentView(R.layout.dialg_live_room);

        this.activity = activity;

        // groupNumber stays null when the live carries no group number, and initLive hands that
        // value to CurLiveInfo as the room number.
        if (live.getTls() != null && !TextUtils.isEmpty(live.getTls().getGroup_number())) {
            groupNumber = live.getTls().getGroup_number();
        }

        this.live = live;

        audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);

        initViews();
        bindListeners();
        requestLiveGifts();

        initLive();
        // The keyboard starts hidden, and the window resizes rather than pans when it opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        EventBus.getDefault().a(this);
    }

    private void initViews() {
        rootView = findViewById(R.id.rl_dialog_main);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager_main);
        inflater = this.getLayoutInflater();

        // The close button's touch area grows by 5 dp on each side. A tap exits the room instead
        // of dismissing the dialog directly.
        View closeBtn = findViewById(R.id.live_close_btn);
        // 增大控件可触碰区域
        EventUtil.expandTouchArea(closeBtn, DensityUtils.dip2px(activity, 5), DensityUtils.dip2px(activity, 5),
                DensityUtils.dip2px(activity, 5), DensityUtils.dip2px(activity, 5));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitRoom();
            }
        });

        // 控件层
        ViewGroup dialogEmpty = (ViewGroup) inflater.inflate(R.layout.dialog_empty, null);
        pages.add(dialogEmpty);
        ViewGroup dialogRoom = (ViewGroup) inflater.inflate(R.layout.dialog_room, null);
        // Injection binds fields to views inside dialogRoom. It must run before any injected field
        // is touched, starting with mMediaControlView below.
        ButterKnife.inject(this, dialogRoom);
        pages.add(dialogRoom);

        // 绑定直播控件
        mMediaControlView.setDelegate(this);

        // Normal gifts reach giftShowManager through showGift. It gets giftLayout, is started once
        // here and is released in releaseResources.
        giftShowManager = new GiftShowManager(activity, giftLayout);
        giftShowManager.start();

        mHeartLayout.setDefaultPraiseCount(0);
        mHeartLayout.setViewType(MyImageView.class.getName());

        pagerAdapter = new ViewPagerAdapter(pages, null);
        viewPager.setAdapter(pagerAdapter);
        // Page 1 is shown first, so the controls are visible and a swipe reveals the empty page.
        viewPager.setCurrentItem(1);

        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // chatAdapter and userAdapter hold the same lists this dialog mutates, so every change
        // must be followed by a notifyDataSetChanged call.
        chatAdapter = new ChatMsgListAdapter(activity, mChatMsgListView, chatEntities);
        mChatMsgListView.setAdapter(chatAdapter);
        // The chat list grows up to 200 dp tall.
        mChatMsgListView.setListViewMaxHeight(DensityUtils.dip2px(activity, 200));

        usersLayoutManager = new LinearLayoutManager(activity);
        usersLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUsersRecyclerView.setLayoutManager(usersLayoutManager);

        userAdapter = new LiveUserItemAdapter(activity, viewers);
        mUsersRecyclerView.setAdapter(userAdapter);

        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir LT 95 Black.ttf");
        mYcoinCountTv.setTypeface(typeface);

        // The private message badge is built only for live rooms, so badgeView stays null in
        // playback.
        if (live.getLive_status() == 1) {
            setupBadge();
        }
    }

    private void bindListeners() {
        // When the keyboard opens, the badge and bottom bar hide, the comment input shows and the
        // user row slides up. When it closes, the reverse happens.
        SoftKeybordUtil.setOnSoftKeyboardChangeListener(getWindow(), new SoftKeybordUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(int keyboardHeight, boolean keyboardVisible) {
                // The height is read before animating and used as the upward shift. For example, a
                // 120 px row moves to translationY -120 over 500 ms.
                int measuredHeight = mUsersLayout.getMeasuredHeight();
                keyboardShown = keyboardVisible;
                if (!keyboardVisible) {
                    if (badgeView != null) {
                        // A badge holding the text "0" stays hidden. refreshUnreadBadge writes "0"
                        // whenever nothing is unread.
                        if (!"0".equals(badgeView.getText())) {
                            badgeView.setVisibility(View.VISIBLE);
                        }
                    }
                    mCommentInputLayout.setVisibility(View.INVISIBLE);
                    // The bottom bar returns only in a live room, since playback keeps it hidden.
                    if (live.getLive_status() == 1)
                        setBottomBarVisible(true);
                    ObjectAnimator.ofFloat(mUsersLayout, "translationY", 0).setDuration(500).start();
                } else {
                    if (badgeView != null) {
                        badgeView.setVisibility(View.GONE);
                    }
                    mCommentInputLayout.setVisibility(View.VISIBLE);
                    setBottomBarVisible(false);
                    ObjectAnimator.ofFloat(mUsersLayout, "translationY", -measuredHeight).setDuration(500).start();
                }
            }
        });

        chatAdapter.setHasNewMsgListener(new ChatMsgListAdapter.HasNewMsgListener() {
            @Override
            public void onNewMsgHint(boolean isHasNewMsg) {
                showNewMsgHint(isHasNewMsg);
            }
        });

        mChatMsgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling stops with the last row visible, the reader has caught up, so the
                // hint goes away.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        showNewMsgHint(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        chatAdapter.setOnItemClickListener(new ChatMsgListAdapter.OnClickListener() {
            @Override
            public void onChatItemClick(View itemView, ChatEntity entity, boolean isLikeView) {
                hideKeyboard();
                // A null entry, or isLikeView false, sends a like. Otherwise type 3 (system lines)
                // and type 2 entries are ignored, and any other entry opens its sender's profile.
                if (entity == null || !isLikeView) {
                    sendLike();
                } else if (entity.getType() == 3 || entity.getType() == 2)
                    return;
                else {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(entity.getuId());
                    // The profile lookup is asynchronous. The dialog opens only on success, and a
                    // failure is just logged.
                    TIMFriendshipManager.getInstance().getUsersProfile(list, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {
                            Logger.d(TAG, "getUsersProfile failed: " + i + " desc");
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            Logger.d(TAG, "getUsersProfile succ");
                            Account account = new Account();
                            // Only the first profile is read, since the request carries exactly
                            // one id.
                            TIMUserProfile user = timUserProfiles.get(0);
                            account.setNickname(user.getNickName());
                            account.setAid(user.getIdentifier());
                            account.setPhoto(user.getFaceUrl());
                            account.setSignature(user.getSelfSignature());
                            Logger.d(TAG, "identifier: " + user.getIdentifier() + " nickName: " + user.getNickName() + " getAllowType: " + user.getAllowType() + "signature()" + user.getSelfSignature());

                            RoomUserDialog dialog = new RoomUserDialog(activity, account, rootView, liveHelper, live.getTls().getGroup_number());
                            dialog.setOnClickUser(RoomDialog.this);
                            dialog.show();
                        }

                    });

                }
            }
        });

        userAdapter.setOnItemClickListener(new LiveUserItemAdapter.OnClickListener() {
            @Override
            public void onUserItemClick(View itemView, Account account) {
                hideKeyboard();
                RoomUserDialog dialog = new RoomUserDialog(activity, account, rootView, liveHelper, live.getTls().getGroup_number());
                dialog.setOnClickUser(RoomDialog.this);
                dialog.show();
            }
        });

        // mClickView reacts only to ACTION_DOWN. Returning false leaves the event unconsumed, so
        // other handlers can still see it.
        mClickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onScreenTouched();
                }
                return false;
            }
        });

    }

    /**
     * Shows or removes the hint view. GONE frees its space in the layout.
     */
    void showNewMsgHint(boolean isHasNewMsg) {
        if (isHasNewMsg) {
            mHasMsgView.setVisibility(View.VISIBLE);
        } else {
            mHasMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * An open keyboard is closed, and nothing else happens for that tap. Playback taps with the
     * keyboard closed do nothing at all.
     */
    final void onScreenTouched() {
        if (keyboardShown)
            hideKeyboard();
            // 直播中才能爱心
        else if (live.getLive_status() == 1)
            sendLike();
    }

    /**
     * keyboardShown is cleared at once rather than waiting for the keyboard listener, so an
     * immediate next tap is not spent closing it again.
     */
    final void hideKeyboard() {
        keyboardShown = false;
        inputMethodManager.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
    }

    /**
     * Every like logs an analytics event and adds a heart locally. Only the first like since the
     * dialog opened, or since releaseResources reset lastLikeTime, adds a type 5 chat line with
     * index -1 and is sent with a message. Later likes go out bare.
     */
    final void sendLike() {
        MobclickAgent.onEvent(activity, "Live_Care");
        mHeartLayout.addFavor(0, true, R.mipmap.live_icon_good1);
        if (isFirstLike()) {
            addChatMessageWithIndex(AccountManager.getCurrentAccount().getAid(), AccountManager.getCurrentAccount().getNickname(), "我点赞了", 5, "-1");
            liveHelper.sendLikeWithMessage("0");
        } else {
            liveHelper.sendLike("0");
        }
    }

    /**
     * Room entry has two paths. With an IM user already logged in, a live room joins at once.
     * Otherwise loginIM runs, and the join happens in onEventMainThread on IMLOGIN_SUCCESS, which
     * calls joinRoom for either status.
     */
    private void initLive() {
        enterLiveHelper = new EnterLiveHelper(activity, this);
        liveHelper = new LiveHelper(activity, this);
        // Id status 0 is set here. quitRoomComplete later exits the room unless the status has
        // become 1.
        CurLiveInfo.setIdStatus(0);
        // 所有需要这个群房号的地方都改为从这里取
        CurLiveInfo.setRoomNum(groupNumber);
        if (!ApplicationManager.getInstance().isGuest()) {
            // Guests skip the follow lookup. onEventMainThread fetches it after LOGIN_SUCCESS.
            requestAttendInfo();
        }
        updateHostInfo();
        initHostAccount();
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            activity.loginHelper.loginIM();
        } else {
            if (live.getLive_status() == 1) {
                enterLiveHelper.joinRoom();
            }
        }

        // 回放
        if (live.getLive_status() == 2) {
            // Status 2 sets up playback and status 1 sets up the live room. Any other status sets
            // up neither.
            setupPlayback();
        }
        // 直播
        else if (live.getLive_status() == 1) {
            setupLive();
        }
    }

    /**
     * Copies signature, nickname, photo and aid from the live's account and marks the copy as
     * host. follow is filled in later by the attend info response or a PersonCenterAccountEvent.
     */
    private void initHostAccount(){
        hostAccount = new Account();
        hostAccount.setSignature(live.getAccount().getSignature());
        hostAccount.setNickname(live.getAccount().getNickname());
        hostAccount.setPhoto(live.getAccount().getPhoto());
        hostAccount.setAid(live.getAccount().getAid());
        hostAccount.setHost(true);
    }

    /**
     * Playback hides the viewer row, starts from the stored view count and begins fetching group
     * messages for replay. The seek bar stays disabled until the first progress tick (handler
     * message 2) enables it, and the bottom bar is hidden.
     */
    private void setupPlayback() {
        MobclickAgent.onEvent(activity, "LIVE_PLAYBACK");
        mUsersRecyclerView.setVisibility(View.INVISIBLE);
        liveCreatedAt = live.getCreated_at();
        // view_count is parsed with Integer.parseInt, which throws NumberFormatException for text
        // that is not a whole number.
        viewerCount = Integer.parseInt(live.getView_count());
        updateViewerCount();
        requestGroupMsgs();

        mMediaControlView.seekBar.setOnSeekBarChangeListener(seekBarListener);
        mMediaControlView.seekBar.setEnabled(false);
        setBottomBarVisible(false);
        // 播放按钮增大控件可触碰区域
        EventUtil.expandTouchArea(mMediaControlView.playButton, DensityUtils.dip2px(activity, 5), DensityUtils.dip2px(activity, 5), DensityUtils.dip2px(activity, 5), DensityUtils.dip2px(activity, 5));
    }

    /**
     * Live rooms show the bottom bar and hide the play button, the seek bar and the time text.
     */
    private void setupLive() {
        MobclickAgent.onEvent(activity, "LIVE_DETAIL");
        createHostLeaveFilter();
        setBottomBarVisible(true);
        setMediaControlsVisible(false);
    }

    /**
     * Runs only when the host aid is known. A null response keeps the current icon and follow
     * value.
     */
    private void requestAttendInfo() {
        if (live != null && live.getAccount() != null && !TextUtils.isEmpty(live.getAccount().getAid())) {
            activity.addRequest(ServerApiManager.getInstance().getAttendInfo(live.getAccount().getAid(),
                    new HttpManager.IResponseListener<AccountAttendInfo>() {
                        @Override
                        public void onResponse(AccountAttendInfo attendInfo,
                                               YesError error) {
                            if (attendInfo == null) {
                                return;
                            }

                            hostAccount.setFollow(attendInfo.getFollow());
                            follow = attendInfo.getFollow();
                            updateAttendIcon(follow);
                        }
                    }), 3);
        }
    }

    /**
     * Each fetched notice becomes a type 3 system chat line, in the order received.
     */
    private void requestSystemNotices() {
        activity.addRequest(ServerApiManager.getInstance().getSystemNotices(new HttpManager.IResponseListener<List<String>>() {
            @Override
            public void onResponse(List<String> systemNotices, YesError error) {
                if (systemNotices != null) {
                    for (String notice : systemNotices) {
                        addSystemMessage(notice);
                    }
                }
            }
        }), 3);
    }

    /**
     * Maps follow to an icon. Values 1 and 2 get their own images, 0 and 3 share the default, and
     * any other value leaves the icon unchanged.
     */
    void updateAttendIcon(int follow) {
        if (activity == null) {
            return;
        }
        LinearLayout.LayoutParams parmas = (LinearLayout.LayoutParams) mAttendLayout.getLayoutParams();
        switch (follow) {
            case 1:
                mAttendView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.follow_btn2_normal));
                break;
            case 2:
                mAttendView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.follow_btn3_normal));
                break;
            case 0:
            case 3:
                mAttendView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.follow_btn1_normal));
                break;
        }
    }

    /**
     * The avatar is set twice: setImageURI shows it, and the builder loads it again as a circle
     * with a subscriber that keeps a scaled copy in shareBitmap. The name text shows a fixed live
     * or playback label rather than the host's nickname, and the coin count comes from
     * live.getHamount.
     */
    private void updateHostInfo() {
        if (null == live) {
            return;
        }

        if (live.getAccount() != null) {
            if (!TextUtils.isEmpty(live.getAccount().getPhoto())) {
                mHostHeader.setImageURI(Uri.parse(live.getAccount().getPhoto()));
                new ImageLoadFresco.LoadImageFrescoBuilder(activity.getApplicationContext(), mHostHeader,
                        live.getAccount().getPhoto())
                        .setBitmapDataSubscriber(new BaseBitmapDataSubscriber() {
                            @Override
                            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                            }

                            @Override
                            protected void onNewResultImpl(Bitmap bitmap) {
                                shareBitmap = ImageTools.zoomBitmap(bitmap, 100, 133);
                            }
                        }).setCircle(true).build();
            }

            if (live.getLive_status() == 1) {
                mHostNameTv.setText(activity.getResources().getString(R.string.live_name_live));
            } else {
                mHostNameTv.setText(activity.getResources().getString(R.string.live_name_playback));
            }
        }

        mYcoinCountTv.setText(String.valueOf(live.getHamount()));
    }

    /**
     * Returns true once. The first call stamps lastLikeTime with the current time, so every later
     * call sees a non-zero value and returns false until releaseResources resets it to 0.
     */
    private boolean isFirstLike() {
        boolean isFirst = false;
        if (0 == lastLikeTime) {
            lastLikeTime = System.currentTimeMillis();
            isFirst = true;
        }
        return isFirst;
    }

    /**
     * Shows the comment input and hides the bottom bar. It then forces the keyboard open 200 ms
     * later on a new Timer thread, after focus has been requested.
     */
    @OnClick(R.id.et_bottom_message)
    public void onClickComment() {
        mCommentInputLayout.setVisibility(View.VISIBLE);
        setBottomBarVisible(false);
        mInputEditText.requestFocus();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mInputEditText.setFocusable(true);
                mInputEditText.setFocusableInTouchMode(true);
                inputMethodManager.showSoftInput(mInputEditText, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    @OnClick(R.id.tv_send_btn)
    public void onClickSend() {
        // An empty field is ignored. sendTextMessage then enforces the 40-character limit.
        if (mInputEditText.getText().length() > 0) {
            sendTextMessage(mInputEditText.getText().toString());
        }
    }

    @OnClick(R.id.iv_private_chat)
    public void onClickPrivateChar() {
        // The private chat dialog is sized to the full display width before it is shown.
        final RoomChatDialog dialog = new RoomChatDialog(activity);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.show();
    }

    @OnClick({R.id.iv_share, R.id.iv_share_playback})
    public void onClickShare() {
        // shareBitmap is passed as it stands, so a share before the avatar loads passes null.
        new V2_SharePop(activity).show(getWindow().getDecorView(), live, shareBitmap);
    }

    @OnClick(R.id.iv_gift)
    public void onClickGift() {
        MobclickAgent.onEvent(activity, "SHOW_LIVE_GIFT");
        // giftList is handed over as it is, which is null if the gift request has not answered
        // yet.
        final LiveGiftDialog dialog = new LiveGiftDialog(this, R.style.room_msg_dialog, activity, liveHelper, giftList);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @OnClick(R.id.iv_attend)
    public void onClickAttend() {
        // Guests are sent to login. Signed-in users pass hostAccount to AccountHelper.attend.
        if (ApplicationManager.getInstance().isGuest()) {
            activity.showLogin();
        } else {
            MobclickAgent.onEvent(activity, "LIVE_ATT_ANCHOR");
            if (live != null && hostAccount != null) {
                AccountHelper.attend(false, activity, hostAccount);
            }
        }
    }

    @OnClick(R.id.img_room_creator)
    public void onClickHostHeader() {
        // Nothing happens until initHostAccount has built hostAccount.
        if (hostAccount == null) {
            return;
        }
        MobclickAgent.onEvent(activity, "ONCLICK_ANCHOR_ICON");
        hideKeyboard();
        RoomUserDialog dialog = new RoomUserDialog(activity, hostAccount, rootView, liveHelper, live.getTls().getGroup_number());
        dialog.setOnClickUser(this);
        dialog.show();
    }

    @OnClick(R.id.tv_has_msg)
    public void onCLickHasMsg() {
        MobclickAgent.onEvent(activity, "LIVE_SEND_MSG");
        showNewMsgHint(false);
        // Jumps to the last row after clearing the hint.
        mChatMsgListView.setSelection(mChatMsgListView.getCount() - 1);
    }

    @OnClick(R.id.iv_play)
    public void onClickPlay() {
        // Toggles playback. The button shows the stop icon while playing and the play icon while
        // paused, matching syncPlayButton. With no player yet, the click is ignored.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mMediaControlView.playButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_play));
            } else {
                mediaPlayer.start();
                mMediaControlView.playButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_stop));
            }
        }
    }

    /**
     * Lines with null text are dropped. The host check compares sender name with the host's
     * nickname, so a line from any user whose name equals that nickname gets type 1. A null live,
     * account or nickname gives type 0.
     */
    public void addChatMessage(String senderId, String senderName, String context) {
        if (null == context) return;
        // 主播发的消息类型为 1，其他人为 0
        addChatMessageOfType(senderId, senderName, context,
                live == null || live.getAccount() == null || live.getAccount().getNickname() == null || !live.getAccount().getNickname().equals(senderName) ?
                        0 : 1);
    }

    public void addChatMessageOfType(String senderId, String senderName, String context, int type) {
        addChatMessageFull(senderId, senderName, context, type, null, null);
    }

    /**
     * index travels with the entry. Likes pass -1 and gifts pass the gift id.
     */
    public void addChatMessageWithIndex(String senderId, String senderName, String context, int type, String index) {
        addChatMessageFull(senderId, senderName, context, type, index, null);
    }

    /**
     * 添加全参数的chat
     */
    public void addChatMessageFull(String senderId, String senderName, String context, int type1, String index, String giftIcon) {
        // Builds one ChatEntity from all fields and queues it. The list view is made visible on
        // every call, even before the batch is flushed.
        ChatEntity item = new ChatEntity();
        item.setSenderName(senderName);
        item.setContext(context);
        item.setType(type1);
        item.setGiftUrl(giftIcon);
        item.setIndex(index);
        item.setuId(senderId);

        enqueueChat(item);

        mChatMsgListView.setVisibility(View.VISIBLE);
        Logger.v(TAG, "refreshTextListView height " + mChatMsgListView.getHeight());
    }

    /**
     * hasPendingRefresh is set before the check, so a line queued during a cooldown is picked up
     * by the next timer flush. With no cooldown active, it is flushed at once.
     */
    private void enqueueChat(ChatEntity item) {
        this.hasPendingRefresh = true;
        pendingChatEntities.add(item);

        if (!this.listRefreshing) {
            this.flushPendingChats();
        }
    }


    /*
     * 刷新聊天列表
     */
    private void flushPendingChats() {
        // Flushes queued lines in batches, at most every 500 ms. Example: a line at 0 ms flushes
        // at once and starts the cooldown, and lines at 100 and 300 ms wait. The timer flush at
        // 500 ms appends both and starts another cooldown. At 1000 ms nothing is pending, so
        // listRefreshing turns false and the next line flushes at once again.
        if (this.hasPendingRefresh) {
            this.listRefreshing = true;
            this.hasPendingRefresh = false;
            // 连续的成员进入消息只保留最新一条
            if (chatEntities.size() > 0 &&
                    4 ==
                            chatEntities.get(chatEntities.size() - 1).getType() &&
                    4 ==
                            pendingChatEntities.get(0).getType()) {
                // Example: the list ends with a join line and the queue starts with another. The
                // old join is removed, so the list ends with only the newer one followed by the
                // rest of the queue.
                chatEntities.remove(chatEntities.size() - 1);
            }
            chatEntities.addAll(pendingChatEntities);
            pendingChatEntities.clear();
            chatAdapter.notifyDataSetChanged();

            // Any earlier task is cancelled, so only one cooldown runs.
            if (refreshTask != null) {
                refreshTask.cancel();
            }

            // TimerTask.run executes on the Timer thread, so it only sends REFRESH_LIST_VIEW.
            // MyHandler then does the flush on its looper, where the adapter is notified.
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    Logger.i(TAG, "doRefreshListView->task enter with need:" + hasPendingRefresh);
                    handler.sendEmptyMessage(MyHandler.REFRESH_LIST_VIEW);
                }
            };

            refreshTimer.schedule(refreshTask, 500);
        } else {
            this.listRefreshing = false;
        }
    }

    /**
     * INVISIBLE keeps the space of the four bottom controls, so the layout does not shift when
     * they return.
     */
    void setBottomBarVisible(boolean visible) {
        if (visible) {
            mGiftView.setVisibility(View.VISIBLE);
            mShareView.setVisibility(View.VISIBLE);
            mPrivateCharView.setVisibility(View.VISIBLE);
            mBottomMessageEt.setVisibility(View.VISIBLE);
        } else {
            mGiftView.setVisibility(View.INVISIBLE);
            mShareView.setVisibility(View.INVISIBLE);
            mPrivateCharView.setVisibility(View.INVISIBLE);
            mBottomMessageEt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GONE removes the media controls from the layout entirely.
     */
    private void setMediaControlsVisible(boolean visible) {
        if (visible) {
            mMediaControlView.playButton.setVisibility(View.VISIBLE);
            mMediaControlView.seekBar.setVisibility(View.VISIBLE);
            mMediaControlView.timeLayout.setVisibility(View.VISIBLE);
        } else {
            mMediaControlView.playButton.setVisibility(View.GONE);
            mMediaControlView.seekBar.setVisibility(View.GONE);
            mMediaControlView.timeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A live room first sends an exit message through liveHelper. Both paths then hand an
     * ACTION_LIVE_OVER LiveEvent to the default EventBus.
     */
    final void exitRoom() {
        // 直播
        if (live.getLive_status() == 1) {
            liveHelper.sendExitMessage();
            EventBus.getDefault().c(new LiveEvent(LiveEvent.Action.ACTION_LIVE_OVER));
        }
        // 回放
        else {
            EventBus.getDefault().c(new LiveEvent(LiveEvent.Action.ACTION_LIVE_OVER));
        }
    }

    private void sendTextMessage(String string) {
        // Empty text is ignored, and text over 40 characters shows a toast and is kept for
        // editing: 40 characters pass, 41 do not. The input clears only when addElement returns 0
        // and the message has been handed to sendGroupMessage.
        if (string.length() == 0) return;
        if (string.length() > 40) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.im_word_limit));
            return;
        }

        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(string);

        if (message.addElement(elem) == 0) {
            liveHelper.sendGroupMessage(message);
            mInputEditText.setText("");
        }
    }

    private void createHostLeaveFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HOST_LEAVE);
    }

    /**
     * Writes the count back into live.view_count as well, so dialogs later built from live see the
     * same number.
     */
    final void updateViewerCount() {
        mViewCount.setText(viewerCount + "人在看");
        if (null != live) {
            live.setView_count(String.valueOf(viewerCount));
        }
    }

    final void addSystemMessage(String string) {
        // System lines have an empty sender id and name and type 3, which the chat click handler
        // ignores.
        addChatMessageOfType("", "", string, 3);
    }

    /**
     * Badge API
     */
    private void setupBadge() {
        // measure(0, 0) gives the button its unspecified natural size before layout. The badge
        // container is made 4 dp larger in each dimension, and the badge starts hidden.
        mPrivateCharView.measure(0, 0);
        int width = mPrivateCharView.getMeasuredWidth();
        int height = mPrivateCharView.getMeasuredHeight();
        RelativeLayout.LayoutParams l1 = (RelativeLayout.LayoutParams) mBadgViewContainer.getLayoutParams();
        l1.width = width + DensityUtils.dip2px(activity, 4);
        l1.height = height + DensityUtils.dip2px(activity, 4);
        mBadgViewContainer.setLayoutParams(l1);
        badgeView = new BadgeView(activity);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setTargetView(mBadgViewContainer);
        badgeView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_c2c_count_badge));
        badgeView.setVisibility(View.GONE);

    }

    // 刷新未读数角标
    private void refreshUnreadBadge(boolean generate) {
        // generate true re-reads the count from ChatDoHelper, while false reuses unreadCount. Zero
        // or less writes "0" and hides the badge. 1 to 99 show the number, so 7 shows 7, and
        // anything above 99 shows the live_so_on string. badgeView exists only after setupBadge,
        // which runs for live rooms.
        if (generate) {
            unreadCount = ChatDoHelper.getUnreadCount();
        }

        if (unreadCount <= 0) {
            badgeView.setText("0");
            badgeView.setVisibility(View.GONE);
        } else {
            String tempUnreadCount = String.valueOf(unreadCount);
            if (unreadCount > 99) {
                tempUnreadCount = activity.getResources().getString(R.string.live_so_on);
            }
            badgeView.setText(tempUnreadCount);
            badgeView.setVisibility(View.VISIBLE);
        }

    }


    // 回放时把已到播放时间的群消息发到聊天列表
    private void replayGroupMsgs(long offset) {
        // Works from the list's last element and stops at the first one not yet due, so the last
        // element must be the earliest. A message is due when offset ms reaches (time -
        // liveCreatedAt) * 1000: with liveCreatedAt 1000 and time 1030 it is due at 30000 ms, so
        // an offset of 29000 stops the loop.
        while (!ListUtil.isEmpty(pendingGroupMsgs)) {
            if (liveCreatedAt == 0) {
                break;
            }
            GroupMsg msg = pendingGroupMsgs.get(pendingGroupMsgs.size() - 1);
            if (offset < (msg.getTime() - liveCreatedAt) * 1000) {
                break;
            }
            // Each due message goes to the handler as message 1, with its text, user id and
            // nickname in a bundle, and is removed from the list at once.
            Message message = Message.obtain();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("key_content", msg.getText());
            bundle.putString("key_id", msg.getUser());
            bundle.putString("key_name", msg.getNickName());
            message.setData(bundle);
            handler.sendMessage(message);
            pendingGroupMsgs.remove(msg);
        }
    }

    /**
     * Static handler that holds the dialog only weakly, so queued messages cannot keep it alive.
     * Once the dialog is collected, messages are dropped. Codes: 1 adds a chat line from a bundle,
     * 2 is the playback progress tick and REFRESH_LIST_VIEW flushes queued chat.
     */
    private static class MyHandler extends Handler {
        WeakReference<RoomDialog> dialogRef = null;
        public final static int REFRESH_LIST_VIEW = 5;

        MyHandler(RoomDialog dialog) {
            dialogRef = new WeakReference<RoomDialog>(dialog);
        }

        @Override
        public void handleMessage(final Message msg) {
            RoomDialog dialog = dialogRef.get();
            if (dialog == null) return;
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    String senderNmae = bundle.getString("key_name");
                    String context = bundle.getString("key_content");
                    String senderId = bundle.getString("key_id");
                    dialog.addChatMessage(senderId, senderNmae, context);
                    break;
                // Each tick syncs progress and re-enables the seek bar. Unless a drag is in
                // progress, it schedules the next tick 1000 ms later, so a drag breaks the loop
                // until onStopTrackingTouch restarts it.
                case 2:
                    //更新进度
                    dialog.syncPlaybackProgress();
                    // 恢复可拉动状态
                    dialog.mMediaControlView.seekBar.setEnabled(true);
                    if (!dialog.seeking) {
                        Message newMsg = obtainMessage(2);
                        sendMessageDelayed(newMsg, 1000);
                        dialog.syncPlayButton();
                    }

                    break;
                case REFRESH_LIST_VIEW:
                    dialog.flushPendingChats();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Progress is written in thousandths: position 30000 ms of 120000 ms gives 250. Messages are
     * replayed only when the duration is positive. Returns the position, or 0 when there is no
     * player or a drag is in progress, in which case nothing is updated.
     */
    private long syncPlaybackProgress() {
        long currentPosition = 0;
        if (mediaPlayer != null && !seeking) {
            currentPosition = mediaPlayer.getCurrentPosition();
            long duration = mediaPlayer.getDuration();
            if (mMediaControlView.seekBar != null && duration > 0) {
                long pos = 1000 * currentPosition / duration;
                replayGroupMsgs(currentPosition);
                mMediaControlView.seekBar.setProgress((int) pos);
            }
            mediaDuration = duration;
            if (mMediaControlView.durationText != null) {
                mMediaControlView.durationText.setText(DateUtil.formatTime(mediaDuration));
            }
            if (mMediaControlView.currentTimeText != null) {
                mMediaControlView.currentTimeText.setText(DateUtil.formatTime(currentPosition));
            }
            if (mMediaControlView.controlBar != null) {
                mMediaControlView.controlBar.setVisibility(View.VISIBLE);
            }
        }
        return currentPosition;
    }

    /**
     * Null text is dropped before the host-type check in addChatMessage.
     */
    @Override
    public void showTextMessage(String userId, String text, String userName) {
        // 显示评论消息
        if (null == text) return;
        addChatMessage(userId, userName, text);
    }

    /**
     * Each incoming like adds a type 5 line with index -1 and a heart with one of five random
     * icons. The content argument is not shown.
     */
    @Override
    public void showLikeMessage(String userId, String userName, String content) {
        // 显示点赞消息
        addChatMessageWithIndex(userId, userName, "我点赞了", 5, "-1");
        mHeartLayout.addFavor(0, true, goodIconIds[random.nextInt(5)]);
    }

    /**
     * Runs only outside a live room. The end dialog takes the whole display and cannot be
     * cancelled. It shows only while the activity is not finishing, and the progress tick is
     * stopped either way.
     */
    public void showPlaybackOverDialog() {
        int follow;
        if (null != hostAccount) {
            follow = hostAccount.getFollow();
        } else {
            follow = 0;
        }
        if (live == null || live.getLive_status() != 1) {
            LiveOverViewerDialog dialog = new LiveOverViewerDialog(activity, 0, live, follow, LiveOverViewerDialog.DIALOG_TYPE.TYPE_PLAYBACK, shareBitmap);
            dialog.setRePlayListener(this);
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = display.getWidth();
            params.height = display.getHeight();
            dialog.getWindow().setAttributes(params);
            dialog.setCancelable(false);
            if (null != activity && !activity.isFinishing()) {
                dialog.show();
            }
            handler.removeMessages(2);
        }
    }

    /**
     * Slides the banner linearly from the screen's right edge to 110 dp left of its origin over
     * 2000 ms, waits 2500 ms, then slides it to minus the screen width over 800 ms, about 5300 ms
     * in all. isCar picks the icon and the suffix text.
     */
    void showBigGiftMessage(boolean isCar, String msg) {
        if (isCar) {
            bigGiftIcon.setImageResource(R.mipmap.big_gift_car_icon);
            mMsgSufixTv.setText(activity.getText(R.string.str_car_suffix));
        } else {
            bigGiftIcon.setImageResource(R.mipmap.big_gift_rocketstra_icon);
            mMsgSufixTv.setText(activity.getText(R.string.str_rock_suffix));
        }
        mMsPreTv.setText(msg);
        int screenWitdh = ApplicationManager.getInstance().getScreenWidth();
        int layoutWidth = -DensityUtils.dip2px(activity, 110);
        ObjectAnimator translateInObj = ObjectAnimator.ofFloat(mMsgContentLayout, "translationX", screenWitdh, layoutWidth);
        AnimatorSet in = new AnimatorSet();
        in.setInterpolator(new LinearInterpolator());
        in.setDuration(2000);
        in.play(translateInObj);

        AnimatorSet out = new AnimatorSet();
        ObjectAnimator translateOutObj = ObjectAnimator.ofFloat(mMsgContentLayout, "translationX", layoutWidth, -screenWitdh);
        out.setInterpolator(new LinearInterpolator());
        out.setDuration(800);
        out.setStartDelay(2500);
        out.play(translateOutObj);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
        set.addListener(msgAnimListener);
        set.start();
    }

    /**
     * Shows the banner when the whole sequence starts and makes it INVISIBLE when it ends.
     */
    private Animator.AnimatorListener msgAnimListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationStart(Animator animation) {
            mMsgContentLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mMsgContentLayout.setVisibility(View.INVISIBLE);
        }


    };

    /**
     * Used only in playback, attached in setupPlayback. Starting a drag halts the tick loop
     * (message 2) and mutes music, with the controls kept up for 3600000 ms. Stopping a drag
     * resumes both, restarting the loop after 1000 ms.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            seeking = true;
            showControlsFor(3600000);
            handler.removeMessages(2);
            muteAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                // Progress is in thousandths of mediaDuration: 120000 ms at progress 250 gives
                // 30000 ms.
                final long newPosition = mediaDuration * progress / 1000L;
                String time = DateUtil.formatTime(newPosition);
                // 拖动时延迟 200ms 再定位，只执行最后一次
                handler.removeCallbacks(seekRunnable);
                seekRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(newPosition);
                        }
                        Logger.v("progress222", "newposition:" + newPosition);
                    }
                };
                handler.postDelayed(seekRunnable, 200L);
                if (mMediaControlView.currentTimeText != null) {
                    mMediaControlView.currentTimeText.setText(time);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Nothing is restored when there is no player.
            if (mediaPlayer != null) {
                showControlsFor(3000);
                handler.removeMessages(2);
                muteAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                seeking = false;
                handler.sendEmptyMessageDelayed(2, 1000L);
            }
        }
    };

    @Override
    public void showLikeAnimation(String userId) {
        // An empty user id shows nothing.
        if (!TextUtils.isEmpty(userId))
            mHeartLayout.addFavor(0, true, goodIconIds[random.nextInt(5)]);
    }

    @Override
    public void showGift(String giftId, String userName, String userId, String userIcon, int acceptnum) {
        // yes_live_haoche and yes_live_huojian play the car or rocket effect and skip
        // giftShowManager. Every catalogue entry whose getBn equals giftId adds a type 6 chat
        // line, with the gift id as index and its image url; with giftList null, no line is added.
        // The host's amount rises by acceptnum in every case.
        boolean isBigGift = false;
        if (giftId.equals("yes_live_haoche")) {
            showCarAnimation(userName);
            isBigGift = true;
        } else if (giftId.equals("yes_live_huojian")) {
            showRocketAnimation(userName);
            isBigGift = true;
        }

        if (giftList != null) for (LiveGift liveGift : giftList) {
            if (liveGift.getBn().equals(giftId)) {
                if (!isBigGift) {
                    // The catalogue entry is changed in place, with sender data and count 1,
                    // before it is queued.
                    liveGift.setUserName(userName);
                    liveGift.setUserId(userId);
                    liveGift.setUserIcon(userIcon);
                    liveGift.setNum(1);
                    giftShowManager.addGift(liveGift);
                }

                addChatMessageFull(userId, userName, "送了一个" + liveGift.getName(), 6, giftId, liveGift.getImage_url());
            }
        }

        live.setHamount(live.getHamount() + acceptnum);
        mYcoinCountTv.setText(String.valueOf(live.getHamount()));
    }

    /**
     * Adds a type 4 join line and raises the count. A non-null profile also becomes the newest
     * viewer, with the adapter notified through the handler.
     */
    @Override
    public void memberJoin(String userId, String userName, TIMUserProfile userProfile) {
        // 显示房间成员变动消息
        addChatMessageOfType(userId, userName, " 来了", 4);

        viewerCount++;
        updateViewerCount();

        if (null != userProfile) {
            Account account = new Account();
            account.setNickname(userProfile.getNickName());
            account.setPhoto(userProfile.getFaceUrl());
            account.setSignature(userProfile.getSelfSignature());
            account.setAid(userProfile.getIdentifier());
            viewers.add(0, account);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    userAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Only a member found in viewers by nickname lowers the count, so unknown or nameless leavers
     * change nothing.
     */
    @Override
    public void memberQuit(String senderId, String senderNmae) {
        // 显示房间成员变动消息
        if (removeViewerByName(senderNmae)) {
            viewerCount--;
            updateViewerCount();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    userAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Removes the first viewer whose nickname equals viewerName and reports whether one was
     * removed. An empty name removes nothing.
     */
    private boolean removeViewerByName(String viewerName) {
        boolean removed = false;
        if (!TextUtils.isEmpty(viewerName)) {
            Iterator<Account> it = viewers.iterator();
            while (it.hasNext()) {
                Account viewer = it.next();
                if (viewer.getNickname().equals(viewerName)) {
                    it.remove();
                    removed = true;
                    break;
                }
            }
        }
        return removed;
    }

    /**
     * Unlike memberJoin, all of the work, including the list change, runs in a runnable posted to
     * the handler. A null profile or an empty nickname skips it all.
     */
    @Override
    public void showMemberJoin(final TIMUserProfile profile) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (profile != null && !TextUtils.isEmpty(profile.getNickName())) {
                    // 显示房间成员变动消息
                    addChatMessageOfType(profile.getIdentifier(), profile.getNickName(), " 来了", 4);

                    viewerCount++;
                    updateViewerCount();

                    if (null != profile) {
                        Account account = new Account();
                        account.setNickname(profile.getNickName());
                        account.setPhoto(profile.getFaceUrl());
                        account.setSignature(profile.getSelfSignature());
                        account.setAid(profile.getIdentifier());
                        viewers.add(0, account);
                        userAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Host return is only forwarded as an ANCHORCOME LiveEvent to the default EventBus.
     */
    @Override
    public void hostBack(String userId, String userName) {
        EventBus.getDefault().c(new LiveEvent(LiveEvent.Action.ANCHORCOME));
    }

    /**
     * Host departure is only forwarded as an ANCHORLEAVE LiveEvent to the default EventBus.
     */
    @Override
    public void hostLeave(String userId, String userName) {
        EventBus.getDefault().c(new LiveEvent(LiveEvent.Action.ANCHORLEAVE));
    }

    /**
     * Closes the keyboard and stores the final viewer count string in live, then shows the
     * end-of-live dialog over the whole display. The dialog cannot be cancelled and is skipped if
     * the activity is finishing.
     */
    @Override
    public void showLiveOver(String id, String indentifier, long duration, String viewerCount) {
        hideKeyboard();
        int follow;
        if (null != hostAccount) {
            follow = hostAccount.getFollow();
        } else {
            follow = 0;
        }
        live.setView_count(viewerCount);
        LiveOverViewerDialog dialog = new LiveOverViewerDialog(activity, duration, live, follow, LiveOverViewerDialog.DIALOG_TYPE.TYPE_LIVE, shareBitmap);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);
        if (null != activity && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * A null or empty list is ignored, keeping the current viewers. Otherwise the list replaces
     * them and the count becomes its size.
     */
    @Override
    public void refreshMemberList(List<Account> user_items) {
        if (!ListUtil.isEmpty(user_items)) {
            viewerCount = user_items.size();
            updateViewerCount();
            viewers.clear();
            viewers.addAll(user_items);
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches one page of stored group messages for pageIndex. Each non-empty page triggers a
     * profile lookup, and bindProfilesToMsgs stores the page and calls this method again for the
     * next index. The chain ends at a null or empty page or a failed lookup.
     */
    final void requestGroupMsgs() {
        activity.addRequest(ServerApiManager.getInstance().getGroupMsgs(pageIndex,
                live.getTls().getGroup_number(),
                new HttpManager.IResponseListener<List<GroupMsg>>() {

                    @Override
                    public void onResponse(final List<GroupMsg> msgs, YesError error) {
                        if (msgs != null && msgs.size() > 0) {
                            HashSet<String> userIdList = new HashSet<String>();
                            for (GroupMsg msg : msgs) {
                                userIdList.add(msg.getUser());
                            }
                            ArrayList<String> list = new ArrayList<String>(userIdList);
                            TIMFriendshipManager.getInstance().getUsersProfile(list, new TIMValueCallBack<List<TIMUserProfile>>() {
                                @Override
                                public void onError(int i, String s) {
                                    Logger.d(TAG, "requestMsglist getUsersProfile failed: " + i + " desc");
                                }

                                @Override
                                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                    bindProfilesToMsgs(timUserProfiles, msgs);
                                }
                            });
                        }
                    }

                    // Messages enter pendingGroupMsgs only after their nicknames are filled, so
                    // replayed lines carry names. Senders not yet listed by nickname are appended
                    // to viewers.
                    public void bindProfilesToMsgs(List<TIMUserProfile> profiles, List<GroupMsg> msgs) {

                        for (GroupMsg msg : msgs) {
                            for (TIMUserProfile profile : profiles) {
                                if (msg.getUser().equals(profile.getIdentifier())) {
                                    msg.setNickName(profile.getNickName());
                                    break;
                                }
                            }
                        }

                        for (TIMUserProfile profile : profiles) {
                            if (!containsViewer(profile.getNickName())) {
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
                        pendingGroupMsgs.addAll(msgs);
                        pageIndex++;
                        requestGroupMsgs();
                    }

                }), 3);
    }

    /**
     * Case-sensitive nickname lookup over viewers. An empty name always returns false.
     */
    final boolean containsViewer(String name) {
        boolean isHas = false;
        if (!TextUtils.isEmpty(name)) {
            Iterator<Account> it = viewers.iterator();
            while (it.hasNext()) {
                Account viewer = it.next();
                if (name.equals(viewer.getNickname())) {
                    isHas = true;
                    break;
                }
            }
        }
        return isHas;
    }

    /**
     * Each new private message re-reads the unread count into the badge.
     */
    @Override
    public void onNewPrivateMessage(TIMMessage msg) {
        refreshUnreadBadge(true);
    }

    /**
     * Only a successful entry does anything. It first hands the room number and status to
     * liveHelper. Type 1 then only logs, while other types in a live room send the enter message,
     * request members and system notices, and refresh the badge.
     */
    @Override
    public void enterRoomComplete(int type, boolean isSucc) {
        if (isSucc) {
            liveHelper.setRoom("" + CurLiveInfo.getRoomNum(), live.getLive_status());
            if (type == 1) {
                Logger.w(TAG, "createlive enterRoomComplete isSucc" + isSucc);
            } else if (live.getLive_status() == 1) {
                liveHelper.sendEnterMessage();
                liveHelper.requestMembers();
                requestSystemNotices();
                refreshUnreadBadge(true);
            }
        }
    }

    /**
     * Exits unless CurLiveInfo's id status is 1. initLive sets it to 0.
     */
    @Override
    public void quitRoomComplete(int type, boolean isSucc) {
        if (CurLiveInfo.getIdStatus() != 1) {
            exitRoom();
        }
    }

    /**
     * Returns true for every key, so the dialog's own key handling never runs and back does not
     * dismiss it directly. Volume keys change the music stream with the system UI and a sound, and
     * back calls exitRoom.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_BACK:
                exitRoom();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Sends ACTION_REFRESH_LIST to the default EventBus and releases resources before the dialog
     * itself closes.
     */
    @Override
    public void dismiss() {
        EventBus.getDefault().c(new LiveEvent(LiveEvent.Action.ACTION_REFRESH_LIST));
        releaseResources();

        super.dismiss();
    }


    /**
     * Tears the room down in order: keyboard, counters, room quit, helpers, car view, refresh
     * timer, keyboard listener, handler queue and gift manager.
     */
    public void releaseResources() {
        hideKeyboard();
        viewerCount = 0;
        lastLikeTime = 0;
        enterLiveHelper.quitRoom();
        liveHelper.onDestroy();
        enterLiveHelper.onDestroy();
        customCarView.release();
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        // listRefreshing stays true after the timer is cancelled, so later enqueueChat calls only
        // queue lines and never try to schedule on the cancelled Timer.
        this.listRefreshing = true;
        this.hasPendingRefresh = false;
        refreshTimer.cancel();
        SoftKeybordUtil.removeOnSoftKeyboardChangeListener(this.getWindow());
        // Dropping every queued message and callback ends the progress loop, delayed seeks and
        // pending flushes.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().b(this);

        if (null != giftShowManager) {
            giftShowManager.release();
        }
    }

    /**
     * Waits 300 ms on the handler, then shows the car banner and plays the ribbon and car views.
     */
    public void showCarAnimation(String userName) {
        final String finalUserName = userName;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showBigGiftMessage(true, finalUserName);
                mRibbonView.play();
                customCarView.play();
            }
        }, 300);
    }

    /**
     * After 300 ms, starts the rocket, cloud and launcher animations, each hidden again when it
     * ends. It then plays the ribbon and shows the rocket banner.
     */
    public void showRocketAnimation(final String userName) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View rocketView = findViewById(R.id.rocket);
                Animation rocketAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rocket);
                rocketAnimation.setAnimationListener(new VisibilityAnimationListener(rocketView));
                rocketView.startAnimation(rocketAnimation);

                View cloudView = findViewById(R.id.cloud);
                Animation cloudAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.cloud);
                cloudAnimation.setAnimationListener(new VisibilityAnimationListener(cloudView));
                cloudView.startAnimation(cloudAnimation);

                View launcherView = findViewById(R.id.launcher);
                Animation launcherAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.launcher);
                launcherAnimation.setAnimationListener(new VisibilityAnimationListener(launcherView));
                launcherView.startAnimation(launcherAnimation);
                mRibbonView.play();
                showBigGiftMessage(false, userName);
            }
        }, 300);
    }

    /**
     * Shows its view while an animation runs and sets it GONE at the end. Unlike the banner
     * listener, this gives up the view's layout space afterwards.
     */
    public class VisibilityAnimationListener implements Animation.AnimationListener {

        private View view;

        public VisibilityAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (null != view) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (null != view) {
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }

    /**
     * Needs the button, the activity and the player. The stop icon shows while playing, and the
     * play icon otherwise.
     */
    private void syncPlayButton() {
        if (mMediaControlView.playButton != null && null != activity && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mMediaControlView.playButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_stop));
            } else {
                mMediaControlView.playButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_play));
            }
        }
    }

    /**
     * The player is kept for every status. Only playback gets the music AudioManager, visible
     * controls and a first tick of the progress loop after 2000 ms.
     */
    @Override
    public void onMediaPlayerReady(IMediaController.MediaPlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        if (live != null && live.getLive_status() == 2) {
            muteAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            setMediaControlsVisible(true);
            syncPlayButton();
            showControlsFor(2000);
        }
    }

    /**
     * Makes the play button clickable and schedules progress message 2 after timeout ms. That
     * message starts or continues the once-a-second loop in MyHandler.
     */
    @Override
    public void showControlsFor(int timeout) {
        syncPlayButton();
        mMediaControlView.playButton.setClickable(true);
        handler.sendEmptyMessageDelayed(2, timeout);
    }

    /**
     * Opens a private chat detail dialog for the user, sized to the full display width.
     */
    @Override
    public void onClickChat(String userId) {
        RoomChatDetailDialog dialog = new RoomChatDetailDialog(activity, userId, false, false);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Restarts from position 0. mediaPlayer must already have been set by onMediaPlayerReady.
     */
    @Override
    public void onReplay() {
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * Unread refreshes apply only in live rooms, where the badge exists.
     */
    public void onEventMainThread(IMMsgEvent event) {
        if (event.getAction() == IMMsgEvent.Action.Action_REFRESH_UNREAD_COUNT
                && live.getLive_status() == 1) {
            refreshUnreadBadge(true);
        }
    }

    /**
     * LOGIN_SUCCESS refetches the follow state. IMLOGIN_SUCCESS finishes the deferred room join
     * started in initLive.
     */
    public void onEventMainThread(LoginEvent event) {
        LoginEvent.Action action = event.getAction();
        if (action == LoginEvent.Action.LOGIN_SUCCESS) {
            requestAttendInfo();
        } else if (action == LoginEvent.Action.IMLOGIN_SUCCESS) {
            enterLiveHelper.joinRoom();
        }
    }

    /**
     * Runs once from the constructor, outside activity.addRequest. The result, even if null,
     * replaces giftList.
     */
    private void requestLiveGifts() {
        ServerApiManager.getInstance().getLiveGifts(new HttpManager.IResponseListener<List<LiveGift>>() {
            @Override
            public void onResponse(List<LiveGift> gifts, YesError error) {
                giftList = gifts;
            }
        });
    }

    /**
     * Only a server account update whose aid matches the host's changes the follow value and icon.
     */
    public void onEventMainThread(PersonCenterAccountEvent event) {
        if (null != hostAccount
                && event.getAction() == PersonCenterAccountEvent.Action.UPDATE_FROM_SERVER
                && event.getAccount() != null
                && !TextUtils.isEmpty(event.getAccount().getAid())
                && !TextUtils.isEmpty(hostAccount.getAid())
                && event.getAccount().getAid().equals(hostAccount.getAid())) {

            hostAccount.setFollow(event.getAccount().getFollow());
            updateAttendIcon(hostAccount.getFollow());
        }
    }
}
