/*
 * Shows one folder's images in a grid, with a check box on each image and a full-screen pager for
 * browsing them. Checking or unchecking changes the LocalImageHelper singleton's checked-items
 * list, which LocalAlbumActivity also uses, and checked plus already-held images are capped at 60.
 * Each change recomputes selectedCount and invalidates the options menu, whose confirm item then
 * shows the count. Confirming sets the helper's result flag and RESULT_OK for the caller. Tapping
 * a thumbnail swaps the grid for the pager at that image, and Back swaps them back before it
 * leaves the screen.
 */
package com.elbera.app_ymyh.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.LocalImageHelper;
import com.elbera.app_ymyh.core.LocalImageHelper.LocalFile;
import com.elbera.app_ymyh.ui.view.MatrixImageView.OnSingleTapListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LocalAlbumDetailActivity extends BootstrapLevel2Activity implements
		OnCheckedChangeListener, OnSingleTapListener {

	private GridView gridView;
	private AlbumViewPager viewPager;
	private View pagerView;
	private List<LocalFile> checkedItems;
	private String folderName;
	/**
	 * Set on the UI thread once loading finishes; the thumbnail click handler hands it to the
	 * pager.
	 */
	private List<LocalFile> folderFiles = null;
	private LocalImageHelper imageHelper = LocalImageHelper.getInstance();
	/**
	 * Checked items plus getCurrentSize, recomputed after loading and after each check change, and
	 * read by onPrepareOptionsMenu.
	 */
	private int selectedCount = 0;

	@Override
	public final void onSingleTap() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_album_detail);
		// If the helper has not been initialised, the screen closes at once without loading
		// anything.
		if (!LocalImageHelper.getInstance().isInited()) {
			finish();
			return;
		}

		getSupportActionBar().setDisplayShowTitleEnabled(true);

		gridView = (GridView) findViewById(R.id.gridview);
		viewPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
		pagerView = findViewById(R.id.pagerview);

		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setOnSingleTapListener(this);

		// Both LocalAlbumActivity and LocalAlbumAdapter put the folder name in the
		// "local_folder_name" extra.
		folderName = getIntent().getExtras().getString("local_folder_name");
		setTitle(folderName);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// initImages runs again before the folder is looked up; a null folder leaves the
				// grid without an adapter.
				imageHelper.initImages();
				final List<LocalFile> files = imageHelper.getFolder(folderName);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (files != null) {
							folderFiles = files;
							MyAdapter adapter = new MyAdapter(
									LocalAlbumDetailActivity.this, files);
							gridView.setAdapter(adapter);
							// checkedItems is assigned only after the thread starts, but this
							// runnable is posted to the UI thread and so runs after onCreate has
							// returned and set it.
							selectedCount = checkedItems.size()
									+ LocalImageHelper.getInstance()
											.getCurrentSize();
							invalidateOptionsMenu();
						}
					}
				});
			}
		}).start();

		checkedItems = imageHelper.getCheckedItems();
		// Clears the result flag on entry, so a true left over from an earlier visit does not
		// carry over.
		LocalImageHelper.getInstance().setResultOk(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
		switch (item.getItemId()) {
		case R.id.local_album_selected:
			LocalImageHelper.getInstance().setResultOk(true);
			setResult(RESULT_OK);
			// finishActivity(0) finishes any activity this one started with request code 0, then
			// this screen closes with RESULT_OK, which LocalAlbumActivity handles as its request
			// code 0.
			finishActivity(0);
			finish();
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}

	@Override
	public void onBackPressed() {
		// While the pager is showing, Back only returns to the grid, with a 200 ms shrink to 90%
		// and fade-out around the pager's centre, and the grid adapter redraws its rows.
		if (pagerView.getVisibility() == View.VISIBLE) {
			pagerView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			setTitle(folderName);

			AnimationSet animationSet = new AnimationSet(true);
			ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f, 1f,
					0.9f, pagerView.getWidth() / 2, pagerView.getHeight() / 2);
			scaleAnimation.setDuration(200);
			animationSet.addAnimation(scaleAnimation);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
			alphaAnimation.setDuration(200);
			animationSet.addAnimation(alphaAnimation);
			pagerView.startAnimation(animationSet);
			((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
		} else {
			// RESULT_CANCELED is not OK, so LocalAlbumActivity's onActivityResult ignores it and
			// that screen stays open.
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public final void onPageSelected(int index) {
			if (viewPager.getAdapter() != null) {
				// The title shows a 1-based page number over the total; index 2 of 10 pages gives
				// "3/10".
				String message = (index + 1) + "/"
						+ viewPager.getAdapter().getCount();
				setTitle(message);
			}
		}

		@Override
		public final void onPageScrolled(int position, float offset, int offsetPixels) {

		}

		@Override
		public final void onPageScrollStateChanged(int state) {

		}
	};

	public class MyAdapter extends BaseAdapter {
		List<LocalFile> files;
		private Context context;
		DisplayImageOptions imageOptions;

		public MyAdapter(Context context, List<LocalFile> files) {
			this.context = context;
			this.files = files;
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.cacheInMemory(true);
			builder.cacheOnDisk(false);
			builder.showImageForEmptyUri(R.drawable.photo_default);
			builder.showImageOnFail(R.drawable.photo_default);
			builder.showImageOnLoading(R.drawable.photo_default);
			builder.bitmapConfig(Bitmap.Config.RGB_565);
			builder.displayer(new SimpleBitmapDisplayer());
			imageOptions = builder.build();
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.album_simple_list_item, null);
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.imageView);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkbox);
				// The listener is attached once per inflated check box; which file it refers to is
				// carried in the check box's tag, which is reset on every bind.
				holder.checkBox
						.setOnCheckedChangeListener(LocalAlbumDetailActivity.this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LocalFile file = files.get(position);
			ImageLoader
					.getInstance()
					.displayImage(file.getThumbnailUri(), holder.thumbnail, imageOptions,
							tintListener);
			// The tag is set before setChecked because setChecked can fire onCheckedChanged, which
			// reads the tag; if a recycled row still held its old tag, the wrong file would be
			// added or removed.
			holder.checkBox.setTag(file);
			holder.checkBox.setChecked(checkedItems.contains(file));
			holder.thumbnail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					pagerView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					// Each tap builds a new pager adapter over the whole folder, moves to the
					// tapped image and uses the same 1-based title as onPageSelected.
					viewPager.setAdapter(viewPager.new LocalViewPagerAdapter(
							folderFiles));
					viewPager.setCurrentItem(position);
					setTitle((position + 1) + "/" + folderFiles.size());

					AnimationSet animationSet = new AnimationSet(true);
					// The opening animation grows from 90% to full size over 300 ms while fading
					// in from 10% opacity over 200 ms.
					ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f,
							1f, 0.9f, 1f, pagerView.getWidth() / 2,
							pagerView.getHeight() / 2);
					scaleAnimation.setDuration(300);
					animationSet.addAnimation(scaleAnimation);
					AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
					alphaAnimation.setDuration(200);
					animationSet.addAnimation(alphaAnimation);
					pagerView.startAnimation(animationSet);
				}
			});

			return convertView;
		}

		// Tints each loaded thumbnail slightly grey
		com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener tintListener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Multiplying by (238, 238, 238) scales each colour channel to about 93%, so white
				// 255 becomes 238; an exception, such as a view with no drawable, is only logged.
				boolean emptyUri = TextUtils.isEmpty(imageUri);
				if (!emptyUri) {
					try {
						((ImageView) view)
								.getDrawable()
								.setColorFilter(
										Color.argb(255, 238, 238, 238),
										PorterDuff.Mode.MULTIPLY);
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			}

		};

		private class ViewHolder {
			ImageView thumbnail;
			CheckBox checkBox;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking removes the tagged file if it is present, and checking a file that is already
		// listed adds nothing.
		if (!isChecked) {
			if (checkedItems.contains(buttonView.getTag()))
				checkedItems.remove(buttonView.getTag());
		} else {
			if (!checkedItems.contains(buttonView.getTag())) {
				// A file is added only while checked plus held images stay under 60; at 50 held
				// and 10 checked, the box is reset and a toast shows the limit. The reset fires
				// this listener again with false, which removes nothing and refreshes the count.
				if (checkedItems.size() + LocalImageHelper.getInstance().getCurrentSize() < 60) {
					checkedItems.add((LocalFile) buttonView.getTag());
				} else {
					Toaster.showShort(this, getString(R.string.msg_album_upload_limit, 60));
					buttonView.setChecked(false);
					return;
				}
			}
		}
		selectedCount = checkedItems.size()
				+ LocalImageHelper.getInstance().getCurrentSize();
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ymyh_local_album_detail, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.local_album_selected);
		// With at least one image counted, the confirm item shows the count against the limit of
		// 60; otherwise it shows a plain finish label.
		if (selectedCount > 0)
			item.setTitle(getString(R.string.msg_album_upload_selected,
					selectedCount, 60));
		else
			item.setTitle(getString(R.string.label_album_finish));
		return super.onPrepareOptionsMenu(menu);
	}
}
