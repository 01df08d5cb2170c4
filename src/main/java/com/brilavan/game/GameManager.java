/*
 * Answers the game's questions about the app and the channel, and opens web pages. Project, app,
 * lsn, channel and ad-position values come from the channel settings through MmChnlManager, so
 * each is "" for a missing key; the package name and IMEI come from the Application that
 * SDKManager holds. The page openers differ only in the URL they pass to openWeb, which builds a
 * WebView and a Dialog on the current activity; PayManager.openMoreGame posts its call to the main
 * looper before reaching it.
 */
package com.brilavan.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.kinetic.jni.MmChnlManager;

public class GameManager {

    private static GameManager instance;

    public static synchronized GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public String getPrjid() {
        return MmChnlManager.getValueForKey("prjid");
    }

    public String getAppid() {
        return MmChnlManager.getValueForKey("appid");
    }

    public String getLsn() {
        return MmChnlManager.getValueForKey("lsn");
    }

    public String getChannel() {
        return MmChnlManager.getValueForKey("channel");
    }

    public String getPkgName() {
        return SDKManager.getInstance().getApplication().getPackageName();
    }

    /** The device's IMEI, or "" when the device gives none or refuses it. */
    public String getImei() {
        TelephonyManager telephony = (TelephonyManager) SDKManager.getInstance().getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getImei throws SecurityException when the app lacks the phone-state permission, and
            // that is answered with "" like a null IMEI.
            String imei = telephony.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getAdPositionParam(String adname, String key) {
        // The setting is named position then key, so "video" and "code" read "video.code".
        return MmChnlManager.getValueForKey(adname + "." + key);
    }

    public void openFeedback() {
        openWeb(MmChnlManager.getValueForKey("feedback_url"));
    }

    public void openUserAgreementByWeb() {
        openWeb(MmChnlManager.getValueForKey("agreement_url"));
    }

    public void openPrivacyPolicy() {
        openWeb(MmChnlManager.getValueForKey("privacy_url"));
    }

    public void openDialogWeb(String confIndex, String url) {
        openWeb(url);
    }

    /** A full-screen dialog over the current activity whose WebView loads url. */
    private void openWeb(String url) {
        Activity activity = SDKManager.getInstance().getActivity();
        WebView webView = new WebView(activity);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // The full-screen, no-title theme makes the page cover the whole activity.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.show();
    }
}
