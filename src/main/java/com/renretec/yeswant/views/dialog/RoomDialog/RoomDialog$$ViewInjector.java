/*
 * Binds the live room dialog's views to its fields and wires its click handlers. inject looks up
 * each view id in the source, casts it to the field's declared type and stores it on the target.
 * For clickable views it also attaches a listener that forwards the click to the matching method
 * on the target. reset later clears every stored field, so inject must run before any field is
 * read and reset only after the views are no longer used.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

/**
 * Typed to RoomDialog or a subclass, so the same binder serves every concrete room dialog that
 * inherits the annotated fields.
 */
public class RoomDialog$$ViewInjector<T extends RoomDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup; each lookup overwrites it before the next
        // field is assigned.
        View view;
        // findRequiredView fails with an exception naming the quoted field when the id is missing
        // from the layout, so every id listed here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.giftLl, "field 'giftLayout'");
        // castView casts the found view to the field's declared type and throws with the same
        // description when the view is of another type.
        target.giftLayout = finder.castView(view, R.id.giftLl, "field 'giftLayout'");
        view = finder.findRequiredView(source, R.id.rocket_layout, "field 'rocketLayout'");
        target.rocketLayout = finder.castView(view, R.id.rocket_layout, "field 'rocketLayout'");
        view = finder.findRequiredView(source, R.id.qiche_view, "field 'customCarView'");
        target.customCarView = finder.castView(view, R.id.qiche_view, "field 'customCarView'");
        view = finder.findRequiredView(source, R.id.id_ribbon_view, "field 'mRibbonView'");
        target.mRibbonView = finder.castView(view, R.id.id_ribbon_view, "field 'mRibbonView'");
        view = finder.findRequiredView(source, R.id.id_msg_relayout, "field 'mMsgContentLayout'");
        target.mMsgContentLayout = finder.castView(view, R.id.id_msg_relayout, "field 'mMsgContentLayout'");
        view = finder.findRequiredView(source, R.id.id_msg_pre_tv, "field 'mMsPreTv'");
        target.mMsPreTv = finder.castView(view, R.id.id_msg_pre_tv, "field 'mMsPreTv'");
        view = finder.findRequiredView(source, R.id.id_sufix_msg_tv, "field 'mMsgSufixTv'");
        target.mMsgSufixTv = finder.castView(view, R.id.id_sufix_msg_tv, "field 'mMsgSufixTv'");
        view = finder.findRequiredView(source, R.id.big_gift_icon, "field 'bigGiftIcon'");
        target.bigGiftIcon = finder.castView(view, R.id.big_gift_icon, "field 'bigGiftIcon'");
        view = finder.findRequiredView(source, R.id.ll_chat_container, "field 'mCommentInputLayout'");
        target.mCommentInputLayout = finder.castView(view, R.id.ll_chat_container, "field 'mCommentInputLayout'");
        view = finder.findRequiredView(source, R.id.et_input_message, "field 'mInputEditText'");
        target.mInputEditText = finder.castView(view, R.id.et_input_message, "field 'mInputEditText'");
        view = finder.findRequiredView(source, R.id.heart_layout, "field 'mHeartLayout'");
        target.mHeartLayout = finder.castView(view, R.id.heart_layout, "field 'mHeartLayout'");
        view = finder.findRequiredView(source, R.id.lv_chat_msg, "field 'mChatMsgListView'");
        target.mChatMsgListView = finder.castView(view, R.id.lv_chat_msg, "field 'mChatMsgListView'");
        view = finder.findRequiredView(source, R.id.tv_ycoin_count, "field 'mYcoinCountTv'");
        target.mYcoinCountTv = finder.castView(view, R.id.tv_ycoin_count, "field 'mYcoinCountTv'");
        view = finder.findRequiredView(source, R.id.rl_users_main, "field 'mUsersLayout'");
        target.mUsersLayout = finder.castView(view, R.id.rl_users_main, "field 'mUsersLayout'");
        // The field is a plain View, so the looked-up view is stored without a cast.
        view = finder.findRequiredView(source, R.id.click_view, "field 'mClickView'");
        target.mClickView = view;
        // The description names both the field and the method because this one view serves as a
        // bound field and a click target.
        view = finder.findRequiredView(source, R.id.img_room_creator, "field 'mHostHeader' and method 'onClickHostHeader'");
        target.mHostHeader = finder.castView(view, R.id.img_room_creator, "field 'mHostHeader'");
        // The listener is attached to the local view, which at this point is the host avatar,
        // before the variable is reassigned for the next id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        // target is declared final so the anonymous listener can capture it; the
                        // click is forwarded without the clicked view.
                        target.onClickHostHeader();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_host_name, "field 'mHostNameTv'");
        target.mHostNameTv = finder.castView(view, R.id.tv_host_name, "field 'mHostNameTv'");
        view = finder.findRequiredView(source, R.id.txt_usernum, "field 'mViewCount'");
        target.mViewCount = finder.castView(view, R.id.txt_usernum, "field 'mViewCount'");
        view = finder.findRequiredView(source, R.id.iv_attend, "field 'mAttendView'");
        target.mAttendView = finder.castView(view, R.id.iv_attend, "field 'mAttendView'");
        // Share is stored as a plain View and also gets a click listener that calls onClickShare.
        view = finder.findRequiredView(source, R.id.iv_share, "field 'mShareView' and method 'onClickShare'");
        target.mShareView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClickShare();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_private_chat, "field 'mPrivateCharView' and method 'onClickPrivateChar'");
        target.mPrivateCharView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClickPrivateChar();
                    }
                });
        // The bottom message view acts as a button: tapping it calls onClickComment instead of
        // taking text itself.
        view = finder.findRequiredView(source, R.id.et_bottom_message, "field 'mBottomMessageEt' and method 'onClickComment'");
        target.mBottomMessageEt = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClickComment();
                    }
                });
        view = finder.findRequiredView(source, R.id.c2c_count_badge, "field 'mUnReadCountTv'");
        target.mUnReadCountTv = finder.castView(view, R.id.c2c_count_badge, "field 'mUnReadCountTv'");
        view = finder.findRequiredView(source, R.id.rl_main, "field 'mMainView'");
        target.mMainView = view;
        view = finder.findRequiredView(source, R.id.live_close_btn, "field 'mCloseView'");
        target.mCloseView = view;
        // The pushed goods image is both a typed field and a click target that calls
        // onClickPushCommodity.
        view = finder.findRequiredView(source, R.id.img_push, "field 'mPushImageView' and method 'onClickPushCommodity'");
        target.mPushImageView = finder.castView(view, R.id.img_push, "field 'mPushImageView'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClickPushCommodity();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_push_price, "field 'mPushPirceTv'");
        target.mPushPirceTv = finder.castView(view, R.id.tv_push_price, "field 'mPushPirceTv'");
        view = finder.findRequiredView(source, R.id.iv_bottom_shadowbg, "field 'mBottomShadowBg'");
        target.mBottomShadowBg = view;
        view = finder.findRequiredView(source, R.id.tv_placeorder, "field 'mPlaceOrderTv'");
        target.mPlaceOrderTv = finder.castView(view, R.id.tv_placeorder, "field 'mPlaceOrderTv'");
        view = finder.findRequiredView(source, R.id.rv_users, "field 'mUsersRecyclerView'");
        target.mUsersRecyclerView = finder.castView(view, R.id.rv_users, "field 'mUsersRecyclerView'");
        // The method name keeps its capital L, onCLickHasMsg, and must match the target's method
        // exactly.
        view = finder.findRequiredView(source, R.id.tv_has_msg, "field 'mHasMsgView' and method 'onCLickHasMsg'");
        target.mHasMsgView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onCLickHasMsg();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_shop, "field 'mShopView' and method 'onClickShop'");
        target.mShopView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClickShop();
                    }
                });
        view = finder.findRequiredView(source, R.id.push_count_badge, "field 'mShopBadgeTv'");
        target.mShopBadgeTv = finder.castView(view, R.id.push_count_badge, "field 'mShopBadgeTv'");
        // The send button is bound only for its click and is never stored in a field, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_send_btn, "method 'onClickSend'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClickSend();
                    }
                });
    }

    /**
     * Sets every field assigned in inject back to null; the click listeners stay attached to the
     * views themselves.
     */
    @Override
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
        target.mShareView = null;
        target.mPrivateCharView = null;
        target.mBottomMessageEt = null;
        target.mUnReadCountTv = null;
        target.mMainView = null;
        target.mCloseView = null;
        target.mPushImageView = null;
        target.mPushPirceTv = null;
        target.mBottomShadowBg = null;
        target.mPlaceOrderTv = null;
        target.mUsersRecyclerView = null;
        target.mHasMsgView = null;
        target.mShopView = null;
        target.mShopBadgeTv = null;
    }
}
