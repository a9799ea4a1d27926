/*
 * Binds the views of a RecommendFragment to its fields, looking each one up by id in the given
 * source and storing it on the target. reset clears the same ten fields so the fragment stops
 * holding views it no longer shows. Both methods work through ButterKnife's Finder, which fails on
 * a missing view and names the field in its message.
 */
package com.renretec.yeswant.fragments.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.recommend.SwipeFlingAdapterView;

public class RecommendFragment$$ViewInjector<T extends RecommendFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each view is cast to the type of the field it
    // fills before being assigned.
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.my_style_btn, "field 'myStyleBtn'");
    target.myStyleBtn = finder.castView(view, R.id.my_style_btn, "field 'myStyleBtn'");
    view = finder.findRequiredView(source, R.id.swipe_view, "field 'swipeView'");
    target.swipeView = finder.castView(view, R.id.swipe_view, "field 'swipeView'");
    view = finder.findRequiredView(source, R.id.nodata_layout, "field 'nodataLayout'");
    target.nodataLayout = finder.castView(view, R.id.nodata_layout, "field 'nodataLayout'");
    view = finder.findRequiredView(source, R.id.nodata_img, "field 'nodataImg'");
    target.nodataImg = finder.castView(view, R.id.nodata_img, "field 'nodataImg'");
    view = finder.findRequiredView(source, R.id.nodata_text1, "field 'nodataText1'");
    target.nodataText1 = finder.castView(view, R.id.nodata_text1, "field 'nodataText1'");
    view = finder.findRequiredView(source, R.id.nodata_text2, "field 'nodataText2'");
    target.nodataText2 = finder.castView(view, R.id.nodata_text2, "field 'nodataText2'");
    view = finder.findRequiredView(source, R.id.src, "field 'src'");
    target.src = finder.castView(view, R.id.src, "field 'src'");
    view = finder.findRequiredView(source, R.id.reload_btn, "field 'reloadBtn'");
    target.reloadBtn = finder.castView(view, R.id.reload_btn, "field 'reloadBtn'");
    // The logo field is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.fragment_find_hot_tags_tv, "field 'logoView'");
    target.logoView = view;
  }

  @Override
  public void reset(T target) {
    // Each field set by inject is nulled here, so inject must run again before the views are used.
    target.backBtn = null;
    target.myStyleBtn = null;
    target.swipeView = null;
    target.nodataLayout = null;
    target.nodataImg = null;
    target.nodataText1 = null;
    target.nodataText2 = null;
    target.src = null;
    target.reloadBtn = null;
    target.logoView = null;
  }
}
