/*
 * Fills the injected Context and DisplayImageOptions fields of an AlbumListAdapter, then the
 * fields of its MySingleTypeAdapter superclass. Only member injection is offered: the provides key
 * given to the constructor is null and there is no get method. The adapter is therefore built by
 * its own constructor, which injects itself. attach must run first to resolve the three bindings
 * that getDependencies reports and injectMembers reads.
 */
package com.elbera.app_ymyh.ui;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A manifold of {@link Binding}s used to inject members on instances of
 * classes.
 *
 * @see Linker#requestBinding
 */
public final class AlbumListAdapter$$InjectAdapter
    extends Binding<AlbumListAdapter> implements MembersInjector<AlbumListAdapter> {
  private Binding<Context> context;
  private Binding<DisplayImageOptions> imageOptions;
  private Binding<MySingleTypeAdapter> supertype;

  public AlbumListAdapter$$InjectAdapter() {
    super(null, "members/com.elbera.app_ymyh.ui.AlbumListAdapter", NOT_SINGLETON, AlbumListAdapter.class);
  }

  /**
   * Used internally link bindings/provided bindings together.
   */
  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", AlbumListAdapter.class, getClass().getClassLoader());
    imageOptions = (Binding<DisplayImageOptions>) linker.requestBinding("com.nostra13.universalimageloader.core.DisplayImageOptions", AlbumListAdapter.class, getClass().getClassLoader());
    supertype = (Binding<MySingleTypeAdapter>) linker.requestBinding("members/com.elbera.app_ymyh.ui.MySingleTypeAdapter", AlbumListAdapter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
    injectMembersBindings.add(imageOptions);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(AlbumListAdapter object) {
    // This is whatever the graph binds to android.content.Context, separate from the activity
    // context the adapter takes from its inflater.
    object.context = context.get();
    object.imageOptions = imageOptions.get();
    supertype.injectMembers(object);
  }

}
