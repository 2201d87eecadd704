/*
 * Dagger binding that supplies the feedback screen with its error handler, shared preferences and
 * Gson instance. attach resolves each dependency by its key string through the Linker before any
 * injection can run. getDependencies reports those bindings to the graph. injectMembers copies one
 * value into each field and then passes the same object to the parent activity's members binding.
 * get builds a new activity with its no-argument constructor and runs the same injection on it.
 */
package com.elbera.app_ymyh.ui;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.elbera.app_ymyh.core.RestErrorHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UserFeedBackActivity$$InjectAdapter extends Binding<UserFeedBackActivity> implements MembersInjector<UserFeedBackActivity>, Provider<UserFeedBackActivity> {
  private Binding<RestErrorHandler> errorHandler;
  private Binding<SharedPreferences> preferences;
  private Binding<Gson> gson;
  private Binding<BootstrapLevel2Activity> supertype;

  /**
   * Creates a new binding to the constructor and members injections.
   */
  public UserFeedBackActivity$$InjectAdapter() {
    // The plain key names the type as something to provide, while the members/ key names it as a
    // target for field injection.
    super("com.elbera.app_ymyh.ui.UserFeedBackActivity", "members/com.elbera.app_ymyh.ui.UserFeedBackActivity", false, UserFeedBackActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void attach(Linker linker) {
    this.errorHandler = (Binding<RestErrorHandler>)linker.requestBinding("com.elbera.app_ymyh.core.RestErrorHandler", UserFeedBackActivity.class, getClass().getClassLoader());
    this.preferences = (Binding<SharedPreferences>)linker.requestBinding("android.content.SharedPreferences", UserFeedBackActivity.class, getClass().getClassLoader());
    this.gson = (Binding<Gson>)linker.requestBinding("com.google.gson.Gson", UserFeedBackActivity.class, getClass().getClassLoader());
    // Only the parent's members key is requested, because the parent is never constructed on its
    // own here, only filled in as part of this object.
    this.supertype = (Binding<BootstrapLevel2Activity>)linker.requestBinding("members/com.elbera.app_ymyh.ui.BootstrapLevel2Activity", UserFeedBackActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members bindings are listed; getBindings gets nothing because the no-argument
    // constructor needs no injected arguments.
    injectMembersBindings.add(errorHandler);
    injectMembersBindings.add(preferences);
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
  public final void injectMembers(UserFeedBackActivity object) {
    object.errorHandler = errorHandler.get();
    object.preferences = preferences.get();
    object.gson = gson.get();
    // The parent's fields are filled after this class's own three fields.
    supertype.injectMembers(object);
  }

  /**
   * Returns an instance of the parameterized type with its dependencies
   * injected recursively.
   */
  @Override
  public final UserFeedBackActivity get() {
    UserFeedBackActivity result = new UserFeedBackActivity();
    injectMembers(result);
    return result;
  }

}
