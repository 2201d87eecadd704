package com.elbera.app_ymyh.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<OrderDetailActivity>} implementation which satisfies
 * Dagger's infrastructure requirements:
 * <ul>
 * <li>Injectable constructor
 * <li>Injected fields
 * <li>With Dependencies
 */
public final class OrderDetailActivity$$InjectAdapter extends Binding<OrderDetailActivity> implements MembersInjector<OrderDetailActivity>, Provider<OrderDetailActivity> {
  private Binding<Gson> gson;
  private Binding<OrderPayActivity> supertype;

  public OrderDetailActivity$$InjectAdapter() {
    super("com.elbera.app_ymyh.ui.OrderDetailActivity", "members/com.elbera.app_ymyh.ui.OrderDetailActivity", false, OrderDetailActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", OrderDetailActivity.class, getClass().getClassLoader());
    supertype = (Binding<OrderPayActivity>) linker.requestBinding("members/com.elbera.app_ymyh.ui.OrderPayActivity", OrderDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectTypeBindings) {
    injectTypeBindings.add(gson);
    injectTypeBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code target}.
   */
  @Override public void injectMembers(OrderDetailActivity target) {
    target.gson = gson.get();
    supertype.injectMembers(target);
  }

  /**
   * Returns a fully-injected instance of {@code OrderDetailActivity}.
   */
  @Override public OrderDetailActivity get() {
    OrderDetailActivity result = new OrderDetailActivity();
    injectMembers(result);
    return result;
  }

}
