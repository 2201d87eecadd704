/*
 * Registers the provider bindings that BootstrapModule contributes to a Dagger object graph, each
 * keyed by the fully qualified name of the type it provides. getBindings puts one nested Binding
 * per key into the graph's map. During linking, each binding's attach asks the Linker for the
 * bindings of its parameters and getDependencies reports them for graph validation; get later
 * resolves them and calls the matching static BootstrapModule method. The chains meet in shared
 * keys: Bus feeds RestErrorHandler, which feeds the RestAdapter builder, which with the request
 * interceptor feeds RestAdapter, which BootstrapService and BootstrapServiceProvider both consume;
 * Context and DisplayImageOptions feed ImageLoaderConfiguration, which feeds ImageLoader.
 */
package com.elbera.app_ymyh;

import android.accounts.AccountManager;
import android.content.Context;

import com.google.gson.Gson;
import com.elbera.app_ymyh.authenticator.ApiKeyProvider;
import com.elbera.app_ymyh.authenticator.LogoutService;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.RestAdapterRequestInterceptor;
import com.elbera.app_ymyh.core.RestErrorHandler;
import com.elbera.app_ymyh.core.UserAgentProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;
import retrofit.RestAdapter.Builder;

public final class BootstrapModule$$ModuleAdapter extends ModuleAdapter<BootstrapModule> {
  /**
   * Members-injection keys, written as "members/" followed by the class name, one for each class
   * listed in the injects array of BootstrapModule's annotation. They are what let the graph
   * accept field injection on those types, so a class injected elsewhere needs an entry in both
   * places.
   */
  private static final String[] INJECTS = { "members/com.elbera.app_ymyh.BootstrapApplication", "members/com.elbera.app_ymyh.authenticator.BootstrapAuthenticatorActivity", "members/com.elbera.app_ymyh.ui.MainActivity", "members/com.elbera.app_ymyh.ui.GuideDialog", "members/com.elbera.app_ymyh.ui.NavigationDrawerFragment", "members/com.elbera.app_ymyh.ui.AlbumActivity", "members/com.elbera.app_ymyh.ui.AlbumSliderActivity", "members/com.elbera.app_ymyh.ui.AlbumListFragment", "members/com.elbera.app_ymyh.ui.AlbumListAdapter", "members/com.elbera.app_ymyh.ui.AlbumActivity", "members/com.elbera.app_ymyh.ui.AlbumListFragment", "members/com.elbera.app_ymyh.ui.AlbumListActivity", "members/com.elbera.app_ymyh.ui.AlbumUploadActivity", "members/com.elbera.app_ymyh.ui.AlbumListAdapter", "members/com.elbera.app_ymyh.ui.AlbumPagerAdapter", "members/com.elbera.app_ymyh.ui.LocalAlbumActivity", "members/com.elbera.app_ymyh.ui.LocalAlbumDetailActivity", "members/com.elbera.app_ymyh.ui.PatternListFragment", "members/com.elbera.app_ymyh.ui.PatternListAdapter", "members/com.elbera.app_ymyh.ui.PatternPrintActivity", "members/com.elbera.app_ymyh.ui.PatternPrintPreviewActivity", "members/com.elbera.app_ymyh.ui.UserActivity", "members/com.elbera.app_ymyh.ui.UserForgotPwdActivity", "members/com.elbera.app_ymyh.ui.UserRegisterActivity", "members/com.elbera.app_ymyh.ui.UserForgotPwdActivity", "members/com.elbera.app_ymyh.ui.UserRootFragment", "members/com.elbera.app_ymyh.ui.MyOrderActivity", "members/com.elbera.app_ymyh.ui.MyOrderListFragment", "members/com.elbera.app_ymyh.ui.MyDiscountActivity", "members/com.elbera.app_ymyh.ui.MyDiscountListFragment", "members/com.elbera.app_ymyh.ui.AddressListActivity", "members/com.elbera.app_ymyh.ui.AddressListFragment", "members/com.elbera.app_ymyh.ui.AddressDetailActivity", "members/com.elbera.app_ymyh.ui.MoreSetingActivity", "members/com.elbera.app_ymyh.ui.UserFeedBackActivity", "members/com.elbera.app_ymyh.ui.AboutUsActivity", "members/com.elbera.app_ymyh.ui.UserEditActivity", "members/com.elbera.app_ymyh.ui.ShoppingCarFragment", "members/com.elbera.app_ymyh.ui.ShoppingCarListAdapter", "members/com.elbera.app_ymyh.ui.ConfirmOrderActivity", "members/com.elbera.app_ymyh.ui.OrderDetailActivity", "members/com.elbera.app_ymyh.ui.EditPasswordActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  /**
   * Passes the module class and the key arrays to ModuleAdapter. The false flags mark the module
   * as not overriding other bindings, not complete and not a library. Because it is not complete,
   * keys that no binding here provides, such as Context, AccountManager and UserAgentProvider, can
   * come from other modules in the same graph.
   */
  public BootstrapModule$$ModuleAdapter() {
    super(BootstrapModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES /*includes*/, false /*complete*/, false /*library*/);
  }

  @Override
  public void getBindings(Map<String, Binding<?>> bindings, BootstrapModule module) {
    bindings.put("com.squareup.otto.Bus", new ProvideOttoBusProvidesAdapter(module));
    bindings.put("com.elbera.app_ymyh.authenticator.LogoutService", new ProvideLogoutServiceProvidesAdapter(module));
    bindings.put("retrofit.RestAdapter$Builder", new ProvideRestBuilderProvidesAdapter(module));
    bindings.put("com.nostra13.universalimageloader.core.DisplayImageOptions", new ProvieImageDisplayOptionsProvidesAdapter(module));
    bindings.put("com.nostra13.universalimageloader.core.ImageLoaderConfiguration", new ProvideImageLoaderConfigProvidesAdapter(module));
    bindings.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    bindings.put("com.elbera.app_ymyh.core.BootstrapService", new ProvideBootstrapServiceProvidesAdapter(module));
    bindings.put("com.elbera.app_ymyh.BootstrapServiceProvider", new ProvideBootstrapServiceProviderProvidesAdapter(module));
    bindings.put("com.elbera.app_ymyh.authenticator.ApiKeyProvider", new ProvideApiKeyProviderProvidesAdapter(module));
    bindings.put("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    bindings.put("com.elbera.app_ymyh.core.RestErrorHandler", new ProvideRestErrorHandlerProvidesAdapter(module));
    bindings.put("com.elbera.app_ymyh.core.RestAdapterRequestInterceptor", new ProvideRestAdapterRequestInterceptorProvidesAdapter(module));
    bindings.put("retrofit.RestAdapter", new ProvideRestAdapterProvidesAdapter(module));
  }

  @Override
  public BootstrapModule newModule() {
    return new BootstrapModule();
  }

  /**
   * Binding for Bus with no parameters, so it has no attach or getDependencies. The true singleton
   * flag in its super call makes the graph keep the first Bus it obtains, so every consumer,
   * including each RestErrorHandler, receives the same bus.
   */
  public static final class ProvideOttoBusProvidesAdapter extends Binding<Bus>
      implements Provider<Bus> {
    private final BootstrapModule module;

    public ProvideOttoBusProvidesAdapter(BootstrapModule module) {
      // Arguments are the provide key, no members key, the singleton flag and the provider method
      // named when this binding shows up in error reports.
      super("com.squareup.otto.Bus", null, true, "com.elbera.app_ymyh.BootstrapModule.provideOttoBus()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Bus get() {
      return BootstrapModule.provideOttoBus();
    }
  }

  /**
   * Singleton binding that combines two keys this module does not bind itself, Context and
   * AccountManager. Both have to be present in the graph when it links.
   */
  public static final class ProvideLogoutServiceProvidesAdapter extends Binding<LogoutService>
      implements Provider<LogoutService> {
    private final BootstrapModule module;
    private Binding<Context> context;
    private Binding<AccountManager> accountManager;

    public ProvideLogoutServiceProvidesAdapter(BootstrapModule module) {
      super("com.elbera.app_ymyh.authenticator.LogoutService", null, true, "com.elbera.app_ymyh.BootstrapModule.provideLogoutService()");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // requestBinding may hand back a binding that the linker finishes later. That is why the
      // fields are only dereferenced in get, after linking has completed, and never here.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BootstrapModule.class, getClass().getClassLoader());
      accountManager = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only getBindings is filled: the value is built from provider parameters with no field
      // injection, so injectMembersBindings stays untouched.
      getBindings.add(context);
      getBindings.add(accountManager);
    }

    @Override
    public LogoutService get() {
      return BootstrapModule.provideLogoutService(context.get(), accountManager.get());
    }
  }

  /**
   * Unscoped binding (false flag), so each get builds a new RestAdapter.Builder. This matters
   * because provideRestAdapter changes the builder it receives, and a shared builder would carry
   * one adapter's settings into the next.
   */
  public static final class ProvideRestBuilderProvidesAdapter extends Binding<Builder>
      implements Provider<Builder> {
    private final BootstrapModule module;
    private Binding<RestErrorHandler> errorHandler;
    private Binding<RestAdapterRequestInterceptor> interceptor;

    public ProvideRestBuilderProvidesAdapter(BootstrapModule module) {
      super("retrofit.RestAdapter$Builder", null, false, "com.elbera.app_ymyh.BootstrapModule.provideRestBuilder()");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      errorHandler = (Binding<RestErrorHandler>) linker.requestBinding("com.elbera.app_ymyh.core.RestErrorHandler", BootstrapModule.class, getClass().getClassLoader());
      interceptor = (Binding<RestAdapterRequestInterceptor>) linker.requestBinding("com.elbera.app_ymyh.core.RestAdapterRequestInterceptor", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(errorHandler);
      getBindings.add(interceptor);
    }

    @Override
    public Builder get() {
      // Both dependencies are resolved on every call. A request for a builder therefore creates a
      // new RestErrorHandler, which in turn reads the singleton Bus binding.
      RestErrorHandler handler = errorHandler.get();
      // the interceptor is resolved but not passed on
      interceptor.get();
      return BootstrapModule.provideRestBuilder(handler);
    }
  }

  /**
   * Singleton binding with no parameters for the image display defaults; the single options object
   * is the one handed to ImageLoaderConfiguration.
   */
  public static final class ProvieImageDisplayOptionsProvidesAdapter extends Binding<DisplayImageOptions>
      implements Provider<DisplayImageOptions> {
    private final BootstrapModule module;

    public ProvieImageDisplayOptionsProvidesAdapter(BootstrapModule module) {
      super("com.nostra13.universalimageloader.core.DisplayImageOptions", null, true, "com.elbera.app_ymyh.BootstrapModule.provieImageDisplayOptions()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public DisplayImageOptions get() {
      return BootstrapModule.provieImageDisplayOptions();
    }
  }

  /**
   * Singleton binding whose field named config holds the DisplayImageOptions binding, not a
   * configuration; get passes its value as the second argument of provideImageLoaderConfig.
   */
  public static final class ProvideImageLoaderConfigProvidesAdapter extends Binding<ImageLoaderConfiguration>
      implements Provider<ImageLoaderConfiguration> {
    private final BootstrapModule module;
    private Binding<Context> context;
    private Binding<DisplayImageOptions> config;

    public ProvideImageLoaderConfigProvidesAdapter(BootstrapModule module) {
      super("com.nostra13.universalimageloader.core.ImageLoaderConfiguration", null, true, "com.elbera.app_ymyh.BootstrapModule.provideImageLoaderConfig()");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BootstrapModule.class, getClass().getClassLoader());
      config = (Binding<DisplayImageOptions>) linker.requestBinding("com.nostra13.universalimageloader.core.DisplayImageOptions", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(config);
    }

    @Override
    public ImageLoaderConfiguration get() {
      return BootstrapModule.provideImageLoaderConfig(context.get(), config.get());
    }
  }

  /**
   * Singleton binding depending only on the configuration. The first ImageLoader request therefore
   * also builds the configuration, which pulls in Context and the display options; later requests
   * reuse all three.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader>
      implements Provider<ImageLoader> {
    private final BootstrapModule module;
    private Binding<ImageLoaderConfiguration> config;

    public ProvideImageLoaderProvidesAdapter(BootstrapModule module) {
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "com.elbera.app_ymyh.BootstrapModule.provideImageLoader()");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      config = (Binding<ImageLoaderConfiguration>) linker.requestBinding("com.nostra13.universalimageloader.core.ImageLoaderConfiguration", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(config);
    }

    @Override
    public ImageLoader get() {
      return BootstrapModule.provideImageLoader(config.get());
    }
  }

  /**
   * Unscoped, and so is RestAdapter, so every BootstrapService gets a freshly built adapter. Trace
   * of one get: restAdapter.get resolves an interceptor and then a builder, whose get builds a
   * RestErrorHandler over the shared Bus. provideRestAdapter then finishes the adapter, and only
   * after that does provideBootstrapService run.
   */
  public static final class ProvideBootstrapServiceProvidesAdapter extends Binding<BootstrapService>
      implements Provider<BootstrapService> {
    private final BootstrapModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideBootstrapServiceProvidesAdapter(BootstrapModule module) {
      super("com.elbera.app_ymyh.core.BootstrapService", null, false, "com.elbera.app_ymyh.BootstrapModule.provideBootstrapService()");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public BootstrapService get() {
      return BootstrapModule.provideBootstrapService(restAdapter.get());
    }
  }

  /**
   * Unscoped binding that joins the RestAdapter chain with ApiKeyProvider, which itself needs
   * AccountManager. get resolves the adapter before the key provider, following the argument
   * order.
   */
  public static final class ProvideBootstrapServiceProviderProvidesAdapter extends Binding<BootstrapServiceProvider>
      implements Provider<BootstrapServiceProvider> {
    private final BootstrapModule module;
    private Binding<RestAdapter> restAdapter;
    private Binding<ApiKeyProvider> apiKeyProvider;

    public ProvideBootstrapServiceProviderProvidesAdapter(BootstrapModule module) {
      super("com.elbera.app_ymyh.BootstrapServiceProvider", null, false, "com.elbera.app_ymyh.BootstrapModule.provideBootstrapServiceProvider()");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BootstrapModule.class, getClass().getClassLoader());
      apiKeyProvider = (Binding<ApiKeyProvider>) linker.requestBinding("com.elbera.app_ymyh.authenticator.ApiKeyProvider", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
      getBindings.add(apiKeyProvider);
    }

    @Override
    public BootstrapServiceProvider get() {
      return BootstrapModule.provideBootstrapServiceProvider(restAdapter.get(), apiKeyProvider.get());
    }
  }

  /**
   * Unscoped: each request yields a new ApiKeyProvider wrapping whatever AccountManager the graph
   * supplies.
   */
  public static final class ProvideApiKeyProviderProvidesAdapter extends Binding<ApiKeyProvider>
      implements Provider<ApiKeyProvider> {
    private final BootstrapModule module;
    private Binding<AccountManager> accountManager;

    public ProvideApiKeyProviderProvidesAdapter(BootstrapModule module) {
      super("com.elbera.app_ymyh.authenticator.ApiKeyProvider", null, false, "com.elbera.app_ymyh.BootstrapModule.provideApiKeyProvider()");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      accountManager = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(accountManager);
    }

    @Override
    public ApiKeyProvider get() {
      return BootstrapModule.provideApiKeyProvider(accountManager.get());
    }
  }

  /**
   * Unscoped binding with no parameters: each consumer gets its own Gson instance, all configured
   * alike by provideGson.
   */
  public static final class ProvideGsonProvidesAdapter extends Binding<Gson>
      implements Provider<Gson> {
    private final BootstrapModule module;

    public ProvideGsonProvidesAdapter(BootstrapModule module) {
      super("com.google.gson.Gson", null, false, "com.elbera.app_ymyh.BootstrapModule.provideGson()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Gson get() {
      return BootstrapModule.provideGson();
    }
  }

  /**
   * Unscoped, but its Bus dependency is a singleton, so every handler built here is given the same
   * bus instance.
   */
  public static final class ProvideRestErrorHandlerProvidesAdapter extends Binding<RestErrorHandler>
      implements Provider<RestErrorHandler> {
    private final BootstrapModule module;
    private Binding<Bus> bus;

    public ProvideRestErrorHandlerProvidesAdapter(BootstrapModule module) {
      super("com.elbera.app_ymyh.core.RestErrorHandler", null, false, "com.elbera.app_ymyh.BootstrapModule.provideRestErrorHandler()");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
    }

    @Override
    public RestErrorHandler get() {
      return BootstrapModule.provideRestErrorHandler(bus.get());
    }
  }

  /**
   * Unscoped binding built from UserAgentProvider, a key that comes from outside this module.
   */
  public static final class ProvideRestAdapterRequestInterceptorProvidesAdapter extends Binding<RestAdapterRequestInterceptor>
      implements Provider<RestAdapterRequestInterceptor> {
    private final BootstrapModule module;
    private Binding<UserAgentProvider> userAgentProvider;

    public ProvideRestAdapterRequestInterceptorProvidesAdapter(BootstrapModule module) {
      super("com.elbera.app_ymyh.core.RestAdapterRequestInterceptor", null, false, "com.elbera.app_ymyh.BootstrapModule.provideRestAdapterRequestInterceptor()");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      userAgentProvider = (Binding<UserAgentProvider>) linker.requestBinding("com.elbera.app_ymyh.core.UserAgentProvider", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(userAgentProvider);
    }

    @Override
    public RestAdapterRequestInterceptor get() {
      return BootstrapModule.provideRestAdapterRequestInterceptor(userAgentProvider.get());
    }
  }

  /**
   * Top of the network chain, and the binding both service bindings request. get resolves the
   * interceptor before the builder, following the argument order; the interceptor resolved here is
   * the one provideRestAdapter sets on the adapter.
   */
  public static final class ProvideRestAdapterProvidesAdapter extends Binding<RestAdapter>
      implements Provider<RestAdapter> {
    private final BootstrapModule module;
    private Binding<RestAdapterRequestInterceptor> restAdapterRequestInterceptor;
    private Binding<Builder> builder;

    public ProvideRestAdapterProvidesAdapter(BootstrapModule module) {
      super("retrofit.RestAdapter", null, false, "com.elbera.app_ymyh.BootstrapModule.provideRestAdapter()");
      this.module = module;
      setLibrary(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      restAdapterRequestInterceptor = (Binding<RestAdapterRequestInterceptor>) linker.requestBinding("com.elbera.app_ymyh.core.RestAdapterRequestInterceptor", BootstrapModule.class, getClass().getClassLoader());
      builder = (Binding<Builder>) linker.requestBinding("retrofit.RestAdapter$Builder", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapterRequestInterceptor);
      getBindings.add(builder);
    }

    @Override
    public RestAdapter get() {
      return BootstrapModule.provideRestAdapter(restAdapterRequestInterceptor.get(), builder.get());
    }
  }
}
