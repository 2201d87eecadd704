package com.elbera.app_ymyh.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbera.app_ymyh.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = (View)finder.findRequiredView(source, R.id.lv_listView, "field 'listView'");
    target.listView = (ListView)finder.castView(view, R.id.lv_listView, "field 'listView'");
    view = (View)finder.findRequiredView(source, R.id.tv_userName, "field 'userNameTextView'");
    target.userNameTextView = (TextView)finder.castView(view, R.id.tv_userName, "field 'userNameTextView'");
    view = (View)finder.findRequiredView(source, R.id.tv_address, "field 'addressTextView'");
    target.addressTextView = (TextView)finder.castView(view, R.id.tv_address, "field 'addressTextView'");
    view = (View)finder.findRequiredView(source, R.id.tv_phone, "field 'phoneTextView'");
    target.phoneTextView = (TextView)finder.castView(view, R.id.tv_phone, "field 'phoneTextView'");
    view = (View)finder.findRequiredView(source, R.id.tv_orderNum, "field 'orderNumTextView'");
    target.orderNumTextView = (TextView)finder.castView(view, R.id.tv_orderNum, "field 'orderNumTextView'");
    view = (View)finder.findRequiredView(source, R.id.tv_orderTime, "field 'orderTimeTextView'");
    target.orderTimeTextView = (TextView)finder.castView(view, R.id.tv_orderTime, "field 'orderTimeTextView'");
    view = (View)finder.findRequiredView(source, R.id.tv_orderStatus, "field 'orderStatusTextView'");
    target.orderStatusTextView = (TextView)finder.castView(view, R.id.tv_orderStatus, "field 'orderStatusTextView'");
    view = (View)finder.findRequiredView(source, R.id.tv_orderPay, "field 'orderPayTextView'");
    target.orderPayTextView = (TextView)finder.castView(view, R.id.tv_orderPay, "field 'orderPayTextView'");
    view = (View)finder.findRequiredView(source, R.id.tv_orderKuaidi, "field 'orderKuaidiTextView'");
    target.orderKuaidiTextView = (TextView)finder.castView(view, R.id.tv_orderKuaidi, "field 'orderKuaidiTextView'");
    view = (View)finder.findRequiredView(source, R.id.btn_cancle, "field 'cancleButton' and method 'cancleOrderAction'");
    target.cancleButton = (Button)finder.castView(view, R.id.btn_cancle, "field 'cancleButton'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.cancleOrderAction();
      }
    });
    view = (View)finder.findRequiredView(source, R.id.btn_pay, "field 'payButton' and method 'payOrderAction'");
    target.payButton = (Button)finder.castView(view, R.id.btn_pay, "field 'payButton'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.payOrderAction();
      }
    });
  }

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
