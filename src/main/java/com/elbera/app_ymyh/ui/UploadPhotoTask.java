/*
 * Uploads one further image of an album already created by AlbumUploadActivity and, on success,
 * starts a new task for the next image. It reads and writes the activity's state directly: userId
 * and restAdapter for the request, selectedImages and uploadedCount to pick the next file, and
 * progressView and progressDialog for feedback.
 */
package com.elbera.app_ymyh.ui;

import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.github.kevinsawicki.wishlist.Toaster;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.message.GameMessageProtos;

import java.io.File;

import retrofit.converter.ConversionException;
import retrofit.mime.TypedFile;

class UploadPhotoTask extends SafeAsyncTask {
    final AlbumUploadActivity activity;
    final String uri;
    final int position;
    final String opusId;

    UploadPhotoTask(final AlbumUploadActivity activity, final String uri,
                    final int position, final String opusId) {
        this.activity = activity;
        this.uri = uri;
        this.position = position;
        this.opusId = opusId;
    }

    @Override
    public Object call() throws Exception {
        BootstrapService service = new BootstrapService(activity.restAdapter);
        final File bmpFile;
        // The file path is resolved from the image's URI; the request sends it as an image/jpg
        // part along with the position as text and the shared opus id.
        bmpFile = new File(YmyhUtils.getFilePath(Uri.parse(uri)));
        final GameMessageProtos.DataQueryResponse response = service.getAlbumService().uploadPhoto(YmyhUtils.getAPIBase(),
                activity.userId,
                String.valueOf(position),
                this.opusId,
                "", new TypedFile("image/jpg", bmpFile));
        final int resultCode = response.getResultCode();
        // A result code of 0 counts as success; any other code is thrown as a ConversionException
        // carrying the code, which ends in onException.
        if (resultCode == 0) {
            response.getSingFeed();
        }
        else {
            throw new ConversionException(String.valueOf(resultCode));
        }
        return true;
    }

    @Override
    protected void onException(final Exception e) throws RuntimeException {
        TextView tvError = (TextView) activity.progressView.findViewById(R.id.tv_uploading);
        tvError.setText("上传出错");
    }

    @Override
    protected void onSuccess(final Object result) throws Exception {
        activity.uploadedCount++;
        int size = activity.selectedImages.size();
        String progress = activity.getString(R.string.label_progress, activity.uploadedCount, size);
        TextView tvPorgress = (TextView) activity.progressView.findViewById(R.id.tv_uploading);
        tvPorgress.setText(progress);
        // uploadedCount is the index of the next image because index 0 went with the opus request;
        // with size 3, a count of 2 sends index 2 and a count of 3 ends the chain.
        if (activity.uploadedCount != size) { //还有连环照未上传
            int type = activity.spType.getSelectedItemPosition();
            activity.uploadTask = new UploadPhotoTask(activity, activity.selectedImages.get(activity.uploadedCount).getOriginalUri(),
                    type, opusId);
            activity.uploadTask.execute();
        } else {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
            Toaster.showLong(activity, R.string.msg_album_upload_finished);
            activity.setResult(AlbumUploadActivity.RESULT_OK);
            activity.finish();
        }
    }
}
