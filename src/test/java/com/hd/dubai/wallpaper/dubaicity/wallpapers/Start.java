/*
 * Launches whatever the manifest names as the launcher activity under Robolectric and waits until
 * its preview image is shown. It then prints a tree of the visible views with their texts, images
 * and gallery state. AppTest's start and select reach the app through launch and waitForPreview.
 */
package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start here: launches the manifest's launcher activity as Android would, lets it run
 * and prints what its screen shows. Run it with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        StringBuilder out = new StringBuilder("Screen of " + activity.getClass().getSimpleName() + ":\n");
        describe(activity.getWindow().getDecorView(), out, "  ");
        System.out.println(out);
    }

    /** Starts the launcher activity and runs it until its first preview is shown. */
    static ActivityController<? extends Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name in the launch intent's component, so no launcher class
        // is named here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume until it is visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        waitForPreview(controller.get());
        return controller;
    }

    /** The preview is decoded on a background thread: lets both run until it is shown. */
    static void waitForPreview(Activity activity) throws InterruptedException {
        ImageView preview = activity.findViewById(R.id.ziff);
        // The drawable shown before decoding; the loop ends once the preview holds a different
        // one.
        Drawable shown = preview.getDrawable();
        // Up to 500 rounds of 10 ms, about 5 seconds, alternating main-looper idles with sleeps so
        // the background decode can finish and post its result.
        for (int i = 0; i < 500 && preview.getDrawable() == shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs whatever the decode posted, even when the wait ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void describe(View view, StringBuilder out, String indent) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // A view without an id is named by its class.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        if (view instanceof TextView) {
            out.append(indent).append(id).append(" \"").append(((TextView) view).getText()).append("\"\n");
        } else if (view instanceof ImageView) {
            out.append(indent).append(id).append(" image ").append(image(((ImageView) view).getDrawable())).append('\n');
        } else if (view instanceof Gallery) {
            Gallery gallery = (Gallery) view;
            out.append(indent).append(id).append(" gallery of ").append(gallery.getCount()).append(" wallpapers, item ").append(gallery.getSelectedItemPosition()).append(" selected:\n");
        }
        if (view instanceof ViewGroup) {
            // Children of a gallery are listed with a dash under its line.
            String inner = view instanceof Gallery ? indent + "  - " : indent;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out, inner);
        }
    }

    static String image(Drawable drawable) {
        if (drawable == null) return "none";
        // Robolectric records the resource a drawable was loaded from, and 0 means none, as for a
        // decoded bitmap.
        int res = shadowOf(drawable).getCreatedFromResId();
        String s = drawable.getClass().getSimpleName() + " " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight();
        if (res > 0) s += " " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res);
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            // Appends the centre pixel as six hex digits with alpha masked off: the opaque pixel
            // 0xFF1565C0 prints as #1565C0.
            s += String.format(" #%06X", b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF);
        }
        return s;
    }
}
