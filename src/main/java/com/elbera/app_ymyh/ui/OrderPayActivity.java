package com.elbera.app_ymyh.ui;

import android.content.Intent;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.gson.Gson;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.core.JsonDataReturn;
import com.elbera.app_ymyh.stubs.PayStandInActivity;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.message.GameMessageProtos;
import com.elbera.network.game.protocol.model.GameBasicProtos;

import java.io.File;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedFile;

/**
 * Base of the order screens that pay: submits a new order, asks the server for the order's charge
 * and opens the payment screen for it under request code 1009. The subclass reads the answer
 * (pay_result, error_msg, extra_msg) in handlePayResult and updates the pay status on the server.
 */
public abstract class OrderPayActivity extends BootstrapLevel2Activity {

	public static final int PAY_REQUEST_CODE = 1009;

	/** json answers (charge, pay status) */
	protected RestAdapter payRestAdapter;
	/** json answers of an order's own actions; built by the subclass that needs it */
	protected RestAdapter orderRestAdapter;

	/** the order being paid, set once it is submitted */
	protected GameBasicProtos.PBWdOrderItem pendingOrderItem;

	protected String discountCode = "";
	protected double discountPrice = 0;
	protected double discountValue = 0;
	protected String promotionCode = "";

	/**
	 * Makes the json adapter of the charge and the pay status; addresses, coupons and new orders go
	 * through the injected pb one.
	 */
	protected void initPay() {
		payRestAdapter = new RestAdapter.Builder()
				.setEndpoint(Constants.Http.URL_BASE)
				.setErrorHandler(errorHandler)
				.setConverter(new GsonConverter(new Gson()))
				.setLogLevel(RestAdapter.LogLevel.HEADERS)
				.build();
	}

	/**
	 * Readies a screen that shows an existing order: its views load and pay through the same
	 * adapters.
	 */
	protected void setupViews() {
		initPay();
	}

	/**
	 * Reads the payment screen's answer (request code 1009).
	 */
	protected abstract void handlePayResult(Intent data);

	/**
	 * Asks the server for the charge of orderItem, less the coupon, plus the express fee, then
	 * opens the payment screen with it.
	 */
	protected void payOrder(final GameBasicProtos.PBWdOrderItem orderItem, final double discount,
			final String code, final String promCode) {
		final double amount = orderItem.getTotalPrice() - discount + orderItem.getExpressPrice();
		new SafeAsyncTask<Boolean>() {
			private String charge = null;

			@Override
			public Boolean call() throws Exception {
				BootstrapService service = new BootstrapService(payRestAdapter);
				JsonDataReturn result = service.getOrderService().getPayOrderCharge(YmyhUtils.getAPIBase(),
						orderItem.getUserId(), orderItem.getOrderNumber(), orderItem.getOrderId(),
						String.valueOf(orderItem.getPayType()), code, promCode, amount);
				if (result.getReturn() == 0)
					charge = result.getData();
				return true;
			}

			@Override
			protected void onSuccess(Boolean ok) throws Exception {
				super.onSuccess(ok);
				if (charge == null) {
					Toaster.showLong(OrderPayActivity.this, R.string.error_later_try);
					return;
				}
				Intent intent = new Intent(OrderPayActivity.this, PayStandInActivity.class);
				intent.putExtra(PayStandInActivity.EXTRA_CHARGE, charge);
				startActivityForResult(intent, PAY_REQUEST_CODE);
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				Toaster.showLong(OrderPayActivity.this, R.string.error_later_try);
			}
		}.execute();
	}

	/**
	 * Sends the order written in file to the server, keeps the order it answers as the pending one
	 * and goes on to pay it.
	 */
	public static class SubmitOrderTask extends SafeAsyncTask<Boolean> {
		private final OrderPayActivity activity;
		private final File file;
		private GameBasicProtos.PBWdOrderItem orderItem;

		public SubmitOrderTask(OrderPayActivity activity, File file) {
			this.activity = activity;
			this.file = file;
		}

		@Override
		public Boolean call() throws Exception {
			BootstrapService service = new BootstrapService(activity.restAdapter);
			GameMessageProtos.DataQueryResponse response = service.getOrderService().createOrder(
					YmyhUtils.getAPIBase(), activity.getIntent().getStringExtra("userId"),
					new TypedFile("application/octet-stream", file));
			file.delete();
			if (response.getResultCode() != 0)
				throw new ConversionException(String.valueOf(response.getResultCode()));
			orderItem = response.getWoodOrder();
			return true;
		}

		@Override
		protected void onSuccess(Boolean ok) throws Exception {
			super.onSuccess(ok);
			activity.pendingOrderItem = orderItem;
			activity.payOrder(orderItem, activity.discountPrice, activity.discountCode, activity.promotionCode);
		}

		@Override
		protected void onException(Exception e) throws RuntimeException {
			super.onException(e);
			Toaster.showLong(activity, R.string.error_later_try);
		}
	}
}
