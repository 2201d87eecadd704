/*
 * Sign-in screen used by the account authenticator. It collects a phone and password, or runs a
 * Weixin OAuth login, and authenticates against the server on a background SafeAsyncTask. Both
 * paths set phone and userId and then call onAuthenticationResult, which stores the account in
 * AccountManager, saves the user id in shared preferences, hands the result to the superclass and
 * finishes. The progress dialog id 0 is shared by both paths. The event bus is registered only
 * between onResume and onPause.
 */
package com.elbera.app_ymyh.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbera.app_ymyh.Injector;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.events.UnAuthorizedErrorEvent;
import com.elbera.app_ymyh.ui.MainActivity;
import com.elbera.app_ymyh.ui.TextWatcherAdapter;
import com.elbera.app_ymyh.ui.UserForgotPwdActivity;
import com.elbera.app_ymyh.ui.UserRegisterActivity;
import com.elbera.app_ymyh.util.Base64Util;
import com.elbera.app_ymyh.util.Ln;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.message.GameMessageProtos;
import com.elbera.network.game.protocol.model.GameBasicProtos;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.github.kevinsawicki.wishlist.Toaster;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.ConversionException;

public class BootstrapAuthenticatorActivity extends ActionBarAccountAuthenticatorActivity {
	/**
	 * These injected fields are package-private so the generated adapter can assign them; they are
	 * null until Injector.inject runs in onCreate.
	 */
	@Inject
	BootstrapService bootstrapService;
	@Inject
	SharedPreferences preferences;
	@Inject
	Bus eventBus;
	@Inject
	RestAdapter restAdapter;
    /**
     * phone becomes the account name and userId the auth token. Background tasks write both, and
     * onAuthenticationResult reads them later.
     */
    String phone;
    String userId;
    /**
     * Holds the Base64-encoded form of the typed password, and that encoded form is what
     * AccountManager stores.
     */
    private String password;
    private AccountManager accountManager;
    /**
     * Non-null while a password login is running. handleLogin ignores clicks while it is set,
     * onFinally clears it, and cancelling the dialog cancels it.
     */
    private SafeAsyncTask<Boolean> authTask;
    /**
     * These fields stay null until ButterKnife.bind in onCreate, so no listener or
     * updateLoginButton call can run before that.
     */
    @Bind(R.id.edt_phone)
    protected EditText phoneText;
    @Bind(R.id.edt_password)
    protected EditText passwordText;
    @Bind(R.id.btn_logon)
    protected Button signInButton;

    /**
     * Re-checks after every edit in either field whether the sign-in button should be enabled.
     */
    private final TextWatcher textWatcher = new TextWatcherAdapter() {
        public void afterTextChanged(final Editable editor) {
            updateLoginButton();
        }
    };
    private String authToken;
    private String authTokenType;


    /**
     * Read from the launch intent; it selects the confirm-only branch in onAuthenticationResult,
     * which updates the password instead of creating an account.
     */
    private Boolean confirmCredentials = false;

    protected boolean isNewAccount = false;

