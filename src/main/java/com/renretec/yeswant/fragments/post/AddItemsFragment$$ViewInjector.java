/*
 * Binds AddItemsFragment's five views to its fields and attaches debounced click listeners to its
 * back button and its right-hand text. Each view is required, so a layout that lacks any of these
 * ids fails while binding. The right-hand listener passes the clicked view on to the fragment's
 * method. reset nulls all five fields and leaves the listeners in place.
 */
package com.renretec.yeswant.fragments.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.post.InputItemView;
import com.renretec.yeswant.views.post.ItemsControlLayout;

public class AddItemsFragment$$ViewInjector<T extends AddItemsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.items_control_layout, "field 'itemsControlLayout'");
    target.itemsControlLayout = (ItemsControlLayout) finder.castView(view, R.id.items_control_layout, "field 'itemsControlLayout'");
    view = (View) finder.findRequiredView(source, R.id.input_item_view, "field 'inputItemView'");
    target.inputItemView = (InputItemView) finder.castView(view, R.id.input_item_view, "field 'inputItemView'");
    // left_btn is both stored in leftBtn and wired to responseBackClick, so one lookup serves
    // both.
    view = (View) finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'responseBackClick'");
    target.leftBtn = (ImageView) finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.responseBackClick();
        }
      });
    // Unlike the back button, this listener hands the clicked view to responseRightTv.
    view = (View) finder.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'responseRightTv'");
    target.rightTv = (TextView) finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.responseRightTv(
            v
          );
        }
      });
    view = (View) finder.findRequiredView(source, R.id.post_img, "field 'postImg'");
    target.postImg = (ImageView) finder.castView(view, R.id.post_img, "field 'postImg'");
  }

  /**
   * The fields are cleared but not the listeners, which hold the target until their views are
   * released.
   */
  @Override public void reset(T target) {
    target.itemsControlLayout = null;
    target.inputItemView = null;
    target.leftBtn = null;
    target.rightTv = null;
    target.postImg = null;
  }
}
