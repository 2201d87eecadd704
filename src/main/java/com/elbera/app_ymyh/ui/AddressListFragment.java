/*
 * Lists a user's saved addresses through an ItemListFragment loader and handles each row's
 * actions. The user id comes from the intent, or from the stored "userid" preference when the
 * intent has none. Adding and editing go to AddressDetailActivity, and a successful save there
 * triggers a reload. Setting a default and deleting call OrderService on background tasks, and
 * showResult then shows a toast and reloads on success. Delete goes through its own Gson-backed
 * adapter and reads getReturn, while the other calls use the injected adapter and read
 * getResultCode; both treat 0 as success.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.gson.Gson;
import com.elbera.app_ymyh.Injector;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.authenticator.LogoutService;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.core.RestErrorHandler;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBPost;

import java.util.List;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * The user's addresses. Each row can be set as default, edited or deleted; the menu adds one.
 * Opened from an order ("fromOrder"), tapping a row returns it as the extra "post".
 */
public class AddressListFragment extends ItemListFragment<PBPost> {

    /**
     * Request code for AddressDetailActivity; onActivityResult matches on it to decide whether to
     * reload.
     */
    public final static int addressDetailRequestCode = 1006;

    @Inject protected LogoutService logoutService;
    @Inject protected SharedPreferences preferences;
    @Inject protected RestErrorHandler errorHandler;
    @Inject protected Gson gson;
    @Inject protected RestAdapter restAdapter;
    /**
     * Built in onCreate and used only by deleteAddress; every other request uses the injected
     * restAdapter.
     */
    protected RestAdapter jsonRestAdapter;
    private String userId;
    private boolean fromOrder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
        userId = getActivity().getIntent().getStringExtra("userId");
        // If neither the intent nor the preferences hold an id, userId stays null and is passed on
        // as null.
        if (userId == null)
            userId = preferences.getString("userid", null);
        // Decides what a row tap does: return the address to the caller, or open it for editing.
        fromOrder = getActivity().getIntent().getBooleanExtra("fromOrder", false);

