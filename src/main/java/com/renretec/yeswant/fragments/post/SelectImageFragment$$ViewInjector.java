/*
 * Binds the photo picker's views to the fields of a SelectImageFragment and wires its two click
 * handlers. The title view is both stored and made to call responseAlbumCategoryClick. left_btn is
 * stored and calls responseLeftBtnClick. albumListLayer and topBar are kept as plain View with no
 * cast, and the two lists are cast to their field types. reset clears all six fields.
 */
package com.renretec.yeswant.fragments.post;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class SelectImageFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.post.SelectImageFragment> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // One lookup serves both the field and the click handler, so the description names both.
      // Without this view, injection fails with that text.
      view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle' and method 'responseAlbumCategoryClick'");
      target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            // The clicked view is passed through to the handler, which matches the method's View
            // parameter.
            target.responseAlbumCategoryClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.post_album_list_layer, "field 'albumListLayer'");
      // A plain View field needs no castView, so the found view is assigned directly.
      target.albumListLayer = view;
      view = finder.findRequiredView(source, R.id.post_album_list, "field 'albumListRv'");
      target.albumListRv = finder.castView(view, R.id.post_album_list, "field 'albumListRv'");
      view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
      target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
      view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
      target.topBar = view;
      view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'responseLeftBtnClick'");
      target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.responseLeftBtnClick(p0);
          }
        });
    }

    /**
     * Only the fields are cleared. Listeners set in inject stay on the views.
     */
    @Override public void reset(T target) {
      target.topBarTitle = null;
      target.albumListLayer = null;
      target.albumListRv = null;
      target.recyclerView = null;
      target.topBar = null;
      target.leftBtn = null;
    }
  }
