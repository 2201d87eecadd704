package com.elbera.app_ymyh.ui;

import com.google.gson.Gson;
import com.elbera.app_ymyh.core.RestErrorHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects errorHandler and gson into UserForgotPwdActivity, then the BootstrapActivity members.
 */
public final class UserForgotPwdActivity$$InjectAdapter extends Binding<UserForgotPwdActivity> implements MembersInjector<UserForgotPwdActivity>, Provider<UserForgotPwdActivity> {
  private Binding<RestErrorHandler> errorHandler;
  private Binding<Gson> gson;
  private Binding<BootstrapActivity> supertype;

  /**
   * Creates a new binding to the constructor and members injections.
   */
  public UserForgotPwdActivity$$InjectAdapter() {
    // False marks the binding as non-singleton, so get() returns a fresh activity each time.
    super("com.elbera.app_ymyh.ui.UserForgotPwdActivity", "members/com.elbera.app_ymyh.ui.UserForgotPwdActivity", false, UserForgotPwdActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void attach(Linker linker) {
    // Must run before injectMembers. Otherwise the errorHandler.get() and gson.get() calls below
    // find null bindings.
    this.errorHandler = (Binding<RestErrorHandler>)linker.requestBinding("com.elbera.app_ymyh.core.RestErrorHandler", UserForgotPwdActivity.class, getClass().getClassLoader());
    this.gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", UserForgotPwdActivity.class, getClass().getClassLoader());
    this.supertype = (Binding<BootstrapActivity>)linker.requestBinding("members/com.elbera.app_ymyh.ui.BootstrapActivity", UserForgotPwdActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(errorHandler);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * then the members of its superclass.
   * 
   * @param object the object whose members to inject
   */
  @Override
  public final void injectMembers(UserForgotPwdActivity object) {
    object.errorHandler = errorHandler.get();
    object.gson = gson.get();
    // The superclass is injected last, after this class's own fields.
    supertype.injectMembers(object);
  }

  /**
   * Returns an instance of the parameterized type with its dependencies
   * injected recursively.
   */
  @Override
  public final UserForgotPwdActivity get() {
    UserForgotPwdActivity result = new UserForgotPwdActivity();
    injectMembers(result);
    return result;
  }

}
