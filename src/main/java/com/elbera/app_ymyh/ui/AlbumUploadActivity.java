/*
 * Lets the user pick local images, preview them, describe an album and upload it. Images chosen in
 * LocalAlbumActivity come back through the shared LocalImageHelper and are appended to
 * selectedImages, which backs both the thumbnail grid and the full-screen pager. Uploading first
 * sends the opus record together with the first image, then hands off to UploadPhotoTask, which
 * sends the remaining images one after another, advancing uploadedCount and the progress dialog;
 * the screen finishes with RESULT_OK once the count reaches the number of images.
 */
package com.elbera.app_ymyh.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.protobuf.AbstractMessageLite;
import com.elbera.app_ymyh.BootstrapApplication;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.LocalImageHelper;
import com.elbera.app_ymyh.ui.view.FilterImageView;
import com.elbera.app_ymyh.ui.view.MatrixImageView;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.constants.GameConstantsProtos;
import com.elbera.network.game.protocol.model.GameBasicProtos;
import com.elbera.network.game.protocol.model.OpusProtos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class AlbumUploadActivity extends BootstrapLevel2Activity {

    @Bind(R.id.gv_albums)
    public GridView gvAlbums;
    @Bind(R.id.sp_album_type)
    public Spinner spType;
    @Bind(R.id.edt_album_theme)
    public EditText edtTheme;
    @Bind(R.id.edt_album_intro)
    public EditText edtIntro;

    @Bind(R.id.cb_open)
    public CheckBox cbOpen;
    @Bind(R.id.cb_agree)
    public CheckBox cbAgree;

    @Bind(R.id.albumviewpager)
    public AlbumViewPager viewpager;
    @Bind(R.id.pagerview)
    public FrameLayout pagerContainer;

    @Inject
    protected DisplayImageOptions displayOptions;
    private AlbumUploadListAdapter listAdapter;
    @Bind(R.id.tv_privacy)
    public TextView tvPrivacy;
    /**
     * Single list shared by the grid adapter, the preview pager adapter and UploadPhotoTask, which
     * indexes it by uploadedCount.
     */
    List<LocalImageHelper.LocalFile> selectedImages = new ArrayList<LocalImageHelper.LocalFile>();
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    };
    /**
     * The tag is the grid position stored by getView(); since the pager is built over the same
     * list, that index is also the page showing the same image.
     */
    private View.OnClickListener thumbnailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            pagerContainer.setVisibility(View.VISIBLE);
            viewpager.setCurrentItem((Integer) v.getTag());

        }
    };
    private MatrixImageView.OnSingleTapListener singleTapListener = new MatrixImageView.OnSingleTapListener() {
        @Override
        public void onSingleTap() {
            pagerContainer.setVisibility(View.GONE);
        }
    };
    View progressView;
    @Inject
    protected SharedPreferences preferences;
    /**
     * Counts finished image uploads; the progress text shows it over the list size and
     * UploadPhotoTask uses it as the index of the next image to send.
     */
    int uploadedCount = 0;
    String userId;
    AlertDialog progressDialog;
    SafeAsyncTask<Boolean> uploadTask = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_upload);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.title_album_upload));
        listAdapter = new AlbumUploadListAdapter(this);
        gvAlbums.setAdapter(listAdapter);
        // The user id is read once from the preferences and is null if the key is absent; it is
        // sent as the author and uploader in every request.
        userId = preferences.getString("userid", null);
        selectedImages.clear();
        BootstrapApplication.getInstance();
        // LocalImageHelper holds picker state shared with LocalAlbumActivity, so its size count
        // and checked list are reset to empty before the picker is opened.
        LocalImageHelper.init();
        LocalImageHelper.getInstance().setCurrentSize(0);
        LocalImageHelper.getInstance().getCheckedItems().clear();

        supportInvalidateOptionsMenu();
        viewpager.setOnPageChangeListener(pageChangeListener);
        viewpager.setOnSingleTapListener(singleTapListener);
        // Html.fromHtml turns the contract text into spans, and LinkMovementMethod makes any link
        // in it react to taps.
        tvPrivacy.setText(Html.fromHtml(getString(R.string.label_album_contract)));
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.photo_upload)
    public void chooseImage() {
        final Intent intent = new Intent(this, LocalAlbumActivity.class);
        // The request code is not checked in onActivityResult; the picked files are read from
        // LocalImageHelper rather than from the returned intent.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The checked items are taken only when the helper's resultOk flag is set; clearing it
            // at once keeps a later result from adding them again.
            if (LocalImageHelper.getInstance().resultOk) {
                LocalImageHelper.getInstance().setResultOk(false);
                // 获取返回的图片列表
                List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
                for (int i = 0; i < files.size(); i++) {
                    // Images are appended, not replaced, so picking twice adds both batches; for
                    // example two picks of 2 and 3 images give 5 entries.
                    selectedImages.add(files.get(i));
                }
                if (selectedImages.size() > 0) {
                    listAdapter.notifyDataSetChanged();
                }
                LocalImageHelper.getInstance().setCurrentSize(selectedImages.size());
                // files is the helper's own checked list, so clearing it empties the helper's
                // selection after its entries were copied.
                files.clear();
                LocalImageHelper.getInstance().setCurrentSize(selectedImages.size());
                // A new pager adapter is built over selectedImages after every pick so the preview
                // pages match the grid.
                viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(selectedImages));
            }
            // Runs for any OK result, so checked items are dropped even when resultOk was not set.
            LocalImageHelper.getInstance().getCheckedItems().clear();
        }
    }

    @OnClick(R.id.btn_upload)
    public void uploadAlbum() {
        final int type = spType.getSelectedItemPosition();
        // A checked open box maps to 0 and an unchecked one to 1 in the value sent to the server.
        final int open = cbOpen.isChecked() ? 0 : 1;
        boolean agree = cbAgree.isChecked();
        progressView = LayoutInflater.from(this).inflate(R.layout.dialog_album_upload_progress, null);
        // The dialog is built before the checks below, so an early return leaves it created but
        // not shown.
        progressDialog = new AlertDialog.Builder(this).setView(progressView).create();
        progressDialog.setCancelable(true);
        if (selectedImages.size() == 0) {
            com.github.kevinsawicki.wishlist.Toaster.showLong(this, R.string.msg_album_select_please);
            return;
        }

        if (!agree) {
            com.github.kevinsawicki.wishlist.Toaster.showLong(this, R.string.msg_album_contract_tip);
            return;
        }
        // label_progress receives the count done and the total, e.g. 0 and 3 before the first
        // upload of three images.
        String progress = getString(R.string.label_progress, uploadedCount, selectedImages.size());
        TextView tvPorgress = (TextView) progressView.findViewById(R.id.tv_uploading);
        tvPorgress.setText(progress);
        progressDialog.show();
        new SafeAsyncTask() {

            OpusProtos.PBOpus uploadedOpus;


            @Override
            public Object call() throws Exception {
                // 选中的图片是本地图片
                final File bmpFile;
                // The first image's original URI is turned into a file path; only this image goes
                // with the opus request, the rest are sent by UploadPhotoTask.
                bmpFile = new File(
                        YmyhUtils.getFilePath(Uri.parse(selectedImages
                                .get(0).getOriginalUri())));

                final BootstrapService service = new BootstrapService(restAdapter);
                List<String> tags = new ArrayList<String>();
                GameBasicProtos.PBGameUser author = GameBasicProtos.PBGameUser.newBuilder().setUserId (userId).setNickName ("").build();
                // The opus id is the current time in milliseconds, sent as text.
                String opusId = String.valueOf(new Date().getTime());
                // The tag is the theme name at the spinner's index in album_theme_types, so the
                // array must line up with the spinner entries.
                String tagstr = getResources().getStringArray(R.array.album_theme_types)[spType.getSelectedItemPosition()];
                tags.add(tagstr);
                OpusProtos.PBOpus.Builder builder = OpusProtos.PBOpus.newBuilder()
                        .setCategory(GameConstantsProtos.PBOpusCategoryType.SING_CATEGORY)
                        .setType(OpusProtos.PBOpusType.SING);
                // append the selected theme to the opus tags
                builder.addAllTag(tags);
                // PBOpusSodoType.valueOf(int) returns null for a number with no constant, and the
                // generated setter does not accept null, so the spinner index must match a defined
                // value.
                OpusProtos.PBOpus opus = builder.setSodoType(GameConstantsProtos.PBOpusSodoType.valueOf(type))
                        .setDesc(edtIntro.getText().toString())
                        .setName(edtTheme.getText().toString())
                        .setOpusId(opusId)
                        .setAuthor(author)
                        .setCreateDate(0)
                        .build();

                uploadedOpus = service.uploadOpus(userId,
                        type, "", open, opus, bmpFile);
                return true;
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                TextView tvError = (TextView) progressView.findViewById(R.id.tv_uploading);
                // An error leaves the dialog open with this text and starts no further upload.
                tvError.setText("上传出错");
            }

            @Override
            protected void onSuccess(Object result) throws Exception {
                String opusId = String.valueOf(uploadedOpus.getOpusId());
                int size = selectedImages.size();
                uploadedCount++;
                String progress = getString(R.string.label_progress, uploadedCount, size);
                TextView tvPorgress = (TextView) progressView.findViewById(R.id.tv_uploading);
                tvPorgress.setText(progress);
                // With three images, this step raises uploadedCount from 0 to 1 and starts the
                // upload of index 1; with one image it closes the dialog and finishes at once.
                if (size > 1) { //还有连环照未上传
                    int type = spType.getSelectedItemPosition();
                    // The spinner index is passed as the task's position argument, and the
                    // returned opus id ties the next image to this album.
                    uploadTask = new UploadPhotoTask(AlbumUploadActivity.this,
                            selectedImages.get(1).getOriginalUri(),
                            type, opusId);
                    uploadTask.execute();
                } else {
                    progressDialog.dismiss();
                    progressDialog = null;
                    com.github.kevinsawicki.wishlist.Toaster.showLong(AlbumUploadActivity.this, R.string.msg_album_upload_finished);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }.execute();

    }

    @Override
    public void onBackPressed() {
        // Back first closes the full-screen preview when it is shown and only leaves the screen
        // when it is hidden.
        if (pagerContainer.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            pagerContainer.setVisibility(View.GONE);
        }
    }

    private class AlbumUploadListAdapter extends BaseAdapter {
        private Context context;

        AlbumUploadListAdapter(final Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return selectedImages.size();
        }

        @Override
        public Object getItem(final int position) {
            return selectedImages.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;
            // A recycled view without a holder tag is inflated anew.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.local_album_simple_list_item, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.imageView = (FilterImageView) convertView
                    .findViewById(R.id.iv_upload);
            holder.imageView.setOnClickListener(thumbnailClickListener);
            // Rebinding the position on every call keeps the tag right when a recycled view shows
            // another image; the cell loads the thumbnail URI while the pager loads the original.
            holder.imageView.setTag(position);
            ImageLoader.getInstance().displayImage(
                    selectedImages.get(position).getThumbnailUri(),
                    holder.imageView, displayOptions);
            return convertView;
        }

        private class ViewHolder {

            FilterImageView imageView;
        }

    }

}
