/*
 * Binds the listHeader and listFooter fields of an ItemListFragment from its view by id, matching
 * their @Bind annotations, and clears them on unbind. findRequiredView fails when an id is absent,
 * so the layout must contain both views.
 */
package com.elbera.app_ymyh.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.elbera.app_ymyh.R;

public class ItemListFragment$$ViewBinder<T extends ItemListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_list_fixed_header, "field 'listHeader'");
    // castView converts the found view to the field's type, LinearLayout here.
    target.listHeader = finder.castView(view, R.id.ll_list_fixed_header, "field 'listHeader'");
    view = finder.findRequiredView(source, R.id.ll_list_fixed_footer, "field 'listFooter'");
    target.listFooter = finder.castView(view, R.id.ll_list_fixed_footer, "field 'listFooter'");
  }

  /**
   * Clears both fields on unbind. ItemListFragment.onDestroyView() calls this after its own
   * view teardown.
   */
  @Override public void unbind(T target) {
    target.listHeader = null;
    target.listFooter = null;
  }
}
