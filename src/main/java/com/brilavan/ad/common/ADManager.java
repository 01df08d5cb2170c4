/*
 * Keeps one loaded ad per position name and the view each shown banner or native ad put on screen,
 * reading every position's type and code from the channel settings. init preloads each listed
 * non-splash position through KSAgent and opens the splash; openAD then shows what is loaded, and
 * results go to the one callback, which has to be set before an ad is opened. A reward video
 * leaves the map when shown and is loaded again once its result is reported; banner and native ads
 * stay loaded, and their views stay up until closeAD.
 */
package com.brilavan.ad.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.ADAgents.KSAgent;
import com.brilavan.ad.ADAgents.KSSplash;
import com.brilavan.core.kinetic.jni.MmChnlManager;

import java.util.HashMap;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

/** The ad positions of mmchnl.cfg: NAME.type is splash, banner, video or native, NAME.code its id. */
public class ADManager {

    private static ADManager instance;
    /**
     * Name to loaded ad; an entry appears only after a successful load, and isADReady means just
     * that the entry is there.
     */
    private final HashMap<String, Object> ads = new HashMap<>();
    /**
     * Name to the view that show added, kept so closeAD can take it off the screen.
     */
    private final HashMap<String, View> views = new HashMap<>();
    private IntConsumer callback;

    public static synchronized ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    /** Receives each ad's result for the game: 0 done, 1 failed. */
    public void setCallback(IntConsumer callback) {
        this.callback = callback;
    }

    /** Starts the SDK, preloads every position and opens the splash. */
    public void init() {
        String appId = MmChnlManager.getValueForKey("ks_appid");
        KSAgent.initKsSDK(SDKManager.getInstance().getApplication(), appId);
        // A missing setting reads as "", whose split gives one empty name, so empty names are
        // skipped rather than loaded.
        for (String name : MmChnlManager.getValueForKey("ad_positions").split(",")) {
            if (!name.isEmpty() && !"splash".equals(type(name))) {
                load(name, null);
            }
        }
        String splashCode = MmChnlManager.getValueForKey("splash.code");
        // An empty splash code becomes null, so openSplash logs and starts no load instead of
        // parsing "".
        new KSSplash().openSplash(splashCode.isEmpty() ? null : splashCode, appId,
                MmChnlManager.getValueForKey("ks_appkey"));
    }

    public boolean isADReady(String name) {
        return ads.containsKey(name);
    }

    /** A banner at the bottom of the activity (loaded first when not ready), or a reward video. */
    public void openAD(final String name) {
        String type = type(name);
        if ("banner".equals(type) && !isADReady(name)) {
            // Loads first, then calls openAD again, which now finds the banner ready; if the load
            // fails the Runnable never runs and the callback hears nothing.
            load(name, new Runnable() {
                @Override
                public void run() {
                    openAD(name);
                }
            });
        } else if ("banner".equals(type)) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, the view's own height,
            // pinned to the bottom.
            show(name, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        } else if ("video".equals(type) && isADReady(name)) {
            // Removing the ad marks the position not ready, so opening it again before the reload
            // completes reports 1.
            KSAgent.showVideo(ads.remove(name), SDKManager.getInstance().getActivity(), new IntConsumer() {
                @Override
                public void accept(int code) {
                    callback.accept(code);
                    load(name, null);
                }
            });
        } else {
            // Reached by a video that is not loaded and by any other type, including the empty
            // type of an unknown name.
            callback.accept(1);
        }
    }

    /** The native ad's view, width by height, at x, y in the activity. */
    public void openAD(String name, int width, int height, int x, int y) {
        // Unlike a banner, a native position that is not loaded is not loaded on demand here.
        if (!isADReady(name)) {
            callback.accept(1);
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        show(name, params);
    }

    public void closeAD(String name) {
        View view = views.remove(name);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void show(String name, FrameLayout.LayoutParams params) {
        // Closing first replaces the view of an earlier open instead of stacking a second one.
        closeAD(name);
        Activity activity = SDKManager.getInstance().getActivity();
        View view = KSAgent.getAdView(ads.get(name), activity);
        activity.addContentView(view, params);
        views.put(name, view);
    }

    private void load(final String name, final Runnable then) {
        // KSAgent parses the code as a long, so a position with no code setting throws
        // NumberFormatException here.
        KSAgent.loadAd(type(name), MmChnlManager.getValueForKey(name + ".code"), new Consumer<Object>() {
            @Override
            public void accept(Object ad) {
                // A failed load leaves the position absent and skips then.
                if (ad != null) {
                    ads.put(name, ad);
                    if (then != null) {
                        then.run();
                    }
                }
            }
        });
    }

    private static String type(String name) {
        // "" for a name with no type setting, which matches none of the types openAD checks.
        return MmChnlManager.getValueForKey(name + ".type");
    }
}
