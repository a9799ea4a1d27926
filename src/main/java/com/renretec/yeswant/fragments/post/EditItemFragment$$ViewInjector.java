/*
 * Binds EditItemFragment's view fields to the views in its inflated layout, wires click handlers
 * onto several of those views, and later clears the fields again. inject looks up each required
 * view in source through the ButterKnife Finder, casts it to the field's type and assigns it on
 * target. For views that also have a handler, it attaches a DebouncingOnClickListener that calls
 * the matching fragment method. reset nulls the same fields, so inject must run before the
 * fragment touches any of them. Every lookup is required, so a layout lacking any of these ids
 * fails inside inject rather than leaving a null field.
 */
package com.renretec.yeswant.fragments.post;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class EditItemFragment$$ViewInjector<T extends EditItemFragment> implements ButterKnife.Injector<T> {
  /**
   * The local view is reused for each view that gets both a field and a listener, because the same
   * View is first cast into the field and then receives the listener. Views with only a field are
   * looked up and cast in one expression.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error text raised when the id is missing. It names
    // both the field and the handler that depend on this view.
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'responseBackClick'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    // ButterKnife's DebouncingOnClickListener ignores a click that follows too closely on one it
    // just accepted. The fragment adds its own 500 ms lock on top of this.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          // responseBackClick takes no argument, so unlike the other handlers the clicked view is
          // not passed on.
          target.responseBackClick();
        }
      });
    target.background = finder.castView((View) finder.findRequiredView(source, R.id.background, "field 'background'"), R.id.background, "field 'background'");
    view = finder.findRequiredView(source, R.id.img_edit_btn, "field 'imgEditBtn' and method 'changeImg'");
    target.imgEditBtn = finder.castView(view, R.id.img_edit_btn, "field 'imgEditBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.changeImg(clickedView);
        }
      });
    // The field name and the id differ here. The description strings always name the field, so
    // renaming the field means changing these strings too.
    target.captureView = finder.castView((View) finder.findRequiredView(source, R.id.capture_of_decorationbitmap, "field 'captureView'"), R.id.capture_of_decorationbitmap, "field 'captureView'");
    view = finder.findRequiredView(source, R.id.select_wardrobe, "field 'selectWardrobe' and method 'openMyWardrobe'");
    target.selectWardrobe = finder.castView(view, R.id.select_wardrobe, "field 'selectWardrobe'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.openMyWardrobe(clickedView);
        }
      });
    target.creatItemLayout = finder.castView((View) finder.findRequiredView(source, R.id.creat_item_layout, "field 'creatItemLayout'"), R.id.creat_item_layout, "field 'creatItemLayout'");
    view = finder.findRequiredView(source, R.id.shop_layout, "field 'shopLayout' and method 'openShop'");
    target.shopLayout = finder.castView(view, R.id.shop_layout, "field 'shopLayout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.openShop(clickedView);
        }
      });
    target.creatItemInfo = finder.castView((View) finder.findRequiredView(source, R.id.creat_item_info, "field 'creatItemInfo'"), R.id.creat_item_info, "field 'creatItemInfo'");
    view = finder.findRequiredView(source, R.id.brand_item_rl, "field 'brandItemRl' and method 'responseItemBrandsClick'");
    target.brandItemRl = finder.castView(view, R.id.brand_item_rl, "field 'brandItemRl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.responseItemBrandsClick(clickedView);
        }
      });
    target.chooseBrandTv = finder.castView((View) finder.findRequiredView(source, R.id.choose_brand_tv, "field 'chooseBrandTv'"), R.id.choose_brand_tv, "field 'chooseBrandTv'");
    target.brandArrow = finder.castView((View) finder.findRequiredView(source, R.id.brand_arrow, "field 'brandArrow'"), R.id.brand_arrow, "field 'brandArrow'");
    // The id item_category_rl feeds a field named categoryItemRl, so a rename on either the layout
    // side or the fragment side must be mirrored in this lookup.
    view = finder.findRequiredView(source, R.id.item_category_rl, "field 'categoryItemRl' and method 'responseItemChooseClick'");
    target.categoryItemRl = finder.castView(view, R.id.item_category_rl, "field 'categoryItemRl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.responseItemChooseClick(clickedView);
        }
      });
    target.chooseItenCategoryView = finder.castView((View) finder.findRequiredView(source, R.id.choose_item_category_view, "field 'chooseItenCategoryView'"), R.id.choose_item_category_view, "field 'chooseItenCategoryView'");
    target.categoryArrow = finder.castView((View) finder.findRequiredView(source, R.id.choose_item_category_arrow, "field 'categoryArrow'"), R.id.choose_item_category_arrow, "field 'categoryArrow'");
    view = finder.findRequiredView(source, R.id.colors_item_rl, "field 'colorsItemRl' and method 'responseItemColorsClick'");
    target.colorsItemRl = finder.castView(view, R.id.colors_item_rl, "field 'colorsItemRl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.responseItemColorsClick(clickedView);
        }
      });
    target.chooseColorsTv = finder.castView((View) finder.findRequiredView(source, R.id.choose_colors, "field 'chooseColorsTv'"), R.id.choose_colors, "field 'chooseColorsTv'");
    target.colorsArrow = finder.castView((View) finder.findRequiredView(source, R.id.colors_arrow, "field 'colorsArrow'"), R.id.colors_arrow, "field 'colorsArrow'");
    target.addWardrobe = finder.castView((View) finder.findRequiredView(source, R.id.add_wardrobe, "field 'addWardrobe'"), R.id.add_wardrobe, "field 'addWardrobe'");
    target.shopNumber = finder.castView((View) finder.findRequiredView(source, R.id.shop_number, "field 'shopNumber'"), R.id.shop_number, "field 'shopNumber'");
    target.creatItemName = finder.castView((View) finder.findRequiredView(source, R.id.creat_item_name, "field 'creatItemName'"), R.id.creat_item_name, "field 'creatItemName'");
    target.submitTv = finder.castView((View) finder.findRequiredView(source, R.id.submit_tv, "field 'submitTv'"), R.id.submit_tv, "field 'submitTv'");
    // Attaching the click listener below also makes this view clickable. The fragment's later
    // setClickable(false) only holds because it runs after inject.
    view = finder.findRequiredView(source, R.id.submit_match_rl, "field 'submitMatchRl' and method 'submitItem'");
    target.submitMatchRl = finder.castView(view, R.id.submit_match_rl, "field 'submitMatchRl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.submitItem(clickedView);
        }
      });
    target.wardrobeItemRl = finder.castView((View) finder.findRequiredView(source, R.id.wardrobe_item_rl, "field 'wardrobeItemRl'"), R.id.wardrobe_item_rl, "field 'wardrobeItemRl'");
    target.line = finder.castView((View) finder.findRequiredView(source, R.id.line, "field 'line'"), R.id.line, "field 'line'");
  }

  /**
   * Nulls exactly the fields that inject assigns, in the same order. The listeners attached in
   * inject stay on the views; this only drops the fragment's references. A field added to inject
   * needs a matching line here.
   */
  @Override public void reset(T target) {
    target.leftBtn = null;
    target.background = null;
    target.imgEditBtn = null;
    target.captureView = null;
    target.selectWardrobe = null;
    target.creatItemLayout = null;
    target.shopLayout = null;
    target.creatItemInfo = null;
    target.brandItemRl = null;
    target.chooseBrandTv = null;
    target.brandArrow = null;
    target.categoryItemRl = null;
    target.chooseItenCategoryView = null;
    target.categoryArrow = null;
    target.colorsItemRl = null;
    target.chooseColorsTv = null;
    target.colorsArrow = null;
    target.addWardrobe = null;
    target.shopNumber = null;
    target.creatItemName = null;
    target.submitTv = null;
    target.submitMatchRl = null;
    target.wardrobeItemRl = null;
    target.line = null;
  }
}
