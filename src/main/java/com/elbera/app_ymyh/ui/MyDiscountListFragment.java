/*
 * Loads the user's coupons through a ThrowableLoader and shows them with DiscountListAdapter. The
 * user id is read from preferences once, in onCreate, and every load reuses it. A tap hands the
 * coupon to the hosting MyDiscountActivity, but only when that activity was started with
 * CAN_INPUT.
 */
package com.elbera.app_ymyh.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.elbera.app_ymyh.Injector;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.authenticator.LogoutService;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.message.GameMessageProtos.DataQueryResponse;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBDiscount;

import java.text.DecimalFormat;
import java.util.List;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;

/**
 * The user's coupons. Opened from an order ("CAN_INPUT"), tapping a usable coupon returns its code
 * and value (DIS_CODE, DIS_PRICE). Status 3 marks a coupon that can no longer be used.
 */
public class MyDiscountListFragment extends ItemListFragment<PBDiscount> {

    @Inject protected LogoutService logoutService;
    @Inject protected SharedPreferences preferences;
    @Inject protected RestAdapter restAdapter;
    private String userId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before preferences is read on the next line; otherwise the field is
        // still null.
        Injector.inject(this);
        userId = preferences.getString("userid", null);
        setHasOptionsMenu(false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.discount_empty);
    }

    @Override
    protected LogoutService getLogoutService() {
        return logoutService;
    }

    @Override
    protected final int getErrorMessage() {
        return R.string.discount_error_loading;
    }

    @Override
    public final Loader<List<PBDiscount>> onCreateLoader(int id, Bundle args) {
        return new ThrowableLoader<List<PBDiscount>>(getActivity(), items) {
            @Override
            public final List<PBDiscount> loadData() throws Exception {
                // The arguments 0 and 15 are fixed, so every load asks the server for the same
                // range of coupons.
                DataQueryResponse response = new BootstrapService(restAdapter).getOrderService()
                        .discountList(YmyhUtils.getAPIBase(), userId, 0, 15);
                // A non-zero result code becomes an exception that carries the code as text. A
                // server refusal therefore goes down the loader's failure path instead of showing
                // an empty list.
                if (response.getResultCode() != 0)
                    throw new ConversionException(String.valueOf(response.getResultCode()));
                return response.getDiscountListList();
            }
        };
    }

    @Override
    protected final MySingleTypeAdapter<PBDiscount> createAdapter(final List<PBDiscount> items) {
        return new DiscountListAdapter(getActivity().getLayoutInflater(), items);
    }

    @Override
    public final void onListItemClick(final ListView l, final View v, final int position) {
        // Without CAN_INPUT the list is view-only and a tap does nothing.
        if (!getActivity().getIntent().getBooleanExtra("CAN_INPUT", false))
            return;
        PBDiscount discount = (PBDiscount) l.getItemAtPosition(position);
        // Any status other than 0 is refused. This matches the available or unavailable label that
        // bindView shows on the same row.
        if (discount.getStatus() != 0)
            Toaster.showShort(getActivity(), R.string.discount_invalid);
        else
            ((MyDiscountActivity) getActivity()).returnDiscount(discount.getCode(), discount.getDiscountValue() / 100.0);
    }

    /** Coupon rows: code, value in yuan and whether it can still be used. */
    private static class DiscountListAdapter extends MySingleTypeAdapter<PBDiscount> {

        DiscountListAdapter(LayoutInflater inflater, List<PBDiscount> items) {
            super(inflater, R.layout.discount_list_item);
            setItems(items);
        }

        @Override
        protected int[] getChildViewIds() {
            // The order of these ids sets the indexes that bindView uses: 0 is the code, 1 the
            // value, 2 the status.
            return new int[] { R.id.tv_dis_code, R.id.tv_dis_value, R.id.tv_dis_status };
        }

        @Override
        protected void bindView(int position, PBDiscount item) {
            setText(0, item.getCode());
            // The value is stored in hundredths of a yuan. For 1250 the pattern 0.## gives ￥12.5,
            // and for 1000 it gives ￥10 with no trailing zeros.
            setText(1, "￥" + new DecimalFormat("0.##").format(item.getDiscountValue() / 100.0));
            setText(2, item.getStatus() != 0 ? R.string.discount_unavailable : R.string.discount_available);
        }
    }
}
