// Stands in for the device's media store (MediaStore, authority "media"): it serves the image files
// found under the device's external storage folder, one row each, with the columns the app queries
// (_id, _data, bucket_display_name, orientation, date_modified, mime_type...), and opens them by
// their content URI. Tests and runs register it with Robolectric (Robolectric.setupContentProvider)
// and fill the folder with image files, as a camera or a copy would.
package com.elbera.app_ymyh.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreStandIn extends ContentProvider {

    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE};

    /** An id for each file once seen, so a URI keeps naming the same file. */
    private final Map<String, Long> ids = new LinkedHashMap<String, Long>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The image files under external storage, the newest first unless the order asks ASC. */
    private synchronized List<File> images(String sortOrder) {
        List<File> files = new ArrayList<File>();
        collect(Environment.getExternalStorageDirectory(), files);
        for (File file : files) {
            if (!ids.containsKey(file.getAbsolutePath())) {
                ids.put(file.getAbsolutePath(), (long) ids.size() + 1);
            }
        }
        // Unlike the platform media store, which accepts any SQL ORDER BY, this stub only looks
        // for a trailing ASC and always sorts by file modification time, whatever column is named.
        final boolean ascending = sortOrder != null && sortOrder.toUpperCase().endsWith("ASC");
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int order = Long.compare(b.lastModified(), a.lastModified());
                return ascending ? -order : order;
            }
        });
        return files;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child, files);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(child);
            }
        }
    }

    private File fileOf(Uri uri) throws FileNotFoundException {
        for (File file : images(null)) {
            if (String.valueOf(ids.get(file.getAbsolutePath())).equals(uri.getLastPathSegment())) {
                return file;
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        boolean one = !"media".equals(uri.getLastPathSegment());
        for (File file : images(sortOrder)) {
            long id = ids.get(file.getAbsolutePath());
            if (one && !String.valueOf(id).equals(uri.getLastPathSegment())) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(columns[i], id, file);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object value(String column, long id, File file) {
        switch (column) {
            case MediaStore.Images.Media._ID:
                return id;
            case MediaStore.Images.Media.DATA:
                return file.getAbsolutePath();
            case MediaStore.Images.Media.DISPLAY_NAME:
                return file.getName();
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                return file.getParentFile().getName();
            case MediaStore.Images.Media.DATE_MODIFIED:
                return file.lastModified() / 1000;
            case MediaStore.Images.Media.MIME_TYPE:
                return mimeType(file);
            case MediaStore.Images.Media.SIZE:
                return file.length();
            default: // orientation and any other number: none recorded
                return 0;
        }
    }

    private static String mimeType(File file) {
        return file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
    }

    @Override
    public String getType(Uri uri) {
        try {
            return mimeType(fileOf(uri));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored and the file is always opened read-only, while the platform media
        // store also opens its images for writing.
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
