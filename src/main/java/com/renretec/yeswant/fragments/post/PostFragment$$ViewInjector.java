/*
 * Binds PostFragment's view fields and click handlers to views found in a layout source, and
 * clears them again. inject looks up every bound ID and casts it where the field is a View
 * subtype. It also attaches debounced click listeners that forward to the fragment's handler
 * methods. reset nulls the same fifteen fields, so inject must run before any of these fields or
 * handlers are used.
 */
package com.renretec.yeswant.fragments.post;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class PostFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.post.PostFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: a missing ID makes the finder fail, and the quoted text names the
   * field or method so the failure points to the binding that broke.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBarView'");
    target.topBarView = view;
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
    target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = view;
    // One view serves both the leftBtn field and the back handler, so the listener goes on the
    // same reference just stored.
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'responseBackClick'");
    target.leftBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The back handler takes no arguments, so the clicked view is dropped here, unlike the
          // post and add-tag handlers below.
          target.responseBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.post_page_bg, "field 'postImgBGView'");
    target.postImgBGView = finder.castView(view, R.id.post_page_bg, "field 'postImgBGView'");
    view = finder.findRequiredView(source, R.id.decoration_img, "field 'decorationImgView'");
    target.decorationImgView = finder.castView(view, R.id.decoration_img, "field 'decorationImgView'");
    view = finder.findRequiredView(source, R.id.choose_role_view, "field 'chooseRoleTV'");
    target.chooseRoleTV = finder.castView(view, R.id.choose_role_view, "field 'chooseRoleTV'");
    // castView returns the view as the TextView type of the post field, while the handler receives
    // the clicked view itself.
    view = finder.findRequiredView(source, R.id.post, "field 'post' and method 'onPost'");
    target.post = finder.castView(view, R.id.post, "field 'post'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPost(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_tag_tv, "field 'addTagTV' and method 'responseAddTagClick'");
    target.addTagTV = finder.castView(view, R.id.add_tag_tv, "field 'addTagTV'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.responseAddTagClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tags_layout, "field 'tagsLayout'");
    target.tagsLayout = finder.castView(view, R.id.tags_layout, "field 'tagsLayout'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.top_bar_bg, "field 'topBarBg'");
    target.topBarBg = view;
    // The three gender buttons get only field bindings; their clicks are wired by the fragment
    // itself in onCreateView.
    view = finder.findRequiredView(source, R.id.women_btn, "field 'womenBtn'");
    target.womenBtn = finder.castView(view, R.id.women_btn, "field 'womenBtn'");
    view = finder.findRequiredView(source, R.id.men_btn, "field 'menBtn'");
    target.menBtn = finder.castView(view, R.id.men_btn, "field 'menBtn'");
    view = finder.findRequiredView(source, R.id.kids_btn, "field 'kidsBtn'");
    target.kidsBtn = finder.castView(view, R.id.kids_btn, "field 'kidsBtn'");
  }

  /**
   * Clears exactly the fields inject set; listeners already attached to the views are not removed
   * here.
   */
  @Override public void reset(T target) {
    target.topBarView = null;
    target.topBarTitle = null;
    target.rightTv = null;
    target.leftBtn = null;
    target.postImgBGView = null;
    target.decorationImgView = null;
    target.chooseRoleTV = null;
    target.post = null;
    target.addTagTV = null;
    target.tagsLayout = null;
    target.mScrollView = null;
    target.topBarBg = null;
    target.womenBtn = null;
    target.menBtn = null;
    target.kidsBtn = null;
  }
}
