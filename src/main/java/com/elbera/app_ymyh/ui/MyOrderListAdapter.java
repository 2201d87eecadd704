/*
 * Binds each order to five text views of a my_order_list_item row. From the order's fields it
 * derives the status text, the amount to pay and the total number of pieces.
 */
package com.elbera.app_ymyh.ui;

import android.view.LayoutInflater;

import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBBuyRecorderItem;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBWdOrderItem;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows of the user's orders: number, date, status, amount to pay and how many pieces.
 */
public class MyOrderListAdapter extends MySingleTypeAdapter<PBWdOrderItem> {

	public MyOrderListAdapter(LayoutInflater inflater, List<PBWdOrderItem> items) {
		super(inflater, R.layout.my_order_list_item);
		setItems(items);
	}

	@Override
	protected int[] getChildViewIds() {
		return new int[] { R.id.tv_orderNum, R.id.tv_orderTime, R.id.tv_orderStatus, R.id.tv_orderPrice, R.id.tv_orderCount };
	}

	@Override
	protected void bindView(int position, PBWdOrderItem order) {
		setText(0, order.getOrderNumber());
		setText(1, YmyhUtils.formatDate(order.getCreateDate()));
		// The order status is used directly as an index into the order_status array, so every
		// status code needs an entry at that position.
		setText(2, textView(2).getResources().getStringArray(R.array.order_status)[order.getOrderStatus()]);
		// The amount is the goods total plus the express fee. With the pattern 0.#, 98.5 plus 10
		// shows as 108.5元, and 120.0 shows as 120元.
		setText(3, new DecimalFormat("0.#").format(order.getTotalPrice() + order.getExpressPrice()) + "元");
		// Adds up the count of every purchase item, so two lines of 2 and 3 show "x 5". An order
		// with no items shows "x 0".
		int count = 0;
		for (PBBuyRecorderItem item : order.getBuyRecorderItemsList())
			count += item.getCount();
		setText(4, "x " + count);
	}
}
