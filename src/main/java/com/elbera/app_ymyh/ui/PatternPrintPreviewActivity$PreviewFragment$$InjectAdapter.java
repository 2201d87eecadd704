/*
 * Dagger binding that creates PreviewFragment and fills its display options. attach must run
 * first, during linking, to resolve the DisplayImageOptions binding. getDependencies then reports
 * that binding as a members-injection dependency. Both get and injectMembers copy its current
 * value into the fragment's displayOptions field.
 */
package com.elbera.app_ymyh.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PatternPrintPreviewActivity$PreviewFragment$$InjectAdapter extends Binding<PatternPrintPreviewActivity.PreviewFragment>
  implements Provider<PatternPrintPreviewActivity.PreviewFragment>, MembersInjector<PatternPrintPreviewActivity.PreviewFragment>
{
  private Binding<DisplayImageOptions> displayOptionsBinding;

  public PatternPrintPreviewActivity$PreviewFragment$$InjectAdapter()
  {
    // The arguments are the provide key and the members key for the nested class, false for not a
    // singleton, and the class itself as the requester.
    super("com.elbera.app_ymyh.ui.PatternPrintPreviewActivity$PreviewFragment", "members/com.elbera.app_ymyh.ui.PatternPrintPreviewActivity$PreviewFragment", false, PatternPrintPreviewActivity.PreviewFragment.class);
  }

  public final void attach(Linker linker)
  {
    this.displayOptionsBinding = (Binding<DisplayImageOptions>)linker.requestBinding("com.nostra13.universalimageloader.core.DisplayImageOptions", PatternPrintPreviewActivity.PreviewFragment.class, getClass().getClassLoader());
  }

  public final void getDependencies(Set getBindings, Set injectMembersBindings)
  {
    injectMembersBindings.add(this.displayOptionsBinding);
  }

  public final PatternPrintPreviewActivity.PreviewFragment get()
  {
    // The no-argument constructor leaves the fragment without arguments, so a caller still has to
    // supply them.
    PatternPrintPreviewActivity.PreviewFragment fragment = new PatternPrintPreviewActivity.PreviewFragment();
    injectFragment(fragment);
    return fragment;
  }

  public final void injectMembers(PatternPrintPreviewActivity.PreviewFragment fragment)
  {
    injectFragment(fragment);
  }

  private void injectFragment(PatternPrintPreviewActivity.PreviewFragment fragment)
  {
    fragment.displayOptions = this.displayOptionsBinding.get();
  }
}
