/*
 * Stand-in for the Unity ad service, which can't be had here. After initialize an ad is ready;
 * show "plays" it by telling the listener that it started and finished. Nothing is shown.
 */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    private static final String PLACEMENT = "video";
    private static IUnityAdsListener listener;

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        listener.onUnityAdsReady(PLACEMENT);
    }

    public static boolean isReady() {
        return listener != null;
    }

    public static void show(Activity activity) {
        listener.onUnityAdsStart(PLACEMENT);
        listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
    }
}
