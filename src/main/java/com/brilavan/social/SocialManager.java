/*
 * Routes login and profile requests by type number to one SocialAgent per app package, created
 * once with the singleton, so each agent keeps its last login token across calls.
 */
package com.brilavan.social;

import java.util.HashMap;

public class SocialManager {

    private static SocialManager instance;
    private final HashMap<Integer, SocialAgent> agents = new HashMap<>();

    private SocialManager() {
        agents.put(1, new SocialAgent("com.tencent.mm"));
        agents.put(8, new SocialAgent("com.eg.android.AlipayGphone"));
    }

    public static synchronized SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /** 1 is WeChat, 8 is Alipay. */
    public SocialAgent getAgent(int type) {
        return agents.get(type);
    }

    public void login(int type, SocialResultCallback callback) {
        // A type with no agent makes getAgent return null, so this throws NullPointerException;
        // updateUserInfo does the same.
        getAgent(type).login(callback);
    }

    public void updateUserInfo(int type, SocialResultCallback callback) {
        getAgent(type).updateUserInfo(callback);
    }
}
