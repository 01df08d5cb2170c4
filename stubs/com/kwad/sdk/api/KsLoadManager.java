/*
 * Every load in this stub answers on the main looper without a network request, giving an error or
 * a newly made placeholder ad, unlike the Kuaishou SDK, which requests ads from its servers.
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Kuaishou ad SDK's loader. Each load answers on the main looper: an error when
 * the SDK was not initialised or the position id is not positive, else a new ad.
 */
public class KsLoadManager {

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(KsNativeAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(KsRewardVideoAd ad);
    }

    private interface ErrorListener {
        void onError(int code, String msg);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        answer(scene, listener::onError, () -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        answer(scene, listener::onError, () -> listener.onNativeAdLoad(new KsNativeAd()));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, listener::onError, () -> listener.onRewardVideoAdLoad(new KsRewardVideoAd()));
    }

    private static void answer(KsScene scene, ErrorListener error, Runnable load) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!KsAdSDK.initialised) {
                error.onError(40001, "sdk not initialised");
            } else if (scene.posId <= 0) {
                error.onError(40002, "invalid position id " + scene.posId);
            } else {
                load.run();
            }
        });
    }
}
