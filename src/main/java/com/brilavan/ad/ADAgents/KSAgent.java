package com.brilavan.ad.ADAgents;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

/** All calls into the Kuaishou ad SDK but the splash's. */
public class KSAgent {

    private static final String TAG = "KSAgent";

    public static void initKsSDK(Context context, String appId) {
        KsAdSDK.init(context, appId);
    }

    /**
     * Loads the ad of a position: a reward video for type "video", else a native ad (banner and
     * native positions). The callback gets the ad, or null when the load failed.
     */
    public static void loadAd(String type, String code, final Consumer<Object> callback) {
        KsScene scene = new KsScene.Builder(Long.parseLong(code)).build();
        if ("video".equals(type)) {
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int errorCode, String msg) {
                    Log.i(TAG, "video " + code + " load failed;errorCode=" + errorCode + ",errorMsg=" + msg);
                    callback.accept(null);
                }

                @Override
                public void onRewardVideoAdLoad(KsRewardVideoAd ad) {
                    callback.accept(ad);
                }
            });
        } else {
            KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int errorCode, String msg) {
                    Log.i(TAG, type + " " + code + " load failed;errorCode=" + errorCode + ",errorMsg=" + msg);
                    callback.accept(null);
                }

                @Override
                public void onNativeAdLoad(KsNativeAd ad) {
                    callback.accept(ad);
                }
            });
        }
    }

    public static View getAdView(Object nativeAd, Context context) {
        return ((KsNativeAd) nativeAd).getAdView(context);
    }

    /** Shows a reward video; result gets 0 when it closes after the reward, else 1. */
    public static void showVideo(Object videoAd, Activity activity, final IntConsumer result) {
        final boolean[] rewarded = {false};
        ((KsRewardVideoAd) videoAd).showRewardVideoAd(activity, new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onRewardVerify() {
                rewarded[0] = true;
            }

            @Override
            public void onPageDismiss() {
                result.accept(rewarded[0] ? 0 : 1);
            }
        });
    }
}
