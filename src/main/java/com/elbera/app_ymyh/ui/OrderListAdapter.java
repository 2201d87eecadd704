/*
 * Shows shopping entries in the same row layout and with the same five child ids as the order
 * detail list. Each entry wraps a buy record, and images load through Picasso using the adapter's
 * context.
 */
package com.elbera.app_ymyh.ui;

import android.content.Context;
import android.view.LayoutInflater;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.ShoppingBuyItem;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class OrderListAdapter extends SingleTypeAdapter {

	/** context */
	protected Context context;

	public OrderListAdapter(LayoutInflater inflater) {
		this(inflater, null);
	}

	public OrderListAdapter(LayoutInflater inflater, List<ShoppingBuyItem> items) {
		super(inflater, R.layout.buy_list_item);

		context = inflater.getContext();
		setItems(items);
	}

	@Override
	protected int[] getChildViewIds() {
		return new int[] { R.id.iv_buyicon, R.id.tv_buyName, R.id.tv_buySize, R.id.tv_buyPrice, R.id.tv_buyNum };
	}	

	@Override
	protected final void update(int position, Object item) {
		ShoppingBuyItem shopItem = (ShoppingBuyItem)item;
		
		// Same image choice as the order detail rows: the print image first, and the goods image
		// when it is empty.
		if (shopItem.getBuyItem().getPrintZheng().isEmpty()) {
			Picasso.with(context).load(shopItem.getBuyItem().getGoodImageUrl()).into(imageView(0));
  		}
  		else {
  			Picasso.with(context).load(shopItem.getBuyItem().getPrintZheng()).into(imageView(0));
  		}

		setText(1, shopItem.getBuyItem().getName());
		if (shopItem.getBuyItem().getItem().getShapeType() == 0) {
			setText(2, "规格: 120mm x 120mm x 3mm");
		}
		else if (shopItem.getBuyItem().getItem().getShapeType() == 1) {
			setText(2, "规格: 152mm x 94mm x 3mm");
		}
		else {
			setText(2, "规格: 94mm x 152mm x 3mm");
		}
		// ".#" drops the leading zero and keeps one decimal: 12.0 shows as 12, 0.5 as .5, and
		// 12.25 as 12.2.
		setText(3, "" + new DecimalFormat(".#").format(shopItem.getBuyItem().getItem().getPrice()));
		// The count comes from the entry itself, not from the wrapped buy record.
		setText(4, "x " + shopItem.getCount());
	}

}
