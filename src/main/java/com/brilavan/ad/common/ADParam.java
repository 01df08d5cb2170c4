package com.brilavan.ad.common;

import com.brilavan.tj.TJManager;

import java.io.Serializable;
import java.util.HashMap;

public class ADParam implements Serializable {

    public enum EVENTStatus { LOADSUCC, LOADFAIL }

    /** Sends a "splash" analytics event with the ad SDK, the load status and the position code. */
    public static void splashTrack(String sdk, EVENTStatus status, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sdk", sdk);
        map.put("status", status.name());
        map.put("code", code);
        TJManager.getInstance().event(SDKManager.getInstance().getApplication(), "splash", map);
    }
}
