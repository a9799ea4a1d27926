/*
 * Binds the views of a goods detail layout to the fields of a GoodsDetailActivity and wires its
 * click handlers. inject looks up each required view by resource ID in the given source and stores
 * it on the target, casting it to the field's declared type where the field is not a plain View.
 * It then attaches debounced click listeners that forward to the target's handler methods. reset
 * releases the stored view references so the target no longer holds the layout.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class GoodsDetailActivity$$ViewInjector<T extends com.renretec.yeswant.activities.GoodsDetailActivity> implements ButterKnife.Injector<T> {

  /**
   * Runs the lookups in a fixed sequence, reusing one local variable; a listener is attached to
   * whatever view was looked up just before it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error instead of returning null when the ID is absent; the
    // quoted text names the field or method and appears in that error.
    view = finder.findRequiredView(source, R.id.rl_goods_image, "field 'mGoodsImageLayout'");
    // Fields typed as plain View take the found view directly; the others go through castView so
    // the value matches the field's declared type.
    target.mGoodsImageLayout = view;
    view = finder.findRequiredView(source, R.id.iv_goods, "field 'mGoodsImageView'");
    target.mGoodsImageView = finder.castView(view, R.id.iv_goods, "field 'mGoodsImageView'");
    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBarLayout'");
    target.titleBarLayout = finder.castView(view, R.id.title_bar_layout, "field 'titleBarLayout'");
    view = finder.findRequiredView(source, R.id.more_tv, "field 'moreTv' and method 'onClickMore'");
    target.moreTv = finder.castView(view, R.id.more_tv, "field 'moreTv'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // dispatched, so a fast double tap calls onClickMore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClickMore();
      }
    });
    view = finder.findRequiredView(source, R.id.title_mask, "field 'titleMask'");
    target.titleMask = finder.castView(view, R.id.title_mask, "field 'titleMask'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBack'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        // Only this handler receives the clicked view; the other handlers take no arguments.
        target.onBack(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title_bottom_border, "field 'titleBottomBorder'");
    target.titleBottomBorder = view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.grid_goods, "field 'mGoodsGridView'");
    target.mGoodsGridView = finder.castView(view, R.id.grid_goods, "field 'mGoodsGridView'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'mLikeIv'");
    target.mLikeIv = finder.castView(view, R.id.iv_like, "field 'mLikeIv'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'mGoodsPriceTv'");
    target.mGoodsPriceTv = finder.castView(view, R.id.tv_goods_price, "field 'mGoodsPriceTv'");
    view = finder.findRequiredView(source, R.id.tv_goods_drop_price, "field 'mGoodsDropPriceTv'");
    target.mGoodsDropPriceTv = finder.castView(view, R.id.tv_goods_drop_price, "field 'mGoodsDropPriceTv'");
    view = finder.findRequiredView(source, R.id.tv_goods_store, "field 'mGoodsStoreTv'");
    target.mGoodsStoreTv = finder.castView(view, R.id.tv_goods_store, "field 'mGoodsStoreTv'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsNameTv'");
    target.mGoodsNameTv = finder.castView(view, R.id.tv_goods_name, "field 'mGoodsNameTv'");
    view = finder.findRequiredView(source, R.id.tv_othergoods_title, "field 'mGoodsTitle'");
    target.mGoodsTitle = finder.castView(view, R.id.tv_othergoods_title, "field 'mGoodsTitle'");
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'mBuyBtnTv' and method 'onClickBuy'");
    target.mBuyBtnTv = finder.castView(view, R.id.btn_buy, "field 'mBuyBtnTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClickBuy();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bottom_bar, "field 'mBottomLayout'");
    target.mBottomLayout = view;
    view = finder.findRequiredView(source, R.id.rl_goods_info, "field 'mGoodsInfoLayout'");
    target.mGoodsInfoLayout = view;
    view = finder.findRequiredView(source, R.id.nodata_layout, "field 'mNoDataLayout'");
    target.mNoDataLayout = view;
    // ll_like has a click listener but no field, so reset has nothing of its own to clear.
    view = finder.findRequiredView(source, R.id.ll_like, "method 'onClickLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClickLike();
      }
    });
  }

  /**
   * Sets every injected field back to null; click listeners stay on the views, which go away with
   * the layout.
   */
  @Override public void reset(T target) {
    target.mGoodsImageLayout = null;
    target.mGoodsImageView = null;
    target.titleBarLayout = null;
    target.moreTv = null;
    target.titleMask = null;
    target.backBtn = null;
    target.titleBottomBorder = null;
    target.scrollView = null;
    target.mGoodsGridView = null;
    target.mLikeIv = null;
    target.mGoodsPriceTv = null;
    target.mGoodsDropPriceTv = null;
    target.mGoodsStoreTv = null;
    target.mGoodsNameTv = null;
    target.mGoodsTitle = null;
    target.mBuyBtnTv = null;
    target.mBottomLayout = null;
    target.mGoodsInfoLayout = null;
    target.mNoDataLayout = null;
  }
}
