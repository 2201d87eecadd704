package com.elbera.app_ymyh.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.elbera.app_ymyh.BootstrapServiceProvider;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.LocalImageHelper;
import com.elbera.app_ymyh.core.ShoppingBuyItem;
import com.elbera.app_ymyh.events.ButtonClickEvent;
import com.elbera.app_ymyh.events.NavItemSelectedEvent;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Launcher: shows the guide (or splash), makes sure an account is signed in, then hosts the pattern
 * list and the shopping cart, the navigation drawer and the way to the user centre.
 */
public class MainActivity extends BootstrapActivity implements View.OnClickListener {

    public static MainActivity instance;

    @Inject protected BootstrapServiceProvider serviceProvider;
    @Inject protected Bus eventBus;

    private PatternListFragment patternListFragment;
    private ShoppingCarFragment shoppingCarFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        setUpDrawer();

        findViewById(R.id.btn_tab_patterns).setOnClickListener(this);
        findViewById(R.id.btn_tab_cart).setOnClickListener(this);
        findViewById(R.id.btn_tab_user).setOnClickListener(this);

        if (savedInstanceState == null) {
            // GuideDialog calls authenticateAsync when it is dismissed.
            new GuideDialog().show(getSupportFragmentManager(), "guide");
        } else {
            patternListFragment = (PatternListFragment) getSupportFragmentManager().findFragmentByTag("patterns");
            shoppingCarFragment = (ShoppingCarFragment) getSupportFragmentManager().findFragmentByTag("shopping_car");
            if (patternListFragment != null) {
                findViewById(R.id.ll_main_tabs).setVisibility(View.VISIBLE);
            }
        }
    }

    private void setUpDrawer() {
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        final NavigationDrawerFragment drawer = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        drawer.drawerContainer = findViewById(R.id.navigation_drawer);
        drawer.drawerLayout = drawerLayout;
        drawer.drawerToggle = new NavigationDrawerFragment.DrawerToggle(drawer, this, drawerLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The drawer opens by itself until the user has opened it once.
        if (!drawer.userLearnedDrawer && !drawer.restoredFromState) {
            drawerLayout.openDrawer(drawer.drawerContainer);
        }
        drawerLayout.post(new NavigationDrawerFragment.SyncDrawerToggle(drawer));
        drawerLayout.setDrawerListener(drawer.drawerToggle);
    }

    /**
     * Makes sure an account is signed in (the sign-in screen opens when there is none), then shows
     * the main content.
     */
    public void authenticateAsync() {
        new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return serviceProvider.getService(MainActivity.this) != null;
            }

            @Override
            protected void onSuccess(final Boolean hasAuthenticated) throws Exception {
                super.onSuccess(hasAuthenticated);
                showContent();
            }
        }.execute();
    }

    private void showContent() {
        if (patternListFragment == null) {
            patternListFragment = new PatternListFragment();
            shoppingCarFragment = new ShoppingCarFragment();
            // Sign-in may finish while this activity is stopped, after its state was saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, patternListFragment, "patterns")
                    .add(R.id.container, shoppingCarFragment, "shopping_car")
                    .hide(shoppingCarFragment)
                    .commitAllowingStateLoss();
        }
        findViewById(R.id.ll_main_tabs).setVisibility(View.VISIBLE);
    }

    private void showTab(final Fragment shown, final Fragment hidden) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().hide(hidden).show(shown).commit();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_tab_patterns:
                showTab(patternListFragment, shoppingCarFragment);
                break;
            case R.id.btn_tab_cart:
                showTab(shoppingCarFragment, patternListFragment);
                break;
            case R.id.btn_tab_user:
                startActivity(new Intent(this, UserActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Subscribe
    public void onNavigationItemSelected(final NavItemSelectedEvent event) {
        switch (event.getItemPosition()) {
            case 0: // settings
                startActivity(new Intent(this, MoreSetingActivity.class));
                break;
            case 1: // quit
                finish();
                break;
        }
    }

    /**
     * Cart rows post 3 when an item's quantity or selection changed, and 4 with
     * "buyItemId\ttext" when its message was edited.
     */
    @Subscribe
    public void onButtonClick(final ButtonClickEvent event) {
        final ShoppingCarFragment cart = ShoppingCarFragment.getInstance();
        if (cart == null) {
            return;
        }
        if (event.getCode() == 3) {
            cart.refreshSelection((ShoppingBuyItem) event.getData());
        } else if (event.getCode() == 4) {
            cart.updateBackText((String) event.getData());
        }
    }

    /**
     * The pattern list asks for a filter photo from the camera (1), the gallery (2) or the in-app
     * album (10); the chosen image goes back to it as a URI. The print screen (11) answers OK once its
     * print is in the cart, which then loads again.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (patternListFragment == null) {
            return;
        }
        // A request started by a fragment carries the fragment's index in the upper 16 bits.
        switch (requestCode & 0xffff) {
            case 1:
                if (resultCode == RESULT_OK) {
                    patternListFragment.applyFilter("file://" + LocalImageHelper.getInstance().getCameraImgPath());
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    patternListFragment.applyFilter(data.getData().toString());
                }
                break;
            case 10:
                // AlbumListActivity answers 1 with the chosen photo's URL.
                if (resultCode == 1 && data != null && data.getStringExtra("print_album_url") != null) {
                    patternListFragment.applyFilter(data.getStringExtra("print_album_url"));
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    shoppingCarFragment.refresh();
                }
                break;
        }
    }
}
