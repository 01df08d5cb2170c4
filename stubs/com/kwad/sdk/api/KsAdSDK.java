package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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

    /** A placeholder with a button at its top right corner. */
    static FrameLayout placeholder(Context context, String word, int color, String button,
                                   View.OnClickListener onClick) {
        FrameLayout layout = new FrameLayout(context);
        layout.addView(placeholder(context, word, color));
        Button view = new Button(context);
        view.setText(button);
        view.setOnClickListener(onClick);
        layout.addView(view, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return layout;
    }
}
