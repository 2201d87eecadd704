/*
 * Password-reset screen that works in two steps: the user asks for a verification code for a phone
 * number, then commits the phone and the code. The server's integer return code chooses the toast
 * and whether the screen closes. Both requests go through one Gson-backed Retrofit adapter built
 * in onCreate from the injected Gson and error handler. Each request runs in a background task so
 * the network call stays off the main thread.
 */
package com.elbera.app_ymyh.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.core.MiscService;
import com.elbera.app_ymyh.core.RestErrorHandler;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.github.kevinsawicki.wishlist.Toaster;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * 忘记密码界面.
 */
public class UserForgotPwdActivity extends BootstrapActivity {

    @Bind(R.id.edt_phone) EditText edtPhone;
    @Bind(R.id.edt_vercode) EditText edtCode;

    @Inject Gson gson;
    @Inject RestErrorHandler errorHandler;
    private RestAdapter gsonRestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_forget_password);
        // Binding must follow setContentView, because the view lookup searches the layout that was
        // just set.
        ButterKnife.bind(this);

        // action bar
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gsonRestAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.Http.URL_BASE)
                .setConverter(new GsonConverter(gson))
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.HEADERS)
                .build();
    }

    @OnClick(R.id.btn_get_vercode)
    public void onGetVerificationCode(View view) {
        // The phone is not trimmed here, so a value made only of spaces passes the empty check.
        final String phone = edtPhone.getText().toString();
        if(phone.isEmpty()) {
            Toaster.showLong(this, R.string.msg_input_phonenum_first);
            return;
        }
        new SafeAsyncTask<Boolean>() {
            // Stays 0 until call assigns the service's return code, and onSuccess reads it only
            // after call returns.
            Integer result = 0;
            @Override
            protected void onSuccess(Boolean data) throws Exception {
                // A non-zero code shows nothing; only an exception thrown by the request leads to
                // the generic error toast.
                if(result == 0) {
                    Toaster.showLong(UserForgotPwdActivity.this, R.string.msg_send_ok);
                }
            }

            @Override
            public Boolean call() throws Exception {
                result = gsonRestAdapter.create(MiscService.class).getVerification(YmyhUtils.getAPIBase(), phone).getReturn();
                return true;
            }

            @Override
            protected final void onException(final Exception e) throws RuntimeException {
                Toaster.showLong(UserForgotPwdActivity.this, R.string.err_normal);
            }
        }.execute();
    }


    @OnClick(R.id.btn_commit)
    public void onCommit(View view) {
        // Neither field is checked for empty text; the server's return code decides the outcome.
        final String code = edtCode.getText().toString();
        final String phone = edtPhone.getText().toString();

        new SafeAsyncTask<Boolean>() {
            Integer result = 0;
            @Override
            protected void onSuccess(Boolean data) throws Exception {
                // Codes 0 and 20059 both count as a reset and close the screen. 20057 shows a
                // password error and keeps the screen open. Any other code shows nothing.
                if(result == 0 || result == 20059) {
                    Toaster.showLong(UserForgotPwdActivity.this, R.string.msg_password_reset);
                    UserForgotPwdActivity.this.finish();
                } else if(result == 20057) {
                    Toaster.showLong(UserForgotPwdActivity.this, R.string.msg_password_md_error);
                }
            }

            @Override
            public Boolean call() throws Exception {
                result = gsonRestAdapter.create(MiscService.class).sendPasswrod(YmyhUtils.getAPIBase(), phone, code).getReturn();
                return true;
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        // The action bar's up arrow simply finishes this screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
