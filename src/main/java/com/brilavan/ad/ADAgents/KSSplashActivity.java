package com.brilavan.ad.ADAgents;

import android.app.Activity;
import android.os.Bundle;

import com.kwad.sdk.api.KsSplashScreenAd;

/** Shows the splash ad that KSSpalsh loaded; finishes when it ends or is skipped. */
public class KSSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (KSSpalsh.ksSplashScreenAd == null) {
            finish();
            return;
        }
        setContentView(KSSpalsh.ksSplashScreenAd.getView(this, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowEnd() {
                finish();
            }

            @Override
            public void onSkippedAd() {
                finish();
            }
        }));
    }
}
