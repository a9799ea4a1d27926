/*
 * Image pipeline bitmap subscriber that stores a scaled copy of a loaded image as the dialog's
 * shareBitmap.
 */
package com.renretec.yeswant.views.dialog;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.renretec.yeswant.utils.ImageTools;

class RoomDialog$10 extends BaseBitmapDataSubscriber {
    final RoomDialog owner;

    RoomDialog$10(RoomDialog dialog) {
        this.owner = dialog;
    }

    /**
     * A failed load leaves shareBitmap as it was, which may still be null.
     */
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }

    /**
     * The scaled result replaces any earlier shareBitmap.
     */
    protected void onNewResultImpl(Bitmap bitmap) {
        this.owner.shareBitmap = ImageTools.zoomBitmap(bitmap, 100, 133);
    }
}
