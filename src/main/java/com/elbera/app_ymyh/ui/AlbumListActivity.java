/*
 * Hosts the album gallery list and passes a print choice back up the chain. When AlbumActivity,
 * started with request code 10, ends with result code 1, its print_album_url is copied into a new
 * result with the same code and this screen also closes. Any other request or result code is
 * ignored.
 */
package com.elbera.app_ymyh.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elbera.app_ymyh.R;

public class AlbumListActivity extends BootstrapActivity {
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_list_album);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(this.getResources().getString(R.string.title_album_gallery));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1 && requestCode == 10) {
			Intent i = new Intent();
			i.putExtra("print_album_url", data.getStringExtra("print_album_url"));
			AlbumListActivity.this.setResult(1, i);
			AlbumListActivity.this.finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
