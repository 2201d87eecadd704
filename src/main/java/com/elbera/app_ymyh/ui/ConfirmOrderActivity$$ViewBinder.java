/*
 * Binds the views of ConfirmOrderActivity's layout to its fields and routes clicks to its handler
 * methods. For each id, bind looks it up in source through finder, casts it to the field's type,
 * stores it on target and attaches any debounced click listener; unbind nulls the same twelve
 * fields. Every lookup is required, so the layout must contain all fifteen ids. If one is missing,
 * binding fails with the quoted description naming the field or method.
 */
package com.elbera.app_ymyh.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbera.app_ymyh.R;

/**
 * 注入ConfirmOrderActivity里面的内容
 */
public class ConfirmOrderActivity$$ViewBinder<T extends ConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One holder is reused for every lookup; after each assignment it is the view that a
        // following listener is attached to.
        View view;
        view = finder.findRequiredView(source, R.id.lv_listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.lv_listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.tv_userName, "field 'userNameTextView'");
        target.userNameTextView = finder.castView(view, R.id.tv_userName, "field 'userNameTextView'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'addressTextView'");
        target.addressTextView = finder.castView(view, R.id.tv_address, "field 'addressTextView'");
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'phoneTextView'");
        target.phoneTextView = finder.castView(view, R.id.tv_phone, "field 'phoneTextView'");
        view = finder.findRequiredView(source, R.id.tv_add_address, "field 'addAddressTextView'");
        target.addAddressTextView = finder.castView(view, R.id.tv_add_address, "field 'addAddressTextView'");
        view = finder.findRequiredView(source, R.id.ib_selected_zfb, "field 'selectedZFBImageButton'");
        target.selectedZFBImageButton = finder.castView(view, R.id.ib_selected_zfb, "field 'selectedZFBImageButton'");
        view = finder.findRequiredView(source, R.id.ib_selected_wx, "field 'selectedWXImageButton'");
        target.selectedWXImageButton = finder.castView(view, R.id.ib_selected_wx, "field 'selectedWXImageButton'");
        view = finder.findRequiredView(source, R.id.tv_kuaidi, "field 'kuaidiTextView'");
        target.kuaidiTextView = finder.castView(view, R.id.tv_kuaidi, "field 'kuaidiTextView'");
        view = finder.findRequiredView(source, R.id.tv_allPrice, "field 'allPriceTextView'");
        target.allPriceTextView = finder.castView(view, R.id.tv_allPrice, "field 'allPriceTextView'");
        // The pay button is both a field and a click source, so its description names the field
        // and sumbmitOrder together.
        view = finder.findRequiredView(source, R.id.btn_pay, "field 'payButton' and method 'sumbmitOrder'");
        target.payButton = finder.castView(view, R.id.btn_pay, "field 'payButton'");
        // DebouncingOnClickListener collapses rapid repeated taps into one call, so a quick double
        // tap on pay reaches sumbmitOrder once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.sumbmitOrder();
                    }
                }
        );
        // The two containers are only stored here. ConfirmOrderActivity attaches its own onClick
        // to them in onCreate.
        view = finder.findRequiredView(source, R.id.rl_promotion, "field 'containerPromotion'");
        target.containerPromotion = finder.castView(view, R.id.rl_promotion, "field 'containerPromotion'");
        view = finder.findRequiredView(source, R.id.rl_dis, "field 'containerDiscount'");
        target.containerDiscount = finder.castView(view, R.id.rl_dis, "field 'containerDiscount'");
        // rl_address, rl_zfb and rl_wx get listeners but no fields, so unbind has nothing to clear
        // for them.
        view = finder.findRequiredView(source, R.id.rl_address, "method 'clickAddressAction'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.clickAddressAction();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rl_zfb, "method 'clickZFBAction'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.clickZFBAction();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rl_wx, "method 'clickWXAction'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.clickWXAction();
                    }
                }
        );
    }

    /**
     * Clears only the view references so the activity no longer holds them; the click listeners
     * set in bind are not removed.
     */
    @Override public void unbind(T target) {
        target.listView = null;
        target.userNameTextView = null;
        target.addressTextView = null;
        target.phoneTextView = null;
        target.addAddressTextView = null;
        target.selectedZFBImageButton = null;
        target.selectedWXImageButton = null;
        target.kuaidiTextView = null;
        target.allPriceTextView = null;
        target.payButton = null;
        target.containerPromotion = null;
        target.containerDiscount = null;
    }
}
