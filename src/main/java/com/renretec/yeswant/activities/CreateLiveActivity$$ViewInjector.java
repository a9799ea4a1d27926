/*
 * Binds the views of CreateLiveActivity's layout to its fields and clears them again. inject looks
 * up each of fourteen views in source by resource id, casts it to the field's declared type and
 * assigns it to target. reset sets the same fourteen fields back to null. inject must run after
 * the content view exists, as CreateLiveActivity.onCreate does by calling ButterKnife.inject after
 * setContentView.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * The bound T extends CreateLiveActivity lets inject and reset write the activity's
 * package-private view fields directly, on that class or any subclass of it.
 */
public class CreateLiveActivity$$ViewInjector<T extends CreateLiveActivity> implements ButterKnife.Injector<T>
{
  @Override
  public void inject(final ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails at once, with the quoted field description, when the id is missing
    // from source. castView fails the same way when the view found is not of the field's type. So
    // a renamed id or a changed view type in the layout shows up here on the first inject.
    target.mRootView = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.id_create_live_root, "field 'mRootView'"), R.id.id_create_live_root, "field 'mRootView'"));
    target.mCloseImg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.id_live_close_img, "field 'mCloseImg'"), R.id.id_live_close_img, "field 'mCloseImg'"));
    target.mLiveTile = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.id_live_title_et, "field 'mLiveTile'"), R.id.id_live_title_et, "field 'mLiveTile'"));
    target.mEmptyLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.id_empty_layout, "field 'mEmptyLayout'"), R.id.id_empty_layout, "field 'mEmptyLayout'"));
    target.mAddTagLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.id_add_tag_layout, "field 'mAddTagLayout'"), R.id.id_add_tag_layout, "field 'mAddTagLayout'"));
    target.mAddGoodsLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.id_add_goods_layout, "field 'mAddGoodsLayout'"), R.id.id_add_goods_layout, "field 'mAddGoodsLayout'"));
    target.mAddCoverLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.id_add_cover_layout, "field 'mAddCoverLayout'"), R.id.id_add_cover_layout, "field 'mAddCoverLayout'"));
    target.mWechatImg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.id_wetchat_img, "field 'mWechatImg'"), R.id.id_wetchat_img, "field 'mWechatImg'"));
    target.mWeiboImg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.id_weibo_img, "field 'mWeiboImg'"), R.id.id_weibo_img, "field 'mWeiboImg'"));
    target.mFriendImg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.id_friend_img, "field 'mFriendImg'"), R.id.id_friend_img, "field 'mFriendImg'"));
    target.mStartLiveTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.id_start_live_tv, "field 'mStartLiveTv'"), R.id.id_start_live_tv, "field 'mStartLiveTv'"));
    target.mAddTagNum = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.id_add_tag_num, "field 'mAddTagNum'"), R.id.id_add_tag_num, "field 'mAddTagNum'"));
    target.mAddGoodsNum = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.id_add_goods_num, "field 'mAddGoodsNum'"), R.id.id_add_goods_num, "field 'mAddGoodsNum'"));
    target.layout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.id_layout, "field 'layout'"), R.id.id_layout, "field 'layout'"));
  }

  @Override
  public void reset(T target)
  {
    // Nulls every field that inject assigned, so the target stops holding on to views once it is
    // unbound. A field added to inject needs a matching line here, or it keeps its view after
    // reset.
    target.mRootView = null;
    target.mCloseImg = null;
    target.mLiveTile = null;
    target.mEmptyLayout = null;
    target.mAddTagLayout = null;
    target.mAddGoodsLayout = null;
    target.mAddCoverLayout = null;
    target.mWechatImg = null;
    target.mWeiboImg = null;
    target.mFriendImg = null;
    target.mStartLiveTv = null;
    target.mAddTagNum = null;
    target.mAddGoodsNum = null;
    target.layout = null;
  }
}
