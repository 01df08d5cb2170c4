package com.brilavan.social;

import java.util.HashMap;
import java.util.Map;

public class SocialResult {

    /** The return code of a successful call. */
    public static final int SUCCESS = 1;

    private final int retCode;
    private final Map<String, String> values;

    public SocialResult(int retCode, Map<String, String> values) {
        this.retCode = retCode;
        this.values = values;
    }

    public int getRetCode() {
        return retCode;
    }

    /** Copies this result's values into out. */
    public void getHashMap(HashMap<String, String> out) {
        out.putAll(values);
    }
}
