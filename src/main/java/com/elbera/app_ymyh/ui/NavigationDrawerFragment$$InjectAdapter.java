/*
 * Dagger binding that builds NavigationDrawerFragment and injects its SharedPreferences and event
 * bus fields. attach looks up both bindings by type key, and getDependencies reports them so the
 * linker can check them. get constructs the fragment and then calls injectMembers. attach must run
 * first, because the binding fields are null before it.
 */
package com.elbera.app_ymyh.ui;

import android.content.SharedPreferences;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NavigationDrawerFragment$$InjectAdapter extends Binding<NavigationDrawerFragment> implements MembersInjector<NavigationDrawerFragment>, Provider<NavigationDrawerFragment> {
  private Binding<SharedPreferences> preferencesBinding;
  private Binding<Bus> busBinding;

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    preferencesBinding = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", NavigationDrawerFragment.class, getClass().getClassLoader());
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", NavigationDrawerFragment.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(preferencesBinding);
    injectMembersBindings.add(busBinding);
  }

  @Override public NavigationDrawerFragment get() {
    NavigationDrawerFragment result = new NavigationDrawerFragment();
    injectMembers(result);
    return result;
  }

  /**
   * No superclass binding is chained here, so only these two fields are set.
   */
  @Override public void injectMembers(NavigationDrawerFragment object) {
    object.preferences = preferencesBinding.get();
    object.bus = busBinding.get();
  }

  public NavigationDrawerFragment$$InjectAdapter() {
    // The false flag means it is not a singleton, so each get call returns a new fragment.
    super("com.elbera.app_ymyh.ui.NavigationDrawerFragment", "members/com.elbera.app_ymyh.ui.NavigationDrawerFragment", false, NavigationDrawerFragment.class);
  }

}
