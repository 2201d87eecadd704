package com.elbera.app_ymyh.stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands in for the payment service's screen (the billing SDK): it is opened with a charge and
 * answers at once with pay_result, error_msg and extra_msg, the way the service answers. No money
 * moves here, so it answers "fail" (unpaid); only a test that sets {@link #answerPaid} gets
 * "success".
 */
public class PayStandInActivity extends Activity {

	public static final String EXTRA_CHARGE = "charge";

	/** Set only by a test; the stand-in then answers that the charge was paid. */
	public static boolean answerPaid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent answer = new Intent();
		if (answerPaid) {
			answer.putExtra("pay_result", "success");
			answer.putExtra("error_msg", "");
			answer.putExtra("extra_msg", "");
		} else {
			answer.putExtra("pay_result", "fail");
			answer.putExtra("error_msg", "unpaid");
			answer.putExtra("extra_msg", "no payment service here");
		}
		setResult(RESULT_OK, answer);
		finish();
	}
}
