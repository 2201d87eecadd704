/*
 * Takes a typed coupon code and checks it on the server in a background task. A usable answer ends
 * the screen through returnDiscount, which MyDiscountListFragment also calls when a listed coupon
 * is tapped. The input row is visible only when the starter passes CAN_INPUT as true; otherwise
 * the screen only lists coupons. The user id comes from the injected preferences at click time.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.github.kevinsawicki.wishlist.Toaster;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.network.game.protocol.model.GameBasicProtos;

import javax.inject.Inject;

/**
 * Hosts {@link MyDiscountListFragment}. Opened from an order with "CAN_INPUT" (request 13), a
 * coupon is picked from the list or typed in; the code and its value go back as DIS_CODE and
 * DIS_PRICE.
 */
public class MyDiscountActivity extends BootstrapLevel2Activity implements View.OnClickListener {

	@Inject protected SharedPreferences preferences;
	private EditText codeEditText;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_my_discount);
		setTitle(R.string.discount_title);

		codeEditText = (EditText) findViewById(R.id.et_dis_code);
		findViewById(R.id.btn_dis_use).setOnClickListener(this);
		findViewById(R.id.ll_dis_input).setVisibility(
				getIntent().getBooleanExtra("CAN_INPUT", false) ? View.VISIBLE : View.GONE);
	}

	/** Checks a typed code on the server and returns it when it can be used. */
	@Override
	public void onClick(View v) {
		// Trimmed, so a code of only spaces counts as empty and is refused before any request is
		// sent.
		final String code = codeEditText.getText().toString().trim();
		if (code.isEmpty()) {
			Toaster.showShort(this, R.string.discount_input_code);
			return;
		}
		final String userId = preferences.getString("userid", null);
		new SafeAsyncTask<Boolean>() {
			private GameBasicProtos.PBDiscount discount = null;

			@Override
			public Boolean call() throws Exception {
				// call runs off the UI thread. It keeps the answer in the field so that onSuccess,
				// on the UI thread, can read it; the returned true carries no meaning.
				discount = new BootstrapService(restAdapter).getDiscount(userId, code);
				return true;
			}

			@Override
			protected void onSuccess(Boolean ok) throws Exception {
				super.onSuccess(ok);
				// Only status 0 counts as usable. The value is in hundredths, so a discount value
				// of 1250 is returned as DIS_PRICE 12.5. A null answer or any other status shows
				// the invalid message and keeps the screen open.
				if (discount != null && discount.getStatus() == 0)
					returnDiscount(code, discount.getDiscountValue() / 100.0);
				else
					Toaster.showShort(MyDiscountActivity.this, R.string.discount_invalid);
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				Toaster.showShort(MyDiscountActivity.this, R.string.discount_invalid);
			}
		}.execute();
	}

	/**
	 * Package-visible so that the list fragment can return a tapped coupon the same way. setResult
	 * must come before finish, so the starting screen receives the code and the price together
	 * with RESULT_OK.
	 */
	final void returnDiscount(String code, double price) {
		Intent data = new Intent();
		data.putExtra("DIS_CODE", code);
		data.putExtra("DIS_PRICE", price);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
