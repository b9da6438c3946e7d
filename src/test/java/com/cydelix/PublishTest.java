/*
 * Robolectric tests of the publish page, which setUp reaches by clicking the publish entry on
 * MainActivity and building the HostPage that it starts. photo() writes real PNG files to external
 * storage. answer() feeds results back to the host as if the image picker or browser had returned
 * them, either built by hand with select_result paths or taken from a picker or browser activity
 * the test actually drove. Native graphics mode makes bitmap encoding, decoding and EXIF tags work
 * for real, so the sizes of the sent images can be checked.
 */
package com.cydelix;

import static com.cydelix.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.cydelix.cswpt.R;
import com.cydelix.ui.activity.common.MainActivity;
import com.cydelix.ui.page.HostPage;
import com.cydelix.utils.PreferenceUtils;
import com.damai.photozoom.ImageBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.CommunityApi;
import me.nereo.imagechoose.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends TestSupport {

    private HostPage host;

    @Before
    public void setUp() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_publish).performClick();
        host = TestSupport.startedActivity(main, HostPage.class);
    }

    /**
     * Writes a blank width×height PNG under external storage and returns its path. Reusing a name
     * overwrites the earlier file.
     */
    private static String photo(String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Delivers RESULT_OK with the given data to host. Passing the started intent lets Robolectric
     * match the result to the request that started it.
     */
    private void answer(Intent started, Intent result) {
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, result);
    }

    /**
     * Answers the activity the host started last with a picker result listing the paths in the
     * given order.
     */
    private void answer(String... paths) {
        answer(shadowOf(host).getNextStartedActivity(),
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
    }

    /**
     * Idles the main looper first, so grid changes made while handling a result are applied before
     * the grid is read.
     */
    private RecyclerView grid() {
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) host.findViewById(R.id.rv_photos_cm_send);
    }

    @Test
    public void sendsTextAndPhotos() throws Exception {
        View send = host.findViewById(R.id.titlebar_right);
        // A send button at 100/255 alpha means there is nothing to send yet; typing text brings it
        // to full alpha.
        assertEquals(100 / 255f, send.getAlpha(), 0.01);
        ((EditText) host.findViewById(R.id.write_content_edit_text)).setText("晒图");
        assertEquals(1f, send.getAlpha(), 0.01);
        // A 160×100 photo tagged with EXIF orientation 6, which means rotate 90° clockwise, so it
        // must arrive in portrait.
        String turned = photo("turned.png", 160, 100);
        ExifInterface exif = new ExifInterface(turned);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        host.findViewById(R.id.write_blog_addimg_btn).performClick();
        answer(photo("tall.png", 1000, 1600), turned);

        send.performClick();
        // A progress dialog shows as soon as send is tapped. Once the page finishes, the dialog
        // must be gone and the success toast shown.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(host::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Index 1, because the list starts with a single post (the last test checks this size is 1
        // after a refused send).
        Map<?, ?> post = CommunityApi.posts.get(1);
        assertEquals("晒图", post.get("content"));
        List<?> images = (List<?>) post.get("images");
        Bitmap sampled = BitmapFactory.decodeStream(new FileInputStream((String) images.get(0)));
        Bitmap rotated = BitmapFactory.decodeStream(new FileInputStream((String) images.get(1)));
        // The 1000×1600 photo arrives halved to 500×800. The 160×100 one is not scaled but turned
        // by its tag to 100×160.
        assertEquals("500x800 100x160", sampled.getWidth() + "x" + sampled.getHeight() + " "
                + rotated.getWidth() + "x" + rotated.getHeight());
    }

    @Test
    public void pickedPhotosJoinTheGrid() throws Exception {
        photo("a.png", 60, 60);
        photo("b.png", 60, 60);
        host.findViewById(R.id.write_blog_addimg_btn).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        // With no photos picked yet, the picker may select up to 9.
        assertEquals(9, started.getIntExtra("max_select_count", 0));
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, started).setup().get();
        GridView images = (GridView) picker.findViewById(android.R.id.list);
        // Selects the first two listed images in the real picker; button1 confirms the selection,
        // and its result intent is then delivered to the host.
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 1, 1);
        picker.findViewById(android.R.id.button1).performClick();
        answer(started, shadowOf(picker).getResultIntent());
        assertEquals(View.VISIBLE, grid().getVisibility());
        // Two photos plus the add tile make 3 items. Tapping the add tile at position 2 asks the
        // picker for at most 9 − 2 = 7 more.
        assertEquals(3, grid().getAdapter().getItemCount());

        grid().findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(7, shadowOf(host).getNextStartedActivity().getIntExtra("max_select_count", 0));
    }

    @Test
    public void browserDeletesUntilGridHides() throws Exception {
        String first = photo("a.png", 60, 60);
        host.findViewById(R.id.write_blog_addimg_btn).performClick();
        answer(first, photo("b.png", 60, 60));
        // Tapping a photo opens ImageBrowserActivity at that photo's position, with deleting
        // allowed.
        grid().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("position", 0));
        assertTrue(started.getBooleanExtra("intent_show_delete", false));
        Activity browser = Robolectric.buildActivity(ImageBrowserActivity.class, started).setup().get();
        // button1 deletes the shown photo. With one photo left the browser stays open, and Back
        // returns the result: one photo plus the add tile makes 2 items.
        browser.findViewById(android.R.id.button1).performClick();
        browser.onBackPressed();
        answer(started, shadowOf(browser).getResultIntent());
        assertEquals(2, grid().getAdapter().getItemCount());

        grid().findViewHolderForAdapterPosition(0).itemView.performClick();
        started = shadowOf(host).getNextStartedActivity();
        browser = Robolectric.buildActivity(ImageBrowserActivity.class, started).setup().get();
        // Deleting the only photo finishes the browser by itself. With no photos and no text, the
        // grid hides and send dims back to 100/255.
        browser.findViewById(android.R.id.button1).performClick();
        assertTrue(browser.isFinishing());
        answer(started, shadowOf(browser).getResultIntent());
        assertEquals(View.GONE, grid().getVisibility());
        assertEquals(100 / 255f, host.findViewById(R.id.titlebar_right).getAlpha(), 0.01);
    }

    @Test
    public void refusesEmptyTenthPhotoAndWrongToken() throws Exception {
        // With nothing typed or picked, send only shows a toast.
        host.findViewById(R.id.titlebar_right).performClick();
        assertEquals(host.getString(R.string.can_not_publish_for_not_enough_content), ShadowToast.getTextOfLatestToast());

        host.findViewById(R.id.write_blog_addimg_btn).performClick();
        // Nine copies of one path fill the grid: 9 items, with no add tile left.
        answer(Collections.nCopies(9, photo("a.png", 60, 60)).toArray(new String[0]));
        assertEquals(9, grid().getAdapter().getItemCount());
        host.findViewById(R.id.write_blog_addimg_btn).performClick();
        assertEquals("已经达到最高选择数量", ShadowToast.getTextOfLatestToast());
        // At the limit, the add button shows a toast and starts no picker.
        assertNull(shadowOf(host).getNextStartedActivity());

        // Stores a token the backend does not accept. The send must end in the please-login toast,
        // the page must stay open, and the post list must still hold one post.
        PreferenceUtils.getPreferences(host, "userinfo").edit().putString("token", "wrong").commit();
        host.findViewById(R.id.titlebar_right).performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.isFinishing());
        assertEquals(1, CommunityApi.posts.size());
    }
}
