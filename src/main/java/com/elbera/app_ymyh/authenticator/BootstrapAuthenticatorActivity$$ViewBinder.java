/*
 * Binds the sign-in layout's views to the activity. bind looks up each view by id in source, where
 * a required view that is missing fails with the quoted field or method name. It casts and stores
 * three of them in fields and attaches debounced click listeners to three buttons, which drop
 * rapid repeat clicks. unbind clears only the three fields and leaves the listeners on their
 * views.
 */
package com.elbera.app_ymyh.authenticator;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbera.app_ymyh.R;

public class BootstrapAuthenticatorActivity$$ViewBinder<T extends com.elbera.app_ymyh.authenticator.BootstrapAuthenticatorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.edt_phone, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'passwordText'");
    target.passwordText = finder.castView(view, R.id.edt_password, "field 'passwordText'");
    view = finder.findRequiredView(source, R.id.btn_logon, "field 'signInButton'");
    target.signInButton = finder.castView(view, R.id.btn_logon, "field 'signInButton'");
    // These three views are not stored on the target; they only receive a listener that forwards
    // the click to the named activity method.
    view = finder.findRequiredView(source, R.id.btn_find_pwd, "method 'onFindPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clicked
      ) {
        target.onFindPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clicked
      ) {
        // Unlike onFindPassword, this handler and onWxLogin receive the clicked view.
        target.onRegister(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_wx_login, "method 'onWxLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clicked
      ) {
        target.onWxLogin(clicked);
      }
    });
  }

  /**
   * Called on teardown so the activity no longer holds references to the bound views.
   */
  @Override public void unbind(T target) {
    target.phoneText = null;
    target.passwordText = null;
    target.signInButton = null;
  }
}
