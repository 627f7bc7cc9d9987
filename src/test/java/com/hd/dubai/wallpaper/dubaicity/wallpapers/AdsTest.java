/*
 * Tests AdController's interstitial logic through AppTest's app, prefs, controller, start() and
 * idle(). The areas covered are gallery-triggered shows, the waterfall over three placements,
 * request scheduling, per-network impression and click counting, and load failures. Counters live
 * in prefs under a tag, then day(), then a placement name. The tests seed these keys to push
 * placements past their caps, then read them back to see what showed. Each test calls start()
 * first and idle() after an ad call, before asserting.
 */
package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.Gallery;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

public class AdsTest extends AppTest {
    /**
     * Three configs that differ only in network and unit and share the same leading numbers, so
     * one seeded count caps each placement in the same way.
     */
    static final String ADMOB = "5, 0, 3, 0, 1, 100, admob, unit-a";
    static final String FACEBOOK = "5, 0, 3, 0, 1, 100, facebook, unit-b";
    static final String UNITY = "5, 0, 3, 0, 1, 100, unity, game#unit-c";

    /**
     * Reads a raw counter, keyed as tag + day() + placement, and gives 0 when the key is absent.
     * In these tests "shirts" rises with each show and "drank" with each click.
     */
    long count(String tag, String key) {
        return prefs.getLong(tag + day() + key, 0);
    }

    /**
     * Asks the gallery's adapter for views, cycling over positions 0 to 2; each call counts as one
     * thumbnail view. The null convertView makes the adapter build a fresh view every time.
     */
    void showThumbnails(int views) {
        Gallery gallery = app.findViewById(R.id.homer);
        for (int i = 0; i < views; i++) gallery.getAdapter().getView(i % 3, null, gallery);
    }

    @Test
    public void galleryPreloadsThenShowsAfterThumbnailsAndReloadsOnReturn() throws Exception {
        start();
        assertNotNull(AdController.admobInterstitial);
        // Tops the thumbnail views up to 32, counting those already recorded in app.itemViewCount.
        // None of these views shows an ad; the 33rd does, consuming the preloaded
        // admobInterstitial.
        showThumbnails(32 - app.itemViewCount);
        assertEquals(0, AdController.getImpressionCount(app, "slot1"));
        showThumbnails(1);
        idle();
        assertEquals(1, AdController.getImpressionCount(app, "slot1"));
        assertNull(AdController.admobInterstitial);

        // After the first show, the next one comes on the 26th view, again counted from
        // app.itemViewCount.
        showThumbnails(25 - app.itemViewCount);
        assertEquals(1, AdController.getImpressionCount(app, "slot1"));
        showThumbnails(1);
        idle();
        assertEquals(2, AdController.getImpressionCount(app, "slot1"));

        // Pausing and resuming the activity loads a new admob interstitial in place of the
        // consumed one.
        controller.pause().resume();
        idle();
        assertNotNull(AdController.admobInterstitial);
    }

    @Test
    public void galleryFallsBackToPlacementsBAndC() throws Exception {
        start();
        // With slot1 and slot2 both at 5 impressions today, the 33rd view falls through to slot3.
        prefs.edit().putLong("shirts" + day() + "slot1", 5).putLong("shirts" + day() + "slot2", 5).apply();
        showThumbnails(33 - app.itemViewCount);
        idle();
        assertEquals(1, AdController.getImpressionCount(app, "slot3"));
    }

    @Test
    public void waterfallTakesFirstPlacementUnderItsCaps() throws Exception {
        start();
        // At 5 impressions pA is skipped, so pB shows. Later, at 3 clicks, pB is skipped too and
        // pC shows.
        prefs.edit().putLong("shirts" + day() + "pA", 5).apply();
        AdController.showInterstitial(app, "pA", ADMOB, "pB", FACEBOOK, "pC", UNITY);
        idle();
        assertEquals(1, AdController.getImpressionCount(app, "pB"));

        prefs.edit().putLong("drank" + day() + "pB", 3).apply();
        AdController.showInterstitial(app, "pA", ADMOB, "pB", FACEBOOK, "pC", UNITY);
        idle();
        assertEquals(1, AdController.getImpressionCount(app, "pC"));

        // Once pC also reaches 5, every placement is capped, so both the show and the preload
        // return false.
        prefs.edit().putLong("shirts" + day() + "pC", 5).apply();
        assertFalse(AdController.showInterstitial(app, "pA", ADMOB, "pB", FACEBOOK, "pC", UNITY));
        assertFalse(AdController.preloadAd(app, "pA", ADMOB, "pB", FACEBOOK, "pC", UNITY, false));
    }

