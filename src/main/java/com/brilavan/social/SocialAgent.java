package com.brilavan.social;

import android.content.pm.PackageManager;

import com.brilavan.ad.common.SDKManager;

import java.util.HashMap;
import java.util.Map;

import signin.SignInService;

/** Login through one app (WeChat or Alipay), named by that app's package. */
public class SocialAgent {

    private final String appPackage;
    private String token;

    public SocialAgent(String appPackage) {
        this.appPackage = appPackage;
    }

    /** True when the app is installed. */
    public boolean isSupport() {
        try {
            SDKManager.getInstance().getApplication().getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void login(SocialResultCallback callback) {
        HashMap<String, String> values = new HashMap<>();
        if (!isSupport()) {
            values.put("error", appPackage + " is not installed");
            callback.onResult(new SocialResult(0, values));
            return;
        }
        token = SignInService.login(appPackage);
        values.put("accesstoken", token);
        callback.onResult(new SocialResult(SocialResult.SUCCESS, values));
    }

    /** The profile of the last login's account; a null result when there is none. */
    public void updateUserInfo(SocialResultCallback callback) {
        Map<String, String> info = token == null ? null : SignInService.userInfo(token);
        callback.onResult(info == null ? null : new SocialResult(SocialResult.SUCCESS, info));
    }
}
