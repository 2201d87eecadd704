package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.elbera.app_ymyh.R;

/**
 * Drawer toggle tied to a fragment. Both callbacks act only when fragment.e() is true, and then
 * call c_() on the activity.
 */
class NavigationDrawerFragment$2 extends ActionBarDrawerToggle {

    final NavigationDrawerFragment fragment;

    NavigationDrawerFragment$2(NavigationDrawerFragment navigationdrawerfragment, Activity activity,
            DrawerLayout drawerlayout) {
        super(activity, drawerlayout, R.drawable.ic_drawer, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        fragment = navigationdrawerfragment;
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
            // The flag and preference are written only once. Later calls find userLearnedDrawer
            // already true and skip the write.
            if(!fragment.userLearnedDrawer) {
                fragment.userLearnedDrawer = true;
                fragment.preferences.edit().putBoolean("navigation_drawer_learned", true).apply();
            }
            fragment.getActivity().supportInvalidateOptionsMenu();
        }
    }
}
