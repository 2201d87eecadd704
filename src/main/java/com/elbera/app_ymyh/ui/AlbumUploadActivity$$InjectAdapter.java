/*
 * Lets Dagger create AlbumUploadActivity instances and fill their injected fields. attach() must
 * run first, since it resolves the bindings for the shared preferences, the image display options
 * and the parent activity's members. get() then builds an activity and hands it to
 * injectMembers(), which sets the two own fields and passes the same object to the parent's
 * members binding.
 */
package com.elbera.app_ymyh.ui;

import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AlbumUploadActivity$$InjectAdapter
        extends Binding<AlbumUploadActivity>
        implements MembersInjector<AlbumUploadActivity>, Provider<AlbumUploadActivity> {
    private Binding<SharedPreferences> preferencesBinding;
    private Binding<DisplayImageOptions> displayOptionsBinding;
    private Binding<BootstrapLevel2Activity> superBinding;

    public AlbumUploadActivity$$InjectAdapter() {
        // The first key serves get() and the members key serves injectMembers(); false marks the
        // binding as not a singleton, so each get() makes a new activity.
        super("com.elbera.app_ymyh.ui.AlbumUploadActivity", "members/com.elbera.app_ymyh.ui.AlbumUploadActivity", false, AlbumUploadActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        preferencesBinding = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences",
                AlbumUploadActivity.class, getClass().getClassLoader());
        displayOptionsBinding = (Binding<DisplayImageOptions>) linker.requestBinding(
                "com.nostra13.universalimageloader.core.DisplayImageOptions", AlbumUploadActivity.class,
                getClass().getClassLoader());
        superBinding = (Binding<BootstrapLevel2Activity>) linker.requestBinding(
                "members/com.elbera.app_ymyh.ui.BootstrapLevel2Activity", AlbumUploadActivity.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set and none into the get set, because the activity is
        // built with its no-argument constructor.
        injectMembersBindings.add(preferencesBinding);
        injectMembersBindings.add(displayOptionsBinding);
        injectMembersBindings.add(superBinding);
    }

    @Override
    public AlbumUploadActivity get() {
        AlbumUploadActivity result = new AlbumUploadActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AlbumUploadActivity object) {
        object.preferences = preferencesBinding.get();
        object.displayOptions = displayOptionsBinding.get();
        superBinding.injectMembers(object);
    }
}
