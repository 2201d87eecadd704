/*
 * List adapter that shows one row per image folder, with the folder name, its image count in
 * parentheses and the first image's thumbnail. The constructor copies the map's keys into
 * folderNames and sorts them by descending folder size. Rows are then addressed by that sorted
 * list, while the images for each row are read from the map. Thumbnails load through Universal
 * Image Loader with memory-only caching and a placeholder drawable.
 */
package com.elbera.app_ymyh.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.LocalImageHelper;
import com.elbera.app_ymyh.core.LocalImageHelper.LocalFile;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocalAlbumAdapter extends BaseAdapter implements OnItemClickListener {

    Map<String, List<LocalFile>> folderMap;
    Context context;
    private List<String> folderNames;
    DisplayImageOptions imageOptions;

    public LocalAlbumAdapter(Context context, Map<String, List<LocalFile>> folderMap) {
        this.folderMap = folderMap;
        this.context = context;
        folderNames = new ArrayList<String>();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Caching is in memory only, not on disk, and RGB_565 uses 2 bytes per pixel instead of 4
        // for ARGB_8888, halving thumbnail memory.
        builder.cacheInMemory(true);
        builder.cacheOnDisk(false);
        builder.showImageForEmptyUri(R.drawable.photo_default);
        builder.showImageOnFail(R.drawable.photo_default);
        builder.showImageOnLoading(R.drawable.photo_default);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new SimpleBitmapDisplayer());
        imageOptions = builder.build();
        for(Iterator<Map.Entry<String, List<LocalFile>>> iter = folderMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, List<LocalFile>> entry = iter.next();
            folderNames.add(entry.getKey());
        }
        // Folders with the most images come first
        Collections.sort(folderNames, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                String keyLeft = (String)lhs;
                String keyRight = (String)rhs;
                // Sizes are read from the LocalImageHelper singleton's getFolder rather than from
                // folderMap; right.compareTo(left) reverses the order, so a folder with 40 images
                // sorts before one with 12.
                Integer left = LocalImageHelper.getInstance().getFolder(keyLeft).size();
                Integer right = LocalImageHelper.getInstance().getFolder(keyRight).size();
                return right.compareTo(left);
            }

        });
    }

    @Override
    public int getCount() {
        // Equals the size of folderNames, because the names were copied from this map's keys.
        return folderMap.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows have no item object or id; callers look rows up through getFolderNames instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the folder with FLAG_ACTIVITY_FORWARD_RESULT through startActivity;
        // LocalAlbumActivity sets itself as the list's click listener and starts the detail screen
        // with a request code instead.
        Intent intent = new Intent(view.getContext(), LocalAlbumDetailActivity.class);
        intent.putExtra("local_folder_name", folderNames.get(position));
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        view.getContext().startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is treated as new and inflated again.
        if(convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.local_album_folder_item, null);
            holder.thumbnail = (ImageView)convertView.findViewById(R.id.imageView);
            holder.title = (TextView)convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        String folderName = folderNames.get(position);
        List<LocalFile> photoList = folderMap.get(folderName);
        holder.title.setText(folderName + "(" + photoList.size() +")");
        // A thumbnail is requested only for a non-empty folder, and it is the folder's first
        // image.
        if(photoList.size() > 0) {
        	ImageLoader.getInstance().displayImage(photoList.get(0).getThumbnailUri(), holder.thumbnail, imageOptions);
        }
        return convertView;
    }

    public List<String> getFolderNames() {
        return folderNames;
    }

    private class ViewHolder {
        ImageView thumbnail;
        TextView title;
    }
}
