/*
 * Combines an image with a mask overlay that covers it until a remote image has been loaded.
 * setImage(url, width) shows the mask only when ImageUtil reports the url as not yet available,
 * and starts displaying the image. Tapping the mask starts the download and shrinks the mask as
 * progress arrives. Tapping the image hands a bitmap to the registered listener, decoded from a
 * local drawable when one was set, or otherwise loaded from the url. localImgId decides which
 * source is used.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renretec.yeswant.R;
import com.renretec.yeswant.network.image.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class MaskImageView extends RelativeLayout implements View.OnClickListener {
    /**
     * Options for the synchronous load on image click: cached in memory and on disk, decoded as
     * RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), scaled exactly to the target.
     */
    public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    private ImageView imageView;
    private ImageView maskImageView;
    private String url;
    /**
     * -1 means no local drawable is set, so clicks use url instead.
     */
    int localImgId = -1;

    public MaskImageView(Context context) {
        this(context, null);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this layout places the inflated image and mask directly as its children, so
        // they can be found right after.
        LayoutInflater.from(context).inflate(R.layout.mask_imageview, this, true);
        imageView = (ImageView) findViewById(R.id.imageview);
        maskImageView = (ImageView) findViewById(R.id.mask_imageview);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When null, image clicks do nothing.
     */
    private GetChartletBitmapListener getChartletBitmap;

    public interface GetChartletBitmapListener {
        public void onClick(Bitmap bitmap);
    }

    public void setShowImgListener(GetChartletBitmapListener show) {
        getChartletBitmap = show;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageview) {
            if (null != getChartletBitmap) {
                Bitmap bitmap;
                // A local drawable takes precedence over the url.
                if (-1 != localImgId) {
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            localImgId);
                } else {
                    // loadImageSync blocks the calling thread until decoding finishes; it is only
                    // attempted when ImageUtil reports the image exists, otherwise the listener is
                    // not called.
                    if (ImageUtil.getInstance().exist(url)) {
                        bitmap = ImageLoader.getInstance().loadImageSync(url,
                                options);
                        if (null == bitmap) {
                            return;
                        }
                    } else {
                        return;
                    }
                }

                getChartletBitmap.onClick(bitmap);
            }
        } else if (id == R.id.mask_imageview){
            ImageUtil.getInstance().loadImage(url,
                    new ImageLoadingProgressListener() {

                        @Override
                        public void onProgressUpdate(String imageUri,
                                View view, int current, int total) {
                            // Shrink the mask as the download progresses
                            float i = (float) current / total;
                            // The mask's parent is this RelativeLayout, so its params are
                            // RelativeLayout.LayoutParams.
                            LayoutParams params = (LayoutParams) maskImageView.getLayoutParams();
                            // Height is the unloaded share of the image's height: 300 of 1200
                            // bytes gives i = 0.25, so a 400 px image leaves a 300 px mask.
                            params.height = (imageView.getHeight() - (int)(imageView.getHeight() * i ));
                            maskImageView.setLayoutParams(params);
                        }
                    }, ImageUtil.IMAGE_OPTIONS_LOOK);
            invalidate();
        }
    }

    public void setImage(String url, int width) {
        // Resetting the local id makes image clicks load from this url.
        localImgId = -1;
        this.url = url;
        if (!ImageUtil.getInstance().exist(this.url)) {
            // An image not yet loaded gets a full-size mask whose click starts the download.
            maskImageView.setVisibility(View.VISIBLE);
            maskImageView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            maskImageView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            maskImageView.setLayoutParams(maskImageView.getLayoutParams());
            maskImageView.setOnClickListener(this);
        } else {
            maskImageView.setVisibility(View.GONE);
        }
        // Clears the previous bitmap so it does not linger while the new one loads.
        imageView.setImageBitmap(null);
        ImageUtil.getInstance().displayImage(this.url, imageView,
                ImageUtil.IMAGE_OPTIONS_LOOK, width);
        imageView.setOnClickListener(this);
        invalidate();
    }

    public void setImage(int drawableId) {
        // With a local drawable, the mask stays hidden and clicks decode this resource instead of
        // using any url.
        localImgId = drawableId;
        maskImageView.setVisibility(View.GONE);
        imageView.setImageResource(drawableId);
        imageView.setOnClickListener(this);
    }
}
