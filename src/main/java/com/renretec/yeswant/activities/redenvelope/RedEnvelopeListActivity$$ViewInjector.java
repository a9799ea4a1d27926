/*
 * Binds the views of the red-envelope earnings screen to its activity. inject finds each required
 * view by id inside source, casts it into the matching field of target, and wires the back
 * button's clicks to target.onBackBtn. reset later sets every bound field back to null. inject
 * must run once the layout is in place, which is why the activity calls setContentView before
 * ButterKnife.inject.
 */
package com.renretec.yeswant.activities.redenvelope;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class RedEnvelopeListActivity$$ViewInjector<T extends RedEnvelopeListActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so an error about a missing view points at the field
    // that needed it.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    //noinspection ConstantConditions
    target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    //noinspection ConstantConditions
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The listener goes on the same view just stored in backBtn. A debouncing listener ignores a
    // quick second click, so one burst of taps calls onBackBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onBackBtn(clickedView);
      }
    });
    // Each remaining view is looked up and cast the same way, in the order the fields are
    // declared.
    view = finder.findRequiredView(source, R.id.abount_collocation_count, "field 'abountCollocationCount'");
    //noinspection ConstantConditions
    target.abountCollocationCount = finder.castView(view, R.id.abount_collocation_count, "field 'abountCollocationCount'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    //noinspection ConstantConditions
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.nodata_layout, "field 'nodataLayout'");
    //noinspection ConstantConditions
    target.nodataLayout = finder.castView(view, R.id.nodata_layout, "field 'nodataLayout'");
    view = finder.findRequiredView(source, R.id.nodata_img, "field 'nodataImg'");
    //noinspection ConstantConditions
    target.nodataImg = finder.castView(view, R.id.nodata_img, "field 'nodataImg'");
    view = finder.findRequiredView(source, R.id.nodata_text1, "field 'nodataText1'");
    //noinspection ConstantConditions
    target.nodataText1 = finder.castView(view, R.id.nodata_text1, "field 'nodataText1'");
    view = finder.findRequiredView(source, R.id.nodata_text2, "field 'nodataText2'");
    //noinspection ConstantConditions
    target.nodataText2 = finder.castView(view, R.id.nodata_text2, "field 'nodataText2'");
  }

  /**
   * Only the fields are cleared here. The click listener set in inject stays on the back-button
   * view.
   */
  @Override public void reset(T target) {
    target.titleName = null;
    target.backBtn = null;
    target.abountCollocationCount = null;
    target.recyclerView = null;
    target.nodataLayout = null;
    target.nodataImg = null;
    target.nodataText1 = null;
    target.nodataText2 = null;
  }
}
