/*
 * Connects AlbumActivity's view fields and its print handler to views in the inflated layout. bind
 * looks up each view by id, casts it to the field's type and stores it on the target.
 * findRequiredView fails if an id is absent, and the quoted text names the field or method in that
 * failure. unbind clears the three fields but does not remove the button's click listener.
 */
package com.elbera.app_ymyh.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbera.app_ymyh.R;
import com.viewpagerindicator.LinePageIndicator;

public class AlbumActivity$$ViewBinder<T extends AlbumActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vp_album_pages, "field 'vpAlbums'");
        target.vpAlbums = finder.castView(view, R.id.vp_album_pages, "field 'vpAlbums'");
        view = finder.findRequiredView(source, R.id.vpi_album, "field 'lpi'");
        target.lpi = finder.castView(view, R.id.vpi_album, "field 'lpi'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'date'");
        target.date = finder.castView(view, R.id.tv_date, "field 'date'");
        view = finder.findRequiredView(source, R.id.btn_create, "method 'printAlbum'");
        // The debouncing listener ignores repeated taps in quick succession, so one burst of taps
        // leads to a single printAlbum call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.printAlbum();
            }
        });
    }

    @Override public void unbind(T target) {
        target.vpAlbums = null;
        target.lpi = null;
        target.date = null;
    }
}
