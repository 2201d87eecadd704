package com.elbera.app_ymyh.ui;

import android.os.Bundle;

import com.elbera.app_ymyh.R;

/**
 * Hosts {@link AddressListFragment}. Opened from an order with "fromOrder" (request 1005), the
 * fragment returns the picked address as the extra "post".
 */
public class AddressListActivity extends BootstrapLevel2Activity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_address_list);
		if (getIntent().getBooleanExtra("fromOrder", false))
			setTitle(R.string.address_title_pick);
		else
			setTitle(R.string.address_title_list);
	}
}
