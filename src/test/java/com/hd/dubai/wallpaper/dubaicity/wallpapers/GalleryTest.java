/*
 * Drives the main screen through its gallery, save, wallpaper and share buttons and checks what
 * each one leaves behind: files in Downloads, messages and counters in prefs, the wallpaper
 * manager's bitmaps, content rows and started activities. Every test calls start first. Actions
 * that finish through the main looper are followed by idle before asserting.
 */
package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class GalleryTest extends AppTest {

    @Test
    public void startFillsGalleryFromResources() throws Exception {
        start();
        Gallery gallery = app.findViewById(R.id.homer);
        assertEquals(3, gallery.getCount());
        int[] thumbs = {BURJ, MARINA, CREEK};
        for (int i = 0; i < 3; i++) {
            // Thumbnails are taken from the adapter directly, so each position is checked whether
            // or not the gallery has laid it out.
            ImageView thumb = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            assertColor(thumbs[i], ((BitmapDrawable) thumb.getDrawable()).getBitmap());
        }
        // With no selection made, the preview shows the first wallpaper, and the banner has run
        // its load and shows "Ad".
        assertColor(BURJ, ((BitmapDrawable) ((ImageView) app.findViewById(R.id.ziff)).getDrawable()).getBitmap());
        assertEquals("Ad", ((TextView) app.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void settingsReachPreferencesFromMitul() throws Exception {
        start();
        // These values reach prefs at start from the raw/mitul resource.
        assertEquals("drawable", prefs.getString("didrex", null));
        assertEquals("Dubai City Wallpapers", prefs.getString("divx", null));
        // An ad-settings line in the same eight-field comma form that AdvisorsTest feeds to
        // advisors.
        assertEquals("5, 0, 3, 0, 1, 100, unity, 5000001#Interstitial_Android", prefs.getString("theater13", null));
        assertEquals("settings", prefs.getString("variations", null));
    }

    @Test
    public void selectingThumbnailShowsItsWallpaper() throws Exception {
        start();
        select(2);
        assertColor(CREEK, ((BitmapDrawable) ((ImageView) app.findViewById(R.id.ziff)).getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesSelectedWallpaperToDownloads() throws Exception {
        start();
        select(1);
        // Granting storage permissions up front lets the save go ahead without the permission
        // screen.
        shadowOf(app.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        app.findViewById(R.id.counselors).performClick();
        // The save completes through the main looper, so it is idled before the file is read.
        idle();
        // The name is the prefix plus the selected wallpaper's name: position 1 gives marina.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DubaiCityWallpapers_marina.jpg");
        assertColor(MARINA, BitmapFactory.decodeFile(saved.getPath()));
        assertEquals("Saved to Downloads: DubaiCityWallpapers_marina.jpg", prefs.getString("helped", null));
        // A successful save opens the translated result screen.
        assertEquals(translated.class.getName(), nextStarted().getComponent().getClassName());

        // A non-empty directory takes the creek file's name, so a file cannot be written there and
        // a plain delete cannot remove it.
        File taken = new File(saved.getParentFile(), "DubaiCityWallpapers_creek.jpg");
        assertTrue(taken.mkdir() && new File(taken, "kept").createNewFile());
        select(2);
        app.findViewById(R.id.counselors).performClick();
        idle();
        // The failed save keeps the earlier message and starts no screen.
        assertEquals("Saved to Downloads: DubaiCityWallpapers_marina.jpg", prefs.getString("helped", null));
        assertNull(nextStarted());
    }

    @Test
    public void saveWithoutPermissionSavesNothing() throws Exception {
        start();
        app.findViewById(R.id.counselors).performClick();
        idle();
        // Without granted permissions, the click starts Dexter's permission activity instead of
        // saving.
        Intent ask = nextStarted();
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        // Denying both permissions must stop the save: no file is written and no message is
        // stored.
        dexter.onRequestPermissionsResult(42, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DubaiCityWallpapers_burj.jpg").exists());
        assertNull(prefs.getString("helped", null));
    }

    @Test
    public void wallpaperDialogSetsEachTargetAndCloses() throws Exception {
        start();
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // Pick i goes with button i: home screen, lock screen, then both.
        int[] picks = {0, 1, 2};
        int[] buttons = {R.id.home_screen, R.id.lock_screen, R.id.home_and_lock_screen};
        for (int i = 0; i < 3; i++) {
            select(picks[i]);
            app.findViewById(R.id.sites).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            idle();
            assertFalse(dialog.isShowing());
            // deer and curve each grow by one per applied wallpaper, so they read 1, 2, then 3.
            assertEquals(i + 1, prefs.getLong("deer", 0));
            assertEquals(i + 1, prefs.getLong("curve", 0));
            assertEquals("Wallpaper set", prefs.getString("helped", null));
            assertEquals(translated.class.getName(), nextStarted().getComponent().getClassName());
        }
        // The last pick set creek on both screens, over burj on home and marina on lock.
        assertColor(CREEK, shadowOf(wallpapers).getBitmap(FLAG_SYSTEM));
        assertColor(CREEK, shadowOf(wallpapers).getBitmap(FLAG_LOCK));

        app.findViewById(R.id.sites).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing without a choice applies nothing: deer stays 3 and no screen starts.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, prefs.getLong("deer", 0));
        assertNull(nextStarted());
    }

    @Test
    public void shareWritesJpegRowAndOffersChooser() throws Exception {
        start();
        select(2);
        ShadowContentResolver provider = shadowOf(app.getContentResolver());
        // The row the app's insert is expected to get. An output stream registered for it captures
        // the bytes the app writes.
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        provider.registerOutputStream(row, written);
        shadowOf(app.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        app.findViewById(R.id.worksheet).performClick();
        idle();
        assertEquals("image/jpeg", provider.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertColor(CREEK, BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size()));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which must carry the JPEG type and the same row as
        // its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(row, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