    @Test
    public void requestsShowOnScheduleWhileUnderDrawnCap() throws Exception {
        start();
        // Of twelve requests on one placement, the 3rd, 6th and 9th show. Writing 100 under
        // norwichpS, a key with no day() part, before the 10th keeps the count at 3 for the rest.
        String schedule = "99, 0, 99, 2, 3, 100, admob, unit-s";
        long[] shown = new long[12];
        for (int i = 0; i < 12; i++) {
            if (i == 9) prefs.edit().putLong("norwichpS", 100).apply();
            AdController.showInterstitial(app, "pS", schedule, "", "", "", "");
            idle();
            shown[i] = AdController.getImpressionCount(app, "pS");
        }
        assertEquals("[0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 3]", java.util.Arrays.toString(shown));
    }

    @Test
    public void eachNetworkCountsImpressionsAndClicks() throws Exception {
        start();
        String[] configs = {ADMOB, FACEBOOK, UNITY};
        for (int i = 0; i < 3; i++) {
            // Each fake SDK is told to click its next show. One show per network then adds 1 to
            // that placement's impression and click counters and to the shared "all" counters.
            InterstitialAd.clickNextShow();
            com.facebook.ads.InterstitialAd.clickNextShow();
            UnityAds.clickNextShow();
            AdController.showInterstitial(app, "p" + i, configs[i], "", "", "", "");
            idle();
            assertEquals(1, count("shirts", "p" + i));
            assertEquals(1, count("drank", "p" + i));
            assertEquals(i + 1, count("shirts", "all"));
            assertEquals(i + 1, count("drank", "all"));
        }
        // A second clicked unity show on p2 proves the click counter keeps adding per placement.
        UnityAds.clickNextShow();
        AdController.showInterstitial(app, "p2", UNITY, "", "", "", "");
        idle();
        assertEquals(2, count("drank", "p2"));
    }

    @Test
    public void loadThatCannotStartLeavesNextLoadFree() throws Exception {
        start();
        // One config names a network the controller cannot start, and the other a unity unit
        // without the '#' that UNITY has. Neither failed load may block the admob load that
        // follows.
        String[] unstartable = {"5, 0, 3, 0, 1, 100, other, unit-x", "5, 0, 3, 0, 1, 100, unity, no-game-id"};
        for (String config : unstartable) {
            AdController.preloadAd(app, "pX", config, "", "", "", "", false);
            AdController.preloadAd(app, "pA", ADMOB, "", "", "", "", false);
            idle();
            assertNotNull(config, AdController.admobInterstitial);
        }
    }

    @Test
    public void noFillSpendsPlacementForTheDay() throws Exception {
        start();
        // An admob load failing with code 3 sets pA to 9999 for the day. Because the last argument
        // is true, the waterfall goes on to load and show pB.
        InterstitialAd.failNextLoad(3);
        AdController.preloadAd(app, "pA", ADMOB, "pB", FACEBOOK, "pC", UNITY, true);
        idle();
        assertEquals(9999, AdController.getImpressionCount(app, "pA"));
        assertEquals(1, AdController.getImpressionCount(app, "pB"));

        // Likewise, a facebook load failing with code 1001 spends pB, and pC shows.
        com.facebook.ads.InterstitialAd.failNextLoad(1001);
        AdController.preloadAd(app, "pA", ADMOB, "pB", FACEBOOK, "pC", UNITY, true);
        idle();
        assertEquals(9999, AdController.getImpressionCount(app, "pB"));
        assertEquals(1, AdController.getImpressionCount(app, "pC"));

        // A failure with code 2 leaves pD at 0 and nothing further shows, so pC stays at 1.
        InterstitialAd.failNextLoad(2);
        AdController.preloadAd(app, "pD", ADMOB, "pB", FACEBOOK, "pC", UNITY, true);
        idle();
        assertEquals(0, AdController.getImpressionCount(app, "pD"));
        assertEquals(1, AdController.getImpressionCount(app, "pC"));
    }
}
