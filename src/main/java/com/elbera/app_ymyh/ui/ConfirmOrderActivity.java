/*
 * Shows the order being confirmed and lets the user pick a delivery address, a pay type and
 * discount or promotion codes, then submits or pays the order. onCreate reads userId, the goods
 * total and the ShoppingBuyItem list from the intent, then fetches the user's addresses in the
 * background and takes the first as selectedPost. The address and discount screens report back
 * through onActivityResult, and each change redraws the total as goods plus express fee minus
 * discount. sumbmitOrder either writes a new order to a cache file for the inherited
 * SubmitOrderTask or pays the existing pendingOrderItem.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.gson.Gson;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.ShoppingBuyItem;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.UIUtils;
import com.elbera.network.game.protocol.model.GameBasicProtos;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.converter.ConversionException;

/**
 * Acts as the click listener for the promotion and discount containers, which the view binder
 * stores but gives no handlers.
 */
public class ConfirmOrderActivity extends OrderPayActivity implements android.view.View.OnClickListener {
	String userId;
	/**
	 * Items the caller sends under buyArray. They fill the list and supply the order's item ids
	 * and counts.
	 */
	private ArrayList<ShoppingBuyItem> shoppingItems;
	/**
	 * Goods total from the allPrice extra, without express fee or discount.
	 */
	private double totalPrice;
	/**
	 * 1 when ZFB is chosen and 4 when WX is chosen; sent as the order's pay type.
	 */
	private Integer payType;
	
	@Inject
	protected Gson gson;
	@Bind(R.id.lv_listView)
	ListView listView;
	@Bind(R.id.tv_userName)
	TextView userNameTextView;
	@Bind(R.id.tv_address)
	TextView addressTextView;
	@Bind(R.id.tv_phone)
	TextView phoneTextView;
	@Bind(R.id.tv_add_address)
	TextView addAddressTextView;
	@Bind(R.id.ib_selected_zfb)
	ImageButton selectedZFBImageButton;	
	@Bind(R.id.ib_selected_wx)
	ImageButton selectedWXImageButton;
	@Bind(R.id.tv_kuaidi)
	TextView kuaidiTextView;
	@Bind(R.id.tv_allPrice)
	TextView allPriceTextView;
	@Bind(R.id.btn_pay)
	Button payButton;
	@Bind(R.id.rl_dis)
	RelativeLayout containerDiscount;
	@Bind(R.id.rl_promotion)
	RelativeLayout containerPromotion;


	/**
	 * Delivery address for the order. It stays null until the background fetch or the address
	 * screen supplies one, and sumbmitOrder refuses to proceed while it is null.
	 */
	protected GameBasicProtos.PBPost selectedPost;
	/**
	 * Defaults payType to 1, which is why onCreate keeps the ZFB mark visible.
	 */
	public ConfirmOrderActivity() {
		userId = null;
		totalPrice = 0;
		payType = 1;		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.lable_confirm_title);

