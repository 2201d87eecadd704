/*
 * Base fragment that loads a list of E through loader 0 and shows it in a ListView wrapped by
 * HeaderFooterListAdapter, switching between a progress bar, the list and an empty text.
 * Subclasses supply the adapter, the loader, the logout service and the error message.
 * onCreateView inflates the layout and binds the header and footer. onViewCreated finds the list,
 * swipe layout, progress bar and empty view and installs the adapter. onActivityCreated then
 * starts the loader, and refresh and reload restart it. onLoadFinished pushes results into the
 * wrapped adapter and updates visibility, with listShown recording which state is on screen.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.kevinsawicki.wishlist.Toaster;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.authenticator.LogoutService;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment to display a list of items
 */
public abstract class ItemListFragment<E> extends Fragment implements LoaderManager.LoaderCallbacks<List<E>> {

  /**
   * Starts empty rather than null, so the isEmpty checks in setListShownAnimated need no null test
   * before the first load.
   */
  protected List<E> items = Collections.emptyList();

  /**
   * Subclasses set this before onViewCreated to turn on swipe-to-refresh; it also guards every
   * swipeRefreshLayout call in loadItems and onLoadFinished.
   */
  protected boolean refreshEnabled = false;

  protected boolean itemClickable = true;

  protected ListView list;

  @Bind(R.id.ll_list_fixed_header) protected LinearLayout listHeader;

  @Bind(R.id.ll_list_fixed_footer) protected LinearLayout listFooter;

  protected ProgressBar progressBar;

  protected TextView emptyView;

  protected SwipeRefreshLayout swipeRefreshLayout;

