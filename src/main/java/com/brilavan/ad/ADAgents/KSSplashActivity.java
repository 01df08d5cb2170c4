/*
 * Displays the splash ad KSSplash stored in its static field before starting this activity,
 * reading nothing from the Intent. Without a stored ad it finishes at once; otherwise the ad's
 * view fills it until the ad ends or is skipped.
 */
package com.brilavan.ad.ADAgents;

import android.app.Activity;
import android.os.Bundle;

import com.kwad.sdk.api.KsSplashScreenAd;

/** Shows the splash ad that KSSplash loaded; finishes when it ends or is skipped. */
public class KSSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (KSSplash.ksSplashScreenAd == null) {
            finish();
            return;
        }
        setContentView(KSSplash.ksSplashScreenAd.getView(this, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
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
