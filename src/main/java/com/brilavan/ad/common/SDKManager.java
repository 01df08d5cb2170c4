/*
 * Holds the game activity and its Application for the ad, pay, login and analytics code, which
 * reach them through this singleton; init has to run first, since both getters return null until
 * then.
 */
package com.brilavan.ad.common;

import android.app.Activity;
import android.app.Application;

public class SDKManager {

    private static SDKManager instance;
    private Activity activity;
    private Application application;

    public static synchronized SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        this.application = activity.getApplication();
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }
}
