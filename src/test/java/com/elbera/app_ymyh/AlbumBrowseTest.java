/*
 * Robolectric tests of the album screens, using helpers shared with AlbumUploadTest. Albums are
 * added on the server first, then the list, album pager and slider are each built from the intent
 * the previous screen started. The first test starts from a pattern's photo source and checks that
 * the chosen photo's URL comes back and marks the pattern. The second deletes one photo, then the
 * whole album, and also deletes from a second screen whose album is already gone.
 */
package com.elbera.app_ymyh;

import static com.elbera.app_ymyh.AlbumUploadTest.answer;
import static com.elbera.app_ymyh.AlbumUploadTest.click;
import static com.elbera.app_ymyh.AlbumUploadTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbera.app_ymyh.core.PatternStyle;
import com.elbera.app_ymyh.ui.AlbumActivity;
import com.elbera.app_ymyh.ui.AlbumListActivity;
import com.elbera.app_ymyh.ui.AlbumSliderActivity;
import com.elbera.app_ymyh.ui.MainActivity;
import com.elbera.app_ymyh.ui.PatternListFragment;
import com.elbera.network.game.protocol.model.DrawProtos.PBFeed;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J9: the user's albums, one album's pages and slider, deleting, and picking a photo to print. */
public class AlbumBrowseTest extends AppTestBase {

    /** The album list's row, once loaded. */
    static View row(final AlbumListActivity albums, final int row) throws Exception {
        // Rows come after the list's header views, so the index is offset by them; waitFor holds
        // until that row is laid out.
        final ListView list = (ListView) albums.findViewById(android.R.id.list);
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + row);
        return list.getChildAt(list.getHeaderViewsCount() + row);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void browsesAnAlbumAndPicksAPhotoForPrinting() throws Exception {
        String userId = signIn();
        // The count is the number of photos beyond the cover: 2 gives three pages and a badge of
        // 3.
        PBFeed summer = server.addAlbum(userId, "Summer", "By the sea", 2);
        server.addAlbum(userId, "Winter", "", 0);
        server.addAlbum(userId, "Spring", "", 1);
        MainActivity main = startMain();

        // A pattern, then "from my albums" among the photo sources.
        PatternListFragment patterns = (PatternListFragment) main.getSupportFragmentManager().findFragmentByTag("patterns");
        ListView patternList = (ListView) patterns.getView().findViewById(android.R.id.list);
        // Tapping the first pattern opens a dialog of photo sources, whose item 0 leads to the
        // album list.
        patternList.performItemClick(patternList.getChildAt(0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlbumListActivity albums = open(main, AlbumListActivity.class);

        // Two to a row, newest first, with the photo count badge (cover included).
        View first = row(albums, 0);
        // Newest first, two per row: the first row holds the album with one photo and, on the
        // right, the one with none, whose badge is hidden.
        assertEquals("2", text(first, R.id.tv_left_label));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.tv_right_label).getVisibility());
        View second = row(albums, 1);
        // The first album added sits alone in the second row, so the right cell is hidden.
        assertEquals("3", text(second, R.id.tv_left_label));
        assertEquals(View.INVISIBLE, ((View) second.findViewById(R.id.iv_right).getParent()).getVisibility());

        // The left cell of the second row opens that album.
        second.findViewById(R.id.iv_left).performClick();
        AlbumActivity album = open(albums, AlbumActivity.class);
        assertEquals("Summer", text(album.findViewById(android.R.id.content), R.id.tv_title));
        ViewPager pages = (ViewPager) album.findViewById(R.id.vp_album_pages);
        // The cover plus two photos.
        assertEquals(3, pages.getAdapter().getCount());

        album.findViewById(R.id.iv_album).performClick();
        // The slider opens at the first of the three images.
        AlbumSliderActivity slider = open(album, AlbumSliderActivity.class);
        assertEquals("1/3", text(slider.findViewById(android.R.id.content), R.id.tv_index));
        assertEquals("Summer", text(slider.findViewById(android.R.id.content), R.id.tv_title));

        // "Print" on the third page sends that photo's URL back to the screen that asked.
        pages.setCurrentItem(2);
        click(album.findViewById(R.id.btn_create));
        // Result code 1 carries the second photo's image as print_album_url, the third page being
        // cover plus two.
        answer(albums, album);
        assertEquals(1, shadowOf(albums).getResultCode());
        assertEquals(summer.getAlbums(1).getImage(), shadowOf(albums).getResultIntent().getStringExtra("print_album_url"));
        answer(main, albums);
        // Passed on to the main screen, the URL marks the first pattern as holding an album photo.
        waitFor(() -> ((PatternStyle) patternList.getAdapter().getItem(0)).checkAlbum() == 1);
        patterns.getView().findViewById(R.id.ll_list_fixed_footer).performClick(); // drops the photo
        waitFor(() -> ((PatternStyle) patternList.getAdapter().getItem(0)).checkAlbum() == 0);
    }

