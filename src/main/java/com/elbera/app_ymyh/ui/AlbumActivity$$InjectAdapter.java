/*
 * Supplies AlbumActivity instances to the Dagger object graph and fills their injected fields.
 * attach must run before getDependencies or injectMembers, because it resolves the
 * SharedPreferences, Gson and superclass bindings that both later methods read. get builds a new
 * activity with the no-argument constructor and hands it to injectMembers. injectMembers sets this
 * class's two fields and then delegates to the superclass binding, so inherited injections are
 * applied as well.
 */
package com.elbera.app_ymyh.ui;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifold of {@link Binding}s used to inject members on instances of
 * classes.
 *
 * @see Linker#requestBinding
 */
public final class AlbumActivity$$InjectAdapter
    extends Binding<AlbumActivity> implements MembersInjector<AlbumActivity>, Provider<AlbumActivity> {
  private Binding<SharedPreferences> preferences;
  private Binding<Gson> gson;
  private Binding<BootstrapLevel2Activity> supertype;

  public AlbumActivity$$InjectAdapter() {
    // The first key lets the graph provide the activity itself and the second covers its members;
    // NOT_SINGLETON means each get call returns a new instance.
    super("com.elbera.app_ymyh.ui.AlbumActivity", "members/com.elbera.app_ymyh.ui.AlbumActivity", NOT_SINGLETON, AlbumActivity.class);
  }

  /**
   * Used internally link bindings/provided bindings together.
   */
  @Override
  public void attach(Linker linker) {
    preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", AlbumActivity.class, getClass().getClassLoader());
    gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", AlbumActivity.class, getClass().getClassLoader());
    // The members/ key binds only the field injection of BootstrapLevel2Activity, not the
    // construction of one.
    supertype = (Binding<BootstrapLevel2Activity>) linker.requestBinding("members/com.elbera.app_ymyh.ui.BootstrapLevel2Activity", AlbumActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(gson);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AlbumActivity get() {
    AlbumActivity result = new AlbumActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AlbumActivity object) {
    object.preferences = preferences.get();
    object.gson = gson.get();
    // Superclass fields are filled after this class's own, on the same object.
    supertype.injectMembers(object);
  }

}