    private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);

        accountManager = AccountManager.get(this);
        final Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        authTokenType = intent.getStringExtra("authtokenType");
        confirmCredentials = intent.getBooleanExtra(
                "confirmCredentials", false);

        // Always set to true here, so handleLogin always reads the phone from the field and a
        // successful login adds a new account rather than only updating a password.
        isNewAccount = true;
        setContentView(R.layout.login_ymyh_activity);
        // Must come before the listener setup below, because it fills phoneText, passwordText and
        // signInButton.
        ButterKnife.bind(this);

        passwordText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                // Reacts only to the key-down of Enter, so the matching key-up does not start a
                // second login. It also needs the button enabled, meaning both fields are
                // non-empty.
                if ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)
                        && signInButton.isEnabled()) {
                    handleLogin(signInButton);
                    return true;
                }
                return false;
            }
        });

        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Covers the soft keyboard's Done action, which the key listener above does not
                // see.
                if (actionId == EditorInfo.IME_ACTION_DONE && signInButton.isEnabled()) {
                    handleLogin(signInButton);
                    return true;
                }
                return false;
            }
        });

        phoneText.addTextChangedListener(textWatcher);
        passwordText.addTextChangedListener(textWatcher);
        
        TextView registerBtn = (TextView) findViewById(R.id.btn_register);
        // Lets links in the register text be followed; the click itself is also bound through the
        // view binder.
        registerBtn.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    @OnClick(R.id.btn_find_pwd)
    public void onFindPassword() {
    	startActivity(new Intent(this, UserForgotPwdActivity.class));
    }
    
    @OnClick(R.id.btn_register)
    public void onRegister(final View target) {
        startActivity(new Intent(this, UserRegisterActivity.class));
    }

    @OnClick(R.id.btn_wx_login)
    public void onWxLogin(final View target) {
        //设置微信AppId，appIdSecret
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();
        
        // This is the first step. onStart shows dialog 0; an error or a null result bundle
        // dismisses it with a toast; success goes on to fetch the Weixin profile through
        // GetWeixinDataListener, which closes the dialog itself.
        socialService.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA media) {
				showDialog(0);
			}
			@Override
			public void onError(SocializeException error, SHARE_MEDIA media) {
				dismissDialog(0);
				Toaster.showLong(BootstrapAuthenticatorActivity.this, R.string.msg_wxuser_login_failed);
			}
			@Override
			public void onComplete(Bundle values, SHARE_MEDIA media) {
				if (values != null) {
					Toaster.showShort(BootstrapAuthenticatorActivity.this, R.string.msg_weixin_auth_ok);
					socialService.getPlatformInfo(BootstrapAuthenticatorActivity.this, SHARE_MEDIA.WEIXIN, new GetWeixinDataListener());
				} else {
					dismissDialog(0);
					Toaster.showLong(BootstrapAuthenticatorActivity.this, R.string.msg_wxuser_login_failed);
				}
			}
			@Override
			public void onCancel(SHARE_MEDIA media) {
			}
		});
    }

    
    /**
     * This is the second step. Only status 200 with a non-null info map goes on; unionid and
     * nickname are sent to the server to bind or create the user, and every other case dismisses
     * the dialog and shows a failure toast.
     */
    private class GetWeixinDataListener implements SocializeListeners.UMDataListener {

		@Override
		public void onStart() {
			Ln.d("begin get weixin data ....");
			Toaster.showShort(BootstrapAuthenticatorActivity.this, R.string.msg_bind_weixin_info);
		}
		
		public void onComplete(int status, Map<String, Object> info) {
			if(status == 200 && info != null){
				final String unionId = (String) info.get("unionid");
				final String nickname = (String) info.get("nickname");
				// This task is not stored in authTask, so cancelling the progress dialog does not
				// stop it, and a password login can start while it runs.
				new SafeAsyncTask() {
					public Boolean call() throws Exception {
						BootstrapService service = new BootstrapService(restAdapter);
						String passwordRq = Base64Util.encode("");
						GameMessageProtos.DataQueryResponse response = service.getUserService()
								.userBindWX(YmyhUtils.getAPIBase(), unionId, nickname, passwordRq);
						// A non-zero result code is turned into an exception so that onException
						// runs. Here the code is not inspected and only a generic failure toast is
						// shown.
						if (response.getResultCode() != 0) {
							throw new ConversionException(String.valueOf(response.getResultCode()));
						}
						GameBasicProtos.PBGameUser user = response.getUser();
						// The nickname takes the place of the phone, so it becomes the
						// AccountManager account name.
						phone = nickname;
						userId = user.getUserId();
						return true;
					}
					@Override
					protected void onException(Exception e) throws RuntimeException {
						Ln.d("Weixin-method login found exception ...");
						dismissDialog(0);
						Toaster.showLong(BootstrapAuthenticatorActivity.this, R.string.msg_wxuser_login_failed);
					}
					@Override
					protected void onSuccess(Object result) throws Exception {
						dismissDialog(0);
						onAuthenticationResult(true);
					}
				}.execute();
			} else {
				dismissDialog(0);
				Toaster.showLong(BootstrapAuthenticatorActivity.this, R.string.msg_wxuser_login_failed);
			}
		}
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Registering only while resumed means UnAuthorizedErrorEvent toasts appear only while
        // this screen is visible.
        eventBus.register(this);
        // Re-checks the button in case the fields were filled while the activity was paused.
        updateLoginButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    /**
     * For example, a phone of "a" with an empty password gives lengths 1 and 0, so fieldFilled is
     * false and the button is disabled.
     */
    private void updateLoginButton() {
        final boolean fieldFilled = isFieldFilled(phoneText)
                                    && isFieldFilled(passwordText);
        signInButton.setEnabled(fieldFilled);
    }

    private static boolean isFieldFilled(final EditText editText) {
        return editText.length() > 0;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored, so both showDialog(0) callers get this same kind of cancelable
        // progress dialog.
        final ProgressDialog dialog = new ProgressDialog(this, R.style.CustomProgressDialog);
        dialog.setMessage(getText(R.string.message_signing_in));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        // Cancelling with back stops only a password login task; it does not dismiss any Weixin
        // step in progress.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (authTask != null) {
                        authTask.cancel();
                    }
                }
            });
        return dialog;
    }

    @Subscribe
    public void onUnAuthorizedErrorEvent(final UnAuthorizedErrorEvent event) {
        Toaster.showLong(this, R.string.message_bad_credentials);
    }

    /**
     * Handles onClick event on the Submit button. Sends phone/password to
     * the server for authentication.
     *
     * @param view The Submit button for which this method is invoked
     */
    public void handleLogin(final View view) {
        // Stops a second submit while a login is in flight; authTask is cleared only in onFinally.
        if (authTask != null) {
            return;
        }
        if(isNewAccount) {
            phone = phoneText.getText().toString();
        }
        // The password is encoded before it is sent and before it is stored as the account
        // password.
        password = Base64Util.encode(passwordText.getText().toString());

        showDialog(0);
        
        authTask = new SafeAsyncTask() {
            // Runs off the main thread. A result code of 0 means success; any other code is thrown
            // with the code as the message.
            public Boolean call() throws Exception {
            	GameMessageProtos.DataQueryResponse response = bootstrapService.getUserService()
            			.authenticate(YmyhUtils.getAPIBase(), phone, password);
            	if (response.getResultCode() != 0) {
            		throw new ConversionException(String.valueOf(response.getResultCode()));
            	}
        		GameBasicProtos.PBGameUser user = response.getUser();        		
        		userId = user.getUserId();
                return true;
            }
            @Override
            protected void onException(Exception e) throws RuntimeException {
            	// A RetrofitError (network or HTTP failure) shows no toast here. For other errors
            	// the cause's message is read as the server code: for example, a result code of
            	// 20005 becomes ConversionException("20005"), which selects err_20005, while any
            	// code other than 20005 or 20010 falls back to err_login_default.
            	if (!(e instanceof RetrofitError)) {
            		Throwable cause = e;
            		// Uses the wrapped cause when there is one, so the code string is read from
            		// the original exception.
            		if (e.getCause() != null)
            			cause = e.getCause();
            		if (cause != null) {
            			int errorMessage = R.string.err_login_default;
        				int errorCode = Integer.valueOf(cause.getMessage()); 
        				switch(errorCode) {
        					case 20005:
        						errorMessage = R.string.err_20005;
        						break;
        					case 20010:
        						errorMessage = R.string.err_20010;
        						break;
        				}
        				Toaster.showShort(BootstrapAuthenticatorActivity.this, getResources().getString(errorMessage));
            		}
            	}      	
            }
			@Override
			protected void onFinally() throws RuntimeException {
	               dismissDialog(0);
	                authTask = null;
			}
            @Override
			protected void onSuccess(Object result) throws Exception {
				onAuthenticationResult((Boolean) result);
			}
        };
        authTask.execute();
     }

    /**
     * Called when response is received from the server for authentication
     * request. Sets the AccountAuthenticatorResult which is sent back to the
     * caller.
     *
     * @param result the authentication result.
     */
    public final void onAuthenticationResult(final boolean result) {

        // With confirmCredentials false, an account named after phone is added or has its password
        // replaced. The user id becomes the auth token, and that token goes into the result only
        // when the requested token type equals the account type. The bundle passed to
        // setAccountAuthenticatorResult is what finish() sends back through the authenticator
        // response.
        if (result) {
            if (!confirmCredentials) {
                final Account account = new Account(phone, "com.elbera.app_ymyh");
                if (isNewAccount) {
                    accountManager.addAccountExplicitly(account, password, null);
                } else {
                    accountManager.setPassword(account, password);
                }

                authToken = userId;
                final Intent intent = new Intent();
                intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, phone);
                intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.elbera.app_ymyh");
                intent.putExtra("userid", userId);
                // commit writes the preferences synchronously, so the user id is stored before
                // finish() runs and before any caller reacts to the new account.
                preferences.edit().putString("userid", userId).commit();
                if (authTokenType != null
                        && authTokenType.equals("com.elbera.app_ymyh")) {
                    intent.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);
                }
                setAccountAuthenticatorResult(intent.getExtras());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // In confirm mode no account is added: the stored password is replaced and the
                // caller receives only booleanResult true plus the user id.
                final Account account = new Account(phone, "com.elbera.app_ymyh");
                accountManager.setPassword(account, password);
                final Intent intent = new Intent();
                intent.putExtra("booleanResult", true);
                intent.putExtra("userid", userId);
                setAccountAuthenticatorResult(intent.getExtras());
                preferences.edit().putString("userid", userId).commit();
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // No result is set and the activity stays open, so the user can try again.
            Ln.d("onAuthenticationResult: failed to authenticate");
            if (isNewAccount) {
            	Toaster.showLong(this, R.string.message_auth_failed_new_account);
            } else {
            	Toaster.showLong(this, R.string.message_auth_failed);
            }
        }
    }
    @Override 
    public void onBackPressed() {
        // Back also closes MainActivity's static instance when one exists. The default back
        // handling then finishes this screen, and with no result set, finish() reports the request
        // as cancelled.
        if (MainActivity.instance != null) {
        	MainActivity.instance.finish();
        }
        super.onBackPressed();
    }
}
