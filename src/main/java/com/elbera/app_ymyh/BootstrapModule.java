/*
 * Declares the providers that wire the app's network stack, event bus, account helpers and image
 * loading, and lists in its annotation the classes whose fields the object graph may inject. Every
 * provider is static and receives its dependencies as parameters, so the graph resolves them
 * before calling it. The network path runs Bus into RestErrorHandler, that into a
 * RestAdapter.Builder, and the builder plus a RestAdapterRequestInterceptor into RestAdapter,
 * which the two service providers consume. Methods marked Singleton run at most once per graph;
 * the others run on every request.
 */
package com.elbera.app_ymyh;

import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elbera.app_ymyh.authenticator.ApiKeyProvider;
import com.elbera.app_ymyh.authenticator.BootstrapAuthenticatorActivity;
import com.elbera.app_ymyh.authenticator.LogoutService;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.core.PostFromAnyThreadBus;
import com.elbera.app_ymyh.core.RestAdapterRequestInterceptor;
import com.elbera.app_ymyh.core.RestErrorHandler;
import com.elbera.app_ymyh.core.UserAgentProvider;
import com.elbera.app_ymyh.ui.AboutUsActivity;
import com.elbera.app_ymyh.ui.AddressDetailActivity;
import com.elbera.app_ymyh.ui.AddressListActivity;
import com.elbera.app_ymyh.ui.AddressListFragment;
import com.elbera.app_ymyh.ui.AlbumActivity;
import com.elbera.app_ymyh.ui.AlbumListActivity;
import com.elbera.app_ymyh.ui.AlbumListAdapter;
import com.elbera.app_ymyh.ui.AlbumListFragment;
import com.elbera.app_ymyh.ui.AlbumPagerAdapter;
import com.elbera.app_ymyh.ui.AlbumSliderActivity;
import com.elbera.app_ymyh.ui.AlbumUploadActivity;
import com.elbera.app_ymyh.ui.ConfirmOrderActivity;
import com.elbera.app_ymyh.ui.EditPasswordActivity;
import com.elbera.app_ymyh.ui.GuideDialog;
import com.elbera.app_ymyh.ui.LocalAlbumActivity;
import com.elbera.app_ymyh.ui.LocalAlbumDetailActivity;
import com.elbera.app_ymyh.ui.MainActivity;
import com.elbera.app_ymyh.ui.MoreSetingActivity;
import com.elbera.app_ymyh.ui.MyDiscountActivity;
import com.elbera.app_ymyh.ui.MyDiscountListFragment;
import com.elbera.app_ymyh.ui.MyOrderActivity;
import com.elbera.app_ymyh.ui.MyOrderListFragment;
import com.elbera.app_ymyh.ui.NavigationDrawerFragment;
import com.elbera.app_ymyh.ui.OrderDetailActivity;
import com.elbera.app_ymyh.ui.PatternListAdapter;
import com.elbera.app_ymyh.ui.PatternListFragment;
import com.elbera.app_ymyh.ui.PatternPrintActivity;
import com.elbera.app_ymyh.ui.PatternPrintPreviewActivity;
import com.elbera.app_ymyh.ui.ShoppingCarFragment;
import com.elbera.app_ymyh.ui.ShoppingCarListAdapter;
import com.elbera.app_ymyh.ui.UserActivity;
import com.elbera.app_ymyh.ui.UserEditActivity;
import com.elbera.app_ymyh.ui.UserFeedBackActivity;
import com.elbera.app_ymyh.ui.UserForgotPwdActivity;
import com.elbera.app_ymyh.ui.UserRegisterActivity;
import com.elbera.app_ymyh.ui.UserRootFragment;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.RestAdapter.Builder;
import retrofit.converter.ProtoConverter;

/**
 * Dagger module for setting up provides statements.
 * Register all of your entry points below.
 */
@Module(
        complete = false,

        injects = {
                BootstrapApplication.class,
                BootstrapAuthenticatorActivity.class,
                MainActivity.class,
                GuideDialog.class,
                NavigationDrawerFragment.class,
                AlbumActivity.class,
                AlbumSliderActivity.class,
                AlbumListFragment.class,
                AlbumListAdapter.class,
                AlbumActivity.class,
                AlbumListFragment.class,
                AlbumListActivity.class,
                AlbumUploadActivity.class,
                AlbumListAdapter.class,
                AlbumPagerAdapter.class,
                LocalAlbumActivity.class,
                LocalAlbumDetailActivity.class,
                PatternListFragment.class,
                PatternListAdapter.class,
                PatternPrintActivity.class,
                PatternPrintPreviewActivity.class,
                UserActivity.class,
                UserForgotPwdActivity.class,
                UserRegisterActivity.class,
                UserForgotPwdActivity.class,
                UserRootFragment.class,
                MyOrderActivity.class,
                MyOrderListFragment.class,
                MyDiscountActivity.class,
                MyDiscountListFragment.class,
                AddressListActivity.class,
                AddressListFragment.class,
                AddressDetailActivity.class,
                MoreSetingActivity.class,
                UserFeedBackActivity.class,
                AboutUsActivity.class,
                UserEditActivity.class ,
                ShoppingCarFragment.class,
                ShoppingCarListAdapter.class,
                ConfirmOrderActivity.class,
                OrderDetailActivity.class,
                EditPasswordActivity.class
        }
)
public class BootstrapModule {

