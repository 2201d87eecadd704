/*
 * Feedback screen where the user types a message and a phone number. On submit, the message plus a
 * block of device build details goes to the user service through a Retrofit adapter built in
 * onCreate. The user id comes from the starting Intent. A short toast shows and the screen closes
 * only when the service returns zero.
 */
package com.elbera.app_ymyh.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.core.RestErrorHandler;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.YmyhUtils;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class UserFeedBackActivity extends BootstrapLevel2Activity {

    @Bind(R.id.et_content) EditText contentView;
    @Bind(R.id.et_phone) EditText phoneView;
    @Bind(R.id.btn_submit) Button submitButton;
    @Inject protected Gson gson;
    @Inject protected SharedPreferences preferences;
    @Inject protected RestErrorHandler errorHandler;
    /**
     * Built in onCreate from the injected Gson and error handler, and reused by every submit.
     */
    protected RestAdapter restAdapter;
    private String userId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.label_fb_title);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_user_feedback);

        // This is null when the starting Intent has no userId extra, and it is passed to the
        // service unchanged.
        userId = getIntent().getStringExtra("userId");
        
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.Http.URL_BASE)
                .setErrorHandler(errorHandler)
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.HEADERS)
                .build();
    }

    @OnClick(R.id.btn_submit)
    public void clickSubmitAction(){
    	String content = contentView.getText().toString().trim();
    	String phone = phoneView.getText().toString().trim();
    	// Device info is joined to the text before validation, but it is sent only once both
    	// checks below pass; for example, content "hi" becomes "hi" followed by one labeled line
    	// per build field.
    	final String feedback = content + getDeviceInfo();
    	
    	// Content is checked before phone, so when both are empty only the content prompt appears.
    	if(content.isEmpty()){
    		com.github.kevinsawicki.wishlist.Toaster.showLong(this, R.string.msg_input_fb);
    		return;
    	} 
    	if(phone.isEmpty()){
    		com.github.kevinsawicki.wishlist.Toaster.showLong(this, R.string.msg_input_phone);
    		return;
    	}   	
    	
    	// Copied into final locals so the anonymous background task can capture them.
    	final String usrid = userId;
    	final String ph = phone;
    	
    	new SafeAsyncTask<Boolean>() {
            // Return code from the service: call writes it on the worker thread, and onSuccess
            // reads it afterwards on the main thread.
            int result = 0;
            @Override
            public Boolean call() throws Exception {
                BootstrapService service = new BootstrapService(restAdapter);
                result = service.getUserService().feedBack(YmyhUtils.getAPIBase(),usrid, feedback, ph,1).getReturn();
                return true;
            }

            @Override
            protected void onSuccess(Boolean data) throws Exception {
                super.onSuccess(data);
                // Any non-zero code leaves the screen open and shows no message.
                if(result == 0){
                	com.github.kevinsawicki.wishlist.Toaster.showShort(UserFeedBackActivity.this, R.string.msg_submit_ok);
                    finish();
            	}
            }
        }.execute();    	
    }    
    
    /**
     * The block starts with a newline so it begins on its own line after the user's text, and each
     * of the seven Build fields gets one labeled line.
     */
    public String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nBoard: ").append(Build.BOARD).append("\n");
        sb.append("Device: ").append(Build.DEVICE).append("\n");
        sb.append("Display: ").append(Build.DISPLAY).append("\n");
        sb.append("Hardware: ").append(Build.HARDWARE).append("\n");
        sb.append("Manufacturer: ").append(Build.MANUFACTURER).append("\n");
        sb.append("Model: ").append(Build.MODEL).append("\n");
        sb.append("Serial: ").append(Build.SERIAL).append("\n");

        return sb.toString();
    }
}
