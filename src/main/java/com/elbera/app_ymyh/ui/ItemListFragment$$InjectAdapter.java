/*
 * Dagger binding that fills the context field of an ItemListFragment. attach must run first to get
 * the Context binding from the linker. injectMembers then reads that binding, and getDependencies
 * reports it as a member-injection dependency.
 */
package com.elbera.app_ymyh.ui;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ItemListFragment$$InjectAdapter extends Binding implements MembersInjector {

  private Binding<Context> contextBinding;

  @Override
  public final void injectMembers(Object object) {
    ((ItemListFragment) object).context = this.contextBinding.get();
  }

  public ItemListFragment$$InjectAdapter() {
    // The null provide key makes this binding inject members only, never construct instances.
    super(null, "members/com.elbera.app_ymyh.ui.ItemListFragment", false, ItemListFragment.class);
  }

  @Override
  public final void attach(Linker linker) {
    // Requested on behalf of ItemListFragment and resolved with this class's loader.
    contextBinding = (Binding<Context>) linker.requestBinding(
        "android.content.Context", ItemListFragment.class, getClass().getClassLoader());
  }

  @Override
  public final void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(contextBinding);
  }

}
