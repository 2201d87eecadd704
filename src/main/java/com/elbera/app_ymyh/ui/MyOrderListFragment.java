/*
 * Shows the orders of the user named by the userId intent extra, using ItemListFragment for
 * loading and display. onCreate injects dependencies, reads that extra and builds a Retrofit
 * adapter with a protobuf converter. The loader from onCreateLoader uses that adapter off the main
 * thread to request the order list with arguments 0 and 15, and createAdapter turns the result
 * into rows. Tapping a row opens OrderDetailActivity for a result, carrying the chosen order.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.elbera.app_ymyh.Injector;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.authenticator.LogoutService;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.core.RestErrorHandler;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.github.kevinsawicki.wishlist.Toaster;
import com.elbera.network.game.protocol.message.GameMessageProtos.DataQueryResponse;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBWdOrderItem;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.ProtoConverter;

public class MyOrderListFragment extends ItemListFragment<PBWdOrderItem> {

    /**
     * Request code passed to startActivityForResult when order details are opened; the Integer is
     * unboxed at that call.
     */
    public final static Integer orderDetailRequestCode = 1111;

    @Inject protected LogoutService logoutService;
    protected RestAdapter restAdapter;
    private String userId = null;
    @Inject protected RestErrorHandler errorHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the RestAdapter is built below, because errorHandler stays null
        // until injection.
        Injector.inject(this);
        // userId stays null if the intent has no such extra, and it is then sent with the request
        // as it is.
        userId = getActivity().getIntent().getStringExtra("userId");

        setHasOptionsMenu(false);
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.Http.URL_BASE)
                .setErrorHandler(errorHandler)
                .setConverter(new ProtoConverter())
                .setLogLevel(RestAdapter.LogLevel.HEADERS)
                .build();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.no_orders);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before the superclass call, so any use of refreshEnabled during its view setup sees
        // true.
        refreshEnabled = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected final void setupList(Activity activity, ListView list) {
        super.setupList(activity, list);
        list.setFastScrollEnabled(true);
        list.setDividerHeight(1);
        list.setDivider(getResources().getDrawable(R.drawable.listview_divider));
    }

    @Override
    protected LogoutService getLogoutService() {
        return logoutService;
    }

    @Override
    public final void onDestroyView() {
        // Drops the adapter before the view is torn down, so the list no longer refers to it.
        setListAdapter(null);
        super.onDestroyView();
    }

    @Override
    public final Loader<List<PBWdOrderItem>> onCreateLoader(int id, Bundle args) {
        // Captures the current items so that a failed conversion returns the rows already shown,
        // not an empty list.
        final List<PBWdOrderItem> orderList = items;
        return new ThrowableLoader<List<PBWdOrderItem>>(getActivity(), items) {
            @Override
            public final List<PBWdOrderItem> loadData() throws Exception {
                List<PBWdOrderItem> odItems;
                try {
                    // If the fragment is detached when the background load runs, no request is
                    // made and an empty list is returned.
                    if(MyOrderListFragment.this.getActivity() != null) {
                        final BootstrapService bootstrapService = new BootstrapService(restAdapter);
                        DataQueryResponse queryResponse = bootstrapService.getOrderService().orderList(YmyhUtils.getAPIBase(), userId, 0, 15);
                        int result = queryResponse.getResultCode();
                        // Result codes 0 and 33018 are both accepted; any other code is thrown as
                        // a ConversionException, so it takes the same path as a failed decode.
                        if (result == 0|| result == 33018) {
                            List<PBWdOrderItem> list = queryResponse.getWoodOrderListList();
                            odItems = list;
                        } else {
                            throw new ConversionException(String.valueOf(result));
                        }
                    } else {
                        odItems = Collections.emptyList();
                    }
                } catch(ConversionException e) {
                    // Only ConversionException is caught here; other exceptions, such as network
                    // failures, propagate out of loadData to ThrowableLoader.
                    Toaster.showLong(getActivity(), getErrorMessage());
                    odItems = orderList;
                }
                return odItems;
            }
        };
    }

    @Override
    protected final MySingleTypeAdapter<PBWdOrderItem> createAdapter(final List<PBWdOrderItem> items) {
        // Each load result is turned into a fresh MyOrderListAdapter built on the activity's
        // inflater.
        final MyOrderListAdapter userOrderListAdapter = new MyOrderListAdapter(getActivity().getLayoutInflater(),items);
        return userOrderListAdapter;
    }

    @Override
    public final void onListItemClick(final ListView l, final View v, final int position) {

        // The cast holds because the list's adapter holds only PBWdOrderItem values, as created in
        // createAdapter.
        PBWdOrderItem od = (PBWdOrderItem) l.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("edit_order", od);
        intent.putExtra("order_discount", od.getDiscountCode());
        // The result comes back to this fragment's onActivityResult with request code 1111.
        startActivityForResult(intent, orderDetailRequestCode);

    }

    @Override
    protected final int getErrorMessage() {
        // Message used by the toast in the loader when conversion fails.
        return R.string.error_loading_order;
    }

}
