/*
 * Binds shopping cart items into list rows and turns taps on row controls into item changes and
 * bus events. bindView tags each clickable control with its row position and attaches one shared
 * listener. The listener reads the tag back to find the item. Add, remove and select taps change
 * the item, redraw the list and post event type 3 with the item. The message control opens an edit
 * dialog and, on OK, posts event type 4 with a text payload. Image taps go to the fragment's
 * listener instead.
 */
package com.elbera.app_ymyh.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.elbera.app_ymyh.Injector;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.ShoppingBuyItem;
import com.elbera.app_ymyh.events.ButtonClickEvent;
import com.elbera.app_ymyh.util.Ln;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Bus;

import java.text.DecimalFormat;
import java.util.List;

import javax.inject.Inject;

public class ShoppingCarListAdapter extends MySingleTypeAdapter {
	  @Inject protected Bus bus;
	/**
	 * One instance serves every row, so each view it handles must carry an Integer position tag
	 * set in bindView.
	 */
	private class ImageClickListener implements View.OnClickListener {

		ShoppingCarListAdapter adapter = ShoppingCarListAdapter.this;
		
		public void onClick(View v) {
			ShoppingBuyItem item = (ShoppingBuyItem) adapter.getItem((Integer)v.getTag());
			switch (v.getId()) {
			// Views with any other id are ignored.
			default:
				return;

			case R.id.tv_msg:
				
				// The field is prefilled with the item's current message; nothing is posted unless
				// OK is pressed.
				final EditText editText = new EditText(adapter.context);
				editText.setMaxLines(5);
				editText.setText(item.getBackText());
				new AlertDialog.Builder(adapter.context).setTitle(R.string.lable_edit_msg).setView(editText).setPositiveButton(R.string.lable_OK, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	Ln.d("*****" + editText.getText().toString());
	                	// The message is sent as "<buyItemId>\t<text>"
	          	      adapter.bus.post(new ButtonClickEvent(4,item.getBuyItem().getBuyItemId()+"\t"+editText.getText().toString()));
	                }
	            }).setNegativeButton(R.string.lable_Cancle, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
	            }).show();
				break;

			case R.id.ib_add:
				// Adding always marks the item selected as well.
				item.setCount(item.getCount() + 1);
				item.setSeleted(true);
				adapter.notifyDataSetChanged();
				adapter.bus.post(new ButtonClickEvent(3,item));
				break;

			case R.id.ib_remove:
				// The count never drops below 1: at 2 a press gives 1 and posts, but at 1 it does
				// nothing and posts no event.
				if (item.getCount() > 1) {
					item.setCount(item.getCount() - 1);
					adapter.notifyDataSetChanged();
					adapter.bus.post(new ButtonClickEvent(3,item));
				}
				break;

			// Toggling posts the same event type 3 as a count change.
			case R.id.ib_selectedItem:
				item.setSeleted(!item.isSeleted());
	   	      adapter.bus.post(new ButtonClickEvent(3,item));
				adapter.notifyDataSetChanged();
				break;
			}
		}

		private ImageClickListener() {
		}

	}

	@Inject protected DisplayImageOptions options;

	protected Context context;

	private ImageClickListener clickListener = new ImageClickListener();


	@Override
	protected final void bindView(int position, Object item) {

		ShoppingBuyItem cartItem = (ShoppingBuyItem) item;

		
		// Indices passed to view refer to positions in getChildViewIds, so 0 is
		// ib_selectedItem, 1 is iv_top and so on.
		ImageButton ibSelected =(ImageButton)view(0);
		// The listener reads this position to look up the item.
		ibSelected.setTag(Integer.valueOf(position));
		ibSelected.setOnClickListener(clickListener);
		if(cartItem.isSeleted())
			ibSelected.setImageResource(R.drawable.ic_check_pressed);
		else
			ibSelected.setImageResource(R.drawable.ic_check_normal);
		// A non-empty print image URL takes priority over the goods image.
		if(cartItem.getBuyItem().getPrintZheng().isEmpty())
			ImageLoader.getInstance().displayImage(cartItem.getBuyItem().getGoodImageUrl(),
					     imageView(1),options);	
		else
		ImageLoader.getInstance().displayImage(cartItem.getBuyItem().getPrintZheng(),
			     imageView(1),options);
		
		imageView(1).setTag(position);
		// Image taps go to the fragment's shared instance, which gets the row position from the
		// tag.
		imageView(1).setOnClickListener(ShoppingCarFragment.getInstance());
		setText(3, cartItem.getBuyItem().getName());
 
		// The pattern ".#" keeps at most one decimal and no forced integer digit, so 12.34 shows
		// as 12.3 and 0.5 as .5.
		setText(4, Html.fromHtml("<font color=#6F6F6F size=12><b>￥: </b></font>"
				+ new DecimalFormat(".#").format(cartItem.getBuyItem().getItem().getOrgPrice())));

		// The total uses getPrice rather than the original price: 9.9 times 3 gives
		// 29.700000000000003, shown as 29.7.
		setText(9, Html.fromHtml("<font color=#6F6F6F size=12><b>总价: </b></font>"
				+ new DecimalFormat(".#").format(cartItem.getBuyItem().getItem().getPrice() * cartItem.getCount())));
		
		((EditText)view(7)).setText(""+cartItem.getCount());
		// The add, remove and message controls share the listener, which tells them apart by view
		// id.
		view(6).setTag(Integer.valueOf(position));
		view(6).setOnClickListener(clickListener);
		view(8).setTag(Integer.valueOf(position));
		view(8).setOnClickListener(clickListener);
		view(10).setTag(Integer.valueOf(position));
		view(10).setOnClickListener(clickListener);
	}


	public ShoppingCarListAdapter(LayoutInflater inflater) {
		this(inflater,null);
	}
	
	public ShoppingCarListAdapter(LayoutInflater inflater, List<ShoppingBuyItem> items) {
		super(inflater, R.layout.shopping_car_list_item);
		// The inflater's context is kept for building the edit dialog and its text field.
		context=inflater.getContext();
		// Injection runs inside the constructor, so bus and options are set before the adapter is
		// handed to a list.
		Injector.inject(this);
		setItems(items);
		
	}

	/**
	 * The array order fixes the indices used in bindView. Reordering it shifts every view and
	 * setText lookup.
	 */
	protected int[] getChildViewIds() {
		// Indices 2 (iv_back) and 5 (tv_dprice) are looked up here but never set in bindView.
		int ids[] = new int[11];
		ids[0] = R.id.ib_selectedItem;
		ids[1] = R.id.iv_top;
		ids[2] = R.id.iv_back;		
		ids[3] = R.id.tv_name;
		ids[4] = R.id.tv_oprice;
		ids[5] = R.id.tv_dprice;
		ids[6] = R.id.ib_add;		
		ids[7] = R.id.et_number;
		ids[8] = R.id.ib_remove;
		ids[9] = R.id.tv_allPrice;
		ids[10] = R.id.tv_msg;
		return ids;
	}

}
