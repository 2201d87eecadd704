/*
 * Dagger binding that creates and field-injects BootstrapAuthenticatorActivity. attach resolves
 * each dependency by its string key through the Linker, getDependencies reports all of them as
 * member-injection dependencies, and injectMembers assigns the four injected fields before
 * delegating to the superclass's members binding. attach must run before get or injectMembers,
 * because every binding field stays null until then.
 */
package com.elbera.app_ymyh.authenticator;

import android.content.SharedPreferences;

import com.elbera.app_ymyh.core.BootstrapService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * A binding that provides {@link BootstrapAuthenticatorActivity} and injects its members.
 */
public final class BootstrapAuthenticatorActivity$$InjectAdapter extends Binding<BootstrapAuthenticatorActivity> implements MembersInjector<BootstrapAuthenticatorActivity>, Provider<BootstrapAuthenticatorActivity> {


    public BootstrapAuthenticatorActivity$$InjectAdapter() {
        // The arguments are the provide key, the members key, the singleton flag and the requiring
        // class; false means get() builds a new activity on every call instead of caching one.
        super("com.elbera.app_ymyh.authenticator.BootstrapAuthenticatorActivity", "members/com.elbera.app_ymyh.authenticator.BootstrapAuthenticatorActivity", false, BootstrapAuthenticatorActivity.class);
    }

    /**
     * Each field holds the resolved binding for one injected field of the activity and is filled
     * only in attach.
     */
    private Binding<BootstrapService> bootstrapServiceBinding;
    private Binding<SharedPreferences> preferencesBinding;
    private Binding<RestAdapter> restAdapterBinding;
    private Binding<Bus> busBinding;

    private Binding<ActionBarAccountAuthenticatorActivity> activityBinding;

    @Override
    public void attach(Linker linker) {
        bootstrapServiceBinding = (Binding<BootstrapService>) linker.requestBinding("com.elbera.app_ymyh.core.BootstrapService", BootstrapAuthenticatorActivity.class, getClass().getClassLoader());
        preferencesBinding = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", BootstrapAuthenticatorActivity.class, getClass().getClassLoader());
        restAdapterBinding = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", BootstrapAuthenticatorActivity.class, getClass().getClassLoader());
        busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BootstrapAuthenticatorActivity.class, getClass().getClassLoader());
        // The superclass key is requested with mustHaveInjections false and library true, so a
        // superclass with no injected fields does not make linking fail.
        activityBinding = (Binding<ActionBarAccountAuthenticatorActivity>) linker.requestBinding("members/com.elbera.app_ymyh.authenticator.ActionBarAccountAuthenticatorActivity", BootstrapAuthenticatorActivity.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All five go into the members set and none into getBindings, because this adapter uses
        // them only to fill fields, never as constructor arguments.
        injectMembersBindings.add(bootstrapServiceBinding);
        injectMembersBindings.add(preferencesBinding);
        injectMembersBindings.add(restAdapterBinding);
        injectMembersBindings.add(busBinding);
        injectMembersBindings.add(activityBinding);
    }

    @Override
    public BootstrapAuthenticatorActivity get() {
        // Builds the activity with its no-argument constructor and then runs the same injection as
        // injectMembers.
        BootstrapAuthenticatorActivity result = new BootstrapAuthenticatorActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BootstrapAuthenticatorActivity object) {
        // Assigns the activity's package-private fields directly, which is why those fields cannot
        // be private.
        object.bootstrapService = bootstrapServiceBinding.get();
        object.preferences = preferencesBinding.get();
        object.restAdapter = restAdapterBinding.get();
        object.eventBus = busBinding.get();
        // Runs after the activity's own fields are set, so any injections declared on the
        // superclass are applied as well.
        activityBinding.injectMembers(object);
    }

}
