/*
 * Follows the app past the main screen. After a save, the translated result screen shows the
 * message and opens antitrust. antitrust shows texts from the settings, opens store pages for its
 * app images and closes from its exit button. Each screen is built from the intent the previous
 * one started, so openMoreApps builds on saveAndShowResult.
 */
package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTest {

    /** Saves the first wallpaper and opens the result screen that kamraj starts. */
    translated saveAndShowResult() throws Exception {
        start();
        // Granted up front so the save does not detour through the permission screen.
        shadowOf(app.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        app.findViewById(R.id.counselors).performClick();
        idle();
        // Built from the intent kamraj started, which carries the save message.
        return Robolectric.buildActivity(translated.class, nextStarted()).setup().get();
    }

    antitrust openMoreApps() throws Exception {
        translated result = saveAndShowResult();
        result.findViewById(R.id.more).performClick();
        return Robolectric.buildActivity(antitrust.class, shadowOf(result).getNextStartedActivity()).setup().get();
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void resultScreenShowsMessageAndOpensMoreApps() throws Exception {
        translated result = saveAndShowResult();
        // No selection was made, so the first wallpaper, burj, was the one saved.
        assertEquals("Saved to Downloads: DubaiCityWallpapers_burj.jpg", text(result, R.id.helped));
        result.findViewById(R.id.more).performClick();
        assertEquals(antitrust.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsShowsTextsFromSettings() throws Exception {
        antitrust more = openMoreApps();
        // These texts come from the settings the app loaded at start.
        assertEquals("More apps", text(more, R.id.vismay));
        assertEquals("Desert Wallpapers", text(more, R.id.indicate));
        assertEquals("Fountain Wallpapers", text(more, R.id.jagadev));
        assertEquals("Free HD wallpapers", text(more, R.id.numeric));
    }

    @Test
    public void appImageOpensStorePageInPreferredApp() throws Exception {
        antitrust more = openMoreApps();
        // A resolve entry for the store app makes the market: URI resolvable, so the click is sent
        // to that package.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(more.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.desert")), store);
        more.findViewById(R.id.samudrasen).performClick();
        Intent opened = shadowOf(more).getNextStartedActivity();
        assertEquals("market://details?id=com.example.desert", opened.getDataString());
        assertEquals("com.android.vending", opened.getComponent().getPackageName());
    }

    @Test
    public void appImageFallsBackToWebStorePage() throws Exception {
        antitrust more = openMoreApps();
        // Nothing resolves the fountain app's market: URI, so the click falls back to the web page
        // with no component set.
        more.findViewById(R.id.horton).performClick();
        Intent opened = shadowOf(more).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.fountain", opened.getDataString());
        assertNull(opened.getComponent());

        // With checkActivities on, starting an intent that nothing resolves throws, and the click
        // must then start nothing.
        shadowOf(more.getApplication()).checkActivities(true);
        more.findViewById(R.id.horton).performClick();
        assertNull(shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void exitButtonClosesMoreApps() throws Exception {
        antitrust more = openMoreApps();
        more.findViewById(R.id.wilkinson).performClick();
        assertTrue(more.isFinishing());
    }
}
