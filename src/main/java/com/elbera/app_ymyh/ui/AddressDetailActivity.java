/*
 * Fills a form from an optional PBPost and saves it on a background task through OrderService.
 * onCreate reads the user id and the post from the intent, and the post also picks the title and
 * the prefilled fields. onClick trims and checks the fields, then calls either createAddress or
 * updateAddress with that post's id. A result code of 0 counts as saved; any other code, or an
 * exception, keeps the form open with an error toast.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.github.kevinsawicki.wishlist.Toaster;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.OrderService;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.model.GameBasicProtos;

/**
 * Adds an address, or edits the one passed as the extra "post", for the user in the extra
 * "userId". A saved address closes the screen with RESULT_OK.
 */
public class AddressDetailActivity extends BootstrapLevel2Activity implements View.OnClickListener {

	private GameBasicProtos.PBPost post;
	private String userId;
	private EditText countryView, provinceView, cityView, zoneView, detailView, nameView, phoneView, zipCodeView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_address_detail);

		userId = getIntent().getStringExtra("userId");
		// Null when the extra is absent, and that null is what selects add mode both here and in
		// onClick.
		post = (GameBasicProtos.PBPost) getIntent().getSerializableExtra("post");
		setTitle(post == null ? R.string.address_title_add : R.string.address_title_edit);

		countryView = (EditText) findViewById(R.id.et_country);
		provinceView = (EditText) findViewById(R.id.et_province);
		cityView = (EditText) findViewById(R.id.et_city);
		zoneView = (EditText) findViewById(R.id.et_zone);
		detailView = (EditText) findViewById(R.id.et_detail);
		nameView = (EditText) findViewById(R.id.et_name);
		phoneView = (EditText) findViewById(R.id.et_phone);
		zipCodeView = (EditText) findViewById(R.id.et_zip_code);
		findViewById(R.id.btn_save).setOnClickListener(this);

		// Only edit mode prefills; in add mode every field starts blank.
		if (post != null) {
			countryView.setText(post.getCountry());
			provinceView.setText(post.getProvince());
			cityView.setText(post.getCity());
			zoneView.setText(post.getZone());
			detailView.setText(post.getDetail());
			nameView.setText(post.getName());
			phoneView.setText(post.getPhone());
			zipCodeView.setText(post.getZipCode());
		}
	}

	/**
	 * Trimming makes a field of only spaces count as empty in the check in onClick.
	 */
	private static String text(EditText view) {
		return view.getText().toString().trim();
	}

	/** Saves through OrderService: createAddress for a new address, updateAddress otherwise. */
	@Override
	public void onClick(View v) {
		final String country = text(countryView), province = text(provinceView), city = text(cityView),
				zone = text(zoneView), detail = text(detailView), name = text(nameView),
				phone = text(phoneView), zipCode = text(zipCodeView);
		// Country, zone and zip code may be left blank; for example, a form with only name, phone,
		// province, city and detail is sent, with empty strings for the other three.
		if (name.isEmpty() || phone.isEmpty() || province.isEmpty() || city.isEmpty() || detail.isEmpty()) {
			Toaster.showShort(this, R.string.address_incomplete);
			return;
		}
		new SafeAsyncTask<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// A new BootstrapService is built for each save from the restAdapter injected in
				// BootstrapLevel2Activity.
				OrderService service = new BootstrapService(restAdapter).getOrderService();
				if (post == null)
					return service.createAddress(YmyhUtils.getAPIBase(), userId, country, province, city,
							zone, detail, name, phone, zipCode).getResultCode() == 0;
				// The post id is what tells the server which address to overwrite; every other
				// field is sent as typed.
				return service.updateAddress(YmyhUtils.getAPIBase(), post.getPostId(), userId, country,
						province, city, zone, detail, name, phone, zipCode).getResultCode() == 0;
			}

			@Override
			protected void onSuccess(Boolean ok) throws Exception {
				super.onSuccess(ok);
				// On a nonzero result code the screen stays open with the inputs kept, so the user
				// can retry.
				if (ok) {
					Toaster.showShort(AddressDetailActivity.this, R.string.address_saved);
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					Toaster.showShort(AddressDetailActivity.this, R.string.address_error_later);
				}
			}

			// A thrown request shows the same message as a rejected one, and the form stays as
			// typed.
			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				Toaster.showShort(AddressDetailActivity.this, R.string.address_error_later);
			}
		}.execute();
	}
}
