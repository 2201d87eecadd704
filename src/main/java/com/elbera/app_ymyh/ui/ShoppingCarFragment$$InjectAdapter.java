/*
 * Supplies ShoppingCarFragment instances and fills their injected fields from a Linker-built
 * dependency graph. attach must run first: it resolves one Binding per dependency and stores it in
 * the fields below, which get() and injectMembers read. getDependencies reports those same
 * bindings so the graph can be checked and linked. get() builds a fragment with its no-argument
 * constructor and then injects it exactly as injectMembers would.
 */
package com.elbera.app_ymyh.ui;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.elbera.app_ymyh.BootstrapServiceProvider;
import com.elbera.app_ymyh.authenticator.LogoutService;
import com.elbera.app_ymyh.core.RestErrorHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of {@link ShoppingCarFragment}.
 */
@SuppressWarnings({"PackageVisibleField", "UnusedDeclaration"})
public final class ShoppingCarFragment$$InjectAdapter extends Binding<ShoppingCarFragment>
        implements MembersInjector<ShoppingCarFragment>, Provider<ShoppingCarFragment> {
  private Binding<BootstrapServiceProvider> bootstrapServiceProviderBinding;
  private Binding<SharedPreferences> sharedPreferencesBinding;
  private Binding<LogoutService> logoutServiceBinding;
  private Binding<RestErrorHandler> errorHandlerBinding;
  private Binding<Gson> gsonBinding;
  private Binding<ItemListFragment> itemListFragmentBinding;

  public ShoppingCarFragment$$InjectAdapter() {
    // The first key lets the fragment itself be provided, and the second names its members
    // binding. The false flag marks it as not a singleton, so each get() returns a new fragment.
    super("com.elbera.app_ymyh.ui.ShoppingCarFragment", "members/com.elbera.app_ymyh.ui.ShoppingCarFragment", false, ShoppingCarFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    bootstrapServiceProviderBinding = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.elbera.app_ymyh.BootstrapServiceProvider", ShoppingCarFragment.class, getClass().getClassLoader());
    sharedPreferencesBinding = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", ShoppingCarFragment.class, getClass().getClassLoader());
    logoutServiceBinding = (Binding<LogoutService>) linker.requestBinding("com.elbera.app_ymyh.authenticator.LogoutService", ShoppingCarFragment.class, getClass().getClassLoader());
    errorHandlerBinding = (Binding<RestErrorHandler>) linker.requestBinding("com.elbera.app_ymyh.core.RestErrorHandler", ShoppingCarFragment.class, getClass().getClassLoader());
    gsonBinding = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ShoppingCarFragment.class, getClass().getClassLoader());
    // The supertype's members are requested with mustHaveInjections false, so linking still
    // succeeds if ItemListFragment declares no injected fields of its own.
    itemListFragmentBinding = (Binding<ItemListFragment>) linker.requestBinding("members/com.elbera.app_ymyh.ui.ItemListFragment", ShoppingCarFragment.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  /**
   * Used internally gather dependencies of class at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into getBindings, because all six feed
    // field injection and none is a constructor argument.
    injectMembersBindings.add(bootstrapServiceProviderBinding);
    injectMembersBindings.add(sharedPreferencesBinding);
    injectMembersBindings.add(logoutServiceBinding);
    injectMembersBindings.add(errorHandlerBinding);
    injectMembersBindings.add(gsonBinding);
    injectMembersBindings.add(itemListFragmentBinding);
  }

  @Override
  public ShoppingCarFragment get() {
    ShoppingCarFragment result = new ShoppingCarFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ShoppingCarFragment object) {
    // These assignments write the fragment's protected fields directly, which works because this
    // class sits in the same package.
    object.bootstrapServiceProvider = bootstrapServiceProviderBinding.get();
    object.sharedPreferences = sharedPreferencesBinding.get();
    object.logoutService = logoutServiceBinding.get();
    object.errorHandler = errorHandlerBinding.get();
    object.gson = gsonBinding.get();
    // The supertype's fields are injected after this class's five fields, using the same fragment
    // object.
    itemListFragmentBinding.injectMembers(object);
  }
}
