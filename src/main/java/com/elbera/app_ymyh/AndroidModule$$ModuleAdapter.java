/*
 * Registers the four provider methods of AndroidModule with Dagger 1's runtime graph through
 * hand-written bindings rather than reflection. getBindings puts one adapter per key, and
 * newModule gives the graph a module instance to pass back in. Each adapter is both a Binding and
 * a javax.inject Provider. The three adapters that need a Context ask the linker for it in attach
 * and report it in getDependencies. Their get reads context, so it relies on attach having run,
 * since the field stays null until then.
 */
package com.elbera.app_ymyh;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.elbera.app_ymyh.core.UserAgentProvider;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  /**
   * The module lists no entry points, static injections or included modules; it only supplies
   * bindings that other modules' injections use.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public AndroidModule$$ModuleAdapter() {
    // library = true, like the module: a binding no injection uses is not reported.
    super(AndroidModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES /*includes*/, false /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(Map<String, Binding<?>> bindings, AndroidModule module) {
    // Each key is the provided type's fully qualified name with no qualifier, so an injection
    // point of exactly that type resolves to the adapter put here.
    bindings.put("android.content.Context", new ProvideAppContextProvidesAdapter(module));
    bindings.put("android.content.SharedPreferences", new ProvideDefaultSharedPreferencesProvidesAdapter(module));
    bindings.put("android.accounts.AccountManager", new ProvideAccountManagerProvidesAdapter(module));
    bindings.put("com.elbera.app_ymyh.core.UserAgentProvider", new ProvideUserAgentProviderProvidesAdapter(module));
  }

  @Override
  public AndroidModule newModule() {
    return new AndroidModule();
  }

  /**
   * Has no dependencies, so it overrides neither attach nor getDependencies.
   */
  public static final class ProvideAppContextProvidesAdapter extends Binding<Context>
      implements Provider<Context> {
    private final AndroidModule module;

    public ProvideAppContextProvidesAdapter(AndroidModule module) {
      // A singleton, like the module method: one application context for the graph.
      super("android.content.Context", null, true, "com.elbera.app_ymyh.AndroidModule.provideAppContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // The static module method reads BootstrapApplication.getInstance(), so this needs
      // BootstrapApplication.onCreate to have set the instance first, or the call throws a
      // NullPointerException.
      return AndroidModule.provideAppContext();
    }
  }

  public static final class ProvideDefaultSharedPreferencesProvidesAdapter extends Binding<SharedPreferences>
      implements Provider<SharedPreferences> {
    private final AndroidModule module;
    private Binding<Context> context;

    public ProvideDefaultSharedPreferencesProvidesAdapter(AndroidModule module) {
      // Not a singleton (third argument false), so each get asks PreferenceManager again, though
      // always with the same singleton Context.
      super("android.content.SharedPreferences", null, false, "com.elbera.app_ymyh.AndroidModule.provideDefaultSharedPreferences()");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // Links the Context binding by its key, naming AndroidModule as the requester and using this
      // class's loader; the cast is unchecked because the linker returns an untyped binding.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting context lets the graph link and check this dependency before get is used.
      getBindings.add(context);
    }

    @Override
    public SharedPreferences get() {
      // Passes the singleton application context to the static module method, which returns the
      // default preferences for it.
      return AndroidModule.provideDefaultSharedPreferences(context.get());
    }
  }

  /**
   * Follows the same steps as the preferences adapter: attach links Context, and each get calls
   * AccountManager.get with it.
   */
  public static final class ProvideAccountManagerProvidesAdapter extends Binding<AccountManager>
      implements Provider<AccountManager> {
    private final AndroidModule module;
    private Binding<Context> context;

    public ProvideAccountManagerProvidesAdapter(AndroidModule module) {
      super("android.accounts.AccountManager", null, false, "com.elbera.app_ymyh.AndroidModule.provideAccountManager()");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public AccountManager get() {
      // Unscoped, so the module method runs on every get, always with the shared application
      // context.
      return AndroidModule.provideAccountManager(context.get());
    }
  }

  /**
   * Unscoped like the others, so each get builds a new UserAgentProvider around the shared
   * application context.
   */
  public static final class ProvideUserAgentProviderProvidesAdapter extends Binding<UserAgentProvider>
      implements Provider<UserAgentProvider> {
    private final AndroidModule module;
    private Binding<Context> context;

    public ProvideUserAgentProviderProvidesAdapter(AndroidModule module) {
      super("com.elbera.app_ymyh.core.UserAgentProvider", null, false, "com.elbera.app_ymyh.AndroidModule.provideUserAgentProvider()");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public UserAgentProvider get() {
      return AndroidModule.provideUserAgentProvider(context.get());
    }
  }
}
