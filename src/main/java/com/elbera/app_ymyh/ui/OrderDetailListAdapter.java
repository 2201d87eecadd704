/*
 * Turns an order's buy records into rows of buy_list_item. The ids from getChildViewIds are
 * addressed by position in bindView: index 0 is the image, followed by the name, size, price and
 * count texts. imageOptions is filled by member injection and passed to the shared ImageLoader.
 */
package com.elbera.app_ymyh.ui;

import android.content.Context;
import android.view.LayoutInflater;

import com.elbera.app_ymyh.R;
import com.elbera.network.game.protocol.model.GameBasicProtos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

import javax.inject.Inject;

public class OrderDetailListAdapter extends MySingleTypeAdapter{
	
	/** context */
	protected Context context;

	public OrderDetailListAdapter(LayoutInflater inflater) {
		this(inflater, null);
	}

	public OrderDetailListAdapter(LayoutInflater inflater, List<GameBasicProtos.PBBuyRecorderItem> items) {
		super(inflater, R.layout.buy_list_item);

		context = inflater.getContext();
		setItems(items);
	}

	@Override
	protected int[] getChildViewIds() {
		return new int[] { R.id.iv_buyicon, R.id.tv_buyName, R.id.tv_buySize, R.id.tv_buyPrice, R.id.tv_buyNum };
	}	

	@Inject protected DisplayImageOptions imageOptions;
	
	@Override
	protected final void bindView(int position, Object item) {
		GameBasicProtos.PBBuyRecorderItem recorderItem = (GameBasicProtos.PBBuyRecorderItem)item;
		
		// A non-empty print image URL takes precedence over the goods image.
		if (recorderItem.getPrintZheng().isEmpty()) {
			ImageLoader.getInstance().displayImage(recorderItem.getGoodImageUrl(), imageView(0), imageOptions);
  		}
  		else {
  			ImageLoader.getInstance().displayImage(recorderItem.getPrintZheng(), imageView(0), imageOptions);
  		}
		
		setText(1, recorderItem.getName());
		// Shape types 0 and 1 have their own size text; any other value gets the third.
		if (recorderItem.getItem().getShapeType() == 0) {
			setText(2, "规格: 120mm x 120mm x 3mm");
		}
		else if (recorderItem.getItem().getShapeType() == 1) {
			setText(2, "规格: 152mm x 94mm x 3mm");
		}
		else {
			setText(2, "规格: 94mm x 152mm x 3mm");
		}
		// "0.##" keeps the leading zero and up to two decimals: 12.5 shows as 12.5, 12.0 as 12,
		// and 0.456 as 0.46.
		setText(3, "" + new DecimalFormat("0.##").format(recorderItem.getItem().getPrice()));
		setText(4, "x " + recorderItem.getCount());
	}
}