    @Test
    public void deletesOnePhotoFromItsPageAndTheWholeAlbumFromTheCover() throws Exception {
        String userId = signIn();
        PBFeed summer = server.addAlbum(userId, "Summer", "", 2);
        // Built directly, without the main screen or a pattern.
        AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
        row(albums, 0).findViewById(R.id.iv_left).performClick();
        final AlbumActivity album = open(albums, AlbumActivity.class);
        ViewPager pages = (ViewPager) album.findViewById(R.id.vp_album_pages);

        // Page 1 is the first photo after the cover; deleting it leaves the second photo as the
        // album's only one.
        pages.setCurrentItem(1);
        shadowOf(album).clickMenuItem(R.id.menu_del);
        confirm(album, R.string.msg_confim_album_delete_photo);
        waitFor(() -> album.getString(R.string.msg_album_photo_deleted).equals(ShadowToast.getTextOfLatestToast()));
        PBFeed left = server.albums(userId).get(0);
        assertEquals(1, left.getAlbumsCount());
        assertEquals(summer.getAlbums(1).getAlbumId(), left.getAlbums(0).getAlbumId());
        // The pager shrinks from three pages to two, and the screen stays open.
        assertEquals(2, pages.getAdapter().getCount());
        assertFalse(album.isFinishing());
        // "Print" on that page answers the photo that now stands there
        pages.setCurrentItem(1);
        click(album.findViewById(R.id.btn_create));
        assertEquals(summer.getAlbums(1).getImage(), shadowOf(album).getResultIntent().getStringExtra("print_album_url"));

        row(albums, 0).findViewById(R.id.iv_left).performClick();
        final AlbumActivity again = open(albums, AlbumActivity.class);
        // A second screen built from the same intent still shows the album after the first one
        // deletes it.
        AlbumActivity stale = Robolectric.buildActivity(AlbumActivity.class, again.getIntent()).setup().get();
        shadowOf(again).clickMenuItem(R.id.menu_del);
        // Deleting from the cover removes the whole album and closes the screen with the
        // album-deleted toast.
        confirm(again, R.string.msg_confim_album_delete);
        waitFor(again::isFinishing);
        assertEquals(again.getString(R.string.msg_album_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(server.albums(userId).isEmpty());
        // the same album, open on a second screen, is no longer on the server: no "deleted" there
        shadowOf(stale).clickMenuItem(R.id.menu_del);
        confirm(stale, R.string.msg_confim_album_delete);
        waitFor(stale::isFinishing);
        // The second screen closes too, but with the general error toast instead of the deleted
        // message.
        assertEquals(stale.getString(R.string.err_normal), ShadowToast.getTextOfLatestToast());
        answer(albums, again);
        // Receiving the result leaves the album list open.
        assertFalse(albums.isFinishing());
    }

    /**
     * Checks the latest dialog asks the expected question, then presses its positive button.
     */
    private static void confirm(AlbumActivity album, int title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(album.getString(title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
