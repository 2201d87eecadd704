/*
 * Binds EditPasswordActivity's two input fields and submit button from source, and routes a
 * debounced click on the button to submitAction. All three ids are required, so binding fails with
 * the quoted description if any is missing. unbind clears the three fields but leaves the click
 * listener in place.
 */
package com.elbera.app_ymyh.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbera.app_ymyh.R;

/**
 * 注入EditPasswordActivity里面的内容
 */
public class EditPasswordActivity$$ViewBinder<T extends EditPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_old, "field 'oldEditText'");
        target.oldEditText = finder.castView(view, R.id.et_old, "field 'oldEditText'");
        view = finder.findRequiredView(source, R.id.et_new, "field 'newEditText'");
        target.newEditText = finder.castView(view, R.id.et_new, "field 'newEditText'");
        // The button is both a field and the click source for submitAction.
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'submitButton' and method 'submitAction'");
        target.submitButton = finder.castView(view, R.id.btn_submit, "field 'submitButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clickedView
                    ) {
                        target.submitAction();
                    }
                }
        );
    }

    @Override public void unbind(T target) {
        target.oldEditText = null;
        target.newEditText = null;
        target.submitButton = null;
    }
}
