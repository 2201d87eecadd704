/*
 * Binds list rows that each show two feeds side by side: the left feed always, and the right feed
 * when one is present. Each feed appears as a thumbnail with an optional count badge. Tapping a
 * thumbnail reads the feed stored in the view's tag and opens AlbumActivity with request code 10,
 * passing its image URLs and ids as parallel arrays. That launch uses the inflater's Context cast
 * to Activity, so the inflater must come from an activity.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.elbera.app_ymyh.Injector;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.PBFeedGroup;
import com.elbera.network.game.protocol.model.DrawProtos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import javax.inject.Inject;

public class AlbumListAdapter extends MySingleTypeAdapter {
	@Inject
	Context context;

	@Inject
	DisplayImageOptions imageOptions;
	/**
	 * Taken from the inflater rather than the injected context because startActivityForResult
	 * needs an Activity.
	 */
	private Context activityContext;
	private class ImageClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent i = new Intent(activityContext, AlbumActivity.class);
			DrawProtos.PBFeed feed = (DrawProtos.PBFeed) v.getTag();
			// Builds tab-separated strings, cover first and then each album image, and splits them
			// into arrays. For example, cover a.jpg with album images b.jpg and c.jpg gives
			// "a.jpg\tb.jpg\tc.jpg\t". Split turns this into three entries because trailing empty
			// strings are dropped.
			String url = feed.getOpusImage()+"\t";
			String title = feed.getOpusWord();
			String intro = feed.getOpusDesc();
			String idlist = feed.getFeedId() + "\t";
			for(int k = 0; k < feed.getAlbumsList().size(); k++) {
				url += feed.getAlbumsList().get(k).getImage()+"\t";
				idlist += feed.getAlbumsList().get(k).getAlbumId() + "\t";
			}
			i.putExtra("album_urls", url.split("\t"));
			i.putExtra("album_title", title);
			i.putExtra("album_intro", intro);
			i.putExtra("album_idlist", idlist.split("\t"));
			((Activity)activityContext).startActivityForResult(i,10);
		}
	}
	
	private ImageClickListener clickListener = new ImageClickListener();

	public AlbumListAdapter(LayoutInflater inflater, List<PBFeedGroup> items) {
		super(inflater, R.layout.album_list_item);
		activityContext = inflater.getContext();
		// Injection runs after the superclass constructor, so imageOptions is set before any row
		// is bound.
		Injector.inject(this);
	}

	public AlbumListAdapter(LayoutInflater inflater) {
		this(inflater, null);
	}
	 
	 @Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	protected int[] getChildViewIds() {
		return new int[]{
				R.id.iv_left,
				R.id.tv_left_label,
				R.id.iv_right,
				R.id.tv_right_label
		};
	}

	@Override
	protected void bindView(int position, Object item) {
		PBFeedGroup feedgroup = ((PBFeedGroup) item);
		DrawProtos.PBFeed feed = feedgroup.getLeftFeed();
		ImageLoader.getInstance().displayImage(feed.getOpusThumbImage(), imageView(0), imageOptions);
		imageView(0).setOnClickListener(clickListener);
		imageView(0).setTag(feed);
		// The badge shows the album count plus one, counting the cover, so a feed with 2 albums
		// shows 3. With no albums the label is hidden but keeps its space.
		if (feed.getAlbumNumber() > 0) {
			setText(1, String.valueOf(feed.getAlbumNumber() + 1));
			textView(1).setVisibility(View.VISIBLE);
		} else {
			textView(1).setVisibility(View.INVISIBLE);
		}
		feed = feedgroup.getRightFeed();
		// A null right feed hides the whole right cell through its parent, so a row holding one
		// feed shows an empty right half.
		if (feed != null) {
			((View) imageView(2).getParent()).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(feed.getOpusThumbImage(), imageView(2), imageOptions);
			imageView(2).setOnClickListener(clickListener);
			imageView(2).setTag(feed);
			if (feed.getAlbumNumber() > 0) {
				setText(3, String.valueOf(feed.getAlbumNumber() + 1));
				textView(3).setVisibility(View.VISIBLE);
			} else {
				textView(3).setVisibility(View.INVISIBLE);
			}
		} else {
			((View) imageView(2).getParent()).setVisibility(View.INVISIBLE);
		}
	}	
}
