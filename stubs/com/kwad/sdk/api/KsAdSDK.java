package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Kuaishou ad SDK (an ad service is not rebuilt). Loads answer on the main
 * looper; ad views are plain coloured placeholders with a word.
 */
public class KsAdSDK {

    static boolean initialised;
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static void init(Context context, String appId) {
        initialised = appId != null && !appId.isEmpty();
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    static TextView placeholder(Context context, String word, int color) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }
}
