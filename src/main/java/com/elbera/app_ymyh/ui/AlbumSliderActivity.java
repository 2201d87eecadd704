/*
 * Shows full-screen pages of album images with a page counter, starting at the index passed in the
 * intent. The pager's adapter is built from the intent's URL array. Page changes update the
 * counter, and a single tap reported by the pager closes the activity.
 */
package com.elbera.app_ymyh.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.TextView;

import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.ui.view.MatrixImageView;

import java.util.Arrays;

/**
 * The album's images full screen, one a page, opened at CURRENT_ALBUM_INDEX. Images zoom; a single
 * tap closes the slider.
 */
public class AlbumSliderActivity extends BootstrapActivity implements MatrixImageView.OnSingleTapListener {

	private AlbumViewPager viewPager;
	private TextView tvIndex;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Full screen is set before the content view, so the layout is first drawn without the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_album_slider);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		String[] urls = getIntent().getStringArrayExtra("album_urls");
		// With no CURRENT_ALBUM_INDEX extra, the slider starts at the first image.
		int index = getIntent().getIntExtra("CURRENT_ALBUM_INDEX", 0);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("album_title"));
		tvIndex = (TextView) findViewById(R.id.tv_index);
		viewPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
		viewPager.setOnSingleTapListener(this);
		viewPager.setAdapter(viewPager.new ViewPagerAdapter(Arrays.asList(urls)));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		viewPager.setCurrentItem(index);
		// Called directly because no page-change callback comes when the starting index is already
		// the current page, such as 0.
		showIndex(index);
	}

	private void showIndex(int position) {
		// Positions start at 0 and the counter starts at 1: page 2 of 5 shows "3/5".
		tvIndex.setText((position + 1) + "/" + viewPager.getAdapter().getCount());
	}

	@Override
	public void onSingleTap() {
		finish();
	}
}
