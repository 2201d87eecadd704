/*
 * Robolectric tests of uploading local images as one album. JPEG files are written under external
 * storage, and the upload screen opens a folder list, then a folder's grid. The picked files come
 * back through each screen's result in turn. The static helpers here (click, open, answer, pick
 * and others) are also used by the album browsing tests. The tests cover a full upload that
 * includes a camera shot, refusals for no images or no agreement, and the 60-image cap on both
 * checking and the camera.
 */
package com.elbera.app_ymyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elbera.app_ymyh.stubs.MediaStoreStandIn;
import com.elbera.app_ymyh.ui.AlbumUploadActivity;
import com.elbera.app_ymyh.ui.MainActivity;
import com.elbera.app_ymyh.ui.LocalAlbumActivity;
import com.elbera.app_ymyh.ui.LocalAlbumDetailActivity;
import com.elbera.network.game.protocol.model.DrawProtos.PBFeed;
import com.elbera.network.game.protocol.model.OpusProtos.PBOpus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J8: picking local images (folders, grid, camera) and uploading them as one album. */
public class AlbumUploadTest extends AppTestBase {

    /**
     * Registered before each test, this content provider lets the app's queries against the media
     * store authority resolve.
     */
    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** A tap; ButterKnife's click debouncing is let go again (a posted runnable) before the next. */
    static void click(View view) {
        view.performClick();
        // Running queued main-looper work lets the posted reset run, so the next click is not
        // swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts count small JPEG files in a folder of the device's storage. */
    static void photos(String folder, int count) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            // Files are named folder plus index, e.g. Travel0.jpg to Travel2.jpg.
            writeJpeg(new File(dir, folder + i + ".jpg"));
        }
    }

    static void writeJpeg(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 bitmap is enough to give a decodable JPEG.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The activity that `from` started last, checked to be of this type, created and shown. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the last started activity is of another type; if nothing was started, the
        // intent is null and the next line throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Gives `to`'s result back to `from`, which started it. */
    static void answer(Activity from, Activity to) {
        // Only a finished activity has a result to hand back.
        assertTrue(to.isFinishing());
        // The child's own intent is passed back as the request being answered.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    static LocalAlbumActivity folders(AlbumUploadActivity upload) throws Exception {
        click(upload.findViewById(R.id.photo_upload));
        final LocalAlbumActivity folders = open(upload, LocalAlbumActivity.class);
        // The list is shown only once the folders are loaded, so the test waits for it.
        waitFor(() -> folders.findViewById(R.id.local_album_list).getVisibility() == View.VISIBLE);
        return folders;
    }

    /** The folder's grid, opened from the folder list's row. */
    static LocalAlbumDetailActivity grid(LocalAlbumActivity folders, int row) throws Exception {
        ListView list = (ListView) folders.findViewById(R.id.local_album_list);
        // Idling first lets the list lay out its rows before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(row), row, 0);
        final LocalAlbumDetailActivity detail = open(folders, LocalAlbumDetailActivity.class);
        // The grid gets its adapter once the folder's images are loaded.
        waitFor(() -> ((GridView) detail.findViewById(R.id.gridview)).getAdapter() != null);
        return detail;
    }

    /** Taps the check box of each grid cell in [from, to). */
    static void check(LocalAlbumDetailActivity detail, int from, int to) {
        GridView grid = (GridView) detail.findViewById(R.id.gridview);
        for (int i = from; i < to; i++) {
            ((BaseAdapter) grid.getAdapter()).getView(i, null, grid).findViewById(R.id.checkbox).performClick();
        }
    }

    static String doneLabel(Activity activity) {
        // Idling lets the menu title catch up with the latest check.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getOptionsMenu().findItem(R.id.local_album_selected).getTitle().toString();
    }

    /** Picks the first `count` images of the largest folder, back into the upload screen. */
    static void pick(AlbumUploadActivity upload, int count) throws Exception {
        LocalAlbumActivity folders = folders(upload);
        LocalAlbumDetailActivity detail = grid(folders, 0);
        check(detail, 0, count);
        // Results go back in reverse order: the grid answers the folder list, which answers the
        // upload screen.
        shadowOf(detail).clickMenuItem(R.id.local_album_selected);
        answer(folders, detail);
        answer(upload, folders);
    }

    static int shown(AlbumUploadActivity upload) {
        return ((GridView) upload.findViewById(R.id.gv_albums)).getAdapter().getCount();
    }

    @Test
    public void uploadsPickedImagesAndACameraShotAsOneAlbum() throws Exception {
        String userId = signIn();
        photos("Family", 1);
        // Travel's three files outnumber Family's one, so Travel is row 0.
        photos("Travel", 3);
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.photo_upload);
        AlbumUploadActivity upload = open(main, AlbumUploadActivity.class);

        // Folders, largest first with counts; the grid of one with check boxes and the preview.
        LocalAlbumActivity folders = folders(upload);
        ListView list = (ListView) folders.findViewById(R.id.local_album_list);
        assertEquals("Travel(3)", ((TextView) list.getChildAt(0).findViewById(R.id.textview)).getText().toString());
        assertEquals("Family(1)", ((TextView) list.getChildAt(1).findViewById(R.id.textview)).getText().toString());
        LocalAlbumDetailActivity detail = grid(folders, 0);
        GridView grid = (GridView) detail.findViewById(R.id.gridview);
        // All three cells of the folder are laid out.
        assertEquals(3, grid.getChildCount());
        ((CheckBox) grid.getChildAt(0).findViewById(R.id.checkbox)).performClick();
        ((CheckBox) grid.getChildAt(2).findViewById(R.id.checkbox)).performClick();
        // The label takes the checked count and the limit: 2 of 60.
        assertEquals(detail.getString(R.string.msg_album_upload_selected, 2, 60), doneLabel(detail));
        // Tapping the image, not its check box, opens the preview pager at that cell, titled 2/3;
        // back closes only the preview.
        grid.getChildAt(1).findViewById(R.id.imageView).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pagerview).getVisibility());
        assertEquals("2/3", detail.getTitle().toString());
        detail.onBackPressed();
        assertEquals(View.GONE, detail.findViewById(R.id.pagerview).getVisibility());
        shadowOf(detail).clickMenuItem(R.id.local_album_selected);
        answer(folders, detail);
        answer(upload, folders);
        assertEquals(2, shown(upload));

        // A camera shot: the camera writes the file where the app asked.
        folders = folders(upload);
        shadowOf(folders).clickMenuItem(R.id.local_album_camera);
        Intent camera = shadowOf(folders).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(folders).receiveResult(camera, Activity.RESULT_OK, null);
        // Advances the main looper a second so delayed work after the shot can run before the
        // folder list answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        answer(upload, folders);
        // The shot is added to the two images already picked.
        assertEquals(3, shown(upload));

        ((EditText) upload.findViewById(R.id.edt_album_theme)).setText("Summer");
        ((EditText) upload.findViewById(R.id.edt_album_intro)).setText("By the sea");
        ((Spinner) upload.findViewById(R.id.sp_album_type)).setSelection(4);
        ((CheckBox) upload.findViewById(R.id.cb_agree)).setChecked(true);
        click(upload.findViewById(R.id.btn_upload));
        TextView progress = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_uploading);
        // The progress counter reads 3 of 3 once all images are sent and the screen has finished.
        waitFor(upload::isFinishing);
        assertEquals(upload.getString(R.string.label_progress, 3, 3), progress.getText().toString());
        assertEquals(upload.getString(R.string.msg_album_upload_finished), ShadowToast.getTextOfLatestToast());

        PBFeed album = server.albums(userId).get(0);
        assertEquals("Summer", album.getOpusWord());
        assertEquals("By the sea", album.getOpusDesc());
        // Three uploaded images give two entries: one is the cover, as the browse tests count
        // cover plus photos.
        assertEquals(2, album.getAlbumsCount());
        PBOpus opus = server.opus(album.getFeedId());
        assertEquals(4, opus.getSodoType().getNumber());
        assertEquals(upload.getResources().getStringArray(R.array.album_theme_types)[4], opus.getTag(0));
        assertEquals(Integer.valueOf(1), server.opusOpen(album.getFeedId()));
    }

    @Test
    public void refusesAnEmptySelectionAndAnUnagreedContract() throws Exception {
        String userId = signIn();
        photos("Travel", 2);
        AlbumUploadActivity upload = Robolectric.buildActivity(AlbumUploadActivity.class).setup().get();
        ((CheckBox) upload.findViewById(R.id.cb_agree)).setChecked(true);
        // With nothing picked, the upload is refused by toast even with the contract agreed.
        click(upload.findViewById(R.id.btn_upload));
        assertEquals(upload.getString(R.string.msg_album_select_please), ShadowToast.getTextOfLatestToast());

        pick(upload, 2);
        ((CheckBox) upload.findViewById(R.id.cb_agree)).setChecked(false);
        // With images picked but the box cleared, the contract toast shows and nothing is sent: no
        // progress dialog, screen open, server empty.
        click(upload.findViewById(R.id.btn_upload));
        assertEquals(upload.getString(R.string.msg_album_contract_tip), ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(upload.isFinishing());
        assertTrue(server.albums(userId).isEmpty());
    }

    @Test
    public void capsThePickAtSixtyImages() throws Exception {
        signIn();
        // 61 files, one more than the cap.
        photos("Many", 61);
        AlbumUploadActivity upload = Robolectric.buildActivity(AlbumUploadActivity.class).setup().get();
        LocalAlbumActivity folders = folders(upload);
        LocalAlbumDetailActivity detail = grid(folders, 0);
        // Checking all 61 trips the limit toast at the 61st, and 60 stay checked.
        check(detail, 0, 61);
        String atMost = detail.getString(R.string.msg_album_upload_limit, 60);
        assertEquals(atMost, ShadowToast.getTextOfLatestToast());
        assertEquals(detail.getString(R.string.msg_album_upload_selected, 60, 60), doneLabel(detail));
        shadowOf(detail).clickMenuItem(R.id.local_album_selected);
        answer(folders, detail);
        answer(upload, folders);
        assertEquals(60, shown(upload));

        // With 60 held, neither another check nor the camera is let through.
        ShadowToast.reset();
        folders = folders(upload);
        detail = grid(folders, 0);
        // On a second visit, the 60 already held count against the cap, so the 61st cell is
        // refused.
        check(detail, 60, 61);
        assertEquals(atMost, ShadowToast.getTextOfLatestToast());
        detail.onBackPressed();
        ShadowToast.reset();
        // The camera is refused too: the limit toast shows and no camera intent is started.
        shadowOf(folders).clickMenuItem(R.id.local_album_camera);
        assertEquals(atMost, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(folders).getNextStartedActivity());
    }
}
