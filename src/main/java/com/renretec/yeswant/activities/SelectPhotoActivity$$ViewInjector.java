/*
 * Binds the select-photo screen's views to the target activity's fields and wires two of them to
 * click handlers, while reset clears the same six fields. inject looks up each id in source
 * through the finder and casts the typed fields. It attaches debouncing listeners to the title and
 * the left button. inject needs the layout to be in place already, and reset undoes only the field
 * assignments.
 */
package com.renretec.yeswant.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class SelectPhotoActivity$$ViewInjector<T extends SelectPhotoActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when an id is missing, so every bound
        // field is non-null once inject returns. The description string names the field and method
        // for that failure message.
        view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle' and method 'responseAlbumCategoryClick'");
        target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
        // Title taps go through DebouncingOnClickListener to responseAlbumCategoryClick, which
        // opens or closes the album list.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.responseAlbumCategoryClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.post_album_list_layer, "field 'albumListLayer'");
        target.albumListLayer = view;
        view = finder.findRequiredView(source, R.id.post_album_list, "field 'albumListRv'");
        target.albumListRv = finder.castView(view, R.id.post_album_list, "field 'albumListRv'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        target.topBar = view;
        view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'responseLeftBtnClick'");
        target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.responseLeftBtnClick(clickedView);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared; the click listeners set in inject stay attached to the
        // views.
        target.topBarTitle = null;
        target.albumListLayer = null;
        target.albumListRv = null;
        target.recyclerView = null;
        target.topBar = null;
        target.leftBtn = null;
    }
}
