/*
 * Loads an image into a Fresco SimpleDraweeView using options collected in a builder.
 * LoadImageFrescoBuilder holds the view, the URI and the display options, with defaults. Its
 * build() checks them and calls the private constructor. The constructor turns them into an
 * ImageRequest, a drawee hierarchy and a controller, and attaches both to the view. applyOptions
 * maps each optional Drawable and shape flag onto the hierarchy. All of the work happens once,
 * inside build(), so options have to be set before it is called.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoadFresco {

    /**
     * Both are copied from the builder; the view receives the finished hierarchy and controller.
     */
    private Context context;
    private SimpleDraweeView draweeView;

    /**
     *
     * instantiation
     *
     * @param builder build
     */
    private ImageLoadFresco(LoadImageFrescoBuilder builder) {
        this.context = builder.context;
        this.draweeView = builder.draweeView;

        //set generic draweeHierarchy
        GenericDraweeHierarchyBuilder
                hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());

        //set other options
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // When a low-resolution URI is given, Fresco shows that image first while the full image
        // loads; this request carries no resize options.
        if (builder.lowResUri != null) controllerBuilder.setLowResImageRequest(ImageRequest.fromUri(builder.lowResUri));

        // The resize options default to 3000x3000, which lets the pipeline downscale larger images
        // when decoding instead of holding them at full size.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(builder.uri))
                .setResizeOptions(builder.resizeOptions)
                .build();
        controllerBuilder.setImageRequest(imageRequest);

        // Options are applied while both builders are still open, because build() and the
        // hierarchy's build() freeze what they hold.
        applyOptions(builder, hierarchyBuilder, controllerBuilder);

        if (builder.controllerListener != null)
            controllerBuilder.setControllerListener(builder.controllerListener);

        AbstractDraweeController controller = controllerBuilder.build();
        // A data subscriber gets its own fetch of the decoded bitmap for the same request,
        // delivered on the thread that completes it (CallerThreadExecutor); this is separate from
        // the controller's load.
        if (builder.dataSubscriber != null)
            Fresco.getImagePipeline().fetchDecodedImage(imageRequest, draweeView.getContext()).subscribe(builder.dataSubscriber, CallerThreadExecutor.getInstance());

        // The view takes the finished hierarchy first, then the controller.
        draweeView.setHierarchy(hierarchyBuilder.build());
        draweeView.setController(controller);
    }

    /**
     * apply builder options
     *
     * @param builder 对象
     * @param hierarchyBuilder hierarchyBuilder
     * @param controllerBuilder controllerBuilder
     */
    private void applyOptions(LoadImageFrescoBuilder builder, GenericDraweeHierarchyBuilder hierarchyBuilder,
                              PipelineDraweeControllerBuilder controllerBuilder) {

        // The scale type is always applied; the constructor default is CENTER_CROP. FOCUS_CROP
        // gets the focus point (0,0), the top-left corner, so cropping keeps that corner in view.
        hierarchyBuilder.setActualImageScaleType(builder.scaleType);
        if (builder.scaleType == ScalingUtils.ScaleType.FOCUS_CROP) hierarchyBuilder.setActualImageFocusPoint(new PointF(0.0f, 0.0f));

        if (builder.placeholderImage != null)
            hierarchyBuilder.setPlaceholderImage(builder.placeholderImage, ScalingUtils.ScaleType.CENTER);

        // AutoRotateDrawable spins the given drawable as the progress bar, turning once every 2000
        // ms.
        if (builder.rotatingImage != null) hierarchyBuilder.setProgressBarImage(new AutoRotateDrawable(builder.rotatingImage, 2000));

        // Setting a background image also turns on automatic playback of animated images.
        if (builder.backgroundImage != null) {
            controllerBuilder.setAutoPlayAnimations(true);
            hierarchyBuilder.setBackground(builder.backgroundImage);
        }

        if (builder.failureImage != null) hierarchyBuilder.setFailureImage(builder.failureImage);

        // progressImage goes into the hierarchy's retry-image slot, not the progress-bar slot.
        if (builder.progressImage != null) hierarchyBuilder.setRetryImage(builder.progressImage);

        // The rounded flag gives a full circle, with a 2-pixel white border if withBorder is set.
        // The circle flag gives corners of cornerRadius, 10 by default. Because build() forbids
        // setting both flags, at most one RoundingParams is applied.
        if (builder.rounded) {
            if (builder.withBorder) {
                hierarchyBuilder.setRoundingParams(RoundingParams.asCircle().setBorder(Color.WHITE, 2));
            } else {
                hierarchyBuilder.setRoundingParams(RoundingParams.asCircle());
            }
        }

        if (builder.circle) hierarchyBuilder.setRoundingParams(RoundingParams.fromCornersRadius(builder.cornerRadius));

    }

    /**
     * Collects the view, the uri and the options. The constructor takes the three required values
     * and sets the defaults, and each setter returns this so calls can be chained.
     */
    public static class LoadImageFrescoBuilder {

        private Context context;
        private SimpleDraweeView draweeView;
        private String uri;
        private ScalingUtils.ScaleType scaleType;
        private Drawable placeholderImage;
        private Drawable rotatingImage;
        private Drawable backgroundImage;
        private Drawable failureImage;
        private Drawable progressImage;
        private BaseBitmapDataSubscriber dataSubscriber;
        private ControllerListener controllerListener;
        private String lowResUri;

        private boolean rounded;
        private boolean circle;
        private boolean withBorder;
        private float cornerRadius;
        private ResizeOptions resizeOptions;

        // Constructor with mandatory arguments.
        public LoadImageFrescoBuilder(Context context, SimpleDraweeView draweeView, String uri) {
            this.context = context;
            this.draweeView = draweeView;
            this.uri = uri;

            scaleType = ScalingUtils.ScaleType.CENTER_CROP;
            rounded = false;
            circle = false;
            withBorder = false;
            cornerRadius = 10;
            resizeOptions = new ResizeOptions(3000,3000);
        }

        public ImageLoadFresco build() {
            // Rejects rounded together with circle by throwing IllegalArgumentException before
            // anything touches the view.
            if (rounded && circle) {
                throw new IllegalArgumentException("图片不能同时设置圆角和圆形");
            }
            return new ImageLoadFresco(this);
        }

        /**
         * The subscriber receives the decoded bitmap from the separate pipeline fetch started in
         * the loader's constructor.
         */
        public LoadImageFrescoBuilder setDataSubscriber(BaseBitmapDataSubscriber dataSubscriber) {
            this.dataSubscriber = dataSubscriber;
            return this;
        }
        public LoadImageFrescoBuilder setRounded(boolean t) {
            rounded = t;
            return this;
        }

    }
}