  protected SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
    @Override
    public final void onRefresh() {
      refresh();
    }
  };

  /**
   * True once the list or empty view is showing. It is reset in onDestroyView so a new view starts
   * from the progress state.
   */
  protected boolean listShown;

  @Inject protected Context context;

  protected Activity activity;

  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Items kept from an earlier view are shown at once, without animation.
    if (items != null && !items.isEmpty()) {
      setListShownAnimated(true, false);
    }
    // initLoader reuses an existing loader 0 and its data. onCreateLoader is not defined here, so
    // subclasses must provide it.
    getLoaderManager().initLoader(0, null, this);
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.item_list, null);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    // View references are dropped so that later calls, guarded by their null checks, do not touch
    // a destroyed view.
    listShown = false;
    emptyView = null;
    progressBar = null;
    list = null;
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    list = (ListView) view.findViewById(android.R.id.list);
    // The list's direct parent must be the SwipeRefreshLayout in item_list, or this cast fails.
    swipeRefreshLayout = (SwipeRefreshLayout) list.getParent();

    if (refreshEnabled && refreshListener != null) {
      swipeRefreshLayout.setEnabled(true);
      swipeRefreshLayout.setColorScheme(R.color.refresh_scheme_blue, R.color.refresh_scheme_blue,
          R.color.refresh_scheme_red, R.color.refresh_scheme_red);
      swipeRefreshLayout.setOnRefreshListener(refreshListener);
    } else {
      swipeRefreshLayout.setEnabled(false);
    }
    if (itemClickable) {
      list.setClickable(true);
      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
          onListItemClick((ListView) parent, view, pos);
        }
      });
    } else {
      list.setClickable(false);
    }

    progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
    emptyView = (TextView) view.findViewById(android.R.id.empty);

    // getListView returns the list just assigned above.
    setupList(getActivity(), getListView());
  }

  /**
   * Setup list adapter
   *
   * @param list list view to setup
   */
  protected void setupList(final Activity activity, final ListView list) {
    this.activity = activity;
    final MySingleTypeAdapter<E> adapter = createAdapter(items);
    // getListAdapter later casts list.getAdapter() back to this wrapper type.
    list.setAdapter(new HeaderFooterListAdapter<MySingleTypeAdapter<E>>(getListView(), adapter));
  }

  /**
   * Create adapter from list of items
   *
   * @param items list of items to create adapter from
   * @return adapter
   */
  protected abstract MySingleTypeAdapter<E> createAdapter(List<E> items);

  /**
   * Get logout able service
   *
   * @return logout able service
   */
  protected abstract LogoutService getLogoutService();

  /**
   * Get error message to display when load fails
   *
   * @return resource id
   */
  protected abstract int getErrorMessage();

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
  }

  public void onCreateOptionsMenu(Menu optionMenu, MenuInflater inflater) {
    inflater.inflate(R.menu.ymyh_default, optionMenu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (!hasActivity()) {
      return false;
    }

    switch (item.getItemId()) {
      case R.id.photo_upload:
        // Started from the host activity, so the result is delivered to the activity rather than
        // to this fragment.
        getActivity().startActivityForResult(new Intent(context, AlbumUploadActivity.class), 12);
        break;
      case R.id.refresh:
        refresh();
        break;
      case R.id.logout:
        // Once logout completes, the list reloads with a forced refresh.
        getLogoutService().logout(new Runnable() {
          public void run() {
            refresh();
          }
        });
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  /**
   * Execute refresh task
   */
  protected void refresh() {
    final Bundle args = new Bundle();
    // Handed to the loader's creation through restartLoader; reload passes null instead.
    args.putBoolean("forceRefresh", true);
    loadItems(args);
  }

  public final void reload() {
    loadItems(null);
  }

  private void loadItems(final Bundle args) {
    if (hasActivity()) {
      if (refreshEnabled) {
        swipeRefreshLayout.setRefreshing(true);
      }
      // restartLoader drops the current loader 0 and creates a new one with these args.
      getLoaderManager().restartLoader(0, args, this);
    }
  }

  private ActionBarActivity getActionBarActivity() {
    return (ActionBarActivity) getActivity();
  }

  public void onLoadFinished(final Loader<List<E>> loader, final List<E> items) {
    if(refreshEnabled) {
      swipeRefreshLayout.setRefreshing(false);
    }
    Exception error = null;
    // Only a ThrowableLoader carries an exception.
    if (loader instanceof ThrowableLoader) {
      // take the pending exception and clear it on the loader
      ThrowableLoader throwableLoader = (ThrowableLoader) loader;
      error = throwableLoader.exception;
      // Clearing it means each failure is reported only once.
      throwableLoader.exception = null;
    }
    if (error != null) {
      Toaster.showLong(getActivity(), getErrorMessage());
      updateListState();
    } else if (items != null && loader.getId() == 0) {
      this.items = items;
      // The items reach the list through the wrapped adapter; the header and footer wrapper holds
      // none itself.
      this.getListAdapter().getWrappedAdapter().setItems(items);
      updateListState();
    }
  }

  public void onLoaderReset(final Loader<List<E>> listLoader) {
    // The adapter keeps its own copy of the items, so there is nothing to release.
  }

  private void updateListState() {
    // Fades only while resumed, so results that arrive in the background appear without animation.
    setListShownAnimated(true, isResumed());
  }

  public final void showFooter() {
    if (listFooter.getVisibility() != View.VISIBLE) {
      listFooter.setVisibility(View.VISIBLE);
      // Footer content is inflated once; later calls only toggle its visibility.
      if (listFooter.getChildCount() == 0) {
        getActivity().getLayoutInflater().inflate(R.layout.print_pattern_action, listFooter);
      }
    }
  }

  public final void hideFooter() {
    listFooter.setVisibility(View.GONE);
  }

  /**
   * Get list view
   *
   * @return list view
   */
  public ListView getListView() {
    return list;
  }

  /**
   * Get list adapter
   *
   * @return list adapter
   */
  @SuppressWarnings("unchecked")
  protected HeaderFooterListAdapter<MySingleTypeAdapter<E>> getListAdapter() {
    // Null before onViewCreated and after onDestroyView.
    return list != null ? (HeaderFooterListAdapter<MySingleTypeAdapter<E>>) list.getAdapter() : null;
  }

  /**
   * Set list adapter
   *
   * @return this fragment
   */
  protected ItemListFragment<E> setListAdapter(final ListAdapter adapter) {
    if (list != null) {
      list.setAdapter(adapter);
    }
    return this;
  }

  /**
   * Set list shown with animation
   *
   * @return this fragment
   */
  public ItemListFragment<E> setListShown(final boolean shown) {
    return setListShownAnimated(shown, true);
  }

  /**
   * Set list shown to given value
   *
   * @return this fragment
   */
  private ItemListFragment<E> setListShownAnimated(final boolean shown, final boolean animate) {
    if (!hasActivity()) {
      return this;
    }

    // For a repeated request, only the choice between list and empty view is redone. For example,
    // if items drop from 3 to 0 while shown, the list hides and the empty text appears.
    if (shown == listShown) {
      if (shown) {
        if (items.isEmpty()) {
          ViewUtils.setGone(list, true);
          ViewUtils.setGone(emptyView, false);
        } else {
          ViewUtils.setGone(emptyView, true);
          ViewUtils.setGone(list, false);
        }
      }
      return this;
    }
    listShown = shown;
    // On a real change, exactly one of progress bar, list and empty view ends up visible.
    if (shown) {
      if (!items.isEmpty()) {
        ViewUtils.setGone(progressBar, true);
        ViewUtils.setGone(emptyView, true);
        fadeView(list, animate);
        ViewUtils.setGone(list, false);
      } else {
        ViewUtils.setGone(progressBar, true);
        ViewUtils.setGone(list, true);
        fadeView(emptyView, animate);
        ViewUtils.setGone(emptyView, false);
      }
    } else {
      // Hiding the list means going back to the progress bar.
      ViewUtils.setGone(list, true);
      ViewUtils.setGone(emptyView, true);
      fadeView(progressBar, animate);
      ViewUtils.setGone(progressBar, false);
    }
    return this;
  }

  private ItemListFragment<E> fadeView(final View view, final boolean animate) {
    if (view == null) {
      return this;
    }
    if (animate) {
      final Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
      view.startAnimation(fadeIn);
    } else {
      // Stops any fade still running on the view.
      view.clearAnimation();
    }
    return this;
  }

  /**
   * Set empty text
   *
   * @return this fragment
   */
  protected ItemListFragment<E> setEmptyText(final String empty) {
    if (emptyView != null) {
      emptyView.setText(empty);
    }
    return this;
  }

  /**
   * Set empty text
   *
   * @return this fragment
   */
  protected ItemListFragment<E> setEmptyText(final int resId) {
    if (emptyView != null) {
      emptyView.setText(resId);
    }
    return this;
  }

  /**
   * Callback for when a list item is clicked
   *
   * @param l list view
   * @param v list item view
   * @param position position of view
   */
  public void onListItemClick(final ListView l, final View v, final int position) {
  }

  /**
   * getActivity is null before attach and after detach, which is why loads and visibility changes
   * check this first.
   */
  private boolean hasActivity() {
    return getActivity() != null;
  }

  protected interface ListLoadMoreListener {

  }

}
