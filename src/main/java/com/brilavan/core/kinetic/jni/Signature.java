/*
 * Computes a fingerprint of the app's signing certificate, reaching the package manager through
 * the Application that SDKManager holds, so SDKManager.init has to run first.
 */
package com.brilavan.core.kinetic.jni;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Signature {

    /** MD5, as lowercase hex, of the app's first signing certificate; "" when it has none. */
    public static String nativeSignature() {
        Application app = SDKManager.getInstance().getApplication();
        try {
            // GET_SIGNATURES is what fills info.signatures.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            // Only the first certificate is hashed, over its encoded bytes.
            for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
                // %02x formats a byte as unsigned two-digit hex, so -1 becomes "ff" and 5 becomes
                // "05", giving 32 characters for the 16 bytes of an MD5 digest.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            LogUtil.e("Signature", e.toString());
            return "";
        }
    }
}
