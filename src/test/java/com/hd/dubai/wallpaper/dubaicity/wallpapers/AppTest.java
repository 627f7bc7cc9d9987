/*
 * Base for the Robolectric tests. Each test begins with the remote settings node emptied, launches
 * the app through Start and then drives it with these helpers. start must run before select,
 * nextStarted or any prefs read, since it fills controller, app and prefs.
 */
package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Gallery;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Start does, with the helpers its tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** "diets" + "variations" in raw/mitul: where the remote settings live. */
    static final String NODE = "wallpapers/settings";
    /**
     * Solid colours of the three bundled wallpapers, in gallery order, for assertColor.
     */
    static final int BURJ = 0x1565C0, MARINA = 0x2E7D32, CREEK = 0xEF6C00;
    ActivityController<kamraj> controller;
    kamraj app;
    SharedPreferences prefs;

    @Before
    public void clearRemoteSettings() {
        // With the node cleared, the app finds no remote copy unless a test publishes one first.
        FirebaseDatabase.getInstance().getReference(NODE).setValue(null);
    }

    @SuppressWarnings("unchecked")
    void start() throws Exception {
        controller = (ActivityController<kamraj>) Start.launch();
        app = controller.get();
        // The preferences file where the app keeps its settings, counters and last message.
        prefs = app.getSharedPreferences("makurnoir", 0);
    }

    void select(int position) throws InterruptedException {
        ((Gallery) app.findViewById(R.id.homer)).setSelection(position);
        // A selection decodes the preview off the main thread, so waiting keeps assertions off the
        // old image.
        Start.waitForPreview(app);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String day() {
        // Today's date with the dashes removed, since java.sql.Date prints it as yyyy-mm-dd.
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The bitmap is the solid wallpaper of this colour, give or take JPEG's rounding. */
    static void assertColor(int rgb, Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel of the centre pixel must be within 7 of the expected one, and the pixel's
        // hex is the failure message.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(rgb)) < 8
                && Math.abs(Color.green(pixel) - Color.green(rgb)) < 8 && Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 8);
    }
}
