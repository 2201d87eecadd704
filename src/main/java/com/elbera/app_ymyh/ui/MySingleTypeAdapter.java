package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.kevinsawicki.wishlist.TypeAdapter;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract type-safe {@link Adapter} for cases where all views share the same layout, but the content needs to be
 * updated.
 *
 * @param <V> type of elements inside adapter
 */
public abstract class MySingleTypeAdapter<V> extends TypeAdapter {

    private static final Object[] EMPTY_OBJECTS = new Object[0];

    private final LayoutInflater inflater;

    private final int layoutResId;

    private LinkedList<V> items;

    private final int[] childViewIds;

    /**
     * Called from the constructor, before subclass fields are initialised, so implementations must
     * not read instance state.
     */
    protected abstract int[] getChildViewIds();

    /**
     * Create adapter for items
     *
     * @param context
     * @param layoutResourceId
     */
    public MySingleTypeAdapter(Activity context, int layoutResourceId) {
        this(context.getLayoutInflater(), layoutResourceId);
    }

    /**
     * Create adapter for items
     *
     * @param context
     * @param layoutResourceId
     */
    public MySingleTypeAdapter(Context context, int layoutResourceId) {
        this(LayoutInflater.from(context), layoutResourceId);
    }

    /**
     * Create adapter for items
     *
     * @param inflater
     * @param layoutResourceId
     */
    public MySingleTypeAdapter(LayoutInflater inflater, int layoutResourceId) {
        this.inflater = inflater;
        this.layoutResId = layoutResourceId;
        items = new LinkedList<V>();

        int[] ids = getChildViewIds();
        // A null from getChildViewIds is treated as no child views.
        childViewIds = ids == null ? new int[0] : ids;
    }

    /**
     * Get items
     *
     * @return items
     */
    protected List<V> getItems() {
        // Returns the live backing list, not a copy. Changes made through it do not call
        // notifyDataSetChanged.
        return items;
    }

    /**
     * Set items
     *
     * @param items
     */
    public void setItems(final Collection<V> items) {
        // The items are copied into the adapter's own list. The caller's collection is not kept.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Set items
     *
     * @param items
     */
    public void setItems(final V[] items) {
        this.items.clear();
        this.items.addAll(Arrays.asList(items));
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public V getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when there is no view to recycle. Recycled rows reuse their
        // existing view as is.
        if (view == null)
            view = super.initialize(inflater.inflate(layoutResId, null), childViewIds);

        V item = items.get(position);
        // Order matters to subclasses: bindView runs only after this row's view has been made
        // current.
        setCurrentView(view);
        bindView(position, item);
        return view;
    }

    /**
     * Called to bind the object to the layout
     *
     * @param position
     * @param item
     */
    protected abstract void bindView(int position, final V item);
}
