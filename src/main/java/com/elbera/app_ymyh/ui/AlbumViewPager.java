/*
 * A ViewPager that shows full-screen image pages which can be moved inside without the pager
 * taking over the gesture. Each page holds a MatrixImageView that reports the start and end of
 * moving back to the pager, which then stops intercepting touches, and that forwards single taps
 * to the listener set from outside. Two adapters build pages from either plain path strings or
 * LocalImageHelper files, both loading through ImageLoader with the memory-only options made in
 * the constructor.
 */
package com.elbera.app_ymyh.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.LocalImageHelper;
import com.elbera.app_ymyh.ui.view.MatrixImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Local viewpager.
 */
public class AlbumViewPager extends ViewPager implements MatrixImageView.OnMovingListener {

    /**
     * Toggled by startMoving() and stopMoving(), which the page images call through the moving
     * listener.
     */
    private boolean touchLocked = false;
    private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener loadingListener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
        @Override
        public void onLoadingFailed(final String imageUri, final View view, final com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(final String imageUri, final View view,
                                      final Bitmap loadedImage) {
            // A page image becomes visible and is raised above its siblings only once its bitmap
            // has loaded.
            view.setVisibility(View.VISIBLE);
            view.getParent().bringChildToFront(view);
        }

        @Override
        public void onLoadingStarted(final String imageUri, final View view) {
        }
    };
    DisplayImageOptions displayOptions;
    private MatrixImageView.OnSingleTapListener singleTapListener;

    public AlbumViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Bitmaps are kept in memory only, decoded as RGB_565 at two bytes per pixel instead of
        // four for ARGB_8888, and scaled down to the target size; a 1080 by 1920 image then takes
        // about 4 MB instead of 8 MB.
        builder.cacheInMemory(true);
        builder.cacheOnDisk(false);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        displayOptions = builder.build();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // while an image is being moved, its touches are not taken over by the pager
        return touchLocked ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public void startMoving() {
        touchLocked = true;
    }

    @Override
    public void stopMoving() {
        touchLocked = false;
    }

    public void setOnSingleTapListener(
            MatrixImageView.OnSingleTapListener singleTapListener) {
        // Only pages built after this call receive the listener, because each adapter reads it in
        // instantiateItem().
        this.singleTapListener = singleTapListener;
    }

    public class ViewPagerAdapter extends PagerAdapter {

        /**
         * The list is kept by reference, so changes to the caller's list appear after
         * notifyDataSetChanged().
         */
        private List<String> imagePaths;

        public ViewPagerAdapter(final List<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public final Object instantiateItem(final ViewGroup container,
                                          final int position) {
            final View v = View.inflate(getContext(),
                    R.layout.item_album_pager, null);
            // The page is added to the container before it is returned, as PagerAdapter requires
            // of instantiateItem().
            container.addView(v);
            assert v != null;
            final MatrixImageView imageView = (MatrixImageView) v
                    .findViewById(R.id.image);
            imageView.setOnMovingListener(AlbumViewPager.this);
            imageView.setOnSingleTapListener(singleTapListener);
            final String url = imagePaths.get(position);
            // Only this adapter passes loadingListener, so its pages show only after the load
            // completes.
            ImageLoader.getInstance().displayImage(url, imageView,
                    displayOptions, loadingListener);
            return v;
        }

        @Override
        public final int getItemPosition(final Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged(),
            // so a changed list keeps no stale pages.
            return POSITION_NONE;
        }

        @Override
        public final void destroyItem(final ViewGroup container,
                                            final int position, final Object object) {
            // The object is the page view returned by instantiateItem(), which is also why
            // isViewFromObject compares identity.
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(final View view, final Object object) {

            return view == object;
        }

    }

    public class LocalViewPagerAdapter extends PagerAdapter {

        private List<LocalImageHelper.LocalFile> localFiles;

        public LocalViewPagerAdapter(final List<LocalImageHelper.LocalFile> localFiles) {
            this.localFiles = localFiles;
        }

        @Override
        public int getCount() {
            return localFiles.size();
        }

        @Override
        public final Object instantiateItem(final ViewGroup container,
                                          final int position) {
            final View v = View.inflate(getContext(),
                    R.layout.item_album_pager, null);
            container.addView(v);
            assert v != null;
            final MatrixImageView imageView = (MatrixImageView) v
                    .findViewById(R.id.image);
            imageView.setOnMovingListener(AlbumViewPager.this);
            imageView.setOnSingleTapListener(singleTapListener);
            final LocalImageHelper.LocalFile localFile = localFiles.get(position);
            // Pages load the full original URI, without the loading listener used by the path
            // adapter.
            ImageLoader.getInstance().displayImage(localFile.getOriginalUri(), imageView,
                    displayOptions);
            return v;
        }

        @Override
        public final int getItemPosition(final Object object) {
            return POSITION_NONE;
        }

        @Override
        public final void destroyItem(final ViewGroup container,
                                            final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

    }

}
