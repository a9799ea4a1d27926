/*
 * Generated ButterKnife binder for GoodsBuyDialog. inject finds each required view in the inflated
 * layout, casts it into the matching field, and attaches click listeners that call the dialog's
 * handler methods; reset nulls those fields again. findRequiredView throws when an id is missing,
 * and the description strings only go into that error message.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.views.BuyCountView;
import com.renretec.yeswant.views.TagLayoutView;

public class GoodsBuyDialog$$ViewInjector<T extends GoodsBuyDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tv_buy and sdv_item_pic serve as both a field and a click target, so the listener is set on
    // the same view that was just stored.
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'mBuyTv' and method 'onClickBuy'");
    target.mBuyTv = finder.castView(view, R.id.tv_buy, "field 'mBuyTv'");
    // DebouncingOnClickListener ignores repeated clicks arriving in quick succession, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBuy();
        }
      });
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.sdv_item_pic, "field 'mImageView' and method 'onClickImageView'");
    target.mImageView = finder.castView(view, R.id.sdv_item_pic, "field 'mImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickImageView();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'mPriceTv'");
    target.mPriceTv = finder.castView(view, R.id.tv_goods_price, "field 'mPriceTv'");
    view = finder.findRequiredView(source, R.id.tv_goods_total, "field 'mTotalTv'");
    target.mTotalTv = finder.castView(view, R.id.tv_goods_total, "field 'mTotalTv'");
    view = finder.findRequiredView(source, R.id.tv_goods_size, "field 'mSizeTv'");
    target.mSizeTv = finder.castView(view, R.id.tv_goods_size, "field 'mSizeTv'");
    view = finder.findRequiredView(source, R.id.view_buycount, "field 'buyCountView'");
    target.buyCountView = finder.castView(view, R.id.view_buycount, "field 'buyCountView'");
    view = finder.findRequiredView(source, R.id.tag_size, "field 'tagLayout'");
    target.tagLayout = finder.castView(view, R.id.tag_size, "field 'tagLayout'");
    // iv_dismiss and rl_item_main are bound only to onClickDismiss and are not stored in any
    // field.
    view = finder.findRequiredView(source, R.id.iv_dismiss, "method 'onClickDismiss'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickDismiss();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_item_main, "method 'onClickDismiss'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickDismiss();
        }
      });
  }

  /**
   * Clears only the field references; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mBuyTv = null;
    target.mScrollView = null;
    target.mImageView = null;
    target.mPriceTv = null;
    target.mTotalTv = null;
    target.mSizeTv = null;
    target.buyCountView = null;
    target.tagLayout = null;
  }
}
