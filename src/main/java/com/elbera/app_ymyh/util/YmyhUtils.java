package com.elbera.app_ymyh.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.elbera.app_ymyh.BootstrapApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class YmyhUtils {

    private YmyhUtils() {
    }

    /**
     * The service path every request starts with; the calls append "&reqs=...".
     */
    public static String getAPIBase() {
        return "service?v=1";
    }

    /**
     * The file behind an image uri: file uris give their path, content uris (media store) the
     * DATA column of their row; null when the row is not found.
     */
    public static String getFilePath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = BootstrapApplication.getInstance().getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * A server date (seconds since 1970) as "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
