/*
 * Registration screen that works in two steps. Asking for a code sends the phone number and stores
 * the user id from the server's reply. Registering then sends that id with the phone, the code and
 * the password. userId links the two steps: only a code request with result code 0 sets it, an
 * exception in that request clears it, and onRegister does nothing while it is unset. Both
 * requests decode protobuf responses through protoRestAdapter.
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
import com.elbera.app_ymyh.util.Base64Util;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.github.kevinsawicki.wishlist.Toaster;
import com.elbera.network.game.protocol.message.GameMessageProtos;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.converter.ProtoConverter;

/**
 * 注册用户界面.
 */
public class UserRegisterActivity extends BootstrapActivity {

    @Bind(R.id.et_email) EditText edtPhone;
    @Bind(R.id.et_password) EditText edtCode;
    @Bind(R.id.edt_password) EditText edtPwd;

    @Inject Gson gson;
    @Inject RestErrorHandler errorHandler;
    private RestAdapter gsonRestAdapter;
    /**
     * Decodes the protobuf DataQueryResponse that both requests on this screen return.
     */
    private RestAdapter protoRestAdapter;
    /**
     * Holds the id from the most recent code request that returned code 0, and stays null until
     * such a request.
     */
    private String userId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_register_activity);
        ButterKnife.bind(this);

        // action bar
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gsonRestAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.Http.URL_BASE)
                .setConverter(new GsonConverter(gson))
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.HEADERS)
                .build();

        // error handler inherited from the base activity
        protoRestAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.Http.URL_BASE)
                .setErrorHandler(restErrorHandler)
                .setConverter(new ProtoConverter())
                .setLogLevel(RestAdapter.LogLevel.HEADERS)
                .build();
    }

    @OnClick(R.id.btn_get_vercode)
    public void onGetVerificationCode(View view) {
        // Read from the field bound to et_email without trimming, so a value made only of spaces
        // passes the empty check.
        final String phone = edtPhone.getText().toString();
        if(phone.isEmpty()) {
            Toaster.showLong(this, R.string.msg_input_phonenum_first);
            return;
        }
        new SafeAsyncTask<Boolean>() {
            GameMessageProtos.DataQueryResponse response = null;
            @Override
            protected void onSuccess(Boolean data) throws Exception {
                // Code 0 stores the returned user id for the register step, and 20033 shows the
                // user-exists message. Other codes change nothing, so an id from an earlier
                // request is kept.
                if(response.getResultCode() == 0) {
                    userId = response.getUser().getUserId();
                    Toaster.showLong(UserRegisterActivity.this, R.string.msg_send_ok);
                } else if(response.getResultCode() == 20033) {
                    Toaster.showLong(UserRegisterActivity.this, R.string.msg_register_has_user);
                }
            }

            @Override
            public Boolean call() throws Exception {
                response = protoRestAdapter.create(MiscService.class).getRegisterUser(YmyhUtils.getAPIBase(), phone);
                return true;
            }

            @Override
            protected final void onException(final Exception e) throws RuntimeException {
                // Clearing the id blocks onRegister until a later code request succeeds.
                userId = null;
                Toaster.showLong(UserRegisterActivity.this, R.string.err_normal);
            }
        }.execute();
    }

    @OnClick(R.id.b_signin)
    public void onRegister(View view) {
        final String phone = edtPhone.getText().toString();
        final String code = edtCode.getText().toString();
        final String password = edtPwd.getText().toString();

        // The checks run in this order: empty phone or code, then a password under six characters,
        // then a missing id. For example, a five-character password stops at the second check even
        // when an id is set.
        if(phone.isEmpty() || code.isEmpty()) {
            Toaster.showLong(this, R.string.msg_input_register_data);
            return;
        }
        if(password.length() < 6) {
            Toaster.showLong(this, R.string.msg_input_password_too_short);
            return;
        }
        // no verification code has been requested successfully yet
        if(userId == null || userId.isEmpty()) {
            return;
        }
        // The password is sent only in the Base64 form produced by Base64Util.
        final String psw = Base64Util.encode(password);
        final String uid = userId;

        new SafeAsyncTask<Boolean>() {
            GameMessageProtos.DataQueryResponse response = null;
            @Override
            protected void onSuccess(Boolean data) throws Exception {
                // 20057 shows the password error. Code 0 closes the screen only when the response
                // also carries a non-empty user id. Any other result leaves the screen open
                // without a message.
                if(response.getResultCode() == 20057) {
                    Toaster.showLong(UserRegisterActivity.this, R.string.msg_password_md_error);
                } else if(response.getResultCode() == 0 &&
                        !response.getUser().getUserId().isEmpty()) {
                    Toaster.showLong(UserRegisterActivity.this, R.string.msg_register_ok);
                    UserRegisterActivity.this.finish();
                }
            }

            @Override
            public Boolean call() throws Exception {
                // The user id is the one checked at click time; a later code request does not
                // change it.
                response = protoRestAdapter.create(MiscService.class).setPassword(YmyhUtils.getAPIBase(), uid, phone, code, psw);
                return true;
            }

            @Override
            protected final void onException(final Exception e) throws RuntimeException {
                // Shows the exception's own message rather than the generic error used by the code
                // request.
                Toaster.showLong(UserRegisterActivity.this, e.getMessage());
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
