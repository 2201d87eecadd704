/*
 * Keeps a single shared instance: getInstance builds one lazily from BootstrapApplication, and
 * init replaces it with an empty one, dropping the folders, checked items and camera path.
 * initImages queries MediaStore's external images once per instance and groups their content URIs
 * by bucket name in folderMap. Later calls return at once until init makes a new instance.
 * checkedItems is handed out as the live list, not a copy, so every holder of the same instance
 * sees the same choices.
 */
package com.elbera.app_ymyh.core;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.elbera.app_ymyh.BootstrapApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's images grouped by folder, read from MediaStore, together with the picker's state:
 * the images checked so far, how many the upload screen already holds, and the camera file path.
 */
public class LocalImageHelper {

    /**
     * Replaced whole by init; callers that kept the old instance keep its old state.
     */
    private static LocalImageHelper instance;

    private final Context context;
    /**
     * Keyed by MediaStore bucket display name; each list keeps the query's newest-first order.
     */
    private final Map<String, List<LocalFile>> folderMap = new HashMap<String, List<LocalFile>>();
    private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();
    private boolean inited = false;
    private int currentSize = 0;
    /**
     * Empty until newCameraImgPath runs.
     */
    private String cameraImgPath = "";
    /**
     * Set when the picker closes with a choice; the upload screen takes the checked items then.
     */
    public boolean resultOk = false;

    private LocalImageHelper(Context context) {
        this.context = context;
    }

    public static LocalImageHelper getInstance() {
        if (instance == null) {
            // Built lazily from the application, so BootstrapApplication.onCreate must have run
            // first.
            init();
        }
        return instance;
    }

    public static void init() {
        init(BootstrapApplication.getInstance());
    }

    /**
     * Starts a fresh helper: the folders are read again on the next initImages.
     */
    public static synchronized void init(Application app) {
        instance = new LocalImageHelper(app);
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * Reads every image in MediaStore once, newest first, into one list per folder.
     */
    public synchronized void initImages() {
        // Makes repeat calls cheap; to read the images again, call init and use the new instance.
        if (inited) {
            return;
        }
        // The column order fixes the indexes read below: 0 is the id, 1 the bucket name, 2 the
        // orientation.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor still marks the helper as inited, with folderMap left empty.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Appends the row id to the external images URI, so id 42 gives that URI with
                    // "/42" at the end; the result is used as both the original and the thumbnail
                    // URI.
                    String uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            cursor.getString(0)).toString();
                    String folder = cursor.getString(1);
                    LocalFile file = new LocalFile();
                    file.setOriginalUri(uri);
                    file.setThumbnailUri(uri);
                    file.setOrientation(cursor.getInt(2));
                    List<LocalFile> files = folderMap.get(folder);
                    // The first image of a folder creates that folder's list.
                    if (files == null) {
                        files = new ArrayList<LocalFile>();
                        folderMap.put(folder, files);
                    }
                    files.add(file);
                }
            } finally {
                // Closed even when reading a row throws.
                cursor.close();
            }
        }
        inited = true;
    }

    public Map<String, List<LocalFile>> getFolderMap() {
        return folderMap;
    }

    /**
     * Null for a folder with no images, or before initImages has run.
     */
    public List<LocalFile> getFolder(String folderName) {
        return folderMap.get(folderName);
    }

    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    /**
     * Picks a new file for the camera to write to and remembers it for getCameraImgPath.
     */
    public String newCameraImgPath() {
        // DCIM/Camera in public external storage, created when missing.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        // Named by System.currentTimeMillis() plus ".jpg" and stored, so getCameraImgPath returns
        // the same path later.
        cameraImgPath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
        return cameraImgPath;
    }

    public String getCameraImgPath() {
        return cameraImgPath;
    }

    /**
     * One MediaStore image: its content URI, which initImages stores in both URI fields, and its
     * orientation column value.
     */
    public static class LocalFile {
        private String originalUri;
        private String thumbnailUri;
        private int orientation;

        public String getOriginalUri() {
            return originalUri;
        }

        public void setOriginalUri(String originalUri) {
            this.originalUri = originalUri;
        }

        public String getThumbnailUri() {
            return thumbnailUri;
        }

        public void setThumbnailUri(String thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }
    }
}
