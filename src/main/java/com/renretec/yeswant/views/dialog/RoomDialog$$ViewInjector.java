/*
 * Binds the views of an inflated room layout to fields of a RoomDialog and wires its click
 * handlers. inject looks up each id under source through the ButterKnife Finder, casts the view to
 * the field's type and stores it. For ids tied to a handler, it also sets a debounced listener
 * that calls the matching RoomDialog method. reset clears the same 28 fields again.
 * RoomDialog.initViews reaches this class through ButterKnife.inject(this, dialogRoom) right after
 * inflating dialog_room, so every field listed here is null until then.
 */
package com.renretec.yeswant.views.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.views.CustomCarView;
import com.renretec.yeswant.views.CustomMeidaControlView;
import com.renretec.yeswant.views.Livelike.FavorLayout;
import com.renretec.yeswant.views.MaxHeightListView;
import com.renretec.yeswant.views.RibbonView;

/**
 * Generic over T so a subclass of RoomDialog can be injected as well. The target fields cannot be
 * private, because this class writes them directly.
 */
public class RoomDialog$$ViewInjector<T extends RoomDialog> implements ButterKnife.Injector<T> {
    public RoomDialog$$ViewInjector() {
    }

    /**
     * source is the view tree to search. findRequiredView fails with the given description when an
     * id is absent, and castView fails when the view has an incompatible class. Every id here must
     * therefore exist in the layout with a type matching its field.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Fields are assigned top to bottom. If a lookup fails partway, the fields set before it
        // stay filled and the later ones stay null.
        target.giftLayout = (LinearLayout)finder.<LinearLayout>castView((View)finder.findRequiredView(source, R.id.gift_layout, "field 'giftLayout'"), R.id.gift_layout, "field 'giftLayout'");
        target.rocketLayout = (RelativeLayout)finder.<RelativeLayout>castView((View)finder.findRequiredView(source, R.id.rocket_layout, "field 'rocketLayout'"), R.id.rocket_layout, "field 'rocketLayout'");
        // Ids and field names do not always match (qiche_view feeds customCarView), so go by the
        // id when editing the layout.
        target.customCarView = (CustomCarView)finder.<CustomCarView>castView((View)finder.findRequiredView(source, R.id.qiche_view, "field 'customCarView'"), R.id.qiche_view, "field 'customCarView'");
        target.mRibbonView = (RibbonView)finder.<RibbonView>castView((View)finder.findRequiredView(source, R.id.id_ribbon_view, "field 'mRibbonView'"), R.id.id_ribbon_view, "field 'mRibbonView'");
        target.mMsgContentLayout = (RelativeLayout)finder.<RelativeLayout>castView((View)finder.findRequiredView(source, R.id.id_msg_relayout, "field 'mMsgContentLayout'"), R.id.id_msg_relayout, "field 'mMsgContentLayout'");
        target.mMsPreTv = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.id_msg_pre_tv, "field 'mMsPreTv'"), R.id.id_msg_pre_tv, "field 'mMsPreTv'");
        target.mMsgSufixTv = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.id_sufix_msg_tv, "field 'mMsgSufixTv'"), R.id.id_sufix_msg_tv, "field 'mMsgSufixTv'");
        target.bigGiftIcon = (ImageView)finder.<ImageView>castView((View)finder.findRequiredView(source, R.id.big_gift_icon, "field 'bigGiftIcon'"), R.id.big_gift_icon, "field 'bigGiftIcon'");
        // mCommentInputLayout is typed as ViewGroup, so any container class in the layout is
        // accepted.
        target.mCommentInputLayout = (ViewGroup)finder.<ViewGroup>castView((View)finder.findRequiredView(source, R.id.ll_chat_container, "field 'mCommentInputLayout'"), R.id.ll_chat_container, "field 'mCommentInputLayout'");
        target.mInputEditText = (EditText)finder.<EditText>castView((View)finder.findRequiredView(source, R.id.et_input_message, "field 'mInputEditText'"), R.id.et_input_message, "field 'mInputEditText'");
        target.mHeartLayout = (FavorLayout)finder.<FavorLayout>castView((View)finder.findRequiredView(source, R.id.heart_layout, "field 'mHeartLayout'"), R.id.heart_layout, "field 'mHeartLayout'");
        target.mChatMsgListView = (MaxHeightListView)finder.<MaxHeightListView>castView((View)finder.findRequiredView(source, R.id.lv_chat_msg, "field 'mChatMsgListView'"), R.id.lv_chat_msg, "field 'mChatMsgListView'");
        target.mYcoinCountTv = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tv_ycoin_count, "field 'mYcoinCountTv'"), R.id.tv_ycoin_count, "field 'mYcoinCountTv'");
        target.mUsersLayout = (RelativeLayout)finder.<RelativeLayout>castView((View)finder.findRequiredView(source, R.id.rl_users_main, "field 'mUsersLayout'"), R.id.rl_users_main, "field 'mUsersLayout'");
        // Fields declared as plain View, like mClickView, are stored straight from
        // findRequiredView without castView.
        target.mClickView = (View)finder.findRequiredView(source, R.id.click_view, "field 'mClickView'");
        // One lookup serves both the field and the handler, so the description names both. The
        // same view object then receives the listener.
        View view = (View)finder.findRequiredView(source, R.id.img_room_creator, "field 'mHostHeader' and method 'onClickHostHeader'");
        target.mHostHeader = (SimpleDraweeView)finder.<SimpleDraweeView>castView(view, R.id.img_room_creator, "field 'mHostHeader'");
        // The anonymous listener captures the final target and ignores which view was clicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClickHostHeader();
            }
        });
        target.mHostNameTv = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tv_host_name, "field 'mHostNameTv'"), R.id.tv_host_name, "field 'mHostNameTv'");
        target.mViewCount = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.txt_usernum, "field 'mViewCount'"), R.id.txt_usernum, "field 'mViewCount'");
        // view is reused for each handler-bearing id. Every listener is attached before view is
        // reassigned to the next lookup.
        view = (View)finder.findRequiredView(source, R.id.iv_attend, "field 'mAttendView' and method 'onClickAttend'");
        target.mAttendView = (ImageView)finder.<ImageView>castView(view, R.id.iv_attend, "field 'mAttendView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClickAttend();
            }
        });
        target.mAttendLayout = (LinearLayout)finder.<LinearLayout>castView((View)finder.findRequiredView(source, R.id.ll_attend, "field 'mAttendLayout'"), R.id.ll_attend, "field 'mAttendLayout'");
        view = (View)finder.findRequiredView(source, R.id.iv_gift, "field 'mGiftView' and method 'onClickGift'");
        // mGiftView holds the very object that gets the listener, so visibility changes made
        // through the field act on the clickable button.
        target.mGiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClickGift();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_share, "field 'mShareView' and method 'onClickShare'");
        target.mShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClickShare();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_private_chat, "field 'mPrivateCharView' and method 'onClickPrivateChar'");
        target.mPrivateCharView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClickPrivateChar();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.et_bottom_message, "field 'mBottomMessageEt' and method 'onClickComment'");
        target.mBottomMessageEt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClickComment();
            }
        });
        target.mMediaControlView = (CustomMeidaControlView)finder.<CustomMeidaControlView>castView((View)finder.findRequiredView(source, R.id.cmc_layout, "field 'mMediaControlView'"), R.id.cmc_layout, "field 'mMediaControlView'");
        target.mBadgViewContainer = (View)finder.findRequiredView(source, R.id.c2c_count_badge, "field 'mBadgViewContainer'");
        target.mUsersRecyclerView = (RecyclerView)finder.<RecyclerView>castView((View)finder.findRequiredView(source, R.id.rv_users, "field 'mUsersRecyclerView'"), R.id.rv_users, "field 'mUsersRecyclerView'");
        view = (View)finder.findRequiredView(source, R.id.tv_has_msg, "field 'mHasMsgView' and method 'onCLickHasMsg'");
        target.mHasMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onCLickHasMsg();
            }
        });
        // From here on, ids only carry handlers, so no field is stored for them.
        view = (View)finder.findRequiredView(source, R.id.tv_send_btn, "method 'onClickSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClickSend();
            }
        });
        // iv_share_playback routes to onClickShare just like iv_share, so both buttons open the
        // same share popup.
        view = (View)finder.findRequiredView(source, R.id.iv_share_playback, "method 'onClickShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClickShare();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_play, "method 'onClickPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClickPlay();
            }
        });
    }

    /**
     * Nulls every field that inject assigned, in the same order. The click listeners stay on the
     * views and still hold the target.
     */
    public void reset(T target) {
        target.giftLayout = null;
        target.rocketLayout = null;
        target.customCarView = null;
        target.mRibbonView = null;
        target.mMsgContentLayout = null;
        target.mMsPreTv = null;
        target.mMsgSufixTv = null;
        target.bigGiftIcon = null;
        target.mCommentInputLayout = null;
        target.mInputEditText = null;
        target.mHeartLayout = null;
        target.mChatMsgListView = null;
        target.mYcoinCountTv = null;
        target.mUsersLayout = null;
        target.mClickView = null;
        target.mHostHeader = null;
        target.mHostNameTv = null;
        target.mViewCount = null;
        target.mAttendView = null;
        target.mAttendLayout = null;
        target.mGiftView = null;
        target.mShareView = null;
        target.mPrivateCharView = null;
        target.mBottomMessageEt = null;
        target.mMediaControlView = null;
        target.mBadgViewContainer = null;
        target.mUsersRecyclerView = null;
        target.mHasMsgView = null;
    }
}
