/*
 * Builds its two children in code: a vertical layout with a square image header on top and a
 * RecyclerView filling the rest. The header's height is set to the screen width. The grid takes
 * the remaining height through layout weight. Its adapter, layout manager and decorations are
 * passed straight through. onPhotoChanged shows the header again and scrolls the grid back to its
 * first item.
 */
package com.renretec.yeswant.views.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The photo step of posting: a square crop header (PostScaleImageView) over the grid of the
 * album's photos. Choosing a photo brings the grid back to its top under the header.
 */
public class PostControlLayout extends LinearLayout {
    private final PostScaleImageView headerView;
    private final RecyclerView recyclerView;

    public PostControlLayout(Context context) {
        this(context, null);
    }

    public PostControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The screen width rather than this view's width is used, because the view is not measured
        // yet in the constructor.
        int width = getResources().getDisplayMetrics().widthPixels;
        headerView = new PostScaleImageView(context);
        // Full width and a height equal to the screen width make the header square.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, width));
        recyclerView = new RecyclerView(context);
        // Height 0 with weight 1 gives the grid all the height left below the header.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public PostScaleImageView getHeaderView() {
        return headerView;
    }

    public void setHeaderImageBitmap(Bitmap bitmap) {
        headerView.setImageBitmap(bitmap);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void onPhotoChanged() {
        // The header may have been hidden elsewhere; this brings it back.
        headerView.setVisibility(VISIBLE);
        recyclerView.scrollToPosition(0);
    }
}
