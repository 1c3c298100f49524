/*
 * Stand-in for the QuickGame SDK's QGSdkUtils. Resources are looked up in the app by
 * "R.<type>.<name>"; strings are kept in the app's preferences. It holds no cipher: the
 * encrypt/decrypt calls answer null, so no password is kept.
 */
package com.fenrotec.utils;

import android.content.Context;
import android.content.res.Resources;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class QGSdkUtils {
    private static final String PREFS = "quickgame_sdk";

    public static int getResId(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    /**
     * Always an empty string here, whatever the connection, where the QuickGame SDK reports the
     * device's network type; getDeviceID below likewise gives an empty string.
     */
    public static String getNetworkType(Context context) {
        return "";
    }

    public static String getDeviceID(Context context) {
        return "";
    }

    public static String getMD5Str(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String encryptAES(String text, String key) {
        return null;
    }

    public static String decryptAES(String text, String key) {
        return null;
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int dp2px(Context context, int dp) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
