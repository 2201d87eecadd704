package com.elbera.app_ymyh.ui;

import com.google.gson.Gson;
import com.elbera.app_ymyh.core.RestErrorHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects errorHandler and gson into UserRegisterActivity, then hands it to the BootstrapActivity
 * member binding.
 */
public final class UserRegisterActivity$$InjectAdapter extends Binding<UserRegisterActivity> implements MembersInjector<UserRegisterActivity>, Provider<UserRegisterActivity> {
  private Binding<RestErrorHandler> errorHandler;
  private Binding<Gson> gson;
  private Binding<BootstrapActivity> supertype;

  /**
   * Creates a new binding to the constructor and members injections.
   */
  public UserRegisterActivity$$InjectAdapter() {
    // Not a singleton: each get() creates and injects a new UserRegisterActivity.
    super("com.elbera.app_ymyh.ui.UserRegisterActivity", "members/com.elbera.app_ymyh.ui.UserRegisterActivity", false, UserRegisterActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void attach(Linker linker) {
    // Resolves bindings by exact type name. This must happen before any injection call.
    this.errorHandler = (Binding<RestErrorHandler>)linker.requestBinding("com.elbera.app_ymyh.core.RestErrorHandler", UserRegisterActivity.class, getClass().getClassLoader());
    this.gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", UserRegisterActivity.class, getClass().getClassLoader());
    this.supertype = (Binding<BootstrapActivity>)linker.requestBinding("members/com.elbera.app_ymyh.ui.BootstrapActivity", UserRegisterActivity.class, getClass().getClassLoader(), false, true);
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
  public final void injectMembers(UserRegisterActivity object) {
    object.errorHandler = errorHandler.get();
    object.gson = gson.get();
    // The superclass members are injected after this class's fields.
    supertype.injectMembers(object);
  }

  /**
   * Returns an instance of the parameterized type with its dependencies
   * injected recursively.
   */
  @Override
  public final UserRegisterActivity get() {
    UserRegisterActivity result = new UserRegisterActivity();
    injectMembers(result);
    return result;
  }

}
