/*
 * Binds RoomUserDialog's layout to its fields and click handlers. inject looks up each view by id
 * in the source and checks its type. It stores the view on the target and attaches one of six
 * debouncing listeners that call back into the target. reset clears the ten stored view fields.
 * Every lookup is required, so a missing id or a wrong view type fails inside inject, with the
 * quoted field or method name in the message.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.R;

public class RoomUserDialog$$ViewInjector<T extends RoomUserDialog> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // RoomUserDialog calls this through ButterKnife.inject(this) right after setContentView, so
    // each id here must exist in dialog_room_user at that point.
    target.mNameTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'"), R.id.tv_name, "field 'mNameTv'"));
    target.mAddress = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_address, "field 'mAddress'"), R.id.tv_address, "field 'mAddress'"));
    target.mDes = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_des, "field 'mDes'"), R.id.tv_des, "field 'mDes'"));
    // A view that is both a field and a click target is looked up once and reused, so the stored
    // field and the view that gets the listener are the same instance.
    View attendView = (View)finder.findRequiredView(source, R.id.ll_attend, "field 'mAttendLayout' and method 'onClickAttend'");
    target.mAttendLayout = ((ViewGroup)finder.castView(attendView, R.id.ll_attend, "field 'mAttendLayout'"));
    attendView.setOnClickListener(new RoomUserDialog$$ViewInjector$1(this, target));
    target.mBorder = ((View)finder.findRequiredView(source, R.id.v_border, "field 'mBorder'"));
    target.mAttendTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_attend, "field 'mAttendTv'"), R.id.tv_attend, "field 'mAttendTv'"));
    target.mUserBottomLayout = ((ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.ll_user_bottom, "field 'mUserBottomLayout'"), R.id.ll_user_bottom, "field 'mUserBottomLayout'"));
    View headerView = (View)finder.findRequiredView(source, R.id.img_room_header, "field 'mHeaderImageView' and method 'onClickHeader'");
    target.mHeaderImageView = ((SimpleDraweeView)finder.castView(headerView, R.id.img_room_header, "field 'mHeaderImageView'"));
    headerView.setOnClickListener(new RoomUserDialog$$ViewInjector$2(this, target));
    // mShowMenuBtn is typed as plain View, so it is stored without a cast check.
    target.mShowMenuBtn = ((View)finder.findRequiredView(source, R.id.iv_showmenu_btn, "field 'mShowMenuBtn' and method 'onClickShowMenu'"));
    target.mShowMenuBtn.setOnClickListener(new RoomUserDialog$$ViewInjector$3(this, target));
    // The three ids after this one are looked up only to attach listeners and are not stored on
    // the target, so reset has nothing to clear for them.
    target.mAttendIcon = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_attend_icon, "field 'mAttendIcon'"), R.id.iv_attend_icon, "field 'mAttendIcon'"));
    ((View)finder.findRequiredView(source, R.id.tv_private_msg, "method 'onClickPrivateMsg'")).setOnClickListener(new RoomUserDialog$$ViewInjector$4(this, target));
    ((View)finder.findRequiredView(source, R.id.tv_home_page, "method 'onClickHomepage'")).setOnClickListener(new RoomUserDialog$$ViewInjector$5(this, target));
    ((View)finder.findRequiredView(source, R.id.view_out, "method 'onClickOut'")).setOnClickListener(new RoomUserDialog$$ViewInjector$6(this, target));
  }
  
  @Override
  public void reset(T target) {
    // Only the fields are cleared; listeners set in inject stay attached to their views and still
    // hold the target.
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
  }
}
