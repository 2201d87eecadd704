/*
 * Shows a fixed information page; the second-level base sets up the up arrow, and this only picks
 * the title and layout.
 */
package com.elbera.app_ymyh.ui;

import android.os.Bundle;

import com.elbera.app_ymyh.R;

/**
 * A plain page about the app.
 */
public class AboutUsActivity extends BootstrapLevel2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_about_us);
        setContentView(R.layout.activity_about_us);
    }
}
