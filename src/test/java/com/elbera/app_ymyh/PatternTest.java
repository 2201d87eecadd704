/*
 * Exercises the pattern list inside MainActivity, and the print screens it opens, against the test
 * server's patterns and images. Tests pick a photo source from the list's dialog (album, gallery
 * file or camera file) and wait for the first row to show the decoded photo. They also change the
 * style and shape spinners and carry a pattern through PatternPrintActivity into the cart and the
 * preview. Picture checks compare decoded bitmap sizes such as "437x272", which needs native
 * graphics. The list keeps its photo between tests, so clearFilter resets it after every test that
 * started the list.
 */
package com.elbera.app_ymyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elbera.app_ymyh.core.PatternStyle;
import com.elbera.app_ymyh.ui.AlbumListActivity;
import com.elbera.app_ymyh.ui.MainActivity;
import com.elbera.app_ymyh.ui.PatternListFragment;
import com.elbera.app_ymyh.ui.PatternPrintActivity;
import com.elbera.app_ymyh.ui.PatternPrintPreviewActivity;
import com.elbera.app_ymyh.ui.ShoppingCarFragment;
import com.elbera.network.game.protocol.model.GameBasicProtos.PBBuyItem;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J6 (the pattern list, its style and shape filters and a user photo) and J7 (printing a pattern).
 * Real image decoding, since the print screens show local files by URI.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatternTest extends AppTestBase {

    /**
     * start sets these, and each test calls it first; otherwise main stays null, which clearFilter
     * relies on.
     */
    private String userId;
    private MainActivity main;
    private ListView list;

    private void start() throws Exception {
        userId = signIn();
        main = startMain();
        list = patterns().getListView();
        // Waits for the first pattern query to answer before anything reads rows.
        waitFor(() -> list.getAdapter().getCount() > 0);
    }

    /** The list keeps its user photo in static fields: leave none for the next test. */
    @After
    public void clearFilter() throws Exception {
        if (main != null) {
            // An empty filter drops the user photo, and the wait ends once the first pattern no
            // longer reports an album photo.
            patterns().applyFilter("");
            waitFor(() -> ((PatternStyle) list.getAdapter().getItem(0)).checkAlbum() == 0);
        }
    }

    private PatternListFragment patterns() {
        // The fragment is found by its tag, so it must already be attached, as startMain leaves
        // it.
        return (PatternListFragment) main.getSupportFragmentManager().findFragmentByTag("patterns");
    }

    private List<String> codes() {
        List<String> codes = new ArrayList<String>();
        // The codes come in adapter order, so comparing them with a list also checks the order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            codes.add(((PatternStyle) list.getAdapter().getItem(i)).getItemCode());
        }
        return codes;
    }

    private View row(int position) {
        // Idling lets pending layout run, so child views reflect the latest adapter data. The
        // position becomes a child index because only visible rows have views, and an off-screen
        // row gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The first row's picture: the demo image, or the user photo. */
    private Bitmap shown() {
        Drawable drawable = ((ImageView) row(0).findViewById(R.id.iv_demo)).getDrawable();
        // Gives null when no bitmap is set, which picture turns into "".
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Its size, "WxH". */
    private String picture() {
        Bitmap bitmap = shown();
        // For example, a 437 by 272 bitmap gives "437x272".
        return bitmap == null ? "" : bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private String image(String name) {
        return server.getUrl() + "/img/" + name;
    }

    /** Picks a source in the photo dialog (album, gallery, camera): the screen it starts. */
    private static Intent chooseSource(Activity activity, int which) {
        // Idling first lets the dialog show before its item is clicked. which is the item index: 0
        // album, 1 gallery, 2 camera.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        // Only starts made for a result are taken, so the chosen source screen has to be started
        // that way or this returns nothing.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private Intent pickSource(int which) {
        // With no photo applied, tapping the first pattern opens the photo dialog rather than
        // printing.
        list.performItemClick(row(0), 0, 0);
        return chooseSource(main, which);
    }

    /** The in-app album answers with one of its photos. */
    private static void albumAnswers(Activity activity, Intent request, String url) {
        // Delivers result code 1 with the chosen URL under print_album_url as the album's reply.
        shadowOf(activity).receiveResult(request, 1, new Intent().putExtra("print_album_url", url));
    }

    private static boolean footerShown(Activity activity) {
        View footer = activity.findViewById(R.id.tv_print_pattern_action);
        // A footer missing from the layout counts as not shown.
        return footer != null && footer.isShown();
    }

    /** With a user photo applied, tapping a pattern opens the print screen for it. */
    private IntentForResult tapToPrint() throws Exception {
        // Once a photo is applied, the same tap on the first row starts the print screen for a
        // result instead of the dialog. settle lets the photo load finish first.
        albumAnswers(main, pickSource(0), image("love_demo.png"));
        waitFor(() -> picture().equals("437x272"));
        settle();
        list.performItemClick(row(0), 0, 0);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void browsePatternsAndApplyAlbumPhoto() throws Exception {
        start();
        // Both spinners start on their first entry, which lists P411 and P412 with the 64x64 demo
        // image and no photo layer.
        assertEquals(main.getResources().getStringArray(R.array.print_styles)[0], ((Spinner) main.findViewById(R.id.sp_print_style)).getSelectedItem());
        assertEquals(main.getResources().getStringArray(R.array.print_shapes)[0], ((Spinner) main.findViewById(R.id.sp_print_shape)).getSelectedItem());
        assertEquals(Arrays.asList("P411", "P412"), codes());
        assertEquals("64x64", picture());
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_pattern).getVisibility());

        Intent album = pickSource(0);
        assertEquals(AlbumListActivity.class.getName(), album.getComponent().getClassName());
        albumAnswers(main, album, image("love_demo.png"));
        // The album photo decodes at 437x272 and turns on the photo layer and the print footer.
        waitFor(() -> picture().equals("437x272"));
        assertTrue(row(0).findViewById(R.id.iv_pattern).isShown());
        assertTrue(footerShown(main));
    }

    @Test
    public void styleChangeQueriesAgainShapeChangeResizesPhoto() throws Exception {
        start();
        File photo = File.createTempFile("gallery", ".png");
        // The gallery answer is a local file URI, so the image is downloaded into a temp file
        // first.
        Files.write(photo.toPath(), new URL(image("travel_demo.png")).openStream().readAllBytes());
        shadowOf(main).receiveResult(pickSource(1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> picture().equals("437x272"));
        Bitmap photo437 = shown();

        ((Spinner) main.findViewById(R.id.sp_print_style)).setSelection(1);
        waitFor(() -> codes().equals(Arrays.asList("P111")));
        assertSame(photo437, shown());

        ((Spinner) main.findViewById(R.id.sp_print_shape)).setSelection(1);
        waitFor(() -> codes().equals(Arrays.asList("P101")) && picture().equals("346x346"));
        assertEquals(346, row(0).findViewById(R.id.iv_demo).getLayoutParams().width);
        assertEquals(346, row(0).findViewById(R.id.iv_pattern).getLayoutParams().height);
    }

    /** A camera shot of this image, taken from the photo dialog: the file the app asked for. */
    private Uri shoot(String name) throws Exception {
        Intent camera = pickSource(2);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app names the output file. The test writes the image there itself and answers
        // RESULT_OK with no data, so the app has to read the file, not the result intent.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), new URL(image(name)).openStream().readAllBytes());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        return output;
    }

    @Test
    public void cameraPhotoSetsFilterFooterDropsItNextShotReplacesIt() throws Exception {
        start();
        Uri first = shoot("family_demo.png");
        waitFor(() -> picture().equals("437x272") && footerShown(main));
        // The corner pixel tells one shot from the next, since both decode at the same size.
        int firstColour = shown().getPixel(0, 0);

        // Tapping the list footer drops the photo: the pattern layer hides, the demo URL returns
        // and the print footer goes away.
        patterns().getView().findViewById(R.id.ll_list_fixed_footer).performClick();
        waitFor(() -> row(0).findViewById(R.id.iv_pattern).getVisibility() == View.GONE);
        assertEquals(image("classic_demo.png"), ((PatternStyle) list.getAdapter().getItem(0)).getDemoURL());
        assertFalse(footerShown(main));

        // a pattern asks for a photo again; a second shot goes to a file of its own and shows
        assertNotEquals(first, shoot("travel_demo.png"));
        // A different corner colour shows that the second shot was read from its own file.
        waitFor(() -> footerShown(main) && picture().equals("437x272") && shown().getPixel(0, 0) != firstColour);
    }

    @Test
    public void printPatternAddToCartAndShare() throws Exception {
        start();
        IntentForResult print = tapToPrint();
        // The print screen is started with request code 11 and carries the tapped pattern, step 0
        // and shape 1.
        assertEquals(11, print.requestCode);
        assertEquals(PatternPrintActivity.class.getName(), print.intent.getComponent().getClassName());
        assertEquals("P411", ((PatternStyle) print.intent.getSerializableExtra("print_pattern")).getItemCode());
        assertEquals(0, print.intent.getIntExtra("print_album_step", -1));
        assertEquals(1, print.intent.getIntExtra("print_pattern_shape", -1));
        // The started screen is built from its intent by hand, because under Robolectric a started
        // activity is only recorded.
        PatternPrintActivity screen = Robolectric.buildActivity(PatternPrintActivity.class, print.intent).setup().get();
        ImageView photo = (ImageView) screen.findViewById(R.id.iv_album);
        Drawable listPhoto = photo.getDrawable();
        screen.findViewById(R.id.btn_select_photo).performClick();
        albumAnswers(screen, chooseSource(screen, 0), image("family_demo.png"));
        // Replacing the photo on the print screen gives the album view a new drawable.
        waitFor(() -> photo.getDrawable() != listPhoto);
        screen.findViewById(R.id.btn_next).performClick();
        ((EditText) screen.findViewById(R.id.et_message)).setText("Happy day");
        // Adding to the cart closes the screen with a toast and stores the pattern and the message
        // as a server cart item.
        screen.findViewById(R.id.btn_add_cart).performClick();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.msg_print_added_to_cart), ShadowToast.getTextOfLatestToast());
        PBBuyItem added = server.cart(userId).get(0);
        assertEquals("P411", added.getItem().getItemNumber());
        assertEquals("Happy day", added.getBackText());

        // The print screen's result is relayed to main by hand before the cart tab is opened.
        shadowOf(main).receiveResult(print.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        main.findViewById(R.id.btn_tab_cart).performClick();
        ListView cart = ShoppingCarFragment.getInstance().getListView();
        waitFor(() -> cart.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("经典横版", text(cart.getChildAt(0), R.id.tv_name));

        // SHARED is a static list, cleared so that only this test's shares are counted.
        UMSocialService.SHARED.clear();
        cart.getChildAt(0).findViewById(R.id.iv_top).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        PatternPrintPreviewActivity shown = Robolectric.buildActivity(PatternPrintPreviewActivity.class, preview).setup().get();
        // Tapping menu_del on this preview records two shares, the first with the item's
        // printZheng image URL and the share title.
        shown.findViewById(R.id.menu_del).performClick();
        assertEquals(2, UMSocialService.SHARED.size());
        assertEquals(added.getPrintZheng(), UMSocialService.SHARED.get(0).getShareImage().getUrl());
        assertEquals(shown.getString(R.string.msg_share_title), UMSocialService.SHARED.get(0).getTitle());
    }

    @Test
    public void previewShowsPhotoPageAndMessagePage() throws Exception {
        start();
        PatternPrintActivity screen = Robolectric.buildActivity(PatternPrintActivity.class, tapToPrint().intent).setup().get();
        screen.findViewById(R.id.btn_next).performClick();
        ((EditText) screen.findViewById(R.id.et_message)).setText("See you");
        screen.findViewById(R.id.btn_preview).performClick();
        PatternPrintPreviewActivity preview = Robolectric.buildActivity(PatternPrintPreviewActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Idling lets the pager create its page fragments before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) preview.findViewById(R.id.vp_preview_pages);
        // The front page shows the photo and no message; the back page shows the message and no
        // photo.
        assertEquals(2, pager.getAdapter().getCount());
        View front = page(preview, pager, 0);
        View back = page(preview, pager, 1);
        assertEquals(View.VISIBLE, front.findViewById(R.id.iv_album).getVisibility());
        assertEquals(View.GONE, front.findViewById(R.id.tv_mesg).getVisibility());
        assertEquals(View.GONE, back.findViewById(R.id.iv_album).getVisibility());
        assertEquals("See you", text(back, R.id.tv_mesg));
        // The size row shows fixed dimensions, and the price row shows the unit price string from
        // resources.
        assertEquals("152mm x 94mm x 3mm", text(preview.findViewById(R.id.size_container), R.id.tv_right));
        assertEquals(preview.getString(R.string.label_article_unit_price_value),
                text(preview.findViewById(R.id.price_container), R.id.tv_right));
        // with the user's photo on the front the preview offers no share
        assertNull(preview.findViewById(R.id.menu_del));
    }

    private static View page(PatternPrintPreviewActivity preview, ViewPager pager, int position) {
        // The tag uses the "android:switcher:" form that FragmentPagerAdapter gives its pages,
        // made of the pager id and the position. A page not yet created gives null here.
        Fragment page = preview.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return page.getView();
    }
}
