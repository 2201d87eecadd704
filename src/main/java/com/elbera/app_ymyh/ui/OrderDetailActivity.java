/*
 * Shows one order passed in the launching intent and lets the user pay, cancel, request a refund
 * or confirm receipt, depending on its status code. onCreate reads the order, fetches a coupon on
 * a background task when the order has a discount code, and then calls fillOrderViews, which
 * writes the texts, computes the payable amount and calls updateActionButtons. The orderStatus
 * field drives the buttons and is changed locally after each successful server call, while the
 * status text comes from the order itself. Server actions report back through notifyOrderUpdated,
 * so the launching screen receives an "update" result.
 */
package com.elbera.app_ymyh.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.gson.Gson;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.AnotherGsonConverter;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.UIUtils;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.model.GameBasicProtos;

import java.text.DecimalFormat;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class OrderDetailActivity extends OrderPayActivity {

	/**
	 * Set in onCreate from the intent and cleared in onDestroy, so code that runs after the screen
	 * closes must check it for null.
	 */
	private GameBasicProtos.PBWdOrderItem orderItem;
	
	/**
	 * Stays null when there is no code, when the lookup fails, or when the returned coupon has
	 * status 3.
	 */
	protected GameBasicProtos.PBDiscount discount;
	
	String userId;
	
	/**
	 * Starts from the order and is overwritten after a successful pay, refund or receipt call, so
	 * it can differ from orderItem.getOrderStatus().
	 */
	private int orderStatus = 0;

	@Inject protected Gson gson;
	
	@Bind(R.id.lv_listView) ListView listView;

	@Bind(R.id.tv_userName) TextView userNameTextView;
	@Bind(R.id.tv_address) TextView addressTextView;
	@Bind(R.id.tv_phone) TextView phoneTextView;

	@Bind(R.id.tv_orderNum) TextView orderNumTextView;
	@Bind(R.id.tv_orderTime) TextView orderTimeTextView;
	@Bind(R.id.tv_orderStatus) TextView orderStatusTextView;
	@Bind(R.id.tv_orderPay) TextView orderPayTextView;
	@Bind(R.id.tv_orderKuaidi) TextView orderKuaidiTextView;

	@Bind(R.id.btn_cancle) Button cancleButton;
	@Bind(R.id.btn_pay) Button payButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		setTitle(R.string.label_orderdetail_title);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		setupViews();
		
		// The "edit_order" extra must be present, because every line below dereferences orderItem.
		orderItem = (GameBasicProtos.PBWdOrderItem)getIntent().getSerializableExtra("edit_order");
		userId = orderItem.getUserId();
		orderStatus = orderItem.getOrderStatus();
		final String couponCode = orderItem.getDiscountCode();
		
		// With an empty discount code the views are filled at once; otherwise filling waits for
		// the coupon lookup.
		if (couponCode.isEmpty()) {
			fillOrderViews();
		}
		else {
			// call() runs off the main thread and only stores the result; onSuccess and onFinally
			// run back on the main thread, where discount may be set and the views touched.
			new SafeAsyncTask<Boolean>() {
				private GameBasicProtos.PBDiscount _discount = null;
				@Override
				public Boolean call() throws Exception {
					BootstrapService bootstrapService = new BootstrapService(restAdapter);
					_discount = bootstrapService.getDiscount(userId, couponCode);
					return true;
				}

				@Override
				protected void onSuccess(Boolean desc) throws Exception {
					super.onSuccess(desc);
					// A coupon with status 3 is skipped, leaving discount null so fillOrderViews
					// charges the full price.
					if (_discount != null 
							&& _discount.getStatus() != 3) {
						discount = _discount;
					}
				}

				@Override
				protected void onError(Exception e) throws RuntimeException {
					Toaster.showLong(OrderDetailActivity.this, R.string.error_later_try);
				}
				
				@Override
				protected void onFinally() throws RuntimeException {
					// The screen may have been left, and its order cleared, before the lookup answered.
					if (orderItem != null)
						fillOrderViews();
				}
			}.execute();
		}

		// The list is filled from the order's buy records independently of the coupon lookup, so
		// it can appear before the price texts.
		OrderDetailListAdapter listAdapter = new OrderDetailListAdapter(getLayoutInflater(), orderItem.getBuyRecorderItemsList());
		listView.setAdapter(listAdapter);
		listView.setLongClickable(false);
		// Must come after setAdapter, because the height helper reads the adapter back from the
		// list.
		setListViewHeightBasedOnChildren(listView);
		
		// Built last in onCreate; the cancel, refund, receipt and status-update tasks all read
		// orderRestAdapter, so it has to exist before any button is clicked.
		orderRestAdapter = new RestAdapter.Builder()
								.setEndpoint(Constants.Http.URL_BASE)
								.setErrorHandler(errorHandler)
								.setConverter(new AnotherGsonConverter(gson))
								.setLogLevel(RestAdapter.LogLevel.HEADERS)
								.build();
	}
	
	/**
	 * Runs the base teardown first; the null orderItem is what the coupon lookup's completion
	 * check tests.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		orderItem = null;
		discount = null;
	}
	
	/**
	 * 处理支付返回结果
	 */
	@Override
	protected final void handlePayResult(Intent data) {
		Bundle bundle = data.getExtras(); 
        String result = bundle.getString("pay_result"); 
        String errorMsg = data.getExtras().getString("error_msg");
        String extraMsg = data.getExtras().getString("extra_msg");
        
        // The result string is compared ignoring case. "success", "fail" and "cancel" each push a
        // status to the server through applyOrderStatus, "invalid" only shows the returned error
        // message, and any other value does nothing.
        if(result.equalsIgnoreCase("success")) {	// 支付成功
        	applyOrderStatus(0);
            
            Toaster.showLong(this, R.string.lable_pay_ok);
        }
        else if (result.equalsIgnoreCase("fail")) {	// 支付失败
        	// Statuses 2 and 1 reach the same branch of applyOrderStatus, so both failure and
        	// cancel leave the local status at 1.
        	applyOrderStatus(2);
            Toaster.showLong(this, R.string.lable_status_failed);
        }
        else if (result.equalsIgnoreCase("cancel")) {	// 用户取消
        	applyOrderStatus(1);
            Toaster.showLong(this, R.string.lable_pay_cancle);
        }
        else if (result.equalsIgnoreCase("invalid")) {	// 支付失败
        	Toaster.showLong(this, errorMsg);
        }
	}
	
	/**
	 * Sizes the list to show every row without scrolling, adding UIUtils.dpToPx(70) per row
	 * instead of measuring rows. Example: if that gives 140px, 3 rows with a 2px divider give
	 * 3*140 + 2*2 = 424px. A null list or a missing adapter leaves the list unchanged, and any
	 * adapter other than OrderDetailListAdapter makes the cast throw.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) return;

        OrderDetailListAdapter listAdapter = (OrderDetailListAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listAdapter.getView(i, null, listView);
            totalHeight += UIUtils.dpToPx(70.0F, listView.getContext());
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int itemDividerHeight = listView.getDividerHeight();
        // Dividers sit only between rows, hence one fewer divider than rows.
        params.height = totalHeight + itemDividerHeight * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
	
	/**
	 * Needs a non-null orderItem and bound views; it runs once the coupon lookup has finished, or
	 * right away when there is no code.
	 */
	public final void fillOrderViews() {
		String datesStr, orderStatusStr;

		userNameTextView.setText(orderItem.getUserName());
		addressTextView.setText(orderItem.getUserAddress());
		phoneTextView.setText(orderItem.getUserPhone());
		
		orderNumTextView.setText(orderItem.getOrderNumber());
		datesStr = YmyhUtils.formatDate(orderItem.getCreateDate());
		orderTimeTextView.setText(datesStr);
		
		// The order's status code is used directly as an index into the order_status array, so it
		// must lie within that array.
		orderStatusStr = getResources().getStringArray(R.array.order_status)[orderItem.getOrderStatus()];
		orderStatusTextView.setText(orderStatusStr);
		
		// The coupon counts only when its user id matches the order's, ignoring case; its value is
		// divided by 100, so 500 becomes 5.0. Otherwise discountValue keeps whatever value it
		// already held.
		if (discount != null && discount.getUserId().equalsIgnoreCase(userId)) {
			discountValue = (discount.getDiscountValue()/100.0);
		}
		
		// Example: a total of 100, an express fee of 10 and a discount of 5.0 give a paid amount
		// of 105 and the text "实付:105元(运费10 优惠5)". With neither a discount nor a fee, only the
		// total is shown, for example 99.5 as "99.5元".
		if (discountValue > 0.0 || orderItem.getExpressPrice() > 0.0) {
			String expressPrice = "";
			String discountPrice = "";
			String allPrice = new DecimalFormat(".#").format(orderItem.getTotalPrice()) + "元";
			double paidPrice = orderItem.getTotalPrice() - discountValue + orderItem.getExpressPrice();
			
			allPrice = new DecimalFormat("#.#").format(paidPrice) + "元";
			if (orderItem.getExpressPrice() > 0.0)
				expressPrice = "运费" + new DecimalFormat(".#").format(orderItem.getExpressPrice())+ " ";
			if (discountValue > 0.0) {
				discountPrice = "优惠" + new DecimalFormat(".#").format(discountValue);
			}
			
			// The #p1#, #p2# and #p3# markers are plain text replaced in turn; a missing fee or
			// discount leaves an empty string in its slot.
			orderStatusStr = "实付:#p1#(#p2##p3#)";
			datesStr = orderStatusStr.replace("#p1#", allPrice).replace("#p2#", expressPrice).replace("#p3#", discountPrice);
			orderPayTextView.setText(datesStr);
		}
		else {
			datesStr = new DecimalFormat(".#").format(orderItem.getTotalPrice()) + "元";
			orderPayTextView.setText(datesStr);
		}
		
		if (orderItem.getExpressNumber().isEmpty()) {
			orderKuaidiTextView.setText(R.string.msg_no);
		}
		else {
			orderKuaidiTextView.setText(orderItem.getExpressNumber());
		}

		// The buttons follow the orderStatus field, not the item's status code.
		updateActionButtons();
	}
	
	@OnClick(R.id.btn_cancle)
	public void cancleOrderAction() {
		// Deletes the order on the server. Only a return code of 0 shows the toast, reports the
		// update and closes the screen; any other code leaves the screen as it is. The cancel
		// button calls this under every label, including the delete label shown for status 9.
		new SafeAsyncTask<Boolean>() {
			int result_code = 0;
			@Override
			public Boolean call() throws Exception {
				BootstrapService service = new BootstrapService(orderRestAdapter);
				result_code = service.getOrderService().deleteOrder(YmyhUtils.getAPIBase(), userId, orderItem.getOrderId()).getReturn();
				return true;
			}

			@Override
			protected void onSuccess(Boolean desc) throws Exception {
				super.onSuccess(desc);
				if (result_code == 0) {
					Toaster.showShort(OrderDetailActivity.this, R.string.msg_delete_suc);
					
					notifyOrderUpdated();
					finish();
				}
			}
		}.execute();
	}
	
	@OnClick(R.id.btn_pay)
	public void payOrderAction() {
		// Uses the same status groups as updateActionButtons, so the click does what the label
		// says. Statuses 0, 3 and 6 hand the order, the current discountValue and the discount
		// code to payOrder; statuses outside every branch do nothing.
		if (orderStatus == 0
				|| orderStatus == 3
				|| orderStatus == 6) {
			// 去支付
			payOrder(orderItem, discountValue, orderItem.getDiscountCode(), "");
		}
		else if (orderStatus == 2
				|| orderStatus == 5) {
			// 申请退款
			new SafeAsyncTask<Boolean>() {
				// On return code 0 the local status becomes 4, which updateActionButtons groups
				// with the in-progress label.
				int result_code = 0;
				@Override
				public Boolean call() throws Exception {
					BootstrapService service = new BootstrapService(orderRestAdapter);
					result_code = service.getOrderService().makeRefundOrder(YmyhUtils.getAPIBase(), userId, orderItem.getOrderNumber(), orderItem.getOrderId()).getReturn();
					
					return true;
				}

				@Override
				protected void onSuccess(Boolean desc) throws Exception {
					super.onSuccess(desc);
					if (result_code == 0) {
						orderStatus = 4;
						payButton.setText(R.string.label_order_handleing);
						notifyOrderUpdated();
					}
				}
			}.execute();
		}
		else if (orderStatus == 8) {
			// 确认收货
			new SafeAsyncTask<Boolean>() {
				int result_code = 0;
				@Override
				public Boolean call() throws Exception {
					BootstrapService service = new BootstrapService(orderRestAdapter);
					// Sends status 9 for this order number; on success the local status becomes 9,
					// so updateActionButtons shows the delete and finished labels.
					result_code = service.getOrderService().updateOrderStatus(YmyhUtils.getAPIBase(), userId, orderItem.getOrderNumber(), 9).getReturn();
					
					return true;
				}

				@Override
				protected void onSuccess(Boolean desc) throws Exception {
					super.onSuccess(desc);
					if (result_code == 0) {
						orderStatus = 9;
						updateActionButtons();
						notifyOrderUpdated();
					}
				}
			}.execute();
		}
	}
	
	/**
	 * Maps the local status to labels: 0, 3 and 6 give cancel and pay; 2 and 5 hide cancel and
	 * offer a refund; 8 hides cancel for confirming receipt; 9 shows cancel again as delete; 1, 4
	 * and 7 hide cancel and show in progress. Other codes change nothing, and only the 9 branch
	 * makes cancel visible again.
	 */
	public final void updateActionButtons() {
		if (orderStatus == 0
				|| orderStatus == 3
				|| orderStatus == 6) {
			cancleButton.setText(R.string.label_order_cancle);
			payButton.setText(R.string.label_order_pay);
		}
		else if (orderStatus == 2
				|| orderStatus == 5) {
			cancleButton.setVisibility(View.INVISIBLE);
			payButton.setText(R.string.label_order_refund);
		}
		else if (orderStatus == 8) {
			cancleButton.setVisibility(View.INVISIBLE);
			payButton.setText(R.string.label_order_handleOver);
		}
		else if (orderStatus == 9) {
			cancleButton.setVisibility(View.VISIBLE);
			cancleButton.setText(R.string.label_order_delete);
			payButton.setText(R.string.lable_status_over);
		}
		else if (orderStatus == 1
				|| orderStatus == 4
				|| orderStatus == 7) {
			cancleButton.setVisibility(View.INVISIBLE);
			payButton.setText(R.string.label_order_handleing);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are dropped without reaching the superclass; a payment
		// result is handled here before the superclass receives the same result.
		if (resultCode == RESULT_OK) {
			if (requestCode == PAY_REQUEST_CODE) {
				handlePayResult(data);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 修改订单状态
	 */
	private void applyOrderStatus(final int status) {
		// Pushes a pay status to the server. On code 0, a status of 0 sets the local status to 2
		// with the refund button and finished text; any other status sets it to 1 with the
		// in-progress texts.
		new SafeAsyncTask<Boolean>() {
			int result_code = 0;
			@Override
			public Boolean call() throws Exception {
				BootstrapService service = new BootstrapService(orderRestAdapter);
				result_code = service.updatePayStatus(userId, orderItem.getOrderNumber(), status).getReturn();
				
				return true;
			}

			@Override
			protected void onSuccess(Boolean desc) throws Exception {
				super.onSuccess(desc);
				if (result_code == 0) {
					if (status == 0) {
						orderStatus = 2;
						cancleButton.setVisibility(View.INVISIBLE);
						payButton.setText(R.string.label_order_refund);
						orderStatusTextView.setText(R.string.lable_status_finish);
					}
					else {
						orderStatus = 1;
						payButton.setText(R.string.label_order_handleing);
						orderStatusTextView.setText(R.string.label_order_handleing);
					}
					notifyOrderUpdated();
				}
			}
		}.execute();
	}
	
	/**
	 * Can be called any number of times; the launching screen reads the result with "update" set
	 * to "1" only once this screen finishes.
	 */
	public final void notifyOrderUpdated() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("update", "1");
		setResult(RESULT_OK, returnIntent);
	}
}
