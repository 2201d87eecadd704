package com.elbera.app_ymyh.ui;

/**
 * Calls a() on the fragment's drawerToggle, which must already be set when this runs.
 */
class NavigationDrawerFragment$3 implements Runnable {

    final NavigationDrawerFragment fragment;

    NavigationDrawerFragment$3(NavigationDrawerFragment navigationdrawerfragment) {
        fragment = navigationdrawerfragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