    // Singleton so that RestErrorHandler instances and any other consumer share one
    // PostFromAnyThreadBus; a second bus would not deliver events to subscribers registered on the
    // first.
    @Provides
    @Singleton
    static Bus provideOttoBus() {
        return new PostFromAnyThreadBus();
    }

    @Provides
    @Singleton
    static LogoutService provideLogoutService(Context context, AccountManager accountManager) {
        return new LogoutService(context, accountManager);
    }

    // Not a singleton, so each caller, chiefly provideRestAdapter, gets its own builder preset
    // with Constants.Http.URL_BASE and the given error handler, and can keep configuring it
    // without affecting others.
    @Provides static Builder provideRestBuilder(RestErrorHandler errorHandler) {
        return new Builder()
                .setEndpoint(Constants.Http.URL_BASE)
                .setErrorHandler(errorHandler);
    }
    
    @Provides
    @Singleton
    static DisplayImageOptions provieImageDisplayOptions(){
    	DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    	builder.cacheOnDisk(true);
    	builder.cacheInMemory(true);
    	// placeholder drawables
    	builder.showImageOnLoading(R.drawable.photo_default);
    	builder.showImageForEmptyUri(R.drawable.photo_default);
    	// RGB_565 stores two bytes per pixel with no alpha channel, half of what ARGB_8888 uses. A
    	// 1000 by 1000 image decodes to 2,000,000 bytes instead of 4,000,000, at the cost of
    	// transparency and colour depth.
    	builder.bitmapConfig(Bitmap.Config.RGB_565);
    	// EXACTLY scales the decoded image down to the target size, so decoded bitmaps are not
    	// kept larger than the view needs.
    	builder.imageScaleType(ImageScaleType.EXACTLY);
    	return builder.build();
    }

    @Provides
    @Singleton
    static ImageLoaderConfiguration provideImageLoaderConfig(Context context, DisplayImageOptions config){
    	ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
    	// disk cache limits: 48 MB and 40 files
    	// 50331648 = 48 × 1024 × 1024 bytes.
    	builder.diskCacheSize(50331648);
    	// The two limits meet at an average of about 1.2 MB per file (50331648 / 40 = 1258291
    	// bytes). Smaller images reach the 40-file limit first; larger ones reach the size limit
    	// first.
    	builder.diskCacheFileCount(40);
    	// Allows up to ten image loads to run at the same time.
    	builder.threadPoolSize(10);
    	// Makes the shared DisplayImageOptions apply whenever a display call passes no options of
    	// its own.
    	builder.defaultDisplayImageOptions(config);
    	// Weak references let the garbage collector reclaim cached bitmaps at any time, so a later
    	// display may have to reload an image from the disk cache.
    	builder.memoryCache(new WeakMemoryCache());
    	return builder.build();
    }

    @Provides
    @Singleton
    static ImageLoader provideImageLoader(ImageLoaderConfiguration config){
    	// getInstance returns the library's process-wide loader, which must be initialised before
    	// any display call. The Singleton scope keeps this method, and so init, to one call per
    	// graph.
    	ImageLoader instance = ImageLoader.getInstance();
    	instance.init(config);
    	return instance;
    }

    // Unscoped: each call wraps whatever RestAdapter the graph has just built for it.
    @Provides static BootstrapService provideBootstrapService(RestAdapter restAdapter) {
        return new BootstrapService(restAdapter);
    }

    // Unscoped: receives its own RestAdapter plus an ApiKeyProvider, itself built from
    // AccountManager.
    @Provides static BootstrapServiceProvider provideBootstrapServiceProvider(RestAdapter restAdapter,
            ApiKeyProvider apiKeyProvider) {
        return new BootstrapServiceProvider(restAdapter, apiKeyProvider);
    }

    @Provides static ApiKeyProvider provideApiKeyProvider(AccountManager accountManager) {
        return new ApiKeyProvider(accountManager);
    }

    @Provides
    static Gson provideGson(){
        GsonBuilder builder = new GsonBuilder(); 
        // The pattern governs java.util.Date fields in both directions: dates are written as
        // year-month-day with no time of day, and parsing expects that same form.
        builder.setDateFormat("yyyy-MM-dd"); 

        return builder.create(); 
    }

    // The handler receives the singleton bus from provideOttoBus.
    @Provides static RestErrorHandler provideRestErrorHandler(Bus bus) {
        return new RestErrorHandler(bus);
    }

    @Provides static RestAdapterRequestInterceptor provideRestAdapterRequestInterceptor(UserAgentProvider
            userAgentProvider) {
        return new RestAdapterRequestInterceptor(userAgentProvider);
    }

    // Changes and then builds the builder it is given. HEADERS logs request and response lines
    // with their headers but not bodies, and ProtoConverter reads and writes bodies as protocol
    // buffer messages.
    @Provides static RestAdapter provideRestAdapter(RestAdapterRequestInterceptor
            restAdapterRequestInterceptor, Builder builder) {
        return builder
                .setRequestInterceptor(restAdapterRequestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.HEADERS)
                .setConverter(new ProtoConverter())
                .build();
    }

}
