/*
 * Lets the user change a password. The current password arrives encoded in the password extra, and
 * submitAction checks the typed values against it before returning the encoded new password with
 * RESULT_OK.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.kevinsawicki.wishlist.Toaster;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.util.Base64Util;

public class EditPasswordActivity extends BootstrapActivity {

	/**
	 * Encoded form of the current password as passed by the caller; compared with the encoded old
	 * entry.
	 */
	private String password;

	@Bind(R.id.et_old) EditText oldEditText;
	@Bind(R.id.et_new) EditText newEditText;
	@Bind(R.id.btn_submit) Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.label_user_password);
		android.support.v7.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_edit_password);

		Intent intent = this.getIntent();
		password = intent.getStringExtra("password");
	}

	@OnClick(R.id.btn_submit)
	public void submitAction() {
		String old_pwd = oldEditText.getText().toString();
		String new_pwd = newEditText.getText().toString();
        
		// Checks run in order and the first failure shows its message: both fields filled, new
		// length 6 to 18 inclusive, new differs from old, then encoded old equals the stored
		// value. For example, a 5-character new password is rejected before the old one is
		// checked.
		if (old_pwd.isEmpty() || new_pwd.isEmpty() ) {
			Toaster.showShort(EditPasswordActivity.this, R.string.label_address_null);
		}else{
			if ( new_pwd.length() < 6 || new_pwd.length() > 18 ){
				Toaster.showShort(EditPasswordActivity.this, R.string.msg_psw_legal);
			}else if ( new_pwd.compareTo(old_pwd) == 0 ){
				Toaster.showShort(EditPasswordActivity.this, R.string.msg_psw_equle);
			} else if ( Base64Util.encode(old_pwd).compareTo(password) != 0 ){
				Toaster.showShort(EditPasswordActivity.this, R.string.msg_psw_old_wrong);
			} else {
				Intent intent = new Intent();
				intent.putExtra("password",Base64Util.encode(new_pwd));
				EditPasswordActivity.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}

	}

}
