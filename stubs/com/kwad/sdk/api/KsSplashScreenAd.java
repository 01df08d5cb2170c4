package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the Kuaishou splash ad: a blue placeholder with a skip ("跳过") button; the ad
 * ends by itself after five seconds.
 */
public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdShowEnd();

        void onSkippedAd();
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = KsAdSDK.placeholder(context, "开屏广告", Color.rgb(30, 90, 200), "跳过", v -> listener.onSkippedAd());
        view.postDelayed(listener::onAdShowEnd, 5000);
        return view;
    }
}
