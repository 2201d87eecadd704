/*
 * Binds the phone and code fields of the forgot-password layout onto the activity, and wires the
 * get-code and commit buttons to their handlers with the clicked view as argument. The buttons are
 * not stored as fields, so unbind clears only the two text fields.
 */
package com.elbera.app_ymyh.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbera.app_ymyh.R;

public class UserForgotPwdActivity$$ViewBinder<T extends UserForgotPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.edt_vercode, "field 'edtCode'");
    target.edtCode = finder.castView(view, R.id.edt_vercode, "field 'edtCode'");
    // The view is looked up here only to attach the click listener, with no field assigned.
    view = finder.findRequiredView(source, R.id.btn_get_vercode, "method 'onGetVerificationCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onGetVerificationCode(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'onCommit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onCommit(clickedView);
        }
      });
  }

  @Override public void unbind(T target) {
    target.edtPhone = null;
    target.edtCode = null;
  }
}
