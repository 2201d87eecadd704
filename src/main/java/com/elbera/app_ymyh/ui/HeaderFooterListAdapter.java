/*
 * Wraps a BaseAdapter in a HeaderViewListAdapter. It keeps its own references to the same header
 * and footer lists that the base class reads, so footers appended here show up in the list. Each
 * change to the headers or footers calls notifyDataSetChanged on the wrapped adapter so the
 * ListView redraws. Emptiness is decided by the wrapped adapter alone.
 */
package com.elbera.app_ymyh.ui;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Wrapper of adapter with optional header and footer
 */
public class HeaderFooterListAdapter<E extends BaseAdapter> extends HeaderViewListAdapter {

  private final ArrayList<ListView.FixedViewInfo> headers;
  private final ArrayList<ListView.FixedViewInfo> footers;
  private final E adapter;
  private final ListView listView;

  /**
   * Create list adapter
   *
   * @param listView list to create adapter for
   */
  public HeaderFooterListAdapter(final ListView listView, final E adapter) {
    // New lists go to both super and the fields through the private constructor, which is how the
    // two share them.
    this(new ArrayList<ListView.FixedViewInfo>(), new ArrayList<ListView.FixedViewInfo>(), listView, adapter);
  }

  private HeaderFooterListAdapter(final ArrayList<ListView.FixedViewInfo> headers,
      final ArrayList<ListView.FixedViewInfo> footers, final ListView listView, final E adapter) {
    super(headers, footers, adapter);
    this.headers = headers;
    this.footers = footers;
    this.listView = listView;
    this.adapter = adapter;
  }

  /**
   * Get wrapped adapter
   *
   * @return adapter
   */
  @Override
  public E getWrappedAdapter() {
    return adapter;
  }

  /**
   * Add footer
   *
   * @return this adapter
   */
  public final HeaderFooterListAdapter<E> addFooter(final View view) {
    // FixedViewInfo is an inner class of ListView, so it is created through the list instance.
    ListView.FixedViewInfo info = listView.new FixedViewInfo();
    info.view = view;
    info.data = null;
    // Footer rows carry no data and cannot be selected.
    info.isSelectable = false;
    footers.add(info);
    // No notification is sent for the base class to pick up the new row, so the wrapped adapter's
    // change event does it.
    adapter.notifyDataSetChanged();
    return this;
  }

  @Override
  public boolean removeHeader(View v) {
    boolean removed = super.removeHeader(v);
    if (removed) {
      adapter.notifyDataSetChanged();
    }
    return removed;
  }

  @Override
  public boolean removeFooter(View v) {
    boolean removed = super.removeFooter(v);
    if (removed) {
      adapter.notifyDataSetChanged();
    }
    return removed;
  }

  @Override
  public boolean isEmpty() {
    // Headers and footers are ignored, so a list holding only a footer still counts as empty.
    return adapter.isEmpty();
  }
}
