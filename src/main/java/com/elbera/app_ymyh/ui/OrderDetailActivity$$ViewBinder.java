/*
 * Connects OrderDetailActivity's fields to the views of its inflated layout and wires its two
 * buttons. bind looks up each id with findRequiredView, which fails with the given description
 * when the id is missing, then casts the view to the field's type. The cancel and pay buttons get
 * listeners that call cancleOrderAction and payOrderAction. unbind sets every bound field back to
 * null so the activity no longer holds the views. bind has to run after the layout is in place,
 * and the fields must not be used after unbind.
 */
package com.elbera.app_ymyh.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbera.app_ymyh.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // One local is reused for every lookup; after a button's cast it still holds that button, so
    // the listener set next goes on the right view.
    View view;
    view = finder.findRequiredView(source, R.id.lv_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_userName, "field 'userNameTextView'");
    target.userNameTextView = finder.castView(view, R.id.tv_userName, "field 'userNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'addressTextView'");
    target.addressTextView = finder.castView(view, R.id.tv_address, "field 'addressTextView'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'phoneTextView'");
    target.phoneTextView = finder.castView(view, R.id.tv_phone, "field 'phoneTextView'");
    view = finder.findRequiredView(source, R.id.tv_orderNum, "field 'orderNumTextView'");
    target.orderNumTextView = finder.castView(view, R.id.tv_orderNum, "field 'orderNumTextView'");
    view = finder.findRequiredView(source, R.id.tv_orderTime, "field 'orderTimeTextView'");
    target.orderTimeTextView = finder.castView(view, R.id.tv_orderTime, "field 'orderTimeTextView'");
    view = finder.findRequiredView(source, R.id.tv_orderStatus, "field 'orderStatusTextView'");
    target.orderStatusTextView = finder.castView(view, R.id.tv_orderStatus, "field 'orderStatusTextView'");
    view = finder.findRequiredView(source, R.id.tv_orderPay, "field 'orderPayTextView'");
    target.orderPayTextView = finder.castView(view, R.id.tv_orderPay, "field 'orderPayTextView'");
    view = finder.findRequiredView(source, R.id.tv_orderKuaidi, "field 'orderKuaidiTextView'");
    target.orderKuaidiTextView = finder.castView(view, R.id.tv_orderKuaidi, "field 'orderKuaidiTextView'");
    // The description names both the field and the click method because this view serves both, and
    // a missing button fails with that message.
    view = finder.findRequiredView(source, R.id.btn_cancle, "field 'cancleButton' and method 'cancleOrderAction'");
    target.cancleButton = finder.castView(view, R.id.btn_cancle, "field 'cancleButton'");
    // DebouncingOnClickListener ignores clicks that follow too quickly on one already being
    // handled, so quick repeated taps fire the action once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.cancleOrderAction();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'payButton' and method 'payOrderAction'");
    target.payButton = finder.castView(view, R.id.btn_pay, "field 'payButton'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.payOrderAction();
      }
    });
  }

  /**
   * Clears the same eleven fields that bind sets; the click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target)
  {
    target.listView = null;
    target.userNameTextView = null;
    target.addressTextView = null;
    target.phoneTextView = null;
    target.orderNumTextView = null;
    target.orderTimeTextView = null;
    target.orderStatusTextView = null;
    target.orderPayTextView = null;
    target.orderKuaidiTextView = null;
    target.cancleButton = null;
    target.payButton = null;
  }
}
