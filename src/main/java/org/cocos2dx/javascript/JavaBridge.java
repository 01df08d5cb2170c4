/*
 * Static entry points that the game's JavaScript layer calls through the Cocos2d-x JS–Java bridge.
 * They forward requests for social login, payment, ads, analytics events, vibration and app
 * information to singleton managers. Work that touches views is posted to the UI thread. Results
 * go back to script through the JavaBridge_* methods, which post evalString calls onto the GL
 * thread to reach functions on the OfferHelper script object. The class holds no state of its own
 * and relies on AppActivity.getInstance() already being set whenever a method runs.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.brilavan.ad.common.ADManager;
import com.brilavan.core.common.utils.ThreadUtil;
import com.brilavan.core.kinetic.jni.MmChnlManager;
import com.brilavan.core.kinetic.jni.Signature;
import com.brilavan.game.GameManager;
import com.brilavan.pay.manager.PayManager;
import com.brilavan.social.SocialManager;
import com.brilavan.social.SocialResult;
import com.brilavan.social.SocialResultCallback;
import com.brilavan.tj.TJManager;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JavaBridge {

    /**
     * Returns whether the social agent with id 1 reports support, so script can decide whether to
     * offer this login option.
     */
    public static boolean JavaIsSupportWx()
    {
        Log.d("JavaBridge","JavaIsSupportWx");
        // 1 = WeChat social agent
        return SocialManager.getInstance().getAgent(1).isSupport();
    }

    /**
     * Same check as JavaIsSupportWx, but for social agent 8.
     */
    public static boolean JavaIsSupportAli(){
        Log.d("JavaBridge","JavaIsSupportAli");
        // 8 = Alipay social agent
        return SocialManager.getInstance().getAgent(8).isSupport();
    }

    public static void JavaWxLogin()
    {
        socialLogin(1);
    }

    public static void JavaAliLogin(){
        socialLogin(8);
    }

    /**
     * Login runs in two chained steps: login, then updateUserInfo, both for the same socialType.
     * Every outcome ends in exactly one JavaBridge_LoginCallback: code 0 with the user fields, or
     * code 1 with "error".
     */
    public static void socialLogin(final int socialType)
    {
        Log.d("JavaBridge:","socialLogin");
        SocialManager.getInstance().login(socialType,
                new SocialResultCallback() {
                    @Override
                    public void onResult(SocialResult result) {
                        // Only retCode 1 counts as a successful login; a null result or any other
                        // code is reported as failure.
                        if (result != null && result.getRetCode() == 1) {
                            SocialManager.getInstance().updateUserInfo(socialType, new SocialResultCallback (){
                                public void onResult(SocialResult result){
                                    if (result != null){
                                        HashMap<String, String> hm = new HashMap<String, String>();
                                        result.getHashMap(hm);
                                        Log.d("JavaBridge:","openid=" + hm.get("openid"));
                                        // A missing or empty openid is treated as failure, even if
                                        // the user-info call itself returned a result.
                                        if(hm.get("openid") != null && hm.get("openid").length()>0){
                                            String openId = hm.get("openid");
                                            String accessToken = hm.get("accesstoken");
                                            String headImgUrl = hm.get("headimgUrl");

                                            // Fields are comma-joined in the fixed order openid,
                                            // accesstoken, headimgUrl. A missing field becomes the
                                            // text "null" through string concatenation, so openid
                                            // "abc", no token and url "u" give "abc,null,u".
                                            String resultStr = openId + "," + accessToken + "," + headImgUrl;
                                            JavaBridge_LoginCallback(0,resultStr);

                                        }else{
                                            JavaBridge_LoginCallback(1,"error");
                                            //错误
                                        }
                                    }else{
                                        JavaBridge_LoginCallback(1,"error");
                                        //错误
                                    }
                                }
                            });

                        } else {
                            JavaBridge_LoginCallback(1,"error");
                            //错误
                        }
                    }
                });
    }


    public static String JavaGetSignKeyString(){
        // Returns the same fixed string constant on every call.
        return "kDiJOe7UjhVAbaGa7qTIIkJiUVUKKD7Ug7JUuG8UMVEJSUrFfrauWA13tKRAovfHaIJpHhKBSIS60qSZNmivuA==";
    }

    public static void JavaVibrate(int time){
        Log.d("JavaBridge","JavaVibrate");
        // The vibrator service is looked up from the activity on each call rather than being
        // cached.
        Vibrator vibrator = (Vibrator)  AppActivity.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // The int duration is widened to the long milliseconds that Vibrator.vibrate expects.
        vibrator.vibrate(time);
    }


    /**
     * Parses valueMap as '#'-separated "key:value" pairs into the attribute map for an analytics
     * event.
     */
    public static void JavaEventMap(final String eventId,final String valueMap){
        Log.d("JavaEventMap",eventId);
        HashMap<String, String> map = new HashMap<String, String>();
        // Example: "lv:3#mode:hard" yields {lv=3, mode=hard}. An empty string yields one empty
        // piece that fails the length check, so the event is sent with an empty map.
        String[] datas = valueMap.split("#");
        for (int i=0;i < datas.length;i++){
            String[] val = datas[i].split(":");
            // A piece without ':' is skipped. For "a:1:2" only the first value is kept, so it
            // stores a=1.
            if(val.length > 1) {
                map.put(val[0], val[1]);
            }
        }

        TJManager.getInstance().event(AppActivity.getInstance(), eventId, map);
    }


    public static void JavaEventValue(String eventId,int value){
        Log.d("JavaEventValue",eventId);
        HashMap<String, String> map = new HashMap<String, String>();
        // The map holds the event id as both key and value, next to the numeric value passed
        // separately.
        map.put(eventId,eventId);
        TJManager.getInstance().eventValue(AppActivity.getInstance(),eventId,map,value);
    }

    public static void JavaEvent2(String eventId,String label){
        Log.d("JavaEvent2",eventId);
        TJManager.getInstance().event(AppActivity.getInstance(),eventId,label);
    }


    /**
     * If PayManager reports an exit flow, the game closes only when that flow runs the callback.
     * Otherwise it exits at once.
     */
    public static void JavaExitGame(){
        Log.d("javaExit   ", "游戏退出功能");
        if (PayManager.getInstance().isExitGame()) {
            // The callback is registered before openExitGame so it is already in place whenever
            // the exit flow invokes it.
            PayManager.getInstance().setGameExitCallback(new Runnable() {
                @Override
                public void run() {
                    Log.e("setGameExitCallback   ", "游戏退出回调函数");
                    exitGame();
                }
            });
            PayManager.getInstance().openExitGame();
        }else {
            exitGame();
        }

    }

    public static void JavaOpenFeedBack(String confIndex){
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openFeedback();
            }
        });
    }

    public static void JavaOpenUserAgreement(){
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public static void JavaOpenUserPrivacy(){
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    /**
     * Thin analytics wrappers follow; each one logs and forwards its arguments unchanged to
     * TJManager.
     */
    public static void JavaEventBuy(String id, int num, float price){
        Log.d("JavaEventBuy","buy");
        TJManager.getInstance().buy(id, num, price);
    }

    public static void JavaEventUse(String id,int num,float price){
        Log.d("JavaEventUse","use");
        TJManager.getInstance().use(id,num,price);
    }

    public static void JavaEventStartLevel(final String level){
        Log.d("JavaEventStartLevel",level);
        TJManager.getInstance().startLevel(level);
    }

    public static void JavaEventFinishLevel(final String levelID , final String result){
        Log.d("JavaEventFinishLevel",levelID);
        TJManager.getInstance().finishLevel(levelID,result);
    }

    public static void JavaEventPay(float cash, float source,int type){
        Log.d("JavaEventPay","pay");
        TJManager.getInstance().pay(cash,source,type);
    }

    public static void JavaEventBouns(float coin,int source){
        Log.d("JavaEventBouns","Bouns");
        TJManager.getInstance().bonus(coin,source);
    }

    public static void JavaEventBounsItem(String item,int amount,float price,int source){
        Log.d("JavaEventBounsItem",item);
        TJManager.getInstance().bonus(item,amount,price,source);
    }

    /**
     * Finishes the activity and then terminates the process with status 0, both on the UI thread.
     */
    public static void exitGame() {
        AppActivity.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AppActivity.getInstance().finish();
                System.exit(0);
            }
        });
    }

    /**
     * Opens a web dialog on the UI thread, passing both strings through to GameManager.
     */
    public static void JavaOpenUrlWebb(String confIndex,String s)
    {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openDialogWeb(confIndex,s);
            }
        });
    }

    public static boolean JavaIsMoreGame() {
        return PayManager.getInstance().isMoreGame();
    }

    public static void JavaOpenMoreGame() {
        PayManager.getInstance().openMoreGame();
    }






    /**
     * JavaIsUnlockGame returns false, so the else branch is taken and the order is placed through
     * PayManager. The payment result is not reported from this method.
     */
    public static void JavaPayID(final String payID) {
        Log.d("JavaPayID",payID);
        if (JavaIsUnlockGame()) {
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JavaBridge_PayIDCallback(0);
                }
            });
        } else {
            // Integer.valueOf throws NumberFormatException if payID is not a decimal integer.
            PayManager.getInstance().orderPay(Integer.valueOf(payID));
        }
    }



    /**
     * Opens the named ad with the given size and position on the UI thread. The inner post queues
     * the call once more behind work already pending there.
     */
    public static void JavaOpenOriginAd(final String adName,final int width,final int height,final int wx,final int wy) {
        Log.d("JS JavaOpenOriginAd",adName);
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ADManager.getInstance().openAD(adName,width,height,wx,wy);
                    }
                });

            }
        });

    }



    /**
     * The first log line queries readiness on the calling thread. The decision below queries it
     * again on the UI thread, where the ad is opened.
     */
    public static void JavaOpenAd(final String adName) {
        Log.d("JS JavaOpenAd", String.valueOf(ADManager.getInstance().isADReady(adName)));
        Log.d("JS JavaOpenAd",adName);
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ADManager.getInstance().isADReady(adName)) {
                    AppActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ADManager.getInstance().openAD(adName);
                        }
                    });
                }else {
                    // The "banner" ad is opened even when it is not ready. Any other ad that is
                    // not ready makes script receive failure code 1 instead.
                    if (adName.equals("banner")) {

                        AppActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ADManager.getInstance().openAD(adName);
                            }
                        });

                }else {
                    AppActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JavaBridge_OpenAdCallback(1);
                        }
                    });
                }
                }
            }
        });

    }


    /**
     * 关闭广告
     *
     * @param adName
     */
    public static void JavaCloseAd(final String adName) {
        // Closing is posted to the UI thread like opening, so a close queued after an open runs
        // after it.
        Log.e("JavaCloseAd",adName);
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                ADManager.getInstance().closeAD(adName);
            }
        });

    }

    /**
     * Reports the exit-flow flag as the text "true" or "false" rather than a boolean.
     */
    public static String JavaIsExit(){
        if(PayManager.getInstance().isExitGame()){
            return "true";
        }
        return "false";
    }



    public static boolean JavaIsUnlockGame() {
        Log.d("JavaIsUnlockGame","lock");
        return false;
    }

    /**
     * Synchronous readiness query that script can use before calling JavaOpenAd.
     */
    public static boolean JavaIsAdReady(final String adName) {
        Log.d("JavaIsAdReady",adName);
        return ADManager.getInstance().isADReady(adName);
    }

    /**
     * Gets the signature string from the native Signature class and logs it before returning it.
     */
    public static String JavaNativeSignature() {
        String signStr = Signature.nativeSignature();
        Log.d("JavaBridge","sign="+signStr);
        return signStr;
    }

    public static String JavaGetMMcValue(String key){
        return MmChnlManager.getValueForKey(key);
    }

    /**
     * An empty parameter is returned as the text "null", so script receives a non-empty marker
     * instead of "".
     */
    public static String JavaGetAdPositionParam(String adname,String key){
        String val = GameManager.getInstance().getAdPositionParam(adname,key);
        Log.d("JavaGetAdPositionParam",val);
        if(val.isEmpty()){
            val = "null";
        }
        return val  ;
    }

    /**
     * Maps a fixed set of keys to GameManager getters. Key matching is exact and case-sensitive,
     * and any other key returns "".
     */
    public static String JavaGetAppInfoString(String key){

        if(key.equals("prjid")){
            return GameManager.getInstance().getPrjid();
        }

        if(key.equals("appid")){
            return GameManager.getInstance().getAppid();
        }

        if(key.equals("imei")){
            return GameManager.getInstance().getImei();
        }

        if(key.equals("lsn")){
            return GameManager.getInstance().getLsn();
        }

        if(key.equals("package_name")){
            return GameManager.getInstance().getPkgName();
        }

        if(key.equals("channel")){
            return GameManager.getInstance().getChannel();
        }

        return "";
    }




    /**
     * Code 0 sends "0" to script and any other value sends "1". evalString is posted to the GL
     * thread because the script engine runs there.
     */
    public static void JavaBridge_OpenAdCallback(final int code) {
        Log.d("OpenAdCallback", "lock");
        if (code == 0) {
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("OfferHelper.JavaBridge_OpenAdCallback(\"0\")");
                }
            });
        } else {
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("OfferHelper.JavaBridge_OpenAdCallback(\"1\")");
                }
            });
        }
    }

    public static void JavaBridge_LoginCallback(final int code,final String s)
    {
        Log.d("JavaBridge","JavaBridge_LoginCallback");
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // escape for use inside a single-quoted JS string literal
                String escaped = String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                if (code == 0) {
                    Cocos2dxJavascriptJavaBridge.evalString("OfferHelper.JavaBridge_LoginSucessCallback('" + escaped + "')");
                } else {
                    Cocos2dxJavascriptJavaBridge.evalString("OfferHelper.JavaBridge_LoginFailCallback('" + escaped + "')");
                }
            }
        });
    }


    /**
     * Same 0-versus-other mapping as JavaBridge_OpenAdCallback, sent to
     * OfferHelper.JavaBridge_PayIDCallback on the GL thread.
     */
    public static void JavaBridge_PayIDCallback(final int code) {
        Log.d("JavaIsAdReady", "lock");
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {

                if (code == 0) {
                    Cocos2dxJavascriptJavaBridge.evalString("OfferHelper.JavaBridge_PayIDCallback(\"0\")");
                } else {
                    Cocos2dxJavascriptJavaBridge.evalString("OfferHelper.JavaBridge_PayIDCallback(\"1\")");
                }

            }
        });
    }

}
