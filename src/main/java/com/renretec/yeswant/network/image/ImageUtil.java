/*
 * Loads remote images into views and sizes them by appending imageView2 parameters to the URL.
 * Every displayImage, display, load and loadImage overload ends in the seven-argument
 * displayImage, which sizes the URL through getImageUrl and then hands it to Fresco or Universal
 * Image Loader depending on the view. The option constants are four shared instances under many
 * names. The cache methods check whether each loader has been initialized before touching it, so
 * they can run before either loader is set up.
 */
package com.renretec.yeswant.network.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.renretec.yeswant.R;

import java.io.File;

/**
 * Shows remote images through Universal Image Loader (a SimpleDraweeView through Fresco) and
 * builds sized image URLs: "?imageView2/mode/w/W/h/H", mode 1 cropping to the size and mode 2
 * fitting inside it. Also measures and clears both loaders' caches for Settings.
 */
public class ImageUtil {

    /**
     * A placeholder of 0 means no loading, empty or failure image is set. RGB_565 drops alpha and
     * halves bitmap memory compared with ARGB_8888, and EXACTLY decodes the image to the target
     * view size.
     */
    private static DisplayImageOptions options(int placeholder, boolean cacheOnDisk) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(cacheOnDisk).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565);
        if (placeholder != 0) {
            builder.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        return builder.build();
    }

    /** Pictures: looks, goods, banners, covers. */
    public static final DisplayImageOptions DEFAULT_OPTIONS = options(R.mipmap.default_img, true);
    /** Avatars and small icons. */
    public static final DisplayImageOptions AVATAR_OPTIONS = options(R.mipmap.default_user_image_grey, true);
    /** Bundled flags and backgrounds: no placeholder. */
    public static final DisplayImageOptions DISPLAY_OPTIONS = options(0, true);
    /** Identity card photos: kept out of the disk cache. */
    public static final DisplayImageOptions FRONT_DISPLAY_OPTIONS = options(R.mipmap.default_img, false);

    /**
     * Each alias refers to the same instance as DEFAULT_OPTIONS, so changing DEFAULT_OPTIONS
     * changes every alias with it.
     */
    public static final DisplayImageOptions OPTIONS_DEFAULT = DEFAULT_OPTIONS, defaultOptions = DEFAULT_OPTIONS,
            IMAGE_OPTIONS = DEFAULT_OPTIONS, IMAGE_OPTIONS_LOOK = DEFAULT_OPTIONS, IMAGE_OPTIONS_LOOK_TAG = DEFAULT_OPTIONS,
            IMAGE_OPTIONS_LOOK_TIP = DEFAULT_OPTIONS, IMAGE_OPTIONS_TAG = DEFAULT_OPTIONS, FEED_FULL_PIC = DEFAULT_OPTIONS,
            ITEM_IMAGE = DEFAULT_OPTIONS, COLLOCATION_IMAGE = DEFAULT_OPTIONS, PICTURE_OPTIONS = DEFAULT_OPTIONS,
            contentImageOptions = DEFAULT_OPTIONS, rectImageOptions = DEFAULT_OPTIONS, squareImageOptions = DEFAULT_OPTIONS,
            smallImageOptions = DEFAULT_OPTIONS, THUMB_OPTIONS = DEFAULT_OPTIONS, ALBUM_OPTIONS = DEFAULT_OPTIONS,
            BANNER_OPTIONS = DEFAULT_OPTIONS, COVER_OPTIONS = DEFAULT_OPTIONS, LIVE_IMAGE_OPTIONS = DEFAULT_OPTIONS,
            GOODS_IMAGE = DEFAULT_OPTIONS, DEFAULT_GOODS_IMAGE = DEFAULT_OPTIONS, GIFT_IMAGE_STYLE = DEFAULT_OPTIONS,
            displayOptions = DEFAULT_OPTIONS;
    public static final DisplayImageOptions AVATAR_IMAGE = AVATAR_OPTIONS, AVATAR_IMAGE_STYLE = AVATAR_OPTIONS,
            OPTIONS_AVATAR = AVATAR_OPTIONS, IMAGE_OPTIONS_USER = AVATAR_OPTIONS, DEFAULT_AVATAR = AVATAR_OPTIONS,
            avatarOptions = AVATAR_OPTIONS, ICON_OPTIONS = AVATAR_OPTIONS, iconOptions = AVATAR_OPTIONS,
            MASTERS = AVATAR_OPTIONS, SHOP_ICON = AVATAR_OPTIONS;
    public static final DisplayImageOptions IMAGE_OPTIONS_COUNTRY_FLAG = DISPLAY_OPTIONS,
            LOADING_BG_OPTIONS = DISPLAY_OPTIONS, LIVE_COVER_OPTIONS = DISPLAY_OPTIONS;
    public static final DisplayImageOptions BACK_DISPLAY_OPTIONS = FRONT_DISPLAY_OPTIONS,
            frontIdCardOptions = FRONT_DISPLAY_OPTIONS, backIdCardOptions = FRONT_DISPLAY_OPTIONS;

    /**
     * ImageUtil keeps no fields, so one shared instance serves every caller.
     */
    private static final ImageUtil INSTANCE = new ImageUtil();

    public static ImageUtil getInstance() {
        return INSTANCE;
    }

    /** The URL of the image at width x height px in mode; local and unsized URLs are returned as they are. */
    public static String getImageUrl(String url, int width, int height, int mode) {
        // TextUtils.isEmpty also covers null, so a null URL becomes an empty string.
        if (TextUtils.isEmpty(url)) return "";
        // Local paths, calls with no size and URLs that already contain imageView2 are left
        // unchanged, so a URL is never sized twice. Any URL that starts with "http", including
        // https ones, counts as remote.
        if (!url.startsWith("http") || (width <= 0 && height <= 0) || url.contains("imageView2/")) return url;
        // Example: a URL u without a query, with width 300, height 200 and mode 1, becomes u +
        // "?imageView2/1/w/300/h/200". If u already has a query, '&' is used instead of '?'. A
        // side of 0 is left out of the parameters. The mode is not checked.
        StringBuilder sb = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&').append("imageView2/").append(mode);
        if (width > 0) sb.append("/w/").append(width);
        if (height > 0) sb.append("/h/").append(height);
        return sb.toString();
    }

    public static String getCutImageUrl(String url, int width, int height, int mode) { return getImageUrl(url, width, height, mode); }

    public static String buildImageUrl(String url, int width, int height, int mode) { return getImageUrl(url, width, height, mode); }

    public static String buildResizedUrl(String url, int width, int height, int mode) { return getImageUrl(url, width, height, mode); }

    public static String getSizedImageUrl(String url, int width, int height, int mode) { return getImageUrl(url, width, height, mode); }

    public void displayImage(String url, ImageView view, int width, int height, int mode,
                             DisplayImageOptions options, ImageLoadingListener listener) {
        // A null view makes the call do nothing and notifies no listener.
        if (view == null) return;
        String uri = getImageUrl(url, width, height, mode);
        // A SimpleDraweeView is loaded by Fresco. That path ignores options and listener, so its
        // placeholders come from the view's own settings.
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(Uri.parse(uri));
            return;
        }
        // Null options fall back to DEFAULT_OPTIONS. An empty URL reaches the loader as "", which
        // shows the empty-URI placeholder.
        ImageLoader.getInstance().displayImage(uri, view, options != null ? options : DEFAULT_OPTIONS, listener);
    }

    public void displayImage(String url, ImageView view, int width, int height, int mode, DisplayImageOptions options) {
        displayImage(url, view, width, height, mode, options, null);
    }

    public void displayImage(String url, ImageView view, int width, int height, int mode) {
        displayImage(url, view, width, height, mode, DEFAULT_OPTIONS, null);
    }

    public void displayImage(String url, ImageView view, int width, int height) {
        // With no mode given, mode 1 crops the image to width x height.
        displayImage(url, view, width, height, 1, DEFAULT_OPTIONS, null);
    }

    /** Sized to width only, keeping the aspect. */
    public void displayImage(String url, ImageView view, DisplayImageOptions options, int width) {
        // A height of 0 with mode 2 scales the image to fit the width and keeps its proportions.
        displayImage(url, view, width, 0, 2, options, null);
    }

    public void displayImage(String url, ImageView view, int width) {
        displayImage(url, view, width, 0, 2, DEFAULT_OPTIONS, null);
    }

    public void displayImage(String url, ImageView view, DisplayImageOptions options) {
        // All zeros make getImageUrl return the URL unchanged, so the full-size image is loaded.
        displayImage(url, view, 0, 0, 0, options, null);
    }

    public void displayImage(String url, ImageView view) {
        displayImage(url, view, 0, 0, 0, DEFAULT_OPTIONS, null);
    }

    public void display(String url, ImageView view, int width, int height, int mode, DisplayImageOptions options) {
        displayImage(url, view, width, height, mode, options, null);
    }

    public void display(String url, ImageView view, int width) {
        displayImage(url, view, width);
    }

    public void load(String url, ImageView view, int width, int height, int mode, DisplayImageOptions options) {
        displayImage(url, view, width, height, mode, options, null);
    }

    public void loadImage(String url, ImageView view, int width, int height, int mode,
                          DisplayImageOptions options, ImageLoadingListener listener) {
        displayImage(url, view, width, height, mode, options, listener);
    }

    public void loadImage(String url, ImageView view, int width, int height, int mode, DisplayImageOptions options) {
        displayImage(url, view, width, height, mode, options, null);
    }

    public void loadImage(String url, ImageView view, int width, int height) {
        displayImage(url, view, width, height);
    }

    /** Downloads the full image into the caches, reporting progress. */
    public void loadImage(String url, ImageLoadingProgressListener progressListener, DisplayImageOptions options) {
        // The URL is used as given, without size parameters, and the image is not shown in any
        // view.
        ImageLoader.getInstance().loadImage(url, null, options, null, progressListener);
    }

    /** Whether the image at url is in the disk cache. */
    public boolean exist(String url) {
        // getDiskCache needs an initialized loader, so an uninitialized one reports false here.
        if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) return false;
        File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        // Both the lookup result and the file on disk are checked, since a file that has been
        // found can still be missing.
        return file != null && file.exists();
    }

    /** Bytes held by both loaders' disk caches. */
    public long getCacheSize() {
        long size = 0;
        // The Universal Image Loader size comes from walking its cache directory. Memory caches
        // are not counted.
        if (ImageLoader.getInstance().isInited()) size += sizeOf(ImageLoader.getInstance().getDiskCache().getDirectory());
        if (Fresco.hasBeenInitialized()) {
            // Each Fresco size is clamped at zero so that a negative value cannot lower the total.
            size += Math.max(0, Fresco.getImagePipelineFactory().getMainFileCache().getSize());
            size += Math.max(0, Fresco.getImagePipelineFactory().getSmallImageFileCache().getSize());
        }
        return size;
    }

    public void clearCache() {
        if (ImageLoader.getInstance().isInited()) {
            // Both the memory and the disk cache are cleared, while getCacheSize reports only the
            // disk caches.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
        // clearCaches clears Fresco's memory and disk caches together.
        if (Fresco.hasBeenInitialized()) Fresco.getImagePipeline().clearCaches();
    }

    private static long sizeOf(File file) {
        // A null or missing path counts as 0 bytes.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when a directory cannot be read, so that directory adds nothing.
        // Subdirectories are added up recursively.
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }
}