        // deleteAddress answers in json
        jsonRestAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.Http.URL_BASE)
                .setErrorHandler(errorHandler)
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.HEADERS)
                .build();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.address_empty);
    }

    @Override
    public final void onCreateOptionsMenu(Menu optionMenu, MenuInflater inflater) {
        // The inflated menu holds the add item that onOptionsItemSelected turns into
        // editAddress(null).
        inflater.inflate(R.menu.address_list, optionMenu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.address_add) {
            editAddress(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected LogoutService getLogoutService() {
        return logoutService;
    }

    @Override
    protected final int getErrorMessage() {
        return R.string.address_error_loading;
    }

    @Override
    public final Loader<List<PBPost>> onCreateLoader(int id, Bundle args) {
        // Each load, including one started by refresh, fetches the whole list again for userId.
        return new ThrowableLoader<List<PBPost>>(getActivity(), items) {
            @Override
            public final List<PBPost> loadData() throws Exception {
                return new BootstrapService(restAdapter).getPostList(userId);
            }
        };
    }

    @Override
    protected final MySingleTypeAdapter<PBPost> createAdapter(final List<PBPost> items) {
        return new AddressListAdapter(getActivity().getLayoutInflater(), items);
    }

    @Override
    public final void onListItemClick(final ListView l, final View v, final int position) {
        // The post is read from the ListView by position, the same row the tap landed on.
        PBPost post = (PBPost) l.getItemAtPosition(position);
        if (fromOrder) {
            Intent data = new Intent();
            data.putExtra("post", post);
            // The picked post goes back as the extra "post" with RESULT_OK, and finishing returns
            // control to the caller.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else {
            editAddress(post);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a save confirmed with RESULT_OK reloads; backing out of the detail screen leaves
        // the list as it is.
        if (requestCode == addressDetailRequestCode && resultCode == Activity.RESULT_OK)
            refresh();
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /** Opens the detail screen: a new address when post is null. */
    final void editAddress(PBPost post) {
        Intent intent = new Intent(getActivity(), AddressDetailActivity.class);
        intent.putExtra("userId", userId);
        if (post != null)
            intent.putExtra("post", post);
        startActivityForResult(intent, addressDetailRequestCode);
    }

    /**
     * Nothing is sent until the positive button is pressed; the negative button has no listener
     * and only closes the dialog.
     */
    final void deleteAddress(final PBPost post) {
        new AlertDialog.Builder(getActivity()).setMessage(R.string.address_delete_confirm)
                .setPositiveButton(R.string.address_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new SafeAsyncTask<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                // This call checks getReturn rather than getResultCode because it
                                // goes through the JSON adapter.
                                return new BootstrapService(jsonRestAdapter).getOrderService()
                                        .deleteAddress(YmyhUtils.getAPIBase(), post.getPostId(), userId).getReturn() == 0;
                            }

                            @Override
                            protected void onSuccess(Boolean ok) throws Exception {
                                super.onSuccess(ok);
                                showResult(ok, R.string.address_deleted);
                            }
                        }.execute();
                    }
                }).setNegativeButton(R.string.address_cancel, null).show();
    }

    /**
     * Unlike delete, this is sent at once without a confirmation.
     */
    final void setDefaultAddress(final PBPost post) {
        new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return new BootstrapService(restAdapter).getOrderService()
                        .setDefaultAddress(YmyhUtils.getAPIBase(), post.getPostId(), userId).getResultCode() == 0;
            }

            @Override
            protected void onSuccess(Boolean ok) throws Exception {
                super.onSuccess(ok);
                showResult(ok, R.string.address_default_set);
            }
        }.execute();
    }

    /**
     * Shared by delete and set-default: on success it shows the given message and reloads so the
     * default mark and rows match the server; on failure it shows a generic error.
     */
    private void showResult(boolean ok, int okMessage) {
        // The task can finish after the fragment has left its activity, and then there is no
        // context for a toast or reload.
        if (getActivity() == null)
            return;
        if (ok) {
            Toaster.showShort(getActivity(), okMessage);
            refresh();
        } else {
            Toaster.showShort(getActivity(), R.string.address_error_later);
        }
    }

    /** Address rows: name, phone, full address, default mark and the three row actions. */
    private class AddressListAdapter extends MySingleTypeAdapter<PBPost> implements View.OnClickListener {

        AddressListAdapter(LayoutInflater inflater, List<PBPost> items) {
            super(inflater, R.layout.address_list_item);
            setItems(items);
        }

        @Override
        protected int[] getChildViewIds() {
            // The order of these ids fixes the indexes used in bindView: 0 to 2 are the texts, 3
            // the default mark, and 4 to 6 the three buttons.
            return new int[] { R.id.tv_name, R.id.tv_phone, R.id.tv_address, R.id.tv_default,
                    R.id.btn_set_default, R.id.btn_edit, R.id.btn_delete };
        }

        @Override
        protected void bindView(int position, PBPost item) {
            setText(0, item.getName());
            setText(1, item.getPhone());
            setText(2, item.getFullAddress());
            // For a default address the mark shows and the set-default button is hidden; for any
            // other address it is the reverse.
            setGone(3, !item.getIsDefault());
            setGone(4, item.getIsDefault());
            // Each of the three buttons stores the row position as its tag, so one listener serves
            // every row; rebinding a reused view overwrites the tag.
            for (int i = 4; i <= 6; i++) {
                View button = view(i);
                button.setTag(Integer.valueOf(position));
                button.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The tag set in bindView maps the button back to its row's post, and the button id
            // picks the action.
            PBPost post = getItem((Integer) v.getTag());
            switch (v.getId()) {
            case R.id.btn_set_default:
                setDefaultAddress(post);
                break;
            case R.id.btn_edit:
                editAddress(post);
                break;
            case R.id.btn_delete:
                deleteAddress(post);
                break;
            default:
                break;
            }
        }
    }
}
