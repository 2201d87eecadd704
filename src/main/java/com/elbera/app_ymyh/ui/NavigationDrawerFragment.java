/*
 * Navigation drawer with two entries, settings and quit, that turns each selection into a
 * NavItemSelectedEvent posted on the shared bus. The chosen position is kept in selectedPosition:
 * onCreate restores it from saved state and posts it at once, onCreateView marks it checked, and
 * onSaveInstanceState stores it. The nested DrawerToggle refreshes the options menu when the
 * drawer opens or closes, and records in preferences the first time it is opened. drawerLayout,
 * drawerContainer and drawerToggle are package-visible and are not assigned anywhere in this
 * class.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elbera.app_ymyh.Injector;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.events.NavItemSelectedEvent;
import com.elbera.app_ymyh.util.UIUtils;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class NavigationDrawerFragment extends Fragment {

    @Inject protected SharedPreferences preferences;
    @Inject protected Bus bus;

    private ListView navigationList;
    /**
     * Defaults to 0, the settings entry, when there is no saved state.
     */
    private int selectedPosition = 0;

    /**
     * True only when onCreate received a saved state bundle.
     */
    boolean restoredFromState;

    DrawerLayout drawerLayout;
    /**
     * Loaded from preferences in onCreate and set to true by DrawerToggle the first time the
     * drawer opens.
     */
    boolean userLearnedDrawer;

    View drawerContainer;
    ActionBarDrawerToggle drawerToggle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the preferences read and before selectItem, which posts on the injected
        // bus.
        Injector.inject(this);
        userLearnedDrawer = preferences.getBoolean("navigation_drawer_learned", false);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            restoredFromState = true;
        }
        // The view does not exist yet, so only the event is posted; subscribers learn the initial
        // or restored position each time the fragment is created.
        selectItem(selectedPosition);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {

        navigationList = (ListView) layoutInflater.inflate(R.layout.fragment_navigation_drawer, viewGroup, false);

        navigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // The order of the entries fixes the positions carried by events: 0 is settings and 1 is
        // quit.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActionBar().getThemedContext(), android.R.layout.simple_list_item_1, android.R.id.text1,
                new String[]{
                        getString(R.string.title_my_settings),
                        getString(R.string.title_quit)
                });
        navigationList.setAdapter(adapter);

        // Applies the selection made earlier in onCreate, since the list did not exist then.
        navigationList.setItemChecked(selectedPosition, true);

        return navigationList;
    }

    private void selectItem(int position) {
        selectedPosition = position;

        // The null checks let selectItem run before the view is created and when no drawer layout
        // has been set.
        if (navigationList != null) {
            navigationList.setItemChecked(position, true);
        }

        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerContainer);
        }

        // The event is posted even when the same position is chosen again.
        bus.post(new NavItemSelectedEvent(position));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // The toggle is updated when there is no activity and skipped on tablets; drawerToggle
        // must already be set on this path.
        if (getActivity() == null ? true : !UIUtils.isTablet(getActivity())) {
            drawerToggle.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The global menu is inflated only when a drawer layout exists and
        // DrawerLayout.isDrawerOpen(drawerContainer) returns true.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerContainer)) {
            inflater.inflate(R.menu.global, menu);
            getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance to handle the item, such as the home button; anything
        // it declines goes to the default handling.
        return drawerToggle.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
    }

    ActionBar getActionBar() {
        // Requires the host to be an ActionBarActivity; any other host makes this cast throw a
        // ClassCastException.
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Drawer toggle tied to a fragment. Both callbacks act only when fragment.isAdded() is true,
     * and then call supportInvalidateOptionsMenu() on the activity.
     */
    static class DrawerToggle extends ActionBarDrawerToggle {

        final NavigationDrawerFragment fragment;

        DrawerToggle(NavigationDrawerFragment fragment, Activity activity,
                DrawerLayout drawerLayout) {
            // Passes the drawer icon and the open and close description strings to the support
            // toggle.
            super(activity, drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);
            this.fragment = fragment;
        }

        @Override
        public final void onDrawerClosed(View view) {
            super.onDrawerClosed(view);
            if(fragment.isAdded()) {
                fragment.getActivity().supportInvalidateOptionsMenu();
            }
        }

        @Override
        public final void onDrawerOpened(View view) {
            super.onDrawerOpened(view);
            if(fragment.isAdded()) {
                // The preference is written only on the first opening; apply saves it
                // asynchronously.
                if(!fragment.userLearnedDrawer) {
                    fragment.userLearnedDrawer = true;
                    fragment.preferences.edit().putBoolean("navigation_drawer_learned", true).apply();
                }
                fragment.getActivity().supportInvalidateOptionsMenu();
            }
        }
    }

    /**
     * Calls syncState() on the fragment's drawerToggle, which must already be set when this runs.
     */
    static class SyncDrawerToggle implements Runnable {

        final NavigationDrawerFragment fragment;

        SyncDrawerToggle(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.drawerToggle.syncState();
        }
    }
}
