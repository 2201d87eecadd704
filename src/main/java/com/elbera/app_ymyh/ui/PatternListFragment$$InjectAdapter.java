/*
 * Wires the fragment's injected fields through the Dagger linker. attach looks up one binding per
 * field by its type key, plus a members-only binding for ItemListFragment. getDependencies reports
 * all of them as member-injection dependencies. injectMembers copies each binding's value into the
 * fragment and then hands the same object to the supertype binding. get builds a fragment with the
 * no-arg constructor and runs injectMembers on it, so attach must have run before get or
 * injectMembers, or every binding field is still null.
 */
package com.elbera.app_ymyh.ui;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.elbera.app_ymyh.BootstrapServiceProvider;
import com.elbera.app_ymyh.authenticator.LogoutService;
import com.elbera.app_ymyh.core.RestErrorHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} representation of an injection.
 */
public final class PatternListFragment$$InjectAdapter extends Binding<PatternListFragment> implements MembersInjector<PatternListFragment>, Provider<PatternListFragment> {
  private Binding<BootstrapServiceProvider> bootstrapProvider;
  private Binding<SharedPreferences> preferences;
  private Binding<LogoutService> logoutService;
  private Binding<Gson> gson;
  private Binding<RestErrorHandler> errorHandler;
  private Binding<DisplayImageOptions> displayOptions;
  private Binding<ItemListFragment> supertype;

  public PatternListFragment$$InjectAdapter() {
    // Registers under both the plain class key and the members/ key, so this binding can serve
    // both construction and field injection; false marks it as not a singleton, so each get call
    // yields a new fragment.
    super("com.elbera.app_ymyh.ui.PatternListFragment", "members/com.elbera.app_ymyh.ui.PatternListFragment", false, PatternListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each lookup passes PatternListFragment.class as the requiring object and this class's
    // loader, so the linker resolves bindings in the same loader as the fragment.
    bootstrapProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.elbera.app_ymyh.BootstrapServiceProvider", PatternListFragment.class, getClass().getClassLoader());
    preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", PatternListFragment.class, getClass().getClassLoader());
    logoutService = (Binding<LogoutService>) linker.requestBinding("com.elbera.app_ymyh.authenticator.LogoutService", PatternListFragment.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", PatternListFragment.class, getClass().getClassLoader());
    errorHandler = (Binding<RestErrorHandler>) linker.requestBinding("com.elbera.app_ymyh.core.RestErrorHandler", PatternListFragment.class, getClass().getClassLoader());
    displayOptions = (Binding<DisplayImageOptions>) linker.requestBinding("com.nostra13.universalimageloader.core.DisplayImageOptions", PatternListFragment.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of ItemListFragment, not construction; the
    // trailing false lets it link even if that class declares no injectable fields.
    supertype = (Binding<ItemListFragment>) linker.requestBinding("members/com.elbera.app_ymyh.ui.ItemListFragment", PatternListFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding for the instance's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All bindings go into the member-injection set and none into the get set, because the
    // fragment is built through its no-arg constructor and needs no constructor arguments.
    injectMembersBindings.add(bootstrapProvider);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(logoutService);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(errorHandler);
    injectMembersBindings.add(displayOptions);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an provider instance that will get the instances from the {@link Linker}.
   */
  @Override
  public PatternListFragment get() {
    PatternListFragment result = new PatternListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * corresponding to the dependencies of the type.
   */
  @Override
  public void injectMembers(PatternListFragment object) {
    // Each get is taken at injection time, so the fragment receives whatever the bound provider
    // returns then.
    object.bootstrapProvider = bootstrapProvider.get();
    object.preferences = preferences.get();
    object.logoutService = logoutService.get();
    object.gson = gson.get();
    object.errorHandler = errorHandler.get();
    object.displayOptions = displayOptions.get();
    // Runs after this class's own fields are set, filling the fields declared in ItemListFragment
    // on the same object.
    supertype.injectMembers(object);
  }

}
