/*
 * Requests a splash ad from the ad SDK and shows it in its own activity. openSplash checks the
 * ids, keeps the ad code, initialises the SDK through KSAgent and requests the ad. The load
 * callback then either reports a failure or hands the ad to openSplashActivity, which keeps it in
 * a static field and starts KSSplashActivity. ADParam.splashTrack reports each outcome under the
 * kept ad code.
 */
package com.brilavan.ad.ADAgents;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;

public class KSSplash {

    public String TAG = "KuaiShouSpalsh";
    /**
     * Set by openSplashActivity just before the activity starts; the ad object itself is not put
     * in the intent.
     */
    public static KsSplashScreenAd ksSplashScreenAd;


    /**
     * Static so the SDK callbacks can report tracking events under the code from the latest
     * openSplash call.
     */
    public static String adCode;

    public static void openSplashActivity(KsSplashScreenAd ksSplashScreenAd, ADParam adParam) {
        KSSplash.ksSplashScreenAd = ksSplashScreenAd;
        Intent intent = new Intent(SDKManager.getInstance().getApplication(), KSSplashActivity.class);
        // Started from the Application context, so it needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (null != adParam) {
            intent.putExtra("AD_PARAM", adParam);
        }
        SDKManager.getInstance().getApplication().startActivity(intent);
    }

    public void openSplash(String id, String appId,String appKey) {
        Log.i(TAG, "openSplash - id = " + id + " appId = " + appId+"  appKey = "+appKey);
        // Only id and appId are required; appKey is logged but not otherwise used here.
        if(null!=id && null!=appId){
            Log.i(TAG, "Start load Splash");

            adCode = id;

            KSAgent.initKsSDK(SDKManager.getInstance().getApplication(), appId);

            // The ad code becomes the scene's long id, so a non-numeric id makes Long.parseLong
            // throw out of openSplash.
            KsScene scene = new KsScene.Builder(Long.parseLong(id)).build();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Log.i(TAG, "Splash load failed;errorCode=" + code + ",errorMsg=" + msg);
                    ADParam.splashTrack("kuaishou",ADParam.EVENTStatus.LOADFAIL,adCode);
                }

                @Override
                public void onRequestResult(int i) {
                    Log.i(TAG, "Splash onRequestResult " + i);
                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                    // A null ad that arrives without an error is still tracked as a load failure.
                    if (ad != null) {
                        Log.i(TAG, "Splash load success");
                        KSSplash.openSplashActivity(ad,null);
                        ADParam.splashTrack("kuaishou",ADParam.EVENTStatus.LOADSUCC,adCode);
                    }else{
                        Log.i(TAG, "Splash loaded,but is not ready");
                        ADParam.splashTrack("kuaishou",ADParam.EVENTStatus.LOADFAIL,adCode);
                    }
                }
            });
        }else{
            Log.i(TAG, "appId or code is null");
        }
    }
}
