package com.brilavan.core.common.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    /** Posts the work to the main looper, whichever thread calls. */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
