/*
 * Sets the other parts going when it is created. It records itself, gives SDKManager the activity
 * and its Application, routes pay and ad results (0 or 1) to the game through JavaBridge, and only
 * then starts the ads. SDKManager.init comes first because MmChnlManager and KSAgent reach the
 * Application through it.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.brilavan.ad.common.ADManager;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.pay.manager.PayManager;

import java.util.function.IntConsumer;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's activity, which Android launches: it sets every other part going. */
public class AppActivity extends Cocos2dxActivity {

    private static AppActivity instance;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance returns null until the first onCreate and then the most recently created
        // activity.
        instance = this;
        SDKManager.getInstance().init(this);
        PayManager.getInstance().setPayCallback(new IntConsumer() {
            @Override
            public void accept(int code) {
                JavaBridge.JavaBridge_PayIDCallback(code);
            }
        });
        ADManager.getInstance().setCallback(new IntConsumer() {
            @Override
            public void accept(int code) {
                JavaBridge.JavaBridge_OpenAdCallback(code);
            }
        });
        // Reads the channel settings, initialises the ad SDK, preloads the non-splash positions
        // and opens the splash.
        ADManager.getInstance().init();
    }
}
