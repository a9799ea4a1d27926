/*
 * Resolves a Uri to a filesystem path: plain and file URIs give their own path, document URIs are
 * taken apart by provider authority, and other content URIs are looked up in the DATA column
 * through queryData. Every case that cannot be resolved returns null rather than throwing out of
 * getPath.
 */
package com.renretec.yeswant.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a content, document or file URI, or null when it has none.
 */
public class UriUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        // A URI without a scheme is treated as a bare path.
        if (uri.getScheme() == null || "file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // The document id is split at colons; split[0] is checked as the volume or media type,
            // and split[1] is used as the relative path or the row id.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume is mapped, to the external storage root plus the
                // relative path; any other volume gives null.
                return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The last id segment must be a number to build a downloads content URI; a
                    // non-numeric id lands in the catch, which returns the second segment as it
                    // is.
                    Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(split[split.length - 1]));
                    return queryData(context, content, null, null);
                } catch (NumberFormatException e) {
                    return split.length > 1 ? split[1] : null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // video and audio pick their own media tables, any other type uses the images
                // table, and the row is then looked up by _id.
                Uri content = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return queryData(context, content, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) return queryData(context, uri, null, null);
        return null;
    }

    /**
     * Queries only the DATA column and returns it from the first row; an empty result, a missing
     * column or a provider RuntimeException gives null, and the cursor is closed on every path.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
