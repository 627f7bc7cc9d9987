// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which the registry does not serve
// here: only the members the app calls. Initialization succeeds, every load fills and serves one
// show, which starts and completes; a show with no load behind it fails. All is reported on the
// main thread. Only a test's own call to clickNextShow changes the next answer. No ad server is
// contacted.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean nextShowClicked;
    private static final Set<String> loaded = new HashSet<>();

    public enum UnityAdsInitializationError {
    }

    public enum UnityAdsLoadError {
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED
    }

    /** Makes the user click the next ad shown. For tests only. */
    public static void clickNextShow() {
        nextShowClicked = true;
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        main.post(listener::onInitializationComplete);
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        main.post(() -> {
            loaded.add(placementId);
            listener.onUnityAdsAdLoaded(placementId);
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        boolean clicked = nextShowClicked;
        nextShowClicked = false;
        if (!loaded.remove(placementId)) {
            main.post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, placementId + " is not loaded"));
            return;
        }
        main.post(() -> {
            listener.onUnityAdsShowStart(placementId);
            if (clicked) listener.onUnityAdsShowClick(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
