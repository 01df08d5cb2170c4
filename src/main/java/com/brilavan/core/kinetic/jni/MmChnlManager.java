package com.brilavan.core.kinetic.jni;

import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** The channel's settings, read once from the properties file mmchnl.cfg in the app's assets. */
public class MmChnlManager {

    private static Properties values;

    /** The value of key, or "" when the file has no such key. */
    public static synchronized String getValueForKey(String key) {
        if (values == null) {
            values = new Properties();
            try (InputStream in = SDKManager.getInstance().getApplication().getAssets().open("mmchnl.cfg")) {
                values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                LogUtil.e("MmChnlManager", "mmchnl.cfg not read: " + e);
            }
        }
        return values.getProperty(key, "");
    }
}
