/*
 * Handles the game's pay, exit and more-games requests. Payment results go from BillingService
 * straight to the stored pay callback, so setPayCallback has to run before orderPay; the exit
 * dialog's confirm button runs the stored exit callback, which has to be set before it is clicked.
 * The exit dialog and the more-games page are posted to the main looper, since both build views on
 * the current activity whichever thread the game calls from.
 */
package com.brilavan.pay.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.ThreadUtil;
import com.brilavan.core.kinetic.jni.MmChnlManager;
import com.brilavan.game.GameManager;

import java.util.function.IntConsumer;

import billing.BillingService;

public class PayManager {

    private static PayManager instance;
    private Runnable gameExitCallback;
    private IntConsumer payCallback;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public boolean isExitGame() {
        // parseBoolean gives true only for "true" in any case; a missing key reads "" and gives
        // false.
        return Boolean.parseBoolean(MmChnlManager.getValueForKey("exitgame"));
    }

    public void setGameExitCallback(Runnable callback) {
        gameExitCallback = callback;
    }

    /** Receives each order's result: 0 paid, 1 not paid. */
    public void setPayCallback(IntConsumer callback) {
        payCallback = callback;
    }

    /** Asks the player to confirm; confirming runs the exit callback, cancelling dismisses. */
    public void openExitGame() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(SDKManager.getInstance().getActivity())
                        .setMessage("确定退出游戏吗？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs on the main thread, as the click of a dialog built in the
                                // posted Runnable.
                                gameExitCallback.run();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    public boolean isMoreGame() {
        // Any non-empty URL counts; the value is not checked further.
        return !MmChnlManager.getValueForKey("moregame_url").isEmpty();
    }

    public void openMoreGame() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openDialogWeb("moregame", MmChnlManager.getValueForKey("moregame_url"));
            }
        });
    }

    public void orderPay(int payId) {
        // BillingService reports the order's result to payCallback, which AppActivity forwards to
        // the game.
        BillingService.pay(payId, payCallback);
    }
}
