/*
 * Settings screen with two entries. Feedback opens UserFeedBackActivity and passes the stored
 * "userid" preference as its "userId" extra. About opens AboutUsActivity with no extras. Neither
 * entry waits for a result.
 */
package com.elbera.app_ymyh.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.elbera.app_ymyh.R;

import javax.inject.Inject;

/**
 * Settings: feedback and about.
 */
public class MoreSetingActivity extends BootstrapLevel2Activity {

    @Inject protected SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_more_setting);
        setContentView(R.layout.activity_more_setting);

        findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreSetingActivity.this, UserFeedBackActivity.class);
                // getString falls back to null when no "userid" is stored, so the feedback screen
                // can receive a null "userId" extra. The key read here is lowercase "userid",
                // while the extra it is put under is "userId".
                intent.putExtra("userId", preferences.getString("userid", null));
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreSetingActivity.this, AboutUsActivity.class));
            }
        });
    }
}
