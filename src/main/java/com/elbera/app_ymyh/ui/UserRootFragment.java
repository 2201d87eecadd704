/*
 * Lists the user-centre entries and routes each tap to its screen. Orders and addresses receive
 * the stored user id as the "userId" extra, while coupons and settings are started without it. The
 * profile screen is the only one started for a result. When it answers OK, the logout service
 * runs, and its callback restarts MainActivity and closes the host activity.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbera.app_ymyh.Injector;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.authenticator.LogoutService;

import javax.inject.Inject;

/**
 * Entries of the user centre: profile, orders, addresses, coupons and settings. Quitting from the
 * profile (UserEditActivity answers RESULT_OK) logs out and sends the user back to MainActivity,
 * which asks for a sign-in again.
 */
public class UserRootFragment extends Fragment implements View.OnClickListener {

    /**
     * onActivityResult matches this code, so only the answer from the profile screen can trigger
     * logout.
     */
    private static final int REQUEST_EDIT_USER = 1;

    @Inject protected SharedPreferences preferences;
    @Inject protected LogoutService logoutService;

    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
        // Read once per fragment instance. A user id stored later is not seen here until the
        // fragment is created again.
        userId = preferences.getString("userid", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_root, container, false);
        view.findViewById(R.id.tv_user_edit).setOnClickListener(this);
        view.findViewById(R.id.tv_my_order).setOnClickListener(this);
        view.findViewById(R.id.tv_my_address).setOnClickListener(this);
        view.findViewById(R.id.tv_my_discount).setOnClickListener(this);
        view.findViewById(R.id.tv_more_setting).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_edit:
                startActivityForResult(new Intent(getActivity(), UserEditActivity.class), REQUEST_EDIT_USER);
                break;
            case R.id.tv_my_order:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("userId", userId));
                break;
            case R.id.tv_my_address:
                startActivity(new Intent(getActivity(), AddressListActivity.class).putExtra("userId", userId));
                break;
            case R.id.tv_my_discount:
                startActivity(new Intent(getActivity(), MyDiscountActivity.class));
                break;
            case R.id.tv_more_setting:
                startActivity(new Intent(getActivity(), MoreSetingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other answer from the profile screen, such as a cancel, leaves the user signed in.
        if (requestCode == REQUEST_EDIT_USER && resultCode == Activity.RESULT_OK) {
            logoutService.logout(new Runnable() {
                @Override
                public void run() {
                    // getActivity returns null once the fragment is detached. In that case the
                    // check skips both the restart and the finish.
                    Activity activity = getActivity();
                    if (activity != null) {
                        // CLEAR_TOP removes any screens above an existing MainActivity in the
                        // task. The finish call on the next lines also closes the user centre
                        // itself.
                        activity.startActivity(new Intent(activity, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        activity.finish();
                    }
                }
            });
        }
    }
}
