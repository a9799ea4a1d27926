/*
 * Binds the views of LookDetailActivity's inflated layout to its fields and hooks the back button
 * to its onBack handler; ButterKnife.inject calls it with a finder and a source in which to look
 * up ids. inject looks each id up with findRequiredView, then either casts the result to the
 * field's declared type with castView or, for fields typed plain View, assigns it directly. reset
 * later sets those same fields back to null. inject needs the layout to be in place, which is why
 * LookDetailActivity calls ButterKnife.inject right after setContentView.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

/**
 * The bound T extends LookDetailActivity lets inject and reset write the activity's
 * package-private fields directly, and Java allows that only because this class sits in the same
 * package.
 */
public class LookDetailActivity$$ViewInjector<T extends LookDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Runs the lookups in declaration order. The first id the layout lacks makes findRequiredView
   * fail, with the quoted description naming the field in the error, so no later field is set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts the found view to the field's declared type, here RecyclerView. A layout
    // element of another type fails here with the same description rather than with a bare
    // ClassCastException.
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'tipsRecyclerView'");
    target.tipsRecyclerView = finder.castView(view, R.id.recycler_view, "field 'tipsRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.item2_img, "field 'lookDetailImg'");
    target.lookDetailImg = finder.castView(view, R.id.item2_img, "field 'lookDetailImg'");
    view = (View) finder.findRequiredView(source, R.id.item2_user_icon, "field 'item2UserIcon'");
    target.item2UserIcon = finder.castView(view, R.id.item2_user_icon, "field 'item2UserIcon'");
    view = (View) finder.findRequiredView(source, R.id.item2_desc, "field 'item2Desc'");
    target.item2Desc = finder.castView(view, R.id.item2_desc, "field 'item2Desc'");
    view = (View) finder.findRequiredView(source, R.id.item2_tag_name, "field 'item2TagName'");
    target.item2TagName = finder.castView(view, R.id.item2_tag_name, "field 'item2TagName'");
    view = (View) finder.findRequiredView(source, R.id.item2_comment_rl, "field 'item2CommentRl'");
    // item2CommentRl is declared as View, so no cast is needed and the found view is stored as is.
    // The same holds for every other View-typed field below.
    target.item2CommentRl = view;
    view = (View) finder.findRequiredView(source, R.id.item2_detail_rl, "field 'item2DetailRl'");
    target.item2DetailRl = view;
    view = (View) finder.findRequiredView(source, R.id.item2_link_rl, "field 'item2LinkRl'");
    target.item2LinkRl = view;
    // itme2_link_img is the id constant as it exists in R, and LookDetailActivity.onClick matches
    // the same constant; renaming the layout id alone would break both at compile time.
    view = (View) finder.findRequiredView(source, R.id.itme2_link_img, "field 'lookDetailLink'");
    target.lookDetailLink = finder.castView(view, R.id.itme2_link_img, "field 'lookDetailLink'");
    view = (View) finder.findRequiredView(source, R.id.item2_link_txt, "field 'linkCountView'");
    target.linkCountView = finder.castView(view, R.id.item2_link_txt, "field 'linkCountView'");
    view = (View) finder.findRequiredView(source, R.id.item2_comment_img, "field 'lookDetailComment'");
    target.lookDetailComment = finder.castView(view, R.id.item2_comment_img, "field 'lookDetailComment'");
    view = (View) finder.findRequiredView(source, R.id.item2_comment_txt, "field 'commentCountView'");
    target.commentCountView = finder.castView(view, R.id.item2_comment_txt, "field 'commentCountView'");
    view = (View) finder.findRequiredView(source, R.id.item2_want_cb, "field 'wantCountCb'");
    target.wantCountCb = finder.castView(view, R.id.item2_want_cb, "field 'wantCountCb'");
    view = (View) finder.findRequiredView(source, R.id.top_bar_right_icon, "field 'topBarRightIcon'");
    target.topBarRightIcon = finder.castView(view, R.id.top_bar_right_icon, "field 'topBarRightIcon'");
    // The description names both the field and the onBack method because this one lookup serves
    // both the @InjectView and the @OnClick binding of R.id.back.
    view = (View) finder.findRequiredView(source, R.id.back, "field 'backView' and method 'onBack'");
    target.backView = finder.castView(view, R.id.back, "field 'backView'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled its
    // posted re-enable, so a rapid double tap calls onBack once. The activity never sets its own
    // listener on this view, so its onClick never sees R.id.back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.top_bar_logo, "field 'topBarLogo'");
    target.topBarLogo = finder.castView(view, R.id.top_bar_logo, "field 'topBarLogo'");
    // commonTopBar is kept as a plain View; initView only swaps its background when the look is
    // deleted.
    view = (View) finder.findRequiredView(source, R.id.common_top_bar, "field 'commonTopBar'");
    target.commonTopBar = view;
    // scrollView holds the whole look content. initView hides it for a deleted look and scrolls it
    // to the tips section when the page was opened from a tip.
    view = (View) finder.findRequiredView(source, R.id.activity_lookdetail_scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.activity_lookdetail_scrollview, "field 'scrollView'");
    view = (View) finder.findRequiredView(source, R.id.lookdetail_activity_tip_rl, "field 'tipsRl'");
    target.tipsRl = view;
    view = (View) finder.findRequiredView(source, R.id.lookdetail_activity_has_tip, "field 'lookdetailActivityHasTipView'");
    target.lookdetailActivityHasTipView = view;
    view = (View) finder.findRequiredView(source, R.id.lookdetail_activity_donot_has_tip, "field 'lookdetailActivityDonotHasTipView'");
    target.lookdetailActivityDonotHasTipView = view;
    view = (View) finder.findRequiredView(source, R.id.activity_lookdetail_tag_tv1, "field 'activityLookdetailTagTv1'");
    target.activityLookdetailTagTv1 = finder.castView(view, R.id.activity_lookdetail_tag_tv1, "field 'activityLookdetailTagTv1'");
    view = (View) finder.findRequiredView(source, R.id.activity_lookdetail_tag_tv2, "field 'activityLookdetailTagTv2'");
    target.activityLookdetailTagTv2 = finder.castView(view, R.id.activity_lookdetail_tag_tv2, "field 'activityLookdetailTagTv2'");
    view = (View) finder.findRequiredView(source, R.id.lookdetail_activity_more_link, "field 'lookdetailActivityMoreLink'");
    target.lookdetailActivityMoreLink = finder.castView(view, R.id.lookdetail_activity_more_link, "field 'lookdetailActivityMoreLink'");
    view = (View) finder.findRequiredView(source, R.id.lookdetail_activity_add_more_link, "field 'lookdetailActivityAddMoreLink'");
    target.lookdetailActivityAddMoreLink = finder.castView(view, R.id.lookdetail_activity_add_more_link, "field 'lookdetailActivityAddMoreLink'");
    view = (View) finder.findRequiredView(source, R.id.lookdetail_activity_comment_rl, "field 'activityLookDetailCommentRl'");
    target.activityLookDetailCommentRl = view;
    view = (View) finder.findRequiredView(source, R.id.lookdetail_activity_comments, "field 'activityLookDetailCommentsRecylerView'");
    target.activityLookDetailCommentsRecylerView = finder.castView(view, R.id.lookdetail_activity_comments, "field 'activityLookDetailCommentsRecylerView'");
    view = (View) finder.findRequiredView(source, R.id.lookdetail_activity_comments_bottom_bar_rl, "field 'activityLookDetailCommentsBottomView'");
    target.activityLookDetailCommentsBottomView = view;
    view = (View) finder.findRequiredView(source, R.id.lookdetail_activity_add_comment, "field 'activityLookDetailaddCommentTv'");
    target.activityLookDetailaddCommentTv = finder.castView(view, R.id.lookdetail_activity_add_comment, "field 'activityLookDetailaddCommentTv'");
    view = (View) finder.findRequiredView(source, R.id.lookdetail_activity_add_comment_rl, "field 'activityLookDetailaddCommentRL'");
    target.activityLookDetailaddCommentRL = view;
    view = (View) finder.findRequiredView(source, R.id.lookdetail_activity_comments_count, "field 'commentCountTv'");
    target.commentCountTv = finder.castView(view, R.id.lookdetail_activity_comments_count, "field 'commentCountTv'");
    view = (View) finder.findRequiredView(source, R.id.lookdetail_activity_comment_tv, "field 'commentTv'");
    target.commentTv = finder.castView(view, R.id.lookdetail_activity_comment_tv, "field 'commentTv'");
    view = (View) finder.findRequiredView(source, R.id.lookdetail_activity_tag_recyclerview, "field 'tagsReyclerView'");
    target.tagsReyclerView = finder.castView(view, R.id.lookdetail_activity_tag_recyclerview, "field 'tagsReyclerView'");
    view = (View) finder.findRequiredView(source, R.id.lookdetail_deleted_bg, "field 'lookDetailDeletedBg'");
    target.lookDetailDeletedBg = view;
    // The shared common_bg_tv id is bound to lookDetailDeletedTv, whose text initView sets when
    // the look has been deleted.
    view = (View) finder.findRequiredView(source, R.id.common_bg_tv, "field 'lookDetailDeletedTv'");
    target.lookDetailDeletedTv = finder.castView(view, R.id.common_bg_tv, "field 'lookDetailDeletedTv'");
    view = (View) finder.findRequiredView(source, R.id.common_indicator, "field 'commonIndicator'");
    target.commonIndicator = view;
    view = (View) finder.findRequiredView(source, R.id.common_indicator_img, "field 'commonIndicatorImg'");
    target.commonIndicatorImg = finder.castView(view, R.id.common_indicator_img, "field 'commonIndicatorImg'");
    view = (View) finder.findRequiredView(source, R.id.common_indicator_bg, "field 'commonIndicatorBg'");
    target.commonIndicatorBg = finder.castView(view, R.id.common_indicator_bg, "field 'commonIndicatorBg'");
    // animWantImg is the overlay image that the activity fades in and out when the want checkbox
    // is toggled.
    view = (View) finder.findRequiredView(source, R.id.anim_want_img, "field 'animWantImg'");
    target.animWantImg = finder.castView(view, R.id.anim_want_img, "field 'animWantImg'");
  }

  /**
   * Clears every field that inject assigned, in the same order, so the activity no longer holds
   * references to its views.
   */
  @Override public void reset(T target) {
    target.tipsRecyclerView = null;
    target.lookDetailImg = null;
    target.item2UserIcon = null;
    target.item2Desc = null;
    target.item2TagName = null;
    target.item2CommentRl = null;
    target.item2DetailRl = null;
    target.item2LinkRl = null;
    target.lookDetailLink = null;
    target.linkCountView = null;
    target.lookDetailComment = null;
    target.commentCountView = null;
    target.wantCountCb = null;
    target.topBarRightIcon = null;
    target.backView = null;
    target.topBarLogo = null;
    target.commonTopBar = null;
    target.scrollView = null;
    target.tipsRl = null;
    target.lookdetailActivityHasTipView = null;
    target.lookdetailActivityDonotHasTipView = null;
    target.activityLookdetailTagTv1 = null;
    target.activityLookdetailTagTv2 = null;
    target.lookdetailActivityMoreLink = null;
    target.lookdetailActivityAddMoreLink = null;
    target.activityLookDetailCommentRl = null;
    target.activityLookDetailCommentsRecylerView = null;
    target.activityLookDetailCommentsBottomView = null;
    target.activityLookDetailaddCommentTv = null;
    target.activityLookDetailaddCommentRL = null;
    target.commentCountTv = null;
    target.commentTv = null;
    target.tagsReyclerView = null;
    target.lookDetailDeletedBg = null;
    target.lookDetailDeletedTv = null;
    target.commonIndicator = null;
    target.commonIndicatorImg = null;
    target.commonIndicatorBg = null;
    target.animWantImg = null;
  }
}
