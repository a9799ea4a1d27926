/*
 * Drives the overlay UI of a live room: chat list, viewer strip, gift effects, goods promotion and
 * buy tips, with subclasses supplying the layout and room-specific actions. The constructor runs a
 * fixed sequence: bind views, store the room data, configure views, attach listeners, request the
 * gift list, set up the room helper, then call the subclass hook and register for bus events.
 * IRoom callbacks feed chat entries through addChatEntity, new viewers through a pending list
 * flushed by the handler, gifts through showCountdown and buy tips through a queue animated one at
 * a time. Fields such as chatEntities, viewerList, totalViewerCount and the handler are shared by
 * these paths, and onRoomUpdated tears them down.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.event.BlackEvent;
import com.renretec.yeswant.event.IMMsgEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.ChatEntity;
import com.renretec.yeswant.models.CurLiveInfo;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.models.LiveGift;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.presenters.ChatDoHelper;
import com.renretec.yeswant.presenters.LiveHelper;
import com.renretec.yeswant.presenters.viewinterface.IRoom;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.EventUtil;
import com.renretec.yeswant.utils.ImageLoadFresco;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.Logger;
import com.renretec.yeswant.utils.SoftKeybordUtil;
import com.renretec.yeswant.views.CustomCarView;
import com.renretec.yeswant.views.RibbonView;
import com.renretec.yeswant.views.V2_SharePop;
import com.renretec.yeswant.views.adapters.ChatMsgListAdapter;
import com.renretec.yeswant.views.adapters.LiveUserItemAdapter;
import com.renretec.yeswant.views.gift.LeftGiftControlLayout;
import com.renretec.yeswant.views.good.HeartView;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement the abstract hooks below; the base class calls some of them from its
 * constructor, before the subclass's own field initializers have run.
 */
public abstract class RoomDialog extends Dialog implements View.OnLayoutChangeListener, IRoom, RoomInterface, RoomUserDialog.OnClickUser {

    /**
     * Log tag taken from the simple class name, so it reads RoomDialog even for subclasses.
     */
    protected static final String TAG = RoomDialog.class.getSimpleName();
    protected BaseActivity activity;

    @InjectView(R.id.giftLl)
    public LeftGiftControlLayout giftLayout; //左上角送礼控件
    @InjectView(R.id.rocket_layout)
    RelativeLayout rocketLayout; //火箭
    @InjectView(R.id.qiche_view)
    CustomCarView customCarView; //豪车
    @InjectView(R.id.id_ribbon_view)
    RibbonView mRibbonView; //飘带
    @InjectView(R.id.id_msg_relayout)
    RelativeLayout mMsgContentLayout;
    @InjectView(R.id.id_msg_pre_tv)
    TextView mMsPreTv;
    @InjectView(R.id.id_sufix_msg_tv)
    TextView mMsgSufixTv;
    @InjectView(R.id.big_gift_icon)
    ImageView bigGiftIcon; //送礼图标

    /**
     * A plain View used as a tap target that opens the real text input in mCommentInputLayout.
     */
    @InjectView(R.id.et_bottom_message)
     View mBottomMessageEt;
    @InjectView(R.id.iv_private_chat)
     View mPrivateCharView;
    @InjectView(R.id.iv_share)
     View mShareView;
    @InjectView(R.id.push_count_badge)
    TextView mShopBadgeTv;
    @InjectView(R.id.iv_shop)
     View mShopView;



    @InjectView(R.id.ll_chat_container)
    ViewGroup mCommentInputLayout;
    @InjectView(R.id.et_input_message)
    EditText mInputEditText;

    @InjectView(R.id.heart_layout)
    HeartView mHeartLayout;
    @InjectView(R.id.lv_chat_msg)
    ListView mChatMsgListView; //聊天列表
    @InjectView(R.id.tv_ycoin_count)
    TextView mYcoinCountTv; //云币统计

    @InjectView(R.id.rl_users_main)
    RelativeLayout mUsersLayout; //用户列表布局
     //点击聊天列表布局
     @InjectView(R.id.click_view)
     View mClickView;

    @InjectView(R.id.img_room_creator)
    SimpleDraweeView mHostHeader; //房主头像
    @InjectView(R.id.tv_host_name)
    TextView mHostNameTv; //房主名称
    @InjectView(R.id.txt_usernum)
    TextView mViewCount; //观看人数文本
    @InjectView(R.id.iv_attend)
    ImageView mAttendView;


    @InjectView(R.id.rl_main)
     View mMainView;

     @InjectView(R.id.live_close_btn)
     View mCloseView; //关闭按钮
    @InjectView(R.id.img_push)
    ImageView mPushImageView; //推送图片
    @InjectView(R.id.tv_push_price)
    TextView mPushPirceTv;

    @InjectView(R.id.iv_bottom_shadowbg)
     View mBottomShadowBg;

    @InjectView(R.id.tv_placeorder)
    TextView mPlaceOrderTv;

    @InjectView(R.id.rv_users)
    RecyclerView mUsersRecyclerView;

     @InjectView(R.id.c2c_count_badge)
     TextView mUnReadCountTv; //聊天红色bage数目

     @InjectView(R.id.tv_has_msg)
     View mHasMsgView;

     protected ChatMsgListAdapter chatMsgAdapter;

     /**
      * Backing list shared with chatMsgAdapter; addChatEntity changes it only on the UI thread,
      * and the copy-on-write list lets readers iterate while it changes.
      */
     protected CopyOnWriteArrayList<ChatEntity> chatEntities = new CopyOnWriteArrayList<>();

     /**
      * Set by the soft keyboard observer and hideCommentInput; refreshUnreadCount reads it to keep
      * the unread badge hidden while typing.
      */
     protected boolean keyboardShowing = false;

     /**
      * MyHandler holds this dialog only through a weak reference; it runs the delayed viewer
      * flush, buy tip hide, gift effects and the live time report.
      */
     protected Handler handler = new MyHandler(this);

     /**
      * Last unread private chat count; setBottomBarVisible and refreshUnreadCount show the badge
      * only while it is above zero.
      */
     protected int unreadCount = 0;

     protected LiveHelper liveHelper;

     /**
      * Viewer list rendered by liveUserAdapter; new viewers are inserted at the front and
      * departures removed by nickname.
      */
     protected LinkedList<Account> viewerList = new LinkedList<>();

