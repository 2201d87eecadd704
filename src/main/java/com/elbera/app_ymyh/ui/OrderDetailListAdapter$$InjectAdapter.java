package com.elbera.app_ymyh.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<OrderDetailListAdapter>} implementation which satisfies
 * Dagger's infrastructure requirements:
 * <ul>
 * <li>Injected fields
 * <li>With Dependencies
 */
public final class OrderDetailListAdapter$$InjectAdapter extends Binding<OrderDetailListAdapter> implements MembersInjector<OrderDetailListAdapter> {
  private Binding<DisplayImageOptions> imageOptions;
  private Binding<MySingleTypeAdapter> supertype;

  public OrderDetailListAdapter$$InjectAdapter() {
    super(null, "members/com.elbera.app_ymyh.ui.OrderDetailListAdapter", false, OrderDetailListAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    imageOptions = (Binding<DisplayImageOptions>) linker.requestBinding("com.nostra13.universalimageloader.core.DisplayImageOptions", OrderDetailListAdapter.class, getClass().getClassLoader());
    supertype = (Binding<MySingleTypeAdapter>) linker.requestBinding("members/com.elbera.app_ymyh.ui.MySingleTypeAdapter", OrderDetailListAdapter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectTypeBindings) {
    injectTypeBindings.add(imageOptions);
    injectTypeBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code target}.
   */
  @Override public void injectMembers(OrderDetailListAdapter target) {
    target.imageOptions = imageOptions.get();
    supertype.injectMembers(target);
  }

}
