/*
 * Binds the upload screen's views and click handlers to an AlbumUploadActivity after its layout is
 * set. bind() looks up each required view under the given source, casts it to the field's type and
 * stores it, then wires the photo-pick and upload buttons to the activity's chooseImage() and
 * uploadAlbum(); unbind() clears the view fields afterwards.
 */
package com.elbera.app_ymyh.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbera.app_ymyh.R;

public class AlbumUploadActivity$$ViewBinder<T extends AlbumUploadActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is not found
        // under the source, so a layout lacking any of these ids stops binding at that point.
        view = finder.findRequiredView(source, R.id.gv_albums, "field 'gvAlbums'");
        target.gvAlbums = finder.castView(view, R.id.gv_albums, "field 'gvAlbums'");
        view = finder.findRequiredView(source, R.id.sp_album_type, "field 'spType'");
        target.spType = finder.castView(view, R.id.sp_album_type, "field 'spType'");
        view = finder.findRequiredView(source, R.id.edt_album_theme, "field 'edtTheme'");
        target.edtTheme = finder.castView(view, R.id.edt_album_theme, "field 'edtTheme'");
        view = finder.findRequiredView(source, R.id.edt_album_intro, "field 'edtIntro'");
        target.edtIntro = finder.castView(view, R.id.edt_album_intro, "field 'edtIntro'");
        view = finder.findRequiredView(source, R.id.cb_open, "field 'cbOpen'");
        target.cbOpen = finder.castView(view, R.id.cb_open, "field 'cbOpen'");
        view = finder.findRequiredView(source, R.id.cb_agree, "field 'cbAgree'");
        target.cbAgree = finder.castView(view, R.id.cb_agree, "field 'cbAgree'");
        view = finder.findRequiredView(source, R.id.albumviewpager, "field 'viewpager'");
        // The cast target is the custom AlbumViewPager declared on the activity, so the view at
        // this id must be of that class.
        target.viewpager = finder.castView(view, R.id.albumviewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.pagerview, "field 'pagerContainer'");
        target.pagerContainer = finder.castView(view, R.id.pagerview, "field 'pagerContainer'");
        view = finder.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy'");
        target.tvPrivacy = finder.castView(view, R.id.tv_privacy, "field 'tvPrivacy'");
        view = finder.findRequiredView(source, R.id.photo_upload, "method 'chooseImage'");
        // The debouncing listener drops clicks that follow closely on a previous one, so one quick
        // double tap opens the picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.chooseImage();
          }
        });
        view = finder.findRequiredView(source, R.id.btn_upload, "method 'uploadAlbum'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.uploadAlbum();
          }
        });
      }

      /**
       * Only the view fields are nulled; the click listeners stay on the views, still holding the
       * target.
       */
      @Override public void unbind(T target) {
        target.gvAlbums = null;
        target.spType = null;
        target.edtTheme = null;
        target.edtIntro = null;
        target.cbOpen = null;
        target.cbAgree = null;
        target.viewpager = null;
        target.pagerContainer = null;
        target.tvPrivacy = null;
      }
}