     /**
      * Arrivals wait here until enterQueueRunnable moves them into viewerList, so a burst of
      * arrivals causes one adapter refresh.
      */
     protected LinkedList<Account> pendingViewerList = new LinkedList<>();

     /**
      * Viewer total from the server, raised on each arrival and lowered on each matched departure;
      * updateViewCountText shows it.
      */
     protected int totalViewerCount;

     protected LiveUserItemAdapter liveUserAdapter;

     protected LinearLayoutManager usersLayoutManager;

     protected AudioManager audioManager;

     protected Random random = new Random();

     protected InputMethodManager inputMethodManager;

     /**
      * FIFO of viewers waiting to be shown in the buy tip; showKick adds and showBuyTip removes
      * one at a time.
      */
     protected ConcurrentLinkedQueue<Account> buyTipQueue = new ConcurrentLinkedQueue<>();

     /**
      * Stays null when the live has no tls data or its group number is empty.
      */
     protected String groupNumber;

     /**
      * Heart images handed to HeartView by index through Provider; onRoomUpdated clears and nulls
      * it.
      */
     protected ArrayList<Bitmap> heartBitmaps;

     protected Live live;

     protected Account hostAccount;

     /**
      * Set once the host avatar loads or the default image is used; share passes it along and may
      * see null before then.
      */
     protected Bitmap hostAvatarBitmap;

    /**
     * Null until the first buy tip is shown; showNextBuyTip uses that null to tell the very first
     * tip apart.
     */
    ObjectAnimator placeOrderAnimator;

     protected String goodsId;
     protected boolean isManager = false;

    /**
     * Bundle keys that MyHandler reads for message what 1.
     */
    private static final String KEY_ID = "key_id";
    private static final String KEY_NAME = "key_name";
    private static final String KEY_CONTENT = "key_content";

    /**
     * Null until the gift list request answers; showCountdown treats null as an empty list.
     */
    protected List<LiveGift> liveGifts;

    /**
     * Set in initData and used by scheduleLiveTimeReport to report whole seconds spent in the
     * room.
     */
    protected long startTimeMillis;

    /**
     * Subclass hooks: the layout to inflate, extra setup run last in the constructor, the id
     * status stored in CurLiveInfo, and the actions for leaving, the goods list, touch-to-hide
     * input, avatar ready and a tap on empty chat space.
     */
    protected abstract int getLayoutResId();
    protected abstract void initExtra();
    protected abstract int getIdStatus();
    protected abstract void exitRoom();
    protected abstract void openGoodsList();
    protected abstract void hideInputOnTouch();
    protected abstract void onHostAvatarReady();
    protected abstract void onChatBlankClick();

