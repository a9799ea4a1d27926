/*
 * Binds the views of the fragment's inflated layout to the fragment's fields and wires five click
 * handlers. inject looks up each id in source, casts the view to the field's declared type and
 * assigns it. For ids tied to a method, it also attaches a listener that forwards the clicked view
 * to that fragment method. reset nulls the same thirteen fields. inject must run after the layout
 * is inflated, and the fields are null before it and after reset.
 */
package com.renretec.yeswant.fragments.post;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class ShareDecorationFragment$$ViewInjector<T extends ShareDecorationFragment> implements ButterKnife.Injector<T> {
  /**
   * The description strings name the field and method bound to each id; findRequiredView fails
   * with that text when the id is absent from source, so every id listed here must exist in the
   * inflated layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
    target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'responseLeftBtnClick'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    // The listener captures the final target, so clicks reach the fragment instance that was
    // injected; DebouncingOnClickListener ignores a click that arrives while an earlier one is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.responseLeftBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.role_rg, "field 'roleRadioGroup'");
    target.roleRadioGroup = finder.castView(view, R.id.role_rg, "field 'roleRadioGroup'");
    view = finder.findRequiredView(source, R.id.woman_rb, "field 'womanRB'");
    target.womanRB = finder.castView(view, R.id.woman_rb, "field 'womanRB'");
    view = finder.findRequiredView(source, R.id.man_rb, "field 'manRB'");
    target.manRB = finder.castView(view, R.id.man_rb, "field 'manRB'");
    view = finder.findRequiredView(source, R.id.kids_rb, "field 'kidsRB'");
    target.kidsRB = finder.castView(view, R.id.kids_rb, "field 'kidsRB'");
    view = finder.findRequiredView(source, R.id.tag_count, "field 'tagCountTV'");
    target.tagCountTV = finder.castView(view, R.id.tag_count, "field 'tagCountTV'");
    view = finder.findRequiredView(source, R.id.add_tag_tv, "field 'addTagTV' and method 'responseAddTagClick'");
    target.addTagTV = finder.castView(view, R.id.add_tag_tv, "field 'addTagTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.responseAddTagClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_to_sina, "field 'shareToSina' and method 'shareToSina'");
    // shareToSina, shareToWX and postView are declared as plain View in the fragment, so they are
    // assigned without castView.
    target.shareToSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shareToSina(p0);
      }
    });
    // The id share_wechat_circle maps to field shareToWX and method shareToWXC; the names differ
    // from the id, so renaming any side must keep this pairing in step.
    view = finder.findRequiredView(source, R.id.share_wechat_circle, "field 'shareToWX' and method 'shareToWXC'");
    target.shareToWX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shareToWXC(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.post, "field 'postView' and method 'onPost'");
    target.postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPost(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.post_share_rl, "field 'postShareVG'");
    target.postShareVG = finder.castView(view, R.id.post_share_rl, "field 'postShareVG'");
  }

  /**
   * Only the field references are cleared; listeners set during inject stay on the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.topBarTitle = null;
    target.leftBtn = null;
    target.rightTv = null;
    target.roleRadioGroup = null;
    target.womanRB = null;
    target.manRB = null;
    target.kidsRB = null;
    target.tagCountTV = null;
    target.addTagTV = null;
    target.shareToSina = null;
    target.shareToWX = null;
    target.postView = null;
    target.postShareVG = null;
  }
}
