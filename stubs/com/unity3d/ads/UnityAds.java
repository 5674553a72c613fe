// Stand-in for the Unity Ads SDK: any non-empty game id initializes, any non-empty placement loads, and a loaded ad is watched to the end.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    private static boolean initialized;
    private static boolean skipNextAd;
    private static final Set<String> loadedPlacements = new HashSet<>();

    /**
     * Calls the listener at once on the caller's thread, unlike the real SDK, which reports
     * initialization later.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        if (gameId == null || gameId.isEmpty()) {
            listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Game id is empty");
            return;
        }
        initialized = true;
        listener.onInitializationComplete();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** For tests only: the viewer skips the next ad shown. */
    public static void setSkipNextAd(boolean skip) {
        skipNextAd = skip;
    }

    /**
     * Succeeds at once for any non-empty id, with no ad fetched.
     */
    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (placementId == null || placementId.isEmpty()) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "Placement id is empty");
            return;
        }
        loadedPlacements.add(placementId);
        listener.onUnityAdsAdLoaded(placementId);
    }

    /** Each load serves one show. */
    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        if (!loadedPlacements.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement is not loaded");
            return;
        }
        // Start and completion arrive at once and no click is reported, unlike the real SDK, which
        // calls back as the ad plays.
        listener.onUnityAdsShowStart(placementId);
        UnityAdsShowCompletionState state = skipNextAd ? UnityAdsShowCompletionState.SKIPPED : UnityAdsShowCompletionState.COMPLETED;
        skipNextAd = false;
        listener.onUnityAdsShowComplete(placementId, state);
    }
}
