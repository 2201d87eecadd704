/*
 * Shows the user's shopping cart as a list, lets the user select rows, change counts, delete the
 * selected rows and edit an item's back text, and passes the selection and its total to order
 * confirmation. A loader fetches the cart through the proto RestAdapter. onLoadFinished refills
 * cartItems and clears selectedItems, and refreshSelection turns the selection into the footer's
 * count and price. Row and footer clicks all pass through onClick, change item flags or counts,
 * and call refreshSelection. onCreate must inject the fields before setupList reads the user id,
 * and onActivityCreated must build both RestAdapters before any load, delete or back-text call
 * uses them.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elbera.app_ymyh.BootstrapServiceProvider;
import com.elbera.app_ymyh.Injector;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.authenticator.LogoutService;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.RestErrorHandler;
import com.elbera.app_ymyh.core.ShoppingBuyItem;
import com.elbera.app_ymyh.util.Ln;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.message.GameMessageProtos;
import com.elbera.network.game.protocol.model.GameBasicProtos;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.converter.ProtoConverter;

public class ShoppingCarFragment
        extends ItemListFragment<ShoppingBuyItem> implements View.OnClickListener {


    /**
     * onActivityResult reloads the cart when the activity started with this code returns
     * RESULT_OK.
     */
    public static final Integer CONFIRM_ORDER_REQUEST_CODE = 1003;

    /**
     * Filled by Injector.inject in onCreate through the members binding that assigns these
     * protected fields.
     */
    @Inject protected BootstrapServiceProvider bootstrapServiceProvider;
    @Inject protected SharedPreferences sharedPreferences;
    @Inject protected LogoutService logoutService;
    @Inject protected RestErrorHandler errorHandler;
    @Inject protected Gson gson;

    protected ImageButton selectAllButton;
    protected TextView totalPriceText;

    protected Button payButton;

    /**
     * Read from the "userid" preference in setupList and sent unchanged with every cart request;
     * it is null if the preference is missing.
     */
    protected String userId;
    private RestAdapter protoRestAdapter;
    private RestAdapter gsonRestAdapter;

    /**
     * Holds the last fragment that ran onCreate(Bundle); getInstance returns null until then.
     */
    private static ShoppingCarFragment instance;

    /**
     * Holds the rows of the last delivered load. Row clicks change the same objects that the list
     * adapter shows.
     */
    private ArrayList<ShoppingBuyItem> cartItems = new ArrayList(0);

    /**
     * The cart items whose selected flag is set, kept in step by refreshSelection and by
     * select-all; the footer total, pay and delete all work from this list.
     */
    private ArrayList<ShoppingBuyItem> selectedItems = new ArrayList(0);

    /**
     * Position in selectedItems of the next item updateListState deletes; the delete menu action
     * resets it to 0.
     */
    private int deleteIndex = 0;

    public static ShoppingCarFragment getInstance(){
        return instance;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are injected before the static instance is published, so getInstance never
        // returns a fragment whose injected fields are still unset.
        Injector.inject(this);
        instance=this;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ymyh_shopping_action, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // With nothing selected only a toast is shown; otherwise deletion starts again from the
        // first selected item. Both branches still pass the item to super.
        if(item.getItemId() == R.id.del_shopping_item){
            if(selectedItems.size() == 0){
                com.github.kevinsawicki.wishlist.Toaster.showLong(getActivity(),R.string.msg_del_shoppingcar_none
                        );
            } else {
                deleteIndex = 0;
                updateListState();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        refreshEnabled = true;
        if (cartItems == null) {
            cartItems = new ArrayList(0);
        }
        if (selectedItems == null) {
            selectedItems = new ArrayList(0);
        }

        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Set false by the first onResume() call and by every finished load, so onResume() reloads
     * only when no load has finished yet.
     */
    boolean needsReload = true;
    @Override
    public final void onResume() {
        super.onResume();
        if (needsReload) {
            reload();
            needsReload = false;
        }
    }


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The empty text is set only when the list has no rows at this point.
        if (getListView().getCount() == 0) {
            setEmptyText(R.string.no_shopcars);
        }

        // Two adapters share one endpoint: the proto one parses the list and back-text responses,
        // the gson one is used for deletes. onDestroyView() sets both back to null.
        protoRestAdapter = new RestAdapter.Builder()
                .setEndpoint(com.elbera.app_ymyh.core.Constants.Http.URL_BASE)
                .setErrorHandler(errorHandler)
                .setConverter(new ProtoConverter())
                .setLogLevel(RestAdapter.LogLevel.HEADERS)
                .build();
        gsonRestAdapter = new RestAdapter.Builder()
                .setEndpoint(com.elbera.app_ymyh.core.Constants.Http.URL_BASE)
                .setErrorHandler(errorHandler)
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.HEADERS)
                .build();
    }


    @Override
    protected final void setupList(Activity activity, ListView l) {
        super.setupList(activity, l);

        l.setDividerHeight(1);
        l.setDivider(getResources().getDrawable(R.drawable.listview_divider));

        // setupList relies on onCreate having already injected sharedPreferences.
        userId = sharedPreferences.getString("userid", null);

        // 底部信息框的处理
        View shoppingActionView = activity.getLayoutInflater().inflate(
                R.layout.shopping_car_bottom_action, listFooter);
        // The footer stays hidden until refreshSelection sees a non-empty cart.
        listFooter.setVisibility(View.GONE);

        selectAllButton = (ImageButton) shoppingActionView.findViewById(R.id.ib_selectedAll);
        totalPriceText = (TextView) shoppingActionView.findViewById(R.id.tv_allPrice);

        payButton = (Button) shoppingActionView.findViewById(R.id.btn_pay);

        selectAllButton.setImageResource(R.drawable.ic_check_normal);

        // The image and the label beside it both reach the same select-all case in onClick.
        selectAllButton.setOnClickListener(this);
        shoppingActionView.findViewById(R.id.tv_selectedAll).setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * A non-null item is added to or removed from selectedItems according to its own flag, with no
     * duplicates; null skips that step and only recomputes the footer. The totals then sum count
     * and price times count over the whole selection. For example, items priced 12.5 with count 2
     * and 3.0 with count 1 give 3 pieces and 28.0, which the ".#" pattern prints as "28"; 0.5
     * would print as ".5".
     */
    public final void refreshSelection(ShoppingBuyItem item){
        if(item != null ) {
            if (item.isSeleted()) {
                if (!selectedItems.contains(item))
                    selectedItems.add(item);
            } else {
                if (selectedItems.contains(item))
                    selectedItems.remove(item);
            }
        }

        int buynumber = 0;
        double allPrice = 0;
        for(int i=0;i<selectedItems.size();i++){
            ShoppingBuyItem selectedItem = selectedItems.get(i);
            buynumber +=selectedItem.getCount();
            double price = selectedItem.getBuyItem().getItem().getPrice();
            allPrice += price * selectedItem.getCount();
        }
        Spanned allPriceSpaned = Html.fromHtml(
                "<font color=#6F6F6F><b>合计: </b></font>" +
                        new DecimalFormat(".#").format(allPrice) + "<font color=#6F6F6F><b>不计运费</b></font>");
        totalPriceText.setText(allPriceSpaned);

        //支付按钮文本

        payButton.setText(getResources().getString(R.string.lable_jiesuan,buynumber));

        // The footer is only ever shown here, never hidden again, so it stays visible after the
        // cart later becomes empty.
        if(cartItems.size() > 0){
            listFooter.setVisibility(View.VISIBLE);
        }

    }

    // 逐个删除选中项，全部删除后刷新列表
    public final void updateListState(){

        // Deletes one selected item per task, using the gson adapter and the current deleteIndex.
        // The chain continues only from onSuccess, so the items go one at a time in selection
        // order. For example, with 3 selected items deleteIndex becomes 1, 2 and then 3, and at 3
        // the list is refreshed.
        new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                ShoppingBuyItem item = selectedItems.get(deleteIndex);
                BootstrapService bootstrapService = new BootstrapService(gsonRestAdapter);
                bootstrapService.getOrderService().deleteBuyItem(
                        YmyhUtils.getAPIBase(), userId, item.getBuyItem().getBuyItemId()).getReturn();
                return true;
            }

            @Override
            protected void onSuccess(Boolean aBoolean) throws Exception {
                super.onSuccess(aBoolean);
                deleteIndex++;
                if (deleteIndex == selectedItems.size()) {
                    refresh();

                } else {
                    updateListState();

                }

            }

            @Override
            protected void onFinally() throws RuntimeException {

            }
        }.execute();

    }

    /**
     * info must hold the buy item id, a tab, and non-empty text. For example, "42\thello" gives id
     * "42" and text "hello". Without text after the tab, split yields one element and infos[1]
     * throws.
     */
    public final void updateBackText(String info){

        String[] infos = info.split("\t");
        final String backTextId = infos[0];
        final String backText= infos[1];
        new SafeAsyncTask<Boolean>() {
            private ShoppingBuyItem updatedItem = null;

            @Override
            public Boolean call() throws Exception {
                return doUpdate();


            }

            private Boolean doUpdate() {
                try {

                    // The proto adapter is used because the response is a DataQueryResponse read
                    // through its result code.
                    BootstrapService bootstrapService = new BootstrapService(protoRestAdapter);

                    GameMessageProtos.DataQueryResponse response = bootstrapService.getOrderService()
                            .updateBuyItemBackText(YmyhUtils.getAPIBase(), userId, backTextId,backText);

                    int resultCode = response.getResultCode();
                    // A non-zero code is caught just below and shown, so call() still returns
                    // true; updatedItem stays null and the list is not redrawn.
                    if (resultCode != 0) {
                        throw new ConversionException(String.valueOf(resultCode));
                    }

                    GameBasicProtos.PBBuyItem buyItem = response.getBuyItem();
                    // The item built here only carries the new back text; onSuccess copies just
                    // that text, so counts and selection of the cart rows are kept.
                    if(buyItem != null)
                        updatedItem = new ShoppingBuyItem(buyItem, 1, backText);

                } catch (ConversionException e) {
                    e.printStackTrace();
                    com.github.kevinsawicki.wishlist.Toaster.showLong(getActivity(), R.string.error_later_try);
                }
                return true;
            }

            @Override
            protected void onSuccess(Boolean aBoolean) throws Exception {
                super.onSuccess(aBoolean);
                if (updatedItem != null) {
                    // Every cart row whose buy item id equals backTextId gets the text, and then
                    // the list is redrawn once.
                    for (ShoppingBuyItem item : cartItems) {
                        if (item.getBuyItem().getBuyItemId().equals(backTextId)) {
                            item.setBackText(updatedItem.getBackText());
                        }
                    }
                    getListAdapter().getWrappedAdapter().notifyDataSetChanged();
                }
            }

            @Override
            protected void onFinally() throws RuntimeException {

            }
        }.execute();

    }




    @Override
    protected LogoutService getLogoutService() {
        return logoutService;
    }

    @Override
    public final void onDestroyView() {

        // The list adapter and both RestAdapters are dropped before the superclass tears down the
        // view; onActivityCreated builds the RestAdapters again when a new view is created.
        setListAdapter(null);
        protoRestAdapter =null;
        gsonRestAdapter =null;
        super.onDestroyView();
    }

    @Override
    public final Loader<List<ShoppingBuyItem>> onCreateLoader(int id, Bundle args) {


        // The loader is given null as its initial data.
        return new ThrowableLoader<List<ShoppingBuyItem>>(getActivity(), null) {
            @Override
            public final List<ShoppingBuyItem> loadData() throws Exception {
                return loadItems();
            }

            private List<ShoppingBuyItem> loadItems() throws Exception {

                List<ShoppingBuyItem> items = Collections.emptyList();

                // Without an attached activity no request is made, and the empty list is returned.
                if (getActivity() != null) {

                    try {


                        BootstrapService bootstrapService = new BootstrapService(protoRestAdapter);

                        GameMessageProtos.DataQueryResponse response = bootstrapService.getOrderService()
                                .shoppingCarList(YmyhUtils.getAPIBase(), userId, 0, 15);

                        int resultCode = response.getResultCode();
                        // 33011 与 0 一样按正常结果处理
                        if (resultCode != 0
                                && resultCode != 33011) {
                            throw new ConversionException(String.valueOf(resultCode));
                        }

                        List<GameBasicProtos.PBBuyItem> buyItems = response.getBuyListList();


                        // Each load fills a list of its own: the load that onResume's reload
                        // abandons may still be running and must not touch the lists on screen.
                        items = new ArrayList<ShoppingBuyItem>();
                        for (int i = 0; i < buyItems.size(); i++) {
                            GameBasicProtos.PBBuyItem buyItem = buyItems.get(i);
                            items.add(new ShoppingBuyItem(buyItem, 1,buyItem.getBackText()));
                        }


                    } catch (ConversionException e) {
                        // items is still the empty list here, so a rejected result code shows the
                        // code in a toast and the cart displays as empty.
                        com.github.kevinsawicki.wishlist.Toaster.showLong(getActivity(), e.getMessage());
                    }

                }

                return items;
            }

        };
    }

    @Override
    public final void onLoadFinished(Loader<List<ShoppingBuyItem>> listLoader, List<ShoppingBuyItem> items) {

        // Both lists are refilled from the delivered load, so any earlier selection is dropped
        // on every load (each item starts with count 1); this resets the count and total to zero
        // and may show the footer. A failed load (null) keeps them.
        if (items != null) {
            cartItems.clear();
            selectedItems.clear();
            cartItems.addAll(items);
            selectAllButton.setSelected(false);
            selectAllButton.setImageResource(R.drawable.ic_check_normal);
        }
        refreshSelection(null);

        needsReload = false;
        super.onLoadFinished(listLoader, items);
    }



    @Override
    protected final MySingleTypeAdapter<ShoppingBuyItem> createAdapter(List<ShoppingBuyItem> items) {

        // onClick reads rows back through getWrappedAdapter().getItem, using the clicked view's
        // Integer tag as the position in this adapter.
        return new ShoppingCarListAdapter(getActivity().getLayoutInflater(), items);
    }

    @Override
    protected final int getErrorMessage() {
        return R.string.error_loading_shopping;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed order reloads the cart, which also clears the selection in onLoadFinished.
        if (requestCode == CONFIRM_ORDER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        Ln.d("click event from fragment is running...");
        switch (v.getId()) {
            case R.id.ib_selectedAll:
            case R.id.tv_selectedAll:
                // Select-all flips the button state, sets every cart item's flag to match, and
                // replaces selectedItems with either all cart items or none before the footer and
                // rows are redrawn.
                selectAllButton.setSelected(!selectAllButton.isSelected());
                if (selectAllButton.isSelected()) {
                    selectAllButton.setImageResource(R.drawable.ic_check_pressed);
                } else {
                    selectAllButton.setImageResource(R.drawable.ic_check_normal);
                }
                //将所有选中的购物车项选中
                for (int i = 0; i < cartItems.size(); i++) {
                    cartItems.get(i).setSeleted(selectAllButton.isSelected());
                }
                if (selectAllButton.isSelected()) {
                    selectedItems.clear();
                    selectedItems.addAll(cartItems);
                } else {
                    selectedItems.clear();
                }
                refreshSelection(null);
                getListAdapter().getWrappedAdapter().notifyDataSetChanged();
                break;

            case R.id.btn_pay:
                if (selectedItems.size() == 0) {

                    com.github.kevinsawicki.wishlist.Toaster.showLong(getActivity(),
                            R.string.selectItems);
                } else {
                    //计算总价
                    double allPrice = 0;
                    // The total is summed the same way as in refreshSelection, so it matches the
                    // footer amount.
                    for (int i = 0; i < selectedItems.size(); i++) {
                        ShoppingBuyItem item = selectedItems.get(i);
                        double price = item.getBuyItem().getItem().getPrice();
                        allPrice += price * item.getCount();
                    }

                    Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                    // The ArrayList goes through the Serializable overload of putExtra, so
                    // ShoppingBuyItem must be serializable when the intent is sent.
                    intent.putExtra("buyArray", selectedItems);
                    intent.putExtra("userId", userId);
                    intent.putExtra("allPrice", allPrice);
                    this.startActivityForResult(intent, CONFIRM_ORDER_REQUEST_CODE);
                }
                break;
            case R.id.ib_selectedItem:
                // The row's flag is flipped first, so that refreshSelection moves the item into or
                // out of selectedItems according to the new value.
                ShoppingBuyItem item = getListAdapter().getWrappedAdapter().getItem((Integer) v.getTag());
                item.setSeleted(!item.isSeleted());
                refreshSelection(item);
                getListAdapter().getWrappedAdapter().notifyDataSetChanged();
                break;
            case R.id.ib_add:
                item = getListAdapter().getWrappedAdapter().getItem((Integer) v.getTag());
                // Raising the count also selects the row, so the added piece counts in the total
                // at once.
                item.setCount(item.getCount() + 1);
                item.setSeleted(true);
                getListAdapter().getWrappedAdapter().notifyDataSetChanged();
                refreshSelection(item);
                break;
            case R.id.ib_remove:
                item = getListAdapter().getWrappedAdapter().getItem((Integer) v.getTag());
                // The count never drops below 1; at 1 the click does nothing and leaves the
                // selection as it is.
                if (item.getCount() > 1) {
                    item.setCount(item.getCount() - 1);
                    getListAdapter().getWrappedAdapter().notifyDataSetChanged();
                    refreshSelection(item);
                }
                break;
            case R.id.iv_top:
                // The preview gets the item's shape type, an empty album URL, the front and back
                // image URLs, and the row's current back text.
                Intent intent = new Intent(getActivity(), PatternPrintPreviewActivity.class);
                item = getListAdapter().getWrappedAdapter().getItem((Integer) v.getTag());
                intent.putExtra("print_pattern_shape", item.getBuyItem().getItem().getShapeType());
                intent.putExtra("ALBUM_URL", "");
                intent.putExtra("PATTERN_A_URL", item.getBuyItem().getPrintZheng());
                intent.putExtra("PATTERN_B_URL", item.getBuyItem().getBackImageUrl());
                intent.putExtra("print_user_message", item.getBackText());
                this.startActivity(intent);
                break;
        }

    }
}
