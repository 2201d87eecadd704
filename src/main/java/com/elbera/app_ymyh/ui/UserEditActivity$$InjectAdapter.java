/*
 * Supplies UserEditActivity to the Dagger 1 object graph, either by creating a new instance or by
 * filling the fields of one built elsewhere. attach must run first: it resolves the four field
 * bindings and the parent class's members binding, which getDependencies then reports and
 * injectFields reads.
 */
package com.elbera.app_ymyh.ui;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.elbera.app_ymyh.BootstrapServiceProvider;
import com.elbera.app_ymyh.core.RestErrorHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UserEditActivity$$InjectAdapter extends Binding<UserEditActivity> implements MembersInjector<UserEditActivity>, Provider<UserEditActivity> {
    private Binding<RestErrorHandler> errorHandler;
    private Binding<Gson> gson;
    private Binding<BootstrapServiceProvider> serviceProvider;
    private Binding<SharedPreferences> preferences;
    private Binding<BootstrapLevel2Activity> superBinding;

    /**
     * The class name is the key for provision and the "members/" prefix is the key for field
     * injection; false marks the binding as not a singleton, so each get() makes a fresh activity.
     */
    public UserEditActivity$$InjectAdapter() {
        super("com.elbera.app_ymyh.ui.UserEditActivity", "members/com.elbera.app_ymyh.ui.UserEditActivity", false, UserEditActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        errorHandler = (Binding<RestErrorHandler>) linker.requestBinding("com.elbera.app_ymyh.core.RestErrorHandler", UserEditActivity.class, getClass().getClassLoader());
        gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", UserEditActivity.class, getClass().getClassLoader());
        serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.elbera.app_ymyh.BootstrapServiceProvider", UserEditActivity.class, getClass().getClassLoader());
        preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", UserEditActivity.class, getClass().getClassLoader());
        // Requests the parent's members binding rather than a provided instance, so the fields
        // BootstrapLevel2Activity declares are filled as well.
        superBinding = (Binding<BootstrapLevel2Activity>)linker.requestBinding("members/com.elbera.app_ymyh.ui.BootstrapLevel2Activity", UserEditActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Every binding is listed as a members dependency only, because the activity is made with a
     * plain constructor and needs nothing at construction time.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(errorHandler);
        injectMembersBindings.add(gson);
        injectMembersBindings.add(serviceProvider);
        injectMembersBindings.add(preferences);
        injectMembersBindings.add(superBinding);
    }

    @Override
    public UserEditActivity get() {
        UserEditActivity result = new UserEditActivity();
        injectFields(result);
        return result;
    }

    @Override public void injectMembers(UserEditActivity object) {
        injectFields(object);
    }

    private void injectFields(UserEditActivity object) {
        object.errorHandler = errorHandler.get();
        object.gson = gson.get();
        object.serviceProvider = serviceProvider.get();
        object.preferences = preferences.get();
        // Runs after this class's own four fields are set and passes the same object to the
        // parent's injector.
        superBinding.injectMembers(object);
    }

}
