/*
 * Wires the user dialog's layout to the dialog. Each required view is found by id in source and
 * stored in the matching target field, and six views get debouncing click listeners that call the
 * target's click methods. A view that is both a field and a click target is looked up once into
 * the local view, which is then cast for the field and given the listener. reset nulls the eleven
 * view fields but leaves the listeners in place.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.R;

public class RoomUserDialog$$ViewInjector<T extends com.renretec.yeswant.views.dialog.RoomDialog.RoomUserDialog> implements ButterKnife.Injector<T>{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from source,
        // and castView checks that the view has the field's type.
        target.mNameTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'"), R.id.tv_name, "field 'mNameTv'"));
        target.mAddress = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_address, "field 'mAddress'"), R.id.tv_address, "field 'mAddress'"));
        target.mDes = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_des, "field 'mDes'"), R.id.tv_des, "field 'mDes'"));
        view = (View)finder.findRequiredView(source, R.id.ll_attend, "field 'mAttendLayout' and method 'onClickAttend'");
        target.mAttendLayout = ((ViewGroup)finder.castView(view, R.id.ll_attend, "field 'mAttendLayout'"));
        // DebouncingOnClickListener drops repeat taps that arrive before it re-enables itself, so
        // a quick double tap calls onClickAttend once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View clicked
            ) {
                target.onClickAttend();
            }
        });
        // mBorder, mShowMenuBtn and mHomePageView are typed as plain View, so they are stored
        // without castView.
        target.mBorder = ((View)finder.findRequiredView(source, R.id.v_border, "field 'mBorder'"));
        target.mAttendTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_attend, "field 'mAttendTv'"), R.id.tv_attend, "field 'mAttendTv'"));
        target.mUserBottomLayout = ((ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.ll_user_bottom, "field 'mUserBottomLayout'"), R.id.ll_user_bottom, "field 'mUserBottomLayout'"));
        view = (View)finder.findRequiredView(source, R.id.img_room_header, "field 'mHeaderImageView' and method 'onClickHeader'");
        target.mHeaderImageView = ((SimpleDraweeView)finder.castView(view, R.id.img_room_header, "field 'mHeaderImageView'"));
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View clicked
            ) {
                target.onClickHeader();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_showmenu_btn, "field 'mShowMenuBtn' and method 'onClickShowMenu'");
        target.mShowMenuBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View clicked
            ) {
                target.onClickShowMenu();
            }
        });
        target.mAttendIcon = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_attend_icon, "field 'mAttendIcon'"), R.id.iv_attend_icon, "field 'mAttendIcon'"));
        view = (View)finder.findRequiredView(source, R.id.tv_home_page, "field 'mHomePageView' and method 'onClickHomepage'");
        target.mHomePageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View clicked
            ) {
                target.onClickHomepage();
            }
        });
        ((View)finder.findRequiredView(source, R.id.tv_private_msg, "method 'onClickPrivateMsg'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View clicked
            ) {
                target.onClickPrivateMsg();
            }
        });
        ((View)finder.findRequiredView(source, R.id.view_out, "method 'onClickOut'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View clicked
            ) {
                target.onClickOut();
            }
        });
    }

    /**
     * Only fields are cleared; the click listeners set in inject still hold target.
     */
    @Override
    public void reset(T target) {
        target.mNameTv = null;
        target.mAddress = null;
        target.mDes = null;
        target.mAttendLayout = null;
        target.mBorder = null;
        target.mAttendTv = null;
        target.mUserBottomLayout = null;
        target.mHeaderImageView = null;
        target.mShowMenuBtn = null;
        target.mAttendIcon = null;
        target.mHomePageView = null;
    }
}