    /**
     * Order matters: views must be bound before initData and initViews touch them, adapters
     * created in initViews must exist before initListeners, and initLiveRoom needs live and
     * groupNumber from initData.
     */
    public RoomDialog(BaseActivity activity, Live live) {
        super(activity, R.style.room_msg_dialog);
        // The content view is set before ButterKnife.inject because inject looks up the ids in the
        // inflated layout and fails if any is missing.
        setContentView(getLayoutResId());
        ButterKnife.inject(this);

        initData(activity, live);
        initViews();
        initListeners();
        loadGiftList();
        initLiveRoom();
        initExtra();
        // Registered last so bus events cannot reach the dialog before it is fully built;
        // onRoomUpdated unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * live must be non-null here because getTls is called on it directly.
     */
    protected  void initData(BaseActivity activity,Live live){
        this.activity = activity;
        if (live.getTls() != null && !TextUtils.isEmpty(live.getTls().getGroup_number())) {
            groupNumber = live.getTls().getGroup_number();
        }

        this.live = live;

        audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
        inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 确保聊天框始终在软键盘上面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Start of the viewing time that scheduleLiveTimeReport reports.
        startTimeMillis = System.currentTimeMillis();
    }

    protected void initViews(){
        // Grows the close button's touch area by 5dp on each side without changing its drawn size;
        // the shop button gets the same.
        EventUtil.expandTouchArea(mCloseView, DensityUtils.dip2px(activity, 5), DensityUtils.dip2px(activity, 5),
                DensityUtils.dip2px(activity, 5), DensityUtils.dip2px(activity, 5));
        EventUtil.expandTouchArea(mShopView, DensityUtils.dip2px(activity, 5), DensityUtils.dip2px(activity, 5),
                DensityUtils.dip2px(activity, 5), DensityUtils.dip2px(activity, 5));
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitRoom();
            }
        });

        // The adapter shares chatEntities, so adding to that list and calling notifyDataSetChanged
        // is enough to show a message.
        chatMsgAdapter = new ChatMsgListAdapter(activity, mChatMsgListView, chatEntities);
        mChatMsgListView.setAdapter(chatMsgAdapter);
        ((RelativeLayout.LayoutParams) mChatMsgListView.getLayoutParams()).height = ApplicationManager.getInstance().getScreenHeight() / 3;

        // Horizontal layout for the viewer avatar strip over viewerList.
        usersLayoutManager = new LinearLayoutManager(activity);
        usersLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUsersRecyclerView.setLayoutManager(usersLayoutManager);
        liveUserAdapter = new LiveUserItemAdapter(activity, viewerList);
        mUsersRecyclerView.setAdapter(liveUserAdapter);
        mUsersRecyclerView.setVisibility(View.VISIBLE);

        // The typeface is loaded from the app assets and reused for the coin count and push price.
        Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/Avenir LT 95 Black.ttf");
        mYcoinCountTv.setTypeface(typeFace);

        //设置大小按照屏幕的宽高
        ((RelativeLayout.LayoutParams) mHeartLayout.getLayoutParams()).height = ApplicationManager.getInstance().getScreenHeight() / 2;

        mPushPirceTv.setTypeface(typeFace);
        // measure(0, 0) measures without limits so the width is known before layout; shifting left
        // by that width parks the buy tip off screen so the first tip slides in from the left
        // edge.
        mPlaceOrderTv.measure(0, 0);
        mPlaceOrderTv.setTranslationX(-mPlaceOrderTv.getMeasuredWidth());
    }

    protected void initListeners(){
        // Keeps the bar state in step with the keyboard even when it is closed by the system back
        // action rather than by this code.
        SoftKeybordUtil.observeSoftKeyboard(getWindow(), new SoftKeybordUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int i, boolean isShow) {
                // 软键盘打开时用户列表上移，关闭时复位
                int winHeight = mUsersLayout.getMeasuredHeight();
                keyboardShowing = isShow;
                if (!isShow) {
                    mCommentInputLayout.setVisibility(View.INVISIBLE);
                    setBottomBarVisible(true);
                    mBottomShadowBg.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(mUsersLayout, "translationY", 0).setDuration(500).start();
                } else {
                    mCommentInputLayout.setVisibility(View.VISIBLE);
                    setBottomBarVisible(false);
                    mBottomShadowBg.setVisibility(View.GONE);
                    ObjectAnimator.ofFloat(mUsersLayout, "translationY", -winHeight).setDuration(500).start();
                }
            }
        });

        // The adapter reports when new messages arrive, and the indicator shows or hides to match.
        chatMsgAdapter.setHasNewMsgListener(new ChatMsgListAdapter.HasNewMsgListener() {
            @Override
            public void onHasNewMsg(boolean hasNewMsg) {
                setNewMsgIndicator(hasNewMsg);
            }
        });

        mChatMsgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Clears the indicator once scrolling stops with the last row visible, i.e. the
                // user has reached the newest message.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    setNewMsgIndicator(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        // Returns false so the list still receives the touch and scrolls; only ACTION_DOWN
        // triggers the subclass's hide-input hook.
        mChatMsgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideInputOnTouch();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
        //聊天item点击事件
        chatMsgAdapter.setItemClickListener(new ChatMsgListAdapter.OnClickListener() {
            @Override
            public void onItemClicked(View view, ChatEntity entity, boolean isSender) {
                hideCommentInput();
                if (entity != null && isSender) {
                    // Entries of type 2 and 3 open no card; type 3 is what sendSystemNotice uses,
                    // so system notices have no user behind them.
                    if (entity.getType() != 3 && entity.getType() != 2) {
                        List<String> identifiers = new ArrayList<String>();
                        identifiers.add(entity.getuId());
                        TIMFriendshipManager.getInstance().getUsersProfile(identifiers, new TIMValueCallBack<List<TIMUserProfile>>() {
                            @Override
                            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                Logger.error(TAG, "getUsersProfile succ");
                                Account userViewer = new Account();
                                // Only one identifier was requested, so the first profile is the
                                // sender's.
                                TIMUserProfile profile=timUserProfiles.get(0);
                                userViewer.setNickname(profile.getNickName());
                                userViewer.setAid(profile.getIdentifier());
                                userViewer.setPhoto(profile.getFaceUrl());
                                userViewer.setSignature(profile.getSelfSignature());
                                Logger.debug(TAG, "identifier: " + profile.getIdentifier() + " nickName: " + profile.getNickName()
                                        + " getAllowType: " + profile.getAllowType() + "signature()" + profile.getSelfSignature());

                                // The card gets the shared main view, the group number and the
                                // manager flag, and reports actions back through onUserAction.
                                RoomUserDialog dialog = new RoomUserDialog(activity, userViewer, mMainView, groupNumber, isManager);
                                dialog.setClickUserCallback(RoomDialog.this);
                                dialog.show();
                            }

                            @Override
                            public void onError(int i, String s) {
                                Logger.debug(TAG, "getUsersProfile failed: " + i + " desc");
                            }
                        });
                    }
                } else {
                    onChatBlankClick();
                }
            }
        });

        // A tap on a viewer avatar opens the same user card directly from the stored account,
        // without a profile lookup.
        liveUserAdapter.setOnItemClickListener(new LiveUserItemAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, Account data) {
                hideCommentInput();
                RoomUserDialog dialog = new RoomUserDialog(activity, data, mMainView, groupNumber, isManager);
                dialog.setClickUserCallback(RoomDialog.this);
                dialog.show();
            }
        });

        // Same touch rule as the chat list: hide input on ACTION_DOWN, return false so the touch
        // continues.
        mClickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideInputOnTouch();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Visible only while new messages are waiting below the visible area; cleared by scrolling to
     * the end or tapping the indicator.
     */
    protected void setNewMsgIndicator(boolean hasNewMsg) {
        if (hasNewMsg) {
            mHasMsgView.setVisibility(View.VISIBLE);

        } else {
            mHasMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the bar and keyboardShowing before the keyboard observer fires, so the UI is right
     * even if no keyboard was open.
     */
    protected void hideCommentInput() {
        mCommentInputLayout.setVisibility(View.INVISIBLE);
        setBottomBarVisible(true);
        keyboardShowing = false;
        inputMethodManager.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
    }

    /**
     * Writes the id status and room number into the static CurLiveInfo before loading host data,
     * the shop badge and the heart images.
     */
    protected void initLiveRoom() {
        liveHelper = new LiveHelper(activity, this);
        CurLiveInfo.setIdStatus(getIdStatus());
        CurLiveInfo.setRoomNum(groupNumber);
        loadHostInfo();
        initHostAccount();
        updateShopBadge();
        setBottomBarVisible(true);
        loadHeartBitmaps();
    }

    /**
     * Shop button and badge appear only when the live has at least one goods item; the badge shows
     * the raw count.
     */
    protected void updateShopBadge(){
        if (live.getGoods_num() > 0) {
            mShopBadgeTv.setVisibility(View.VISIBLE);
            mShopBadgeTv.setText(String.valueOf(live.getGoods_num()));
            mShopView.setVisibility(View.VISIBLE);
        } else {
            mShopBadgeTv.setVisibility(View.GONE);
            mShopView.setVisibility(View.GONE);
        }
    }

    /**
     * Five heart images, each drawn at 40 x 40 dp; their order sets the index HeartView passes to
     * Provider.
     */
    protected void loadHeartBitmaps() {
        heartBitmaps = new ArrayList<>();

        heartBitmaps.add(ImageTools.drawableToBitmap(ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.live_icon_good1, null),
                DensityUtils.dip2px(getContext(), 40), DensityUtils.dip2px(getContext(), 40)));
        heartBitmaps.add(ImageTools.drawableToBitmap(ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.live_icon_good2, null),
                DensityUtils.dip2px(getContext(), 40), DensityUtils.dip2px(getContext(), 40)));
        heartBitmaps.add(ImageTools.drawableToBitmap(ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.live_icon_good3, null),
                DensityUtils.dip2px(getContext(), 40), DensityUtils.dip2px(getContext(), 40)));
        heartBitmaps.add(ImageTools.drawableToBitmap(ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.live_icon_good4, null),
                DensityUtils.dip2px(getContext(), 40), DensityUtils.dip2px(getContext(), 40)));
        heartBitmaps.add(ImageTools.drawableToBitmap(ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.live_icon_good5, null),
                DensityUtils.dip2px(getContext(), 40), DensityUtils.dip2px(getContext(), 40)));

        mHeartLayout.setHeartViewProvider(new Provider());
    }

    /**
     * Copies the host's profile fields into a fresh Account flagged as host, so the card opened
     * from the avatar treats it as the host.
     */
    protected void initHostAccount() {
        hostAccount = new Account();
        hostAccount.setSignature(live.getAccount().getSignature());
        hostAccount.setNickname(live.getAccount().getNickname());
        hostAccount.setPhoto(live.getAccount().getPhoto());
        hostAccount.setAid(live.getAccount().getAid());

        hostAccount.setHost(true);
    }

    /**
     * Pads to at least five digits and adds locale grouping, e.g. 42 is padded to 00042 before
     * grouping separators are inserted.
     */
    protected void setYcoinCount(long count) {
        final NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumIntegerDigits(5);
        mYcoinCountTv.setText(numberFormat.format(count));
    }

    /**
     * Each returned string is added to the chat as a system notice in list order; a null response
     * adds nothing.
     */
    protected void loadSystemMessages() {
        activity.addRequest(ServerApiManager.getInstance().getLiveSystemMessages(new HttpManager.IResponseListener<List<String>>() {
            @Override
            public void onResult(List<String> response, YesError error) {
                if (response != null) {
                    for (String s : response) {
                        sendSystemNotice(s);
                    }
                }
            }
        }), 3);
    }

    /**
     * Only the first goods item is promoted; its id is kept in goodsId for later use.
     */
    protected void loadGoods() {
        activity.addRequest(ServerApiManager.getInstance().getLiveGoods(1, live.getId(), 1, 0, new HttpManager.IResponseListener<List<Goods>>() {
            @Override
            public void onResult(List<Goods> response, YesError error) {
                if (!ListUtil.isEmpty(response)) {
                    Goods goods = response.get(0);
                    goodsId = goods.getId();
                    // live_price is read as a number of hundredths, e.g. "1999" becomes 19.99
                    // formatted to two decimals.
                    String price = String.format("%.2f", Double.parseDouble(goods.getLive_price()) / 100.0);
                    showPushGoods(goods.getImage_url(), price);
                }
            }
        }), 3);
    }


    /**
     * Parses the raw JSON itself: data holds the viewer accounts and live_people_total the overall
     * count.
     */
    protected void loadOnlineViewers() {
        activity.addRequest(ServerApiManager.getInstance().getLiveViewers(live.getId(), groupNumber, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
                List<Account> viewers = null;

                boolean isEmpty = android.text.TextUtils.isEmpty(response);
                try {
                    if (!isEmpty && error == null) {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray viewersArray = (JSONArray) jsonObject.opt("data");
                        // totalViewerCount is updated whenever the body parses, but the on-screen
                        // count changes only if the viewer list is non-empty.
                        totalViewerCount = (int) jsonObject.opt("live_people_total");
                        if (viewersArray != null) {
                            viewers = JSON.parseArray(viewersArray.toString(), Account.class);
                        }

                        if (!ListUtil.isEmpty(viewers)) {
                            updateViewCountText();
                            // Server viewers are appended after any arrivals already flushed to
                            // the front of the list.
                            viewerList.addAll(viewers);
                            liveUserAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }), 3);
    }


    /**
     * Sends the report and ignores the response and any error.
     */
    protected void reportLiveTime(String anchorId, String liveNumber, String viewerId, long liveTime, String liveId) {
        ServerApiManager.getInstance().reportLiveTime(anchorId, liveNumber, viewerId, liveTime, liveId, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
            }
        });
    }


    protected void scheduleLiveTimeReport() {
        // nextInt(35) gives 0 to 34, so the delay is 10 to 44 seconds, e.g. 5 gives 15000 ms.
        int randomTime = (random.nextInt(35) + 10) * 1000;
        Logger.debug(TAG, "randomTime:" + randomTime);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Whole seconds since initData, e.g. 93500 ms elapsed reports 93.
                long liveTime = (System.currentTimeMillis() - startTimeMillis) / 1000;
                Logger.debug(TAG, "aid:" + live.getAccount().getAid() + "groupnumber" +
                        groupNumber + "oid:" + live.getAccount().getAid()
                        + "liveTime" + liveTime + "liveId" + live.getId());
                reportLiveTime(live.getAccount().getAid(), groupNumber, AccountManager.getInstance().getAccount().getAid(), liveTime, live.getId());
            }
        }, randomTime);
    }

    /**
     * Loads the host avatar as a rounded 30dp image and sets the coin total; the avatar hook runs
     * once a bitmap exists.
     */
    protected void loadHostInfo() {
        if (live != null) {
            if ((live.getAccount() != null)) {
                String imageUrl = live.getAccount().getPhoto();
                if (!TextUtils.isEmpty(imageUrl)) {
                    new ImageLoadFresco.LoadImageFrescoBuilder(activity.getApplicationContext(), mHostHeader, ImageUtil.getImageUrl(live.getAccount().getPhoto(), DensityUtils.dip2px(activity, 30), DensityUtils.dip2px(activity, 30), 2))
                            .setDataSubscriber(new BaseBitmapDataSubscriber() {
                                @Override
                                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                                }

                                @Override
                                protected void onNewResultImpl(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        // The loaded bitmap is compressed with a size argument of
                                        // 256 * 1024 before being kept; on load failure the hook
                                        // is never called and the bitmap stays null.
                                        hostAvatarBitmap = ImageTools.compressImage(bitmap, 256 * 1024);
                                        onHostAvatarReady();
                                    }
                                }
                            })
                            .setRounded(true)
                            .build();
                } else {
                    // With no photo URL the bundled default image is used, so onHostAvatarReady
                    // still runs.
                    hostAvatarBitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.default_img1)).getBitmap();
                    onHostAvatarReady();
                }


                // The name label gets a fixed string resource, not the host's nickname.
                mHostNameTv.setText(activity.getResources().getString(R.string.live_name_live));
            }

            setYcoinCount(live.getHamount());
        }
    }

    /**
     * Empty input sends nothing; sendTextMessage checks the same again.
     */
    @OnClick(R.id.tv_send_btn)
    public void onClickSend() {
        if (mInputEditText.getText().length() > 0) {
            sendTextMessage(mInputEditText.getText().toString());
        }
    }

    @OnClick(R.id.iv_private_chat)
    public void onClickPrivateChar() {
        // The private chat dialog is stretched to the full display width before it is shown.
        RoomChatDialog dialog = new RoomChatDialog(activity);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(true);
        dialog.show();
    }

    @OnClick(R.id.et_bottom_message)
    public void onClickComment() {
        // Shows the input row and hides the bottom bar and shadow in the same state the keyboard
        // observer sets on open.
        setBottomBarVisible(false);
        mCommentInputLayout.setVisibility(View.VISIBLE);
        mBottomShadowBg.setVisibility(View.GONE);

        // The keyboard is requested 100 ms after focus, once the input row is visible and can take
        // input.
        mInputEditText.requestFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputEditText.setFocusable(true);
                mInputEditText.setFocusableInTouchMode(true);
                inputMethodManager.showSoftInput(mInputEditText, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    @OnClick(R.id.iv_share)
    public void onClickShare() {
        // The share popup gets the host avatar bitmap, which may still be null if the avatar has
        // not loaded.
        new V2_SharePop(activity).showLiveSharePop(getWindow().getDecorView(), live, hostAvatarBitmap);
    }

    @OnClick(R.id.iv_shop)
    public void onClickShop() {
        MobclickAgent.onEvent(activity, "LivePopGoodList");
        // The chat list is hidden before the subclass opens the goods list.
        mChatMsgListView.setVisibility(View.INVISIBLE);
        openGoodsList();
    }

    @OnClick(R.id.img_push)
    public void onClickPushCommodity() {
        MobclickAgent.onEvent(activity, "LivePushGoodClick");
        openGoodsList();
    }

    @OnClick(R.id.img_room_creator)
    public void onClickHostHeader() {
        // hostAccount is set during construction, so the check only matters if a click arrives
        // earlier.
        if (hostAccount != null) {
            MobclickAgent.onEvent(activity, "ONCLICK_ANCHOR_ICON");
            hideCommentInput();
            RoomUserDialog dialog =
                    new RoomUserDialog(activity, hostAccount, mMainView, groupNumber, isManager);
            dialog.setClickUserCallback(this);
            dialog.show();
        }
    }

    @OnClick(R.id.tv_has_msg)
    public void onCLickHasMsg() {
        MobclickAgent.onEvent(activity, "LIVE_SEND_MSG");
        setNewMsgIndicator(false);
        // Jumps straight to the last row and clears the indicator.
        mChatMsgListView.setSelection(mChatMsgListView.getCount() - 1);
    }

    /**
     * Messages whose sender name equals the host's nickname get type 1, all others type 0; a null
     * content is dropped.
     */
    protected void handleRoomMessage(String senderId, String senderName, String content) {
        if (content != null) {
            addChatMessage(senderId, senderName, content, live != null && live.getAccount() != null
                    && live.getAccount().getNickname() != null && live.getAccount().getNickname().equals(senderName) ? 1 : 0);
        }
    }

    protected void addChatMessage(String senderId, String senderName, String content, int type) {
        addChatMessage(senderId, senderName, content, type, null, null);
    }

    protected void addChatMessage(String senderId, String senderName, String content, int type, String coin) {
        addChatMessage(senderId, senderName, content, type, coin, null);
    }

    /**
     * The coin value is stored through setIndex and the image URL through setGiftUrl, which is how
     * gift messages carry their name and icon.
     */
    protected void addChatMessage(String senderId, String senderName, String content, int type, String coin, String headImgUrl) {
        ChatEntity entity = new ChatEntity();
        entity.setSenderName(senderName);
        entity.setContent(content);
        entity.setType(type);
        entity.setGiftUrl(headImgUrl);
        entity.setIndex(coin);
        entity.setuId(senderId);
        addChatEntity(entity);
    }

    /**
     * Posted to the UI thread because IRoom callbacks and network results may arrive on other
     * threads.
     */
    protected void addChatEntity(final ChatEntity entity) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: the list ends with an entry of type 4 and another type 4 arrives,
                    // so the old one is removed and only the newest stays.
                    int lastIndex = chatEntities.size() - 1;
                    // 连续的进场消息只保留最新一条
                    if (chatEntities.size() > 0 && 4 == chatEntities.get(lastIndex).getType() && 4 == entity.getType()) {
                        chatEntities.remove(lastIndex);
                    }
                    chatEntities.add(entity);
                    chatMsgAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Showing restores the unread badge only when unreadCount is above zero and the shop only when
     * goods exist; hiding removes them all.
     */
    protected void setBottomBarVisible(boolean visible) {
        if (visible) {
            mShareView.setVisibility(View.VISIBLE);
            mPrivateCharView.setVisibility(View.VISIBLE);
            mBottomMessageEt.setVisibility(View.VISIBLE);
            if (unreadCount > 0) {
                mUnReadCountTv.setVisibility(View.VISIBLE);
            }

            if (live.getGoods_num() > 0) {
                mShopView.setVisibility(View.VISIBLE);
                mShopBadgeTv.setVisibility(View.VISIBLE);
            }


        } else {
            mShareView.setVisibility(View.INVISIBLE);
            mPrivateCharView.setVisibility(View.INVISIBLE);
            mBottomMessageEt.setVisibility(View.INVISIBLE);
            mUnReadCountTv.setVisibility(View.INVISIBLE);

            mShopView.setVisibility(View.GONE);
            mShopBadgeTv.setVisibility(View.GONE);
        }
    }

    /**
     * An empty string returns at once without building a message.
     */
    protected void sendTextMessage(String content) {
        if (content.length() == 0) {
            return;
        }

        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(content);

        // The message is sent and the input cleared only when addElement returns 0; otherwise the
        // typed text stays.
        if (message.addElement(elem) == 0) {
            liveHelper.sendMessage(message);

            // 清理输入框
            mInputEditText.setText("");
        }
    }

    /**
     * Also writes the count back into live as a string so others reading live see the same number.
     */
    protected void updateViewCountText() {
        mViewCount.setText(totalViewerCount + "人在看");
        if (live != null) {
            live.setView_count(String.valueOf(totalViewerCount));
        }
    }

    /**
     * System notices use type 3 with empty sender id and name, which the item click handler
     * ignores.
     */
    protected void sendSystemNotice(String message) {
        addChatMessage("", "", message, 3);
    }

    /**
     * false reuses the stored count and only refreshes the badge; counts above 99 show a string
     * resource instead of the number.
     */
    protected void refreshUnreadCount(boolean getFromServer) {
        if (getFromServer) {
            unreadCount = ChatDoHelper.getUnreadCount();
        }
        if (unreadCount > 0) {
            String unreadText = String.valueOf(unreadCount);
            if (unreadCount > 99) {
                unreadText = activity.getResources().getString(R.string.live_so_on);
            }
            mUnReadCountTv.setText(unreadText);
            // The badge stays hidden while the keyboard is open and setBottomBarVisible shows it
            // again when the bar returns.
            if (keyboardShowing) {
                mUnReadCountTv.setVisibility(View.GONE);
            } else {
                mUnReadCountTv.setVisibility(View.VISIBLE);
            }
        } else {
            mUnReadCountTv.setVisibility(View.GONE);
        }
    }

    protected void showPushGoods(String imageUrl, String price) {
        mPushPirceTv.setVisibility(View.VISIBLE);
        mPushImageView.setVisibility(View.VISIBLE);
        // The image is requested at 75 x 100 dp; the price label shows the currency string then
        // the formatted price.
        ImageUtil.getInstance().displayImage(imageUrl, mPushImageView, DensityUtils.dip2px(activity, 75),
                DensityUtils.dip2px(activity, 100), 1, ImageUtil.DEFAULT_OPTIONS);
        mPushPirceTv.setText(activity.getString(R.string.rmb_currency) + price);
    }

    protected void hidePushGoods() {
        mPushPirceTv.setVisibility(View.GONE);
        mPushImageView.setVisibility(View.GONE);
        mPushPirceTv.setText("");
    }

    /**
     * Static with a weak reference so pending messages do not keep a dismissed dialog alive;
     * messages for a collected dialog are dropped.
     */
    protected static class MyHandler extends Handler {
        WeakReference<RoomDialog> dialogRef;

        MyHandler(RoomDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            RoomDialog dialog = dialogRef.get();
            if (dialog != null) {
                switch (msg.what) {
                    // Message what 1 carries a chat message in its Bundle under the KEY_ constants
                    // and hands it to handleRoomMessage.
                    case 1:
                        Bundle data = msg.getData();
                        String name = data.getString(KEY_NAME);
                        String content = data.getString(KEY_CONTENT);
                        String senderId = data.getString(KEY_ID);
                        dialog.handleRoomMessage(senderId, name, content);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Moves every pending arrival to the front of viewerList and refreshes once; e.g. pending [C,
     * B, A] ends as [A, B, C, ...] since each is inserted at index 0 in turn.
     */
    private Runnable enterQueueRunnable = new Runnable() {
        @Override
        public void run() {
            if (!ListUtil.isEmpty(pendingViewerList)) {
                Iterator<Account> iterator = pendingViewerList.iterator();
                while (iterator.hasNext()) {
                    Account viewer = iterator.next();
                    viewerList.add(0, viewer);
                    iterator.remove();
                }

                liveUserAdapter.notifyDataSetChanged();
                updateViewCountText();
            }
        }
    };

    /**
     * Runs after the queue empties and fades the last tip out.
     */
    private Runnable hidePlaceOrderRunnable = new Runnable() {
        @Override
        public void run() {
            hideBuyTip();
        }
    };

    /**
     * Any scheduled hide is cancelled first so a newly queued tip is not faded out from under it.
     */
    private void showNextBuyTip() {
        handler.removeCallbacks(hidePlaceOrderRunnable);
        if (buyTipQueue.size() > 0) {
            // The first tip ever is shown at once since no animator exists yet.
            if (placeOrderAnimator == null) {
                showBuyTip();
            }else if (placeOrderAnimator != null && !placeOrderAnimating){
                // A visible tip (alpha 1) is faded out first; the fade's end calls this method
                // again, now sees alpha 0 and shows the next tip.
                if (mPlaceOrderTv.getAlpha() == 1.0F) {
                    hideBuyTip();
                }else {
                    showBuyTip();
                }
            }
        }else {
            // With an empty queue a visible tip stays for 1000 ms and is then hidden.
            if (mPlaceOrderTv.getAlpha() == 1.0F) {
                handler.postDelayed(hidePlaceOrderRunnable, 1000);
            }
        }
    }

    /**
     * Callers check the queue size first, since remove throws on an empty queue.
     */
    private void showBuyTip() {
        Account viewer = buyTipQueue.remove();
        SpannableString spannableString = new SpannableString(viewer.getNickname() + activity.getString(R.string.live_buy_tip_content));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.buy_tip_name));
        // Colors only the nickname characters at the start of the text; the rest keeps the default
        // color.
        spannableString.setSpan(colorSpan, 0, viewer.getNickname().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mPlaceOrderTv.setText(spannableString);
        mPlaceOrderTv.measure(0, 0);
        // Slides from fully off screen on the left, minus the measured width, to 10dp from the
        // edge over 600 ms.
        placeOrderAnimator = ObjectAnimator.ofFloat(mPlaceOrderTv, "translationX", -mPlaceOrderTv.getMeasuredWidth(), DensityUtils.dip2px(activity, 10));
        placeOrderAnimator.setDuration(600);
        placeOrderAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Alpha is reset to 1 at start because an earlier hide left it at 0.
                mPlaceOrderTv.setAlpha(1.0F);
                placeOrderAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                placeOrderAnimating = false;
                showNextBuyTip();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        placeOrderAnimator.start();
    }



    /**
     * HeartView passes the index it was given in addHeart; it is cast to int and looked up in
     * heartBitmaps, giving null once they are released.
     */
    protected class Provider implements HeartView.HeartViewProvider {

        @Override
        public Bitmap getBitmap(Object item) {
            return heartBitmaps == null ? null : heartBitmaps.get((int) item);
        }
    }

    /**
     * True while a buy tip slide or fade is running, so showNextBuyTip does not start another on
     * top of it.
     */
    protected boolean placeOrderAnimating;

    /**
     * Fades the tip to alpha 0 over 200 ms but leaves its position, so showBuyTip restarts the
     * slide from the left.
     */
    private void hideBuyTip() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mPlaceOrderTv, "alpha", 1, 0);
        alphaAnimator.setDuration(200);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                placeOrderAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                placeOrderAnimating = false;
                showNextBuyTip();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        alphaAnimator.start();
    }

    /**
     * name is passed through as the sender id and photo as the sender name.
     */
    @Override
    public void showMemberChange(String name, String content, String photo) {
        if (content != null) {
            handleRoomMessage(name, photo, content);
        }
    }

    @Override
    public void showSystemMessage(String name, String content) {

    }

    /**
     * Adds a type 5 chat entry with coin value "-1" and floats one heart; nextInt(size - 1) with
     * the five images picks an index from 0 to 3.
     */
    @Override
    public void showAnnouncement(String name, String content, String senderId) {
        addChatMessage(name, content, "我点赞了", 5,"-1");
        int num = random.nextInt(heartBitmaps.size() - 1);
        mHeartLayout.addHeart(num, mHeartLayout);
    }

    /**
     * The content is not used; the call only floats a random heart.
     */
    @Override
    public void showToast(String content) {
        int num = random.nextInt(heartBitmaps.size() - 1);
        mHeartLayout.addHeart(num, mHeartLayout);
    }

    /**
     * The car and rocket gift names play their full-screen effect and skip the small gift row; any
     * other matching gift goes to giftLayout.
     */
    @Override
    public void showCountdown(String giftName, String nickName, String senderId, String h_amount, int info) {
        boolean isCarEffect = false;
        if(giftName.equals("yes_live_haoche")){
            showCarEffect(nickName);
            isCarEffect = true;
        }else if(giftName.equals("yes_live_huojian")){
            showRocketEffect(nickName);
            isCarEffect = true;
        }

        LiveGift curGift = null;
        // Each gift whose bn matches adds a type 6 chat entry with the gift name and icon; with
        // liveGifts not yet loaded the loop runs on an empty list.
        for(LiveGift liveGift : liveGifts != null ? liveGifts : new ArrayList<LiveGift>()){
            if(liveGift.getBn().equals(giftName)){
                curGift =liveGift;
                if (!isCarEffect) {
                    LiveGift gift = LiveGift.create(curGift.getId(), curGift.getName(), 1,
                            curGift.getImage_url(), senderId, nickName, h_amount);
                    giftLayout.addGift(gift);
                }
                addChatMessage(senderId, nickName, "送了一个" + curGift.getName(), 6, giftName, curGift.getImage_url());
            }
        }
        // The coin total grows by info on every call, even when no gift matched.
        live.setHamount(live.getHamount() + info);
        setYcoinCount(live.getHamount());

    }

    @Override
    public void showLike(String name, String content) {

    }

    @Override
    public void showGiftMessage(String h_amount, String number, long timestamp, String send_uid) {
    }

    @Override
    public void showReward(String content, String photo) {

    }

    @Override
    public void showRoomEvent(String event, String name, String content, String photo) {

    }

    /**
     * Each arrival restarts a 2000 ms timer, so arrivals less than 2 s apart are flushed together
     * once the stream pauses.
     */
    @Override
    public void showUserProfile(String identifier,String nickName,TIMUserProfile userProfile){
         if (userProfile != null) {
            handler.removeCallbacks(enterQueueRunnable);
            // The total grows right away but the on-screen text changes only when the flush runs.
            totalViewerCount++;
            Account newViewer = new Account();
            newViewer.setNickname(userProfile.getNickName());
            newViewer.setPhoto(userProfile.getFaceUrl());
            newViewer.setSignature(userProfile.getSelfSignature());
            newViewer.setAid(userProfile.getIdentifier());
            pendingViewerList.add(0, newViewer);
            // Arrival entries use type 4, which addChatEntity collapses so only the latest of a
            // run is kept.
            addChatMessage(identifier, nickName, " 来了", 4);

            handler.postDelayed(enterQueueRunnable, 2000);
        }
    }

    /**
     * Accounts with an empty nickname are ignored, and the flush is posted without delay, unlike
     * showUserProfile.
     */
    @Override
    public void showAccount(Account account){
        if (account != null && !TextUtils.isEmpty(account.getNickname())) {
            totalViewerCount++;
            Account newViewer = new Account();
            newViewer.setNickname(account.getNickname());
            newViewer.setPhoto(account.getPhoto());
            newViewer.setAid(account.getAid());
            pendingViewerList.add(0, newViewer);
            addChatMessage(account.getAid(), account.getNickname(), " 来了", 4);

            handler.post(enterQueueRunnable);
        }
    }



    /**
     * content is treated as the leaving viewer's nickname; the count drops only when a viewer with
     * that nickname was found.
     */
    @Override
    public void showNotice(String photo, String content) {
        if (removeViewerByNickname(content)) {
            totalViewerCount--;
            updateViewCountText();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    liveUserAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Removes only the first viewer whose nickname matches and reports whether one was removed; an
     * empty name removes nothing.
     */
    private boolean removeViewerByNickname(String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            Iterator<Account> iterator = viewerList.iterator();
            while (iterator.hasNext()) {
                Account viewer = iterator.next();
                if (viewer.getNickname().equals(nickName)) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Any incoming message triggers a fresh unread count read; the message itself is not used.
     */
    @Override
    public void addMessage(TIMMessage msg) {
        refreshUnreadCount(true);
    }

    /**
     * Queues the given user for the buy tip and runs the tip state machine.
     */
    @Override
    public void showKick(String aid, String nickName) {
        Account newViewer = new Account();
        newViewer.setAid(aid);
        newViewer.setNickname(nickName);
        buyTipQueue.add(newViewer);
        showNextBuyTip();
    }

    @Override
    public void clear() {

    }

    /**
     * Returns true for every key so none reach the default handling; back calls exitRoom instead
     * of cancelling the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitRoom();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
                                | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
                                | AudioManager.FLAG_PLAY_SOUND);
                break;
        }

        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Stops the room: input closed, helper destroyed, effects released, keyboard observer removed,
     * all handler work cleared and bus events stopped.
     */
    @Override
    public void onRoomUpdated() {
        hideCommentInput();
        liveHelper.destroy();
        customCarView.release();
        SoftKeybordUtil.removeSoftKeyboardObserver(getWindow());
        // Clearing all callbacks drops pending viewer flushes, tip hides, effects and the live
        // time report, so none run on released views.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (giftLayout != null) {
            giftLayout.reset();
        }

        if (heartBitmaps != null) {
            heartBitmaps.clear();
            heartBitmaps = null;
        }
    }

    /**
     * The banner, ribbon and car animation start together 300 ms later on the handler.
     */
    private void showCarEffect(final String name){

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGiftBanner(true, name);
                mRibbonView.start();
                customCarView.startAnimation();
            }
        }, 300);
    }

    /**
     * Rocket, cloud and launcher each get their own animation, and the listener shows each view
     * only while its animation runs.
     */
    private void showRocketEffect(final String content) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final View rocketView = findViewById(R.id.rocket);
                Animation rocketAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rocket);
                rocketAnim.setAnimationListener(new VisibilityAnimationListener(rocketView));
                rocketView.startAnimation(rocketAnim);

                final View cloudLayout = findViewById(R.id.cloud);
                Animation cloudAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.cloud);
                cloudAnim.setAnimationListener(new VisibilityAnimationListener(cloudLayout));
                cloudLayout.startAnimation(cloudAnim);


                View launcherLayout = findViewById(R.id.launcher);
                Animation launcherAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.launcher);
                launcherAnim.setAnimationListener(new VisibilityAnimationListener(launcherLayout));
                launcherLayout.startAnimation(launcherAnim);
                mRibbonView.start();
                showGiftBanner(false, content);
            }
        }, 300);

    }

    /**
     * Opens the private chat detail for the chosen user at full display width.
     */
    @Override
    public void onUserAction(String identifier) {
        RoomChatDetailDialog dialog = new RoomChatDetailDialog(activity, identifier, false, false);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Called on the main thread by EventBus; only the refresh-unread action reloads the count.
     */
    public void onEventMainThread(IMMsgEvent event) {
        if (event.getAction() == IMMsgEvent.Action.Action_REFRESH_UNREAD_COUNT) {
            refreshUnreadCount(true);
        }
    }

    /**
     * Any black list event reloads the unread count; the action value is not checked.
     */
    public void onEventMainThread(BlackEvent event) {
        event.getAction();
        refreshUnreadCount(true);
    }



    /**
     * Makes a view visible for the length of an animation and gone again when it ends; a null view
     * is ignored.
     */
    public class VisibilityAnimationListener implements Animation.AnimationListener {

        private View targetView;

        public VisibilityAnimationListener(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (targetView != null) {
                targetView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (targetView != null) {
                targetView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * The response is stored as is, so an error leaves liveGifts null, which showCountdown handles
     * as an empty list.
     */
    private void loadGiftList() {
        ServerApiManager.getInstance().getLiveGifts(new HttpManager.IResponseListener<List<LiveGift>>() {
            @Override
            public void onResult(List<LiveGift> response, YesError error) {
                liveGifts = response;
            }
        });
    }

    /**
     * A bottom edge that rises by more than 100 px counts as the keyboard opening, e.g. 1920 to
     * 1100, and one that drops back by more than 100 px counts as closing.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int winHeight = mUsersLayout.getMeasuredHeight();
        // Zero values are skipped so the first layout pass, where old values are 0, does not
        // trigger a change.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > 100) {

            mCommentInputLayout.setVisibility(View.VISIBLE);
            setBottomBarVisible(false);
            ObjectAnimator.ofFloat(mUsersLayout, "translationY", -winHeight).setDuration(500).start();
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > 100) {

            mCommentInputLayout.setVisibility(View.INVISIBLE);
            setBottomBarVisible(true);
            ObjectAnimator.ofFloat(mUsersLayout, "translationY", 0).setDuration(500).start();
        }
    }

    /**
     * Picks the car or rocket icon and suffix text, then puts the sender name in front.
     */
    private void showGiftBanner(boolean isCar, String content) {

        if (isCar) {
            bigGiftIcon.setImageResource(R.mipmap.big_gift_car_icon);
            mMsgSufixTv.setText(activity.getText(R.string.str_car_suffix));
        } else {
            bigGiftIcon.setImageResource(R.mipmap.big_gift_rocketstra_icon);
            mMsgSufixTv.setText(activity.getText(R.string.str_rock_suffix));
        }

        mMsPreTv.setText(content);

        int screenWidth = ApplicationManager.getInstance().getScreenWidth();
        int marginWidth = -DensityUtils.dip2px(activity, 110);
        //过程1：出现
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMsgContentLayout, "translationX", screenWidth, marginWidth);
        AnimatorSet startAS = new AnimatorSet();
        startAS.setInterpolator(new LinearInterpolator());
        startAS.setDuration(2000);
        startAS.play(animator);


        //过程2：停留后移出
        AnimatorSet endAS = new AnimatorSet();
        ObjectAnimator endAnimator = ObjectAnimator.ofFloat(mMsgContentLayout, "translationX", marginWidth, -screenWidth);
        endAS.setInterpolator(new LinearInterpolator());
        endAS.setDuration(800);
        // Holds for 2500 ms, then slides off to the left over 800 ms, about 5.3 s in total.
        endAS.setStartDelay(2500);
        endAS.play(endAnimator);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(startAS, endAS);
        set.addListener(msgAnimatorListener);
        set.start();
    }

    /**
     * Shared by every banner run: the banner is visible while its animation set runs and made
     * invisible when it ends.
     */
    private Animator.AnimatorListener msgAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            mMsgContentLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mMsgContentLayout.setVisibility(View.INVISIBLE);
        }
    };
}
