package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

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
        FrameLayout layout = new FrameLayout(context);
        layout.addView(KsAdSDK.placeholder(context, "开屏广告", Color.rgb(30, 90, 200)));
        Button skip = new Button(context);
        skip.setText("跳过");
        skip.setOnClickListener(v -> listener.onSkippedAd());
        layout.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        layout.postDelayed(listener::onAdShowEnd, 5000);
        return layout;
    }
}
