package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Stand-in for a Kuaishou native ad: its view is a green placeholder with a word. */
public class KsNativeAd {

    public View getAdView(Context context) {
        return KsAdSDK.placeholder(context, "广告", Color.rgb(20, 130, 60));
    }
}