		android.support.v7.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_confirm_order);
		// Only the mark of the chosen pay type stays visible; with the default 1 the WX mark is
		// hidden.
		if (payType == 1)
			selectedWXImageButton.setVisibility(View.INVISIBLE);
		else
			selectedZFBImageButton.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		totalPrice = intent.getDoubleExtra("allPrice", 0);
		// The pattern allows at most one fraction digit and drops it when zero, e.g. 25.46 shows
		// as 25.5 and 30.0 as 30.
		DecimalFormat df = new DecimalFormat(".#");		
		// This first total has no express fee or discount. updateAddressAndPrice replaces it once
		// the address fetch finishes.
		Spanned spannedText = Html.fromHtml("<font color=#6F6F6F size=12><b>合计: </b></font>"
				+ df.format(totalPrice));
		allPriceTextView.setText(spannedText);
		shoppingItems = (ArrayList<ShoppingBuyItem>) intent.getSerializableExtra("buyArray");

		OrderListAdapter adapter = new OrderListAdapter(getLayoutInflater(), shoppingItems);
		listView.setAdapter(adapter);
		// Gives the list a fixed height that covers every row.
		ConfirmOrderActivity.setListViewHeightBasedOnChildren(listView);
		
		containerDiscount.setOnClickListener(this);
		containerPromotion.setOnClickListener(this);
		// Starts empty, so payOrder receives an empty promotion code when none was entered.
		promotionCode = "";
		
		initPay();

		// call loads the user's addresses and keeps the first one. A ConversionException is only
		// printed and call still returns true, so onSuccess still runs and then shows the
		// add-address hint.
		new SafeAsyncTask<Boolean>(){

			@Override
			public Boolean call() throws Exception {
				BootstrapService service = new BootstrapService(ConfirmOrderActivity.this.restAdapter);
				try {
					List<GameBasicProtos.PBPost> posts = service.getPostList(userId);
					if(posts != null && posts.size() > 0){
						selectedPost = posts.get(0);
					}
				} catch (ConversionException e) {
					e.printStackTrace();
				}
				return true;
			}
			@Override
			protected final void onSuccess(Boolean result) throws Exception{
				super.onSuccess(result);
				ConfirmOrderActivity.this.updateAddressAndPrice();
			}

		}.execute();
	}

	@Override
	protected  void onDestroy()
	{
		super.onDestroy();
		listView = null;
		userNameTextView = null;
		addressTextView = null;
		phoneTextView = null;
		addAddressTextView = null;
		selectedZFBImageButton = null;
		selectedWXImageButton = null;
		kuaidiTextView = null;
		allPriceTextView = null;
		payButton = null;
		containerPromotion = null;
		containerDiscount = null;
		selectedPost = null;
		shoppingItems.clear();
		shoppingItems = null;
		pendingOrderItem = null;
	}
	
	/**
	 * Maps the pay_result extra to a server order status (0 for success, 2 for fail, 1 for cancel)
	 * and shows a matching message. invalid only shows error_msg and sends no status. Whatever the
	 * value, the screen then returns RESULT_OK and finishes.
	 */
	@Override
	protected final void handlePayResult(Intent data){

		String payResult = data.getExtras().getString("pay_result");
		String errorMsg = data.getExtras().getString("error_msg");
		data.getExtras().getString("extra_msg");
		if (payResult.equalsIgnoreCase("success")) {
			updateOrderStatus(0);
			Toaster.showLong(this, R.string.lable_pay_ok);

		} else if (payResult.equalsIgnoreCase("fail")) {
			updateOrderStatus(2);
			Toaster.showLong(this, R.string.lable_status_failed);
		} else if (payResult.equalsIgnoreCase("cancel")) {
			updateOrderStatus(1);
			Toaster.showLong(this, R.string.lable_pay_cancle);
		} else if (payResult.equalsIgnoreCase("invalid")) {
			Toaster.showLong(this, errorMsg);
		}
		this.setResult(Activity.RESULT_OK, new Intent());
		finish();
	
	
	}
    /**
     * Sets the list's height to a fixed 70dp per row plus the dividers between rows; each row's
     * view is created but not measured. For 3 rows, with 70dp converting to 140px and a 2px
     * divider, the height is 3*140 + 2*2 = 424px. The adapter must be an OrderListAdapter; a null
     * list or adapter leaves the height unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        if (listView == null) return;

        OrderListAdapter listAdapter = (OrderListAdapter) listView.getAdapter();
        if (listAdapter == null) {

            return;
        }

        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {

            listAdapter.getView(i, null, listView);

            totalHeight += UIUtils.dpToPx(70, listView.getContext());

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);

    }
	
    /**
     * Needs an address first. With no pendingOrderItem, it builds a new order from the items, pay
     * type, total, express fee, address and optional discount code, writes it to a cache file and
     * hands the file to SubmitOrderTask. With a pending order, it pays that order with the current
     * discount and promotion codes instead.
     */
    @OnClick(R.id.btn_pay)
    public void sumbmitOrder(){
		if (selectedPost == null) {
			Toaster.showLong(this, R.string.error_seleted_address);
		} else {
			if(this.pendingOrderItem == null){
				GameBasicProtos.PBWdOrderItem.Builder builder = GameBasicProtos.PBWdOrderItem.newBuilder();

				// Order id and order number are left empty for a new order.
				builder.setOrderId("");
				builder.setUserId(userId);
				builder.setOrderNumber("");
				builder.setOrderStatus(0);

				ArrayList<String> buyItemIds = new ArrayList<String>();
				ArrayList<Integer> counts = new ArrayList<Integer>();
				for (int i = 0; i < shoppingItems.size(); i++) {
					ShoppingBuyItem shoppingItem = shoppingItems.get(i);
					String buyItemId = shoppingItem.getBuyItem().getBuyItemId();
					int count = shoppingItem.getCount();
					buyItemIds.add(buyItemId);
					counts.add(count);
				}
				builder.addAllBuyitemids(buyItemIds);
				builder.addAllCounts(counts);
				builder.setPayType(payType);
				builder.setTotalPrice(this.totalPrice);
				// The fee follows the current selectedPost, so changing the address before paying
				// changes the fee that is sent.
				builder.setExpressPrice(calculateExpressFee());
				String expressName = getString(R.string.label_order_kuaidi);
				builder.setExpressName(expressName);
				builder.setUserName(selectedPost.getName());
				builder.setUserAddress(selectedPost.getFullAddress());
				builder.setUserPhone(selectedPost.getPhone());

				// The discount code is set only when non-empty; otherwise the field stays unset.
				if(this.discountCode.length() > 0)
					builder.setDiscountCode(this.discountCode);

				GameBasicProtos.PBWdOrderItem orderItem = builder.build();
				// Each submission overwrites the same file in the cache directory.
				File f = new File(getCacheDir(), "createOrderTemp.txt");
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(f);
				} catch (FileNotFoundException e1) {				
					e1.printStackTrace();
					Toaster.showLong(ConfirmOrderActivity.this, R.string.error_later_try);
					return ;
				}
				try {
					// The inner finally closes the stream even when writeTo fails. Either failure
					// shows a retry message and returns without starting the task.
					try { orderItem.writeTo(fos); } finally { fos.close(); }
				} catch (IOException e) {
					e.printStackTrace();
					Toaster.showLong(ConfirmOrderActivity.this, R.string.error_later_try);
					return ;
				}

			new OrderPayActivity.SubmitOrderTask(ConfirmOrderActivity.this,f).execute();

			}else{
				this.payOrder(pendingOrderItem,this.discountPrice,this.discountCode,this.promotionCode);
			}
		}
    }
	
	/**
	 * Opens the address list with request code 1005; onActivityResult takes the chosen post from
	 * the result.
	 */
	@OnClick(R.id.rl_address)
	public void clickAddressAction(){
		Intent toUpdate = new Intent(this, AddressListActivity.class);
		toUpdate.putExtra("userId", userId);
		toUpdate.putExtra("fromOrder", true);
		startActivityForResult(toUpdate, 1005);
	}
	
	/**
	 * Switches to pay type 1 and moves the visible mark; picking the type already selected changes
	 * nothing.
	 */
	@OnClick(R.id.rl_zfb)
	public void clickZFBAction() {
		if (payType != 1) {
			payType = 1;
			selectedZFBImageButton.setVisibility(View.VISIBLE);
			selectedWXImageButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Switches to pay type 4 and moves the visible mark; picking the type already selected changes
	 * nothing.
	 */
	@OnClick(R.id.rl_wx)
	public void clickWXAction() {
		if (payType != 4) {
			payType = 4;
			selectedWXImageButton.setVisibility(View.VISIBLE);
			selectedZFBImageButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Only RESULT_OK is handled here. Any other result goes to the parent instead, leaving the
	 * address and discount as they were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1005:
				selectedPost = (GameBasicProtos.PBPost) data.getSerializableExtra("post");
				updateAddressAndPrice();
				break;
			// Discount screen result: stores the code and amount and shows the amount. The total
			// is redrawn only for a nonzero amount, e.g. goods 100, discount 5 and express fee 10
			// show 105.
			case 13:
				TextView itemDiscount = (TextView)this.findViewById(R.id.tv_dis_code);
				discountCode = data.getStringExtra("DIS_CODE");
				discountPrice = data.getDoubleExtra("DIS_PRICE", 0);
				DecimalFormat df = new DecimalFormat(".#");
				String strPrice = "优惠" +df.format(discountPrice) + "元";	
				itemDiscount.setText(strPrice);	
				if(discountPrice !=0){
					df = new DecimalFormat(".#");		
					Spanned spannedText = Html.fromHtml("<font color=#6F6F6F size=12><b>合计: </b></font>"
							+ df.format(totalPrice-discountPrice + calculateExpressFee()));
					allPriceTextView.setText(spannedText);	
				}
					break;
			// Payment result; the request code comes from the parent class.
			case PAY_REQUEST_CODE:
				handlePayResult(data);
				break;
			default:
				break;
			}
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the given status for pendingOrderItem's order number through payRestAdapter, so a
	 * pending order must exist when a payment result arrives.
	 */
	private void updateOrderStatus(final int status) {
		new SafeAsyncTask<Boolean>() {
			int result = 0;
			@Override
			public Boolean call() throws Exception {
				BootstrapService service = new BootstrapService(payRestAdapter);
				result = service.updatePayStatus(userId,pendingOrderItem.getOrderNumber(),status).getReturn();
				return true;
			}

			@Override
			protected final void onSuccess(Boolean state) throws Exception {
				super.onSuccess(state);
			}

		}.execute();
	}

	/**
	 * Shows the chosen address, or the add-address hint when there is none, then redraws the total
	 * as goods plus express fee minus discount. With no address the fee is 0, e.g. goods 100 and
	 * discount 5 show 95.
	 */
	public final void updateAddressAndPrice() {
		if(selectedPost !=null ){
			addAddressTextView.setVisibility(View.GONE);
			userNameTextView.setText(selectedPost.getName());
			addressTextView.setText(selectedPost.getFullAddress());
			phoneTextView.setText(selectedPost.getPhone());
		}else{
			addAddressTextView.setVisibility(View.VISIBLE);
		}
		DecimalFormat df = new DecimalFormat(".#");		
		Spanned spannedText = Html.fromHtml("<font color=#6F6F6F size=12><b>合计: </b></font>"
				+ df.format(totalPrice + calculateExpressFee() - discountPrice));
		allPriceTextView.setText(spannedText);
	}

	/**
	 * Returns 10 when the address's province matches one of the seven listed names, ignoring case.
	 * Returns 0 otherwise or when no address is chosen.
	 */
	private int calculateExpressFee(){
		// 偏远省份加收运费
		if( selectedPost !=null 
		  &&(selectedPost.getProvince().equalsIgnoreCase("内蒙古自治区")
			||selectedPost.getProvince().equalsIgnoreCase("甘肃省")
			||selectedPost.getProvince().equalsIgnoreCase("青海省")
			||selectedPost.getProvince().equalsIgnoreCase("新疆维吾尔自治区")
			||selectedPost.getProvince().equalsIgnoreCase("西藏自治区")
			||selectedPost.getProvince().equalsIgnoreCase("海南省")
			||selectedPost.getProvince().equalsIgnoreCase("宁夏回族自治区")))
		{
			return 10;
		}
		else
			return 0;
	}
	/**
	 * Handles the two containers that get this activity as their listener in onCreate.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.rl_promotion:
		{	
			LayoutInflater inflater = LayoutInflater.from(this);
			final View view = inflater.inflate(R.layout.dialog_edit_promotion, null);
			new AlertDialog.Builder(this)
		    .setCancelable(true)
			.setView(view)
										                	
			.setPositiveButton("确定",
			new DialogInterface.OnClickListener() {
									   
			@Override
			public void onClick(
					DialogInterface dialog, int which) {
				// A non-empty entry becomes promotionCode and is written into the tapped
				// container's label; an empty entry keeps the previous code.
				EditText edt= (EditText) view.findViewById(R.id.edt_promotion);
				if(!edt.getText().toString().isEmpty()){
					promotionCode = edt.getText().toString();
					TextView tv= (TextView) v.findViewById(R.id.tv_promotion_name);
					tv.setText(promotionCode);
				}
			}

			}).show();
			break;
		}
		// Opens the discount screen with input allowed and request code 13; its result is read in
		// onActivityResult.
		case R.id.rl_dis:
		{
			Intent intent = new Intent(ConfirmOrderActivity.this, MyDiscountActivity.class);
			intent.putExtra("CAN_INPUT", true);
		    startActivityForResult(intent, 13);
		}
			break;
		default:
			break;
		}
	}
}
