/*
 * Binds the feedback layout's two text fields and submit button onto the activity, and routes
 * submit clicks to clickSubmitAction. unbind clears the three view fields so the activity stops
 * holding its views.
 */
package com.elbera.app_ymyh.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbera.app_ymyh.R;

public class UserFeedBackActivity$$ViewBinder<T extends UserFeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.et_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.et_content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'phoneView'");
    target.phoneView = finder.castView(view, R.id.et_phone, "field 'phoneView'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submitButton' and method 'clickSubmitAction'");
    target.submitButton = finder.castView(view, R.id.btn_submit, "field 'submitButton'");
    // The debouncing listener drops a click that comes right after another, which limits repeated
    // submits.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.clickSubmitAction();
        }
      });
  }

  @Override public void unbind(T target) {
    target.contentView = null;
    target.phoneView = null;
    target.submitButton = null;
  }
}
