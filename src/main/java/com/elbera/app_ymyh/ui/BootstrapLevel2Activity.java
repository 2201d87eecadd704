package com.elbera.app_ymyh.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.elbera.app_ymyh.core.RestErrorHandler;

import javax.inject.Inject;

import retrofit.RestAdapter;

/**
 * Base activity for a second-level screen: the action bar shows the up arrow, and home goes back.
 */
public abstract class BootstrapLevel2Activity extends BootstrapActivity {

    @Inject protected RestErrorHandler errorHandler;
    @Inject protected RestAdapter restAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
