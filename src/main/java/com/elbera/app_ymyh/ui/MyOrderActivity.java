package com.elbera.app_ymyh.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elbera.app_ymyh.R;

/**
 * Hosts {@link MyOrderListFragment}, which reads the "userId" extra this screen is started with.
 * When an order screen answers that the order changed ("update"), the list is loaded again.
 */
public class MyOrderActivity extends BootstrapLevel2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		setTitle(R.string.title_my_order);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.hasExtra("update")) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.my_order_list_fragment);
			if (fragment instanceof MyOrderListFragment)
				((MyOrderListFragment) fragment).refresh();
		}
	}
}
