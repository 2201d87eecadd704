/*
 * Binds the register layout's three text fields onto the activity, wiring the code button to
 * onGetVerificationCode and the sign-in button to onRegister. The field names differ from their
 * ids: edtPhone is bound to et_email, edtCode to et_password, and edtPwd to edt_password.
 */
package com.elbera.app_ymyh.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbera.app_ymyh.R;

public class UserRegisterActivity$$ViewBinder<T extends UserRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_email, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.et_email, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'edtCode'");
    target.edtCode = finder.castView(view, R.id.et_password, "field 'edtCode'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'edtPwd'");
    target.edtPwd = finder.castView(view, R.id.edt_password, "field 'edtPwd'");
    view = finder.findRequiredView(source, R.id.btn_get_vercode, "method 'onGetVerificationCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onGetVerificationCode(clickedView);
        }
      });
    // The sign-in id triggers registration. Like the code button, it is not kept as a field, so
    // unbind clears only the three text fields.
    view = finder.findRequiredView(source, R.id.b_signin, "method 'onRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onRegister(clickedView);
        }
      });
  }

  @Override public void unbind(T target) {
    target.edtPhone = null;
    target.edtCode = null;
    target.edtPwd = null;
  }
}
