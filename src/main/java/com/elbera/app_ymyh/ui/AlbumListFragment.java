/*
 * Loads the user's albums in one request and shows them as rows built from grouped feeds. onCreate
 * reads the stored user id and builds a protobuf RestAdapter that the loader uses. The loader
 * turns a nonzero result code into an exception and otherwise groups the feed list into
 * PBFeedGroup rows. Rows themselves are not clickable, and onResume reloads once the list has been
 * shown.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.elbera.app_ymyh.Injector;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.authenticator.LogoutService;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.core.PBFeedGroup;
import com.elbera.app_ymyh.core.RestErrorHandler;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.message.GameMessageProtos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.ProtoConverter;

/**
 * The user's albums, two to a row. Each row is a PBFeedGroup shown by AlbumListAdapter, which
 * opens AlbumActivity when a cover is tapped.
 */
public class AlbumListFragment extends ItemListFragment<PBFeedGroup> {

	@Inject
	protected SharedPreferences preferences;
	@Inject
	protected LogoutService logoutService;
	@Inject
	protected RestErrorHandler errorHandler;
	/**
	 * A protobuf adapter of this fragment's own, since getAlbums answers in protobuf.
	 */
	private RestAdapter restAdapter;
	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Injector.inject(this);
		userId = preferences.getString("userid", "");
		restAdapter = new RestAdapter.Builder().setEndpoint(Constants.Http.URL_BASE)
				.setErrorHandler(errorHandler)
				.setConverter(new ProtoConverter()).setLogLevel(RestAdapter.LogLevel.HEADERS)
				.build();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// These flags are set before super.onViewCreated so that they already hold when the base
		// method runs.
		refreshEnabled = true;
		itemClickable = false;
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(R.string.no_album);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back from an upload or a delete, the list is loaded again.
		if (listShown) {
			refresh();
		}
	}

	@Override
	protected void setupList(Activity activity, ListView list) {
		super.setupList(activity, list);
		// Zero divider height puts the rows flush, so the two-per-row covers form an unbroken
		// grid.
		list.setDividerHeight(0);
	}

	@Override
	public Loader<List<PBFeedGroup>> onCreateLoader(int id, Bundle args) {
		return new ThrowableLoader<List<PBFeedGroup>>(getActivity(), items) {
			@Override
			public List<PBFeedGroup> loadData() throws Exception {
				// If the fragment has no activity by the time the load runs, it returns an empty
				// list without sending a request.
				if (getActivity() == null)
					return Collections.emptyList();
				BootstrapService service = new BootstrapService(restAdapter);
				GameMessageProtos.DataQueryResponse response = service.getAlbumService()
						.getAlbums(YmyhUtils.getAPIBase(), userId, 0, 60);
				int result = response.getResultCode();
				// A nonzero code is thrown with the code as its message, so the load fails instead
				// of showing an empty list.
				if (result != 0) {
					throw new ConversionException(String.valueOf(result));
				}
				ArrayList<PBFeedGroup> groups = new ArrayList<PBFeedGroup>();
				// groupFeeds fills groups from the flat feed list; the adapter then draws one
				// group per row.
				PBFeedGroup.groupFeeds(response.getFeedList(), groups);
				return groups;
			}
		};
	}

	@Override
	protected MySingleTypeAdapter<PBFeedGroup> createAdapter(List<PBFeedGroup> items) {
		return new AlbumListAdapter(getActivity().getLayoutInflater(), items);
	}

	@Override
	protected LogoutService getLogoutService() {
		return logoutService;
	}

	@Override
	protected int getErrorMessage() {
		return R.string.error_loading_album;
	}
}
