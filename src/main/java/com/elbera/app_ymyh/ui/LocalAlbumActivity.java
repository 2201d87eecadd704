/*
 * Shows the device's image folders as a list and lets the user either open one folder to pick
 * images or take a new photo with the camera. On creation it starts a rotating spinner and loads
 * images on a background thread through the shared LocalImageHelper singleton. Back on the UI
 * thread it builds a LocalAlbumAdapter from the helper's folder map, hides the spinner's container
 * and shows the list. Tapping a folder launches LocalAlbumDetailActivity with request code 0, and
 * the camera menu item launches the capture intent with request code 1. Picked images live in the
 * helper's checked-items list, which the detail screen also uses, and a successful return from
 * either one sets the helper's result flag before this screen finishes.
 */
package com.elbera.app_ymyh.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.github.kevinsawicki.wishlist.Toaster;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.LocalImageHelper;
import com.elbera.app_ymyh.core.LocalImageHelper.LocalFile;

import java.io.File;
import java.io.IOException;

public class LocalAlbumActivity extends BootstrapLevel2Activity implements OnItemClickListener {

    private LocalAlbumAdapter adapter;
    private ListView albumList;
    private LocalImageHelper imageHelper;
    /**
     * Set false in onCreate and true in onDestroy; the UI-thread callback checks it so that a load
     * finishing after the activity is gone does not touch its views.
     */
    private boolean destroyed;
    private ImageView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_album);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle(R.string.title_gallery);
        destroyed = false;

        albumList = (ListView) findViewById(R.id.local_album_list);
        albumList.setOnItemClickListener(this);
        progressBar = (ImageView)findViewById(R.id.progress_bar);
        imageHelper = LocalImageHelper.getInstance();

        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        progressBar.startAnimation(rotateAnimation);
        // Images are loaded off the main thread, and the result is applied through runOnUiThread
        // because views may only be changed on the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                LocalImageHelper.getInstance().initImages();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if(!destroyed) {
                            adapter = new LocalAlbumAdapter(LocalAlbumActivity.this, imageHelper.getFolderMap());
                            albumList.setAdapter(adapter);
                            progressBar.clearAnimation();
                            ((View)(progressBar.getParent())).setVisibility(View.GONE);
                            albumList.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent nextIntent = new Intent(view.getContext(), LocalAlbumDetailActivity.class);
        // The position indexes the adapter's folder names, which are sorted by image count, so the
        // name matches the row that was tapped.
        nextIntent.putExtra("local_folder_name", adapter.getFolderNames().get(position));
        // Request code 0 is matched in onActivityResult, which passes a confirmed selection back
        // to this screen's caller.
        startActivityForResult(nextIntent, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.local_album_camera:
                getCameraFile();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ymyh_local_album, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void getCameraFile() {
        // Adds images already held (getCurrentSize) to those checked; at 60 or more, for example
        // 55 + 5, the camera is not opened and a toast shows the limit.
        if(LocalImageHelper.getInstance().getCurrentSize() + LocalImageHelper.getInstance().getCheckedItems().size() >= 60) {
        	Toaster.showShort(this, getString(R.string.msg_album_upload_limit, 60));
        	return;
        }
    	
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The target path comes from the helper, and onActivityResult later reads the captured
        // file's path back through getCameraImgPath.
        String file = LocalImageHelper.getInstance().newCameraImgPath();
        Uri imgUri = Uri.fromFile(new File(file));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as a cancelled camera, leaves this screen open and
        // changes nothing.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                // The detail screen confirmed a selection; the flag and RESULT_OK are passed on,
                // and the break reaches finish() below.
                case 0:
                    LocalImageHelper.getInstance().setResultOk(true);
                    setResult(RESULT_OK);
                    break;
                case 1:
                    String fileName = LocalImageHelper.getInstance().getCameraImgPath();
                    // An empty path means there is no file to add, so the user is told the fetch
                    // failed and the screen stays open.
                    if(fileName.isEmpty()) {
                        Toaster.showLong(this, R.string.msg_album_get_failed);
                        return;
                    }
                    File imgFile = new File(fileName);
                    if(imgFile.exists()) {
                        Uri uri = Uri.fromFile(imgFile);
                        // The new photo becomes a LocalFile with its file URI as both thumbnail
                        // and original, plus its EXIF rotation, and is added straight to the
                        // shared checked list; the 60-image limit was already checked in
                        // getCameraFile before the camera opened.
                        LocalFile file = new LocalFile();
                        file.setThumbnailUri(uri.toString());
                        file.setOriginalUri(uri.toString());
                        file.setOrientation(getExifOrientation(fileName));
                        LocalImageHelper.getInstance().getCheckedItems().add(file);
                        LocalImageHelper.getInstance().setResultOk(true);
                        // Finishing waits 1000 ms on a Handler created on the main thread, and the
                        // early return skips the immediate finish() after the switch.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                        setResult(RESULT_OK);
                        LocalImageHelper.getInstance().setResultOk(true);
                        return;
                    } else {
                        Toaster.showLong(this, R.string.msg_album_get_failed);
                        return;
                    }
                default:
                    break;
            }
            finish();
        }
    }

    // Maps the EXIF orientation tag of the image to a rotation in degrees
    private static int getExifOrientation(String filepath) {
        // Stays 0 when the file cannot be read, when the tag is missing (read as
        // ORIENTATION_NORMAL), or for any value other than the three rotation cases.
        int degree = 0;
        ExifInterface exif = null;
        // An IOException is only logged, leaving exif null so the method returns 0.
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
