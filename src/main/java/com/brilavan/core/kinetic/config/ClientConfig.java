/*
 * Reads an optional properties file from the root of external storage into a typed map, once per
 * process, behind a lazily created singleton. Each value is stored as a Boolean, an Integer or a
 * String, depending on its text. The isAutomatedTest key also sets the flag that isAutomatedTest
 * returns, and getData serves lookups.
 */
package com.brilavan.core.kinetic.config;

import android.os.Environment;

import com.brilavan.core.common.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

public class ClientConfig {

    public static ClientConfig instance;
    public boolean automatedTest;

    public HashMap<String,Object> settings;

    /**
     * The file is read only on the first call, so later edits to it are not seen in this process.
     */
    public static ClientConfig getInstance() {
        if (instance == null) {
            instance = new ClientConfig();
            instance.loadLocalConfig();
        }
        return instance;
    }
    /**
     * Returns null both for an absent key and when nothing was loaded, such as when the file is
     * missing or empty.
     */
    public Object getData(String key) {
        if (settings!=null && settings.containsKey(key)) {
            return settings.get(key);
        } else{
            return null;
        }
    }

    private void loadLocalConfig() {
        final String FILE_NAME = "clientupdate_server.cfg";
        FileInputStream fis = null;
        File localFile = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
        if (localFile.exists()) {
            LogUtil.e("ClientConfig","localFile path:"+localFile.getPath());

            Properties properties = new Properties();
            try {
                fis = new FileInputStream(localFile);
                properties.load(fis);
                Set<String> keySet = properties.stringPropertyNames();
                // settings is created only when the file has at least one key, so an empty file
                // leaves it null.
                if (keySet!=null && keySet.size()>0) {
                    settings = new HashMap<>();
                    Object val;
                    for(String key : keySet){
                        String value = properties.getProperty(key);
                        // Checks run in order: "True" or "FALSE" in any case gives a Boolean and
                        // "42" gives Integer 42. "3.5", "0x10" or "3000000000", which is beyond
                        // int range, stays a String.
                        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                            // boolean
                            val = Boolean.parseBoolean(value);
                        } else if ((val = parseInteger(value)) != null) {
                            // int
                        } else {
                            val = value;
                        }
                        if (key.equals("isAutomatedTest")) {
                            automatedTest = (boolean)val;
                        }
                        settings.put(key,val);
                    }
                }
            } catch (Exception e) {
                LogUtil.e("ClientConfig","=文件加载失败="+e.toString());
            } finally {
                if (fis!=null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        LogUtil.e("ClientConfig","=文件关闭失败=");
                    }
                }
            }
        } else{
            LogUtil.e("ClientConfig","=文件不存在=");
        }
    }

    /** The whole number that value holds, or null when it holds none. */
    private static Integer parseInteger(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean isAutomatedTest() {
        return automatedTest;
    }
}
