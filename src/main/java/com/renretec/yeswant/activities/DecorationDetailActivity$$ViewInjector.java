/*
 * Binds each annotated view field of the detail activity to the view with the matching id in a
 * layout source, and clears those fields again. inject looks up every id through the finder, casts
 * the view to the field's declared type and stores it on the target. The back button also gets a
 * debounced click listener that calls the target's onBack. reset sets every field that inject
 * assigned back to null. inject has to run before any target code reads these fields, and reset
 * after the last such read.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.NoScrollGridView;
import com.renretec.yeswant.views.ObservableScrollView;
import com.renretec.yeswant.views.post.ItemsControlLayout;

/**
 * The bound type is a type parameter, so the same binder serves the activity and any subclass of
 * it. Every assignment goes through the target reference, so the fields must not be private.
 */
public class DecorationDetailActivity$$ViewInjector<T extends DecorationDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call takes a description that names the field, and that text appears in
   * the error raised when the id is not in the source. No lookup reads a field set by an earlier
   * one, so the order of the pairs carries no meaning.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // decorationArea and titleBottomBorder are declared as plain View, so they are stored without
    // castView. Every other field goes through castView, which checks the found view against the
    // field's type and fails with the field name on a mismatch.
    view = (View) finder.findRequiredView(source, R.id.decoration_area, "field 'decorationArea'");
    target.decorationArea = view;
    view = (View) finder.findRequiredView(source, R.id.decoration_img, "field 'decorationImg'");
    // castView returns the view typed as the field expects. For example, scrollView must really be
    // an ObservableScrollView in the layout, or injection stops here rather than at first use.
    target.decorationImg = finder.castView(view, R.id.decoration_img, "field 'decorationImg'");
    view = (View) finder.findRequiredView(source, R.id.items_control_layout, "field 'itemsControlLayout'");
    target.itemsControlLayout = finder.castView(view, R.id.items_control_layout, "field 'itemsControlLayout'");
    view = (View) finder.findRequiredView(source, R.id.deleted_bg, "field 'deletedBGView'");
    target.deletedBGView = finder.castView(view, R.id.deleted_bg, "field 'deletedBGView'");
    view = (View) finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBarLayout'");
    target.titleBarLayout = finder.castView(view, R.id.title_bar_layout, "field 'titleBarLayout'");
    view = (View) finder.findRequiredView(source, R.id.header_layout, "field 'headerLayout'");
    target.headerLayout = finder.castView(view, R.id.header_layout, "field 'headerLayout'");
    view = (View) finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = (View) finder.findRequiredView(source, R.id.user_name, "field 'titleUserName'");
    target.titleUserName = finder.castView(view, R.id.user_name, "field 'titleUserName'");
    view = (View) finder.findRequiredView(source, R.id.creat_time, "field 'creatTime'");
    target.creatTime = finder.castView(view, R.id.creat_time, "field 'creatTime'");
    view = (View) finder.findRequiredView(source, R.id.follow_btn, "field 'followBtn'");
    target.followBtn = finder.castView(view, R.id.follow_btn, "field 'followBtn'");
    view = (View) finder.findRequiredView(source, R.id.browse_number, "field 'browseNumber'");
    target.browseNumber = finder.castView(view, R.id.browse_number, "field 'browseNumber'");
    view = (View) finder.findRequiredView(source, R.id.like_count, "field 'likeCount'");
    target.likeCount = finder.castView(view, R.id.like_count, "field 'likeCount'");
    view = (View) finder.findRequiredView(source, R.id.foot_share_btn, "field 'footShareBtn'");
    target.footShareBtn = finder.castView(view, R.id.foot_share_btn, "field 'footShareBtn'");
    view = (View) finder.findRequiredView(source, R.id.comment_btn, "field 'commentBtn'");
    target.commentBtn = finder.castView(view, R.id.comment_btn, "field 'commentBtn'");
    view = (View) finder.findRequiredView(source, R.id.like_btn, "field 'likeBtn'");
    target.likeBtn = finder.castView(view, R.id.like_btn, "field 'likeBtn'");
    view = (View) finder.findRequiredView(source, R.id.more_tv, "field 'moreTv'");
    target.moreTv = finder.castView(view, R.id.more_tv, "field 'moreTv'");
    view = (View) finder.findRequiredView(source, R.id.title_mask, "field 'titleMask'");
    target.titleMask = finder.castView(view, R.id.title_mask, "field 'titleMask'");
    // This description names both the field and onBack, because one lookup serves the field
    // assignment and the click binding together.
    view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBack'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled. A quick double tap on back therefore reaches onBack only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          // The listener reads target as a captured final parameter, so a click after reset still
          // calls onBack on the same activity instance.
          target.onBack(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.title_bottom_border, "field 'titleBottomBorder'");
    target.titleBottomBorder = view;
    view = (View) finder.findRequiredView(source, R.id.play_3d_count, "field 'play3dCount'");
    target.play3dCount = finder.castView(view, R.id.play_3d_count, "field 'play3dCount'");
    view = (View) finder.findRequiredView(source, R.id.play_3d_icon, "field 'play3dIcon'");
    target.play3dIcon = finder.castView(view, R.id.play_3d_icon, "field 'play3dIcon'");
    view = (View) finder.findRequiredView(source, R.id.foot_layout, "field 'footLayout'");
    target.footLayout = finder.castView(view, R.id.foot_layout, "field 'footLayout'");
    view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = (View) finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = finder.castView(view, R.id.view1, "field 'view1'");
    view = (View) finder.findRequiredView(source, R.id.goods_layout, "field 'goodsLayout'");
    target.goodsLayout = finder.castView(view, R.id.goods_layout, "field 'goodsLayout'");
    view = (View) finder.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view3 = finder.castView(view, R.id.view3, "field 'view3'");
    view = (View) finder.findRequiredView(source, R.id.tag_layout, "field 'tagLayout'");
    target.tagLayout = finder.castView(view, R.id.tag_layout, "field 'tagLayout'");
    view = (View) finder.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view4 = finder.castView(view, R.id.view4, "field 'view4'");
    view = (View) finder.findRequiredView(source, R.id.view5, "field 'view5'");
    target.view5 = finder.castView(view, R.id.view5, "field 'view5'");
    view = (View) finder.findRequiredView(source, R.id.topic_album_layout, "field 'topicAlbumLayout'");
    target.topicAlbumLayout = finder.castView(view, R.id.topic_album_layout, "field 'topicAlbumLayout'");
    view = (View) finder.findRequiredView(source, R.id.user_name_more, "field 'userNameMore'");
    target.userNameMore = finder.castView(view, R.id.user_name_more, "field 'userNameMore'");
    view = (View) finder.findRequiredView(source, R.id.look_list, "field 'lookList'");
    target.lookList = finder.castView(view, R.id.look_list, "field 'lookList'");
    view = (View) finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
  }

  /**
   * Nulls every field that inject assigned, in the same order, so the target stops referencing the
   * view tree. The click listener set on the back button stays on the view itself and is not
   * removed here.
   */
  @Override public void reset(T target) {
    target.decorationArea = null;
    target.decorationImg = null;
    target.itemsControlLayout = null;
    target.deletedBGView = null;
    target.titleBarLayout = null;
    target.headerLayout = null;
    target.userIcon = null;
    target.titleUserName = null;
    target.creatTime = null;
    target.followBtn = null;
    target.browseNumber = null;
    target.likeCount = null;
    target.footShareBtn = null;
    target.commentBtn = null;
    target.likeBtn = null;
    target.moreTv = null;
    target.titleMask = null;
    target.backBtn = null;
    target.titleBottomBorder = null;
    target.play3dCount = null;
    target.play3dIcon = null;
    target.footLayout = null;
    target.scrollView = null;
    target.view1 = null;
    target.goodsLayout = null;
    target.view3 = null;
    target.tagLayout = null;
    target.view4 = null;
    target.view5 = null;
    target.topicAlbumLayout = null;
    target.userNameMore = null;
    target.lookList = null;
    target.progressbar = null;
  }
}
