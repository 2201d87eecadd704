package com.elbera.app_ymyh.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbera.app_ymyh.Injector;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.PatternStyle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import javax.inject.Inject;

/**
 * One row per pattern style. Without a user image a row shows the pattern's demo image; with one
 * (filter mode) it shows the user image, cropped to the selected shape, under the pattern.
 */
public class PatternListAdapter extends MySingleTypeAdapter<PatternStyle> {

	/**
	 * Thumbnail size in pixels for the selected shape, shared by every row.
	 */
	private static int imageWidth = 437;
	private static int imageHeight = 272;

	/**
	 * The user image already cropped to the thumbnail size, or null when no filter is applied.
	 */
	public Bitmap userImage;

	@Inject
	DisplayImageOptions imageOptions;

	public PatternListAdapter(LayoutInflater inflater, List<PatternStyle> items) {
		super(inflater, R.layout.pattern_list_item);
		Injector.inject(this);
		setItems(items);
	}

	public static void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}

	@Override
	protected int[] getChildViewIds() {
		return new int[] { R.id.iv_demo, R.id.iv_pattern };
	}

	@Override
	protected void bindView(int position, PatternStyle item) {
		ImageView demo = imageView(0);
		ImageView pattern = imageView(1);
		setSize(demo);
		setSize(pattern);
		// A recycled row may still be loading another image into the demo view
		ImageLoader.getInstance().cancelDisplayTask(demo);
		if (userImage != null)
			demo.setImageBitmap(userImage);
		else
			ImageLoader.getInstance().displayImage(item.getDemoURL(), demo, imageOptions);
		// The pattern is drawn over the user image only; a demo image already shows it
		if (userImage != null || item.checkAlbum() == 1) {
			pattern.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.getPatternURL(), pattern, imageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(pattern);
			pattern.setImageDrawable(null);
			pattern.setVisibility(View.GONE);
		}
	}

	private static void setSize(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params.width != imageWidth || params.height != imageHeight) {
			params.width = imageWidth;
			params.height = imageHeight;
			view.setLayoutParams(params);
		}
	}
}
