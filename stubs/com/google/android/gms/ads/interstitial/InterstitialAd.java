// Stand-in for the Google Mobile Ads SDK's interstitial: every load fills and every show is
// shown and dismissed at once, all reported on the main thread. Only a test's own call to
// failNextLoad or clickNextShow changes the next answer.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static Integer nextLoadError;
    private static boolean nextShowClicked;
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        Integer error = nextLoadError;
        nextLoadError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(new LoadAdError(error, "Ad failed to load: " + error));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    /** Makes the next load fail with this error code. For tests only. */
    public static void failNextLoad(int code) {
        nextLoadError = code;
    }

    /** Makes the user click the next ad shown. For tests only. */
    public static void clickNextShow() {
        nextShowClicked = true;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        boolean clicked = nextShowClicked;
        nextShowClicked = false;
        FullScreenContentCallback shown = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown == null) return;
            shown.onAdShowedFullScreenContent();
            if (clicked) shown.onAdClicked();
            shown.onAdDismissedFullScreenContent();
        });
    }
}
