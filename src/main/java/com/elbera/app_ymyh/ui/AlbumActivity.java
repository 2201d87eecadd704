/*
 * Shows an album's images in a swipeable pager and lets the user delete the album or a single
 * photo, or pick the current image for printing. onCreate copies the parallel album_urls and
 * album_idlist extras into two lists, where index 0 is the album cover and later indices are its
 * photos. It then wires up the pager, the indicator and a Retrofit RestAdapter. The delete menu
 * item removes the current entry from both lists, rebuilds the adapter's urls array and calls the
 * server on a background task. printAlbum returns the chosen URL to the caller with result code 1.
 */
package com.elbera.app_ymyh.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.gson.Gson;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.AnotherGsonConverter;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.viewpagerindicator.LinePageIndicator;

import java.util.Arrays;
import java.util.LinkedList;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class AlbumActivity extends BootstrapLevel2Activity implements View.OnClickListener{
	
	@Inject SharedPreferences preferences;
	@Inject Gson gson;
	String userId;
	RestAdapter restAdapter;
	
	@Bind(R.id.vp_album_pages) protected ViewPager vpAlbums;
	@Bind(R.id.vpi_album) protected LinePageIndicator lpi;

	@Bind(R.id.tv_date) protected TextView date;
	private boolean pending = false;
	
	AlbumPagerAdapter pagerAdapter;
	
	/**
	 * The two lists stay index-aligned: entry n of albumUrls is the image whose id is entry n of
	 * albumIdList.
	 */
	LinkedList<String> albumUrls = new LinkedList<String>();
	LinkedList<String> albumIdList = new LinkedList<String>();
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_album);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(this.getResources().getString(R.string.title_album));
		albumUrls.addAll(Arrays.asList(getIntent().getStringArrayExtra("album_urls")));
		albumIdList.addAll(Arrays.asList(getIntent().getStringArrayExtra("album_idlist")));
		pagerAdapter = new AlbumPagerAdapter(this,getSupportFragmentManager(),getIntent());
		vpAlbums.setAdapter(pagerAdapter);
		lpi.setViewPager(vpAlbums);
		// A missing userid falls back to the empty string, and that value is sent as is with the
		// delete requests.
		userId = preferences.getString("userid", "");
		// Built once here and reused by every delete task started from this screen.
		restAdapter = new RestAdapter.Builder()
		  .setEndpoint(Constants.Http.URL_BASE).setErrorHandler(errorHandler)
		  .setConverter(new AnotherGsonConverter(gson))
		  .setLogLevel(RestAdapter.LogLevel.HEADERS)
		  .build();
		String title = getIntent().getStringExtra("album_title");
		String intro = getIntent().getStringExtra("album_intro");
		if(title.length() > 0) {
			((TextView)findViewById(R.id.tv_title)).setText(title);
		} else {
			((TextView)findViewById(R.id.tv_title)).setText(R.string.msg_album_no_title);
		}
	}
	
	/**
	 * create menu entries.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.ymyh_album_action, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_del) {
			// Position 0 holds the cover, so deleting there removes the whole album through
			// removeAlbum with firstId. Any other position removes one photo through removePhoto,
			// passing both ids. For example, currentItem 2 deletes photo albumIdList[2] from album
			// albumIdList[0].
			final int currentItem = vpAlbums.getCurrentItem();
			// The ids are captured when the menu item is chosen, so the background call uses them
			// even though the lists are edited on confirm.
			final String firstId = this.albumIdList.get(0);
			final String currentId = this.albumIdList.get(currentItem);
			int msgId = 
					currentItem == 0 ?
					R.string.msg_confim_album_delete:
					R.string.msg_confim_album_delete_photo;
			new AlertDialog.Builder(this)
					.setTitle(msgId)
					.setCancelable(true)
					.setPositiveButton(R.string.label_confirm, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The entry leaves the lists and the pager before the server call
							// starts; the toast in onSuccess is the only report of the outcome.
							albumUrls.remove(currentItem);
							albumIdList.remove(currentItem);
							// The adapter reads its own urls array rather than albumUrls, so the
							// array is rebuilt in list order. Setting the adapter again makes the
							// pager recreate its pages.
							pagerAdapter.urls = new String[albumUrls.size()];
							int index = 0;
							for (String url : albumUrls) {
								pagerAdapter.urls[index] = url;
								index++;
							}
							pagerAdapter.notifyDataSetChanged();
							vpAlbums.setAdapter(pagerAdapter);
							lpi.invalidate();
							final boolean deleteAlbum = (currentItem == 0);
							new SafeAsyncTask<Object>() {
								// Written by call on the worker thread and read later in
								// onSuccess; a server return of 0 counts as success.
								boolean success = false;
								@Override
								protected final void onSuccess(Object result)
										throws Exception {
									if(!success)
										Toaster.showShort(AlbumActivity.this, R.string.err_normal);
									else if(deleteAlbum)
										Toaster.showShort(AlbumActivity.this, R.string.msg_album_deleted);
									else
										Toaster.showShort(AlbumActivity.this, R.string.msg_album_photo_deleted);
								}
								@Override
								public Object call() throws Exception {
									if(deleteAlbum) {
										BootstrapService service = new BootstrapService(restAdapter);
										success = service.getAlbumService().removeAlbum(YmyhUtils.getAPIBase(), userId, firstId).getReturn() == 0 ? true : false;
									}
									else {
										BootstrapService service = new BootstrapService(restAdapter);
										success = service.getAlbumService().removePhoto(YmyhUtils.getAPIBase(), userId, currentId, firstId).getReturn() == 0 ? true : false;
									}
									return success;
								}
								 
								@Override
								protected final void onFinally() throws RuntimeException {	
									// Result code 15 is set whether the request succeeded or
									// failed, and the screen closes only after a whole-album
									// delete.
									AlbumActivity.this.setResult(15);
									if(deleteAlbum)
										AlbumActivity.this.finish();
								}	
							}.execute();
						}
					})
					.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public ProgressBar getPBar() {
		return (ProgressBar)findViewById(R.id.pb_loading);
	}
	
	@OnClick(R.id.btn_create)
	public void printAlbum() {
		// Result code 1 with print_album_url is the result that AlbumListActivity passes on to its
		// own caller.
		int currentItem = vpAlbums.getCurrentItem();
		Intent i = new Intent();
		i.putExtra("print_album_url", albumUrls.get(currentItem));
		AlbumActivity.this.setResult(
				1,
				i);
		AlbumActivity.this.finish();
	}
	
	@Override
	protected void onDestroy() {
		vpAlbums.destroyDrawingCache();
		vpAlbums = null;
		lpi.destroyDrawingCache();
		lpi = null;
		pagerAdapter = null;
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		Intent i;
		switch(v.getId()) {
		case R.id.iv_album:
			i = new Intent(this, AlbumSliderActivity.class);
			i.putExtra("album_urls", albumUrls.toArray(new String[0]));
			i.putExtra("album_title", getIntent().getStringExtra("album_title"));
			i.putExtra("CURRENT_ALBUM_INDEX",((Integer)v.getTag()).intValue());
			startActivity(i);
			break;
		}		
	}
}
