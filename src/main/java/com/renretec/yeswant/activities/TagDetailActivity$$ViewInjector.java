/*
 * Binds the activity's view fields and click handlers using ButterKnife's Finder. inject looks up
 * each required view by resource id and casts it into the matching field on the target. For the
 * back, sex and sort buttons it also attaches a debouncing listener that forwards each tap to the
 * activity's handler. reset clears the same ten fields that inject fills, so a field added to one
 * method must be added to the other.
 */
package com.renretec.yeswant.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class TagDetailActivity$$ViewInjector<T extends TagDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, so a layout without any of
    // these ids stops injection. The quoted description only names the field in that failure
    // message.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'lookRV'");
    target.lookRV = finder.castView(view, R.id.recycler_view, "field 'lookRV'");
    view = finder.findRequiredView(source, R.id.nodata_layout, "field 'lookNL'");
    target.lookNL = finder.castView(view, R.id.nodata_layout, "field 'lookNL'");
    view = finder.findRequiredView(source, R.id.nodata_img, "field 'lookNI'");
    target.lookNI = finder.castView(view, R.id.nodata_img, "field 'lookNI'");
    view = finder.findRequiredView(source, R.id.nodata_text1, "field 'lookNT1'");
    target.lookNT1 = finder.castView(view, R.id.nodata_text1, "field 'lookNT1'");
    view = finder.findRequiredView(source, R.id.nodata_text2, "field 'lookNT2'");
    target.lookNT2 = finder.castView(view, R.id.nodata_text2, "field 'lookNT2'");
    view = finder.findRequiredView(source, R.id.top_btn_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_btn_layout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
    // This view both fills a field and gets a click listener, so its description names the field
    // and the handler method together.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap does not
    // reach onBackBtn twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onBackBtn(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.sex_btn, "field 'sexBtn' and method 'onSex'");
    target.sexBtn = finder.castView(view, R.id.sex_btn, "field 'sexBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onSex(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.sort_btn, "field 'sortBtn' and method 'onSort'");
    target.sortBtn = finder.castView(view, R.id.sort_btn, "field 'sortBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onSort(clickedView);
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listeners set by inject stay attached to
   * the views.
   */
  @Override public void reset(T target) {
    target.lookRV = null;
    target.lookNL = null;
    target.lookNI = null;
    target.lookNT1 = null;
    target.lookNT2 = null;
    target.topLayout = null;
    target.titleName = null;
    target.backBtn = null;
    target.sexBtn = null;
    target.sortBtn = null;
  }
}
