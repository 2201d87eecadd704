/*
 * Gives its subclasses injected fields in onCreate and view binding whenever they set a layout.
 */
package com.elbera.app_ymyh.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import butterknife.ButterKnife;

import com.elbera.app_ymyh.Injector;
import com.elbera.app_ymyh.core.RestErrorHandler;

import javax.inject.Inject;

/**
 * Base activity for a Bootstrap activity which does not use fragments.
 */
public abstract class BootstrapActivity extends ActionBarActivity {

    @Inject protected RestErrorHandler restErrorHandler;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate, so the injected fields are set before a subclass's
        // onCreate uses them.
        Injector.inject(this);
    }

    @Override
    public void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);
        // Binding runs after the layout is set, because the views it looks up exist only then.
        ButterKnife.bind(this);
    }
}
