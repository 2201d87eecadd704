/*
 * Backs AlbumActivity's ViewPager with one fragment per URL from the intent's "album_urls" array.
 * Each AlbumPageFragment receives its URL and index as arguments and loads the image with
 * ImageLoader. The loading callbacks show and hide the host activity's progress bar, and a tap
 * goes to the host activity as the click listener.
 */
package com.elbera.app_ymyh.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbera.app_ymyh.R;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page per album image for AlbumActivity, in the order of the "album_urls" extra. AlbumActivity
 * replaces urls after a delete; every page is then made again.
 */
public class AlbumPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Package-visible so the host can swap in a new array; the intent must carry "album_urls",
	 * since getCount reads its length.
	 */
	String[] urls;

	public AlbumPagerAdapter(Context context, FragmentManager fm, Intent intent) {
		super(fm);
		urls = intent.getStringArrayExtra("album_urls");
	}

	@Override
	public Fragment getItem(int position) {
		return AlbumPageFragment.newInstance(urls[position], position);
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every object tells the ViewPager, on notifyDataSetChanged,
		// that no existing page keeps its place.
		return POSITION_NONE;
	}

	/**
	 * Shows one image; a tap goes to AlbumActivity.onClick with the page index as the view's tag.
	 */
	public static class AlbumPageFragment extends Fragment {

		static AlbumPageFragment newInstance(String url, int position) {
			AlbumPageFragment fragment = new AlbumPageFragment();
			Bundle args = new Bundle();
			// The URL and index go in arguments, which survive when the state adapter rebuilds a
			// fragment.
			args.putString("album_url", url);
			args.putInt("album_index", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.album_page_item, container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_album);
			imageView.setTag(getArguments().getInt("album_index"));
			// The host activity must implement View.OnClickListener, or this cast throws.
			imageView.setOnClickListener((View.OnClickListener) getActivity());
			ImageLoader.getInstance().displayImage(getArguments().getString("album_url"), imageView,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							showProgress(true);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							showProgress(false);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							showProgress(false);
						}
					});
			return view;
		}

		/**
		 * Works only inside AlbumActivity; under any other host the loading callbacks change
		 * nothing.
		 */
		private void showProgress(boolean show) {
			if (getActivity() instanceof AlbumActivity) {
				ViewUtils.setGone(((AlbumActivity) getActivity()).getPBar(), !show);
			}
		}
	}
}
