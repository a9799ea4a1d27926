/*
 * Encodes bitmaps to bytes, decodes them back, resizes them to exact or bounded sizes, rotates
 * them, clips them to rounded corners and converts between drawables and bitmaps. Most methods
 * return their input unchanged on null or no-op arguments, and the many alias methods each forward
 * to one implementation. Loading a file goes through getZoomRotateBitmap: it reads only the
 * bounds, picks a power-of-two sample size, decodes, then rotates by the angle that readDegree
 * takes from the EXIF orientation.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: decoding files, scaling, rotating, rounding and encoding to bytes.
 */
public class ImageTools {

    /**
     * Longest side, in pixels, that getZoomRotateBitmap aims for when it picks the decode sample
     * size.
     */
    private static final int MAX_DECODE_SIZE = 1920;

    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so its quality value has no effect and 100 is passed; JPEG and every
        // other format are encoded at quality 90.
        bitmap.compress(format, format == Bitmap.CompressFormat.PNG ? 100 : 90, out);
        return out.toByteArray();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) { return bitmapToBytes(bitmap, Bitmap.CompressFormat.JPEG); }

    public static byte[] BitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format) { return bitmapToBytes(bitmap, format); }

    public static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format) { return bitmapToBytes(bitmap, format); }

    public static byte[] toByteArray(Bitmap bitmap) { return bitmapToBytes(bitmap); }

    /** Scales to exactly width x height. */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive target is returned as is, which also keeps the scale
        // factors below from being zero or negative.
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so the aspect ratio is not kept: a 200x100 bitmap
        // scaled to 100x100 gets factors 0.5 and 1.0.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Applies the matrix to the whole source area with filtering turned on by the final true
        // argument.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) { return zoomBitmap(bitmap, width, height); }

    /** Scales down, keeping the aspect, so that the longer side is at most maxSize. */
    public static Bitmap scale(Bitmap bitmap, float maxSize) {
        if (bitmap == null) return null;
        // ratio is how much the longer side must shrink: a 3000x1500 bitmap with maxSize 1500
        // gives 0.5 and becomes 1500x750.
        float ratio = maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A ratio of 1 or more means the bitmap already fits, so it is never enlarged.
        if (ratio >= 1) return bitmap;
        return zoomBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio));
    }

    public static Bitmap compressBitmap(Bitmap bitmap, float maxSize) { return scale(bitmap, maxSize); }

    /** Lowers the JPEG quality until the encoded image is at most maxBytes, and decodes the result. */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxBytes) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops from 100 in steps of 10 and stops at 10 even if the data is still larger
        // than maxBytes.
        while (out.size() > maxBytes && quality > 10) {
            // The stream is cleared before each retry so that out.size() measures only the latest
            // encoding.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // Decoding the bytes gives a bitmap that carries the quality loss of the chosen level; if
        // decoding fails, the original bitmap is returned.
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        return result != null ? result : bitmap;
    }

    public static Bitmap compressImage(Bitmap bitmap, int maxBytes) { return compressBitmap(bitmap, maxBytes); }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) return null;
        // The bitmap is at least 1x1 because createBitmap rejects zero sizes, while the drawable
        // is still bounded by the requested width and height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable bitmapToDrawable(Resources resources, Bitmap bitmap) {
        return new BitmapDrawable(resources, bitmap);
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        // Multiples of 360, including 0, leave the bitmap as it is and skip the copy.
        if (bitmap == null || degrees % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null) return null;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask; SRC_IN then keeps source pixels only
        // where the mask is opaque, so the corners outside it stay transparent in the ARGB_8888
        // output.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int radius) { return getRoundedCornerBitmap(bitmap, radius); }

    /** A resource image scaled to the screen width, keeping its aspect. */
    public static Bitmap geometricProportionBitmap(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) return null;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The height follows the width ratio in integer arithmetic: a 400x300 image on a screen
        // 1080 px wide becomes 1080x810.
        return zoomBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth());
    }

    /** Decodes a file, sampled down to at most 1920 px a side, and turns it upright by its EXIF orientation. */
    public static Bitmap getZoomRotateBitmap(String path) {
        if (path == null) return null;
        if (path.startsWith("file://")) path = path.substring(7);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side divided by it is at most 1920: a 4000 px
        // side gives 2000 at 2 and 1000 at 4, so inSampleSize ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        // The second pass decodes the pixels at the chosen sample size; a null result is passed on
        // unchanged by rotateBitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return rotateBitmap(readDegree(path), bitmap);
    }

    public static Bitmap loadBitmap(String path) { return getZoomRotateBitmap(path); }

    public static Bitmap decodeBitmap(String path) { return getZoomRotateBitmap(path); }

    public static Bitmap decodeBitmapFromPath(String path) { return getZoomRotateBitmap(path); }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees for rotateBitmap; any other
     * orientation, a missing tag or a file that cannot be read gives 0.
     */
    private static int readDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
