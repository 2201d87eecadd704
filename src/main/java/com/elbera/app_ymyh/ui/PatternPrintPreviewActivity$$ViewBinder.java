/*
 * Generated ButterKnife binder for the preview activity: bind finds the pager and its circle
 * indicator by id and assigns them to the activity's fields, failing with the quoted field name if
 * a view is missing, and unbind clears both fields.
 */
package com.elbera.app_ymyh.ui;

import butterknife.ButterKnife;

import com.elbera.app_ymyh.R;

public class PatternPrintPreviewActivity$$ViewBinder<T extends PatternPrintPreviewActivity> implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.vpPreview = finder.castView(finder.findRequiredView(source, R.id.vp_preview_pages, "field 'vpPreview'"), R.id.vp_preview_pages, "field 'vpPreview'");
    target.lpi = finder.castView(finder.findRequiredView(source, R.id.vpi_preview, "field 'lpi'"), R.id.vpi_preview, "field 'lpi'");
  }

  public void unbind(T target)
  {
    target.vpPreview = null;
    target.lpi = null;
  }
}
