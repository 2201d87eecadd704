/*
 * Dagger binding that builds MyOrderListFragment and fills its injected fields. attach looks up
 * bindings for LogoutService and RestErrorHandler by type key, plus the field-injection binding of
 * ItemListFragment. get creates the fragment with its no-argument constructor and hands it to
 * injectMembers, which sets the two fields and then lets the superclass binding fill the fields it
 * declares. attach must run before get or injectMembers, because the binding fields are null until
 * then.
 */
package com.elbera.app_ymyh.ui;

import com.elbera.app_ymyh.authenticator.LogoutService;
import com.elbera.app_ymyh.core.RestErrorHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MyOrderListFragment$$InjectAdapter extends Binding<MyOrderListFragment> implements MembersInjector<MyOrderListFragment>, Provider<MyOrderListFragment> {
  private Binding<LogoutService> logoutServiceBinding;
  private Binding<RestErrorHandler> errorHandlerBinding;

  private Binding<ItemListFragment> itemListFragmentBinding;

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    logoutServiceBinding = (Binding<LogoutService>) linker.requestBinding("com.elbera.app_ymyh.authenticator.LogoutService", MyOrderListFragment.class, getClass().getClassLoader());
    errorHandlerBinding = (Binding<RestErrorHandler>) linker.requestBinding("com.elbera.app_ymyh.core.RestErrorHandler", MyOrderListFragment.class, getClass().getClassLoader());

    // The "members/" key asks only for field injection of the superclass, not for a way to
    // construct one.
    itemListFragmentBinding = (Binding<ItemListFragment>) linker.requestBinding("members/com.elbera.app_ymyh.ui.ItemListFragment", MyOrderListFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All three are reported as members-injection dependencies and none as get dependencies, because
   * construction needs no injected arguments.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(logoutServiceBinding);
    injectMembersBindings.add(errorHandlerBinding);

    injectMembersBindings.add(itemListFragmentBinding);
  }

  @Override public MyOrderListFragment get() {
    MyOrderListFragment result = new MyOrderListFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(MyOrderListFragment object) {
    object.logoutService = logoutServiceBinding.get();
    object.errorHandler = errorHandlerBinding.get();

    // Superclass fields are filled after this class's own fields, through the parent binding, so
    // fields declared in ItemListFragment are injected too.
    itemListFragmentBinding.injectMembers(object);
  }

  public MyOrderListFragment$$InjectAdapter() {
    // Registered under both the provide key and the "members/" key; the false flag means it is not
    // a singleton.
    super("com.elbera.app_ymyh.ui.MyOrderListFragment", "members/com.elbera.app_ymyh.ui.MyOrderListFragment", false, MyOrderListFragment.class);
  }

}
