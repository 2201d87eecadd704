package com.elbera.app_ymyh.ui;

import android.os.Bundle;

import com.elbera.app_ymyh.R;

/**
 * The user centre. Its layout holds a UserRootFragment, which lists the entries to the user's
 * screens.
 */
public class UserActivity extends BootstrapLevel2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_user_center);
        setContentView(R.layout.activity_user);
    }
}
