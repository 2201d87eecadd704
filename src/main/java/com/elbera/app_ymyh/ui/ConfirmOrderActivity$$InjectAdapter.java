/*
 * Wires Dagger dependencies into ConfirmOrderActivity. attach looks up a Gson binding and the
 * members binding of OrderPayActivity, and getDependencies reports both as members-injection
 * dependencies. injectMembers fills the gson field, then hands the same object to the parent
 * class's injector. attach must run before get or injectMembers, because both bindings are null
 * until then.
 */
package com.elbera.app_ymyh.ui;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * ConfirmOrderActivity的依赖注入适配器
 */
public final class ConfirmOrderActivity$$InjectAdapter extends Binding<ConfirmOrderActivity> implements MembersInjector<ConfirmOrderActivity>, Provider<ConfirmOrderActivity> {
  private Binding<OrderPayActivity> orderPayActivityBinding;
  private Binding<Gson> gsonBinding;

  public ConfirmOrderActivity$$InjectAdapter() {
    // Registers the class name as the provide key and the members/ key for field injection. The
    // false marks the binding as not singleton, so get builds a new activity on every call.
    super("com.elbera.app_ymyh.ui.ConfirmOrderActivity", "members/com.elbera.app_ymyh.ui.ConfirmOrderActivity", false, ConfirmOrderActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    gsonBinding = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", ConfirmOrderActivity.class, getClass().getClassLoader());
    orderPayActivityBinding = (Binding<OrderPayActivity>) linker.requestBinding("members/com.elbera.app_ymyh.ui.OrderPayActivity", ConfirmOrderActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(gsonBinding);
    injectMembersBindings.add(orderPayActivityBinding);
  }

  @Override
  public ConfirmOrderActivity get() {
    ConfirmOrderActivity result = new ConfirmOrderActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfirmOrderActivity object) {
    object.gson = gsonBinding.get();
    orderPayActivityBinding.injectMembers(object);
  }
}
