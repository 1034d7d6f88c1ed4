/*
 * Static helpers for one private preferences file, for app name, version and CHANNEL lookups that
 * answer an empty string on failure, and for header escaping and request signing. Preference
 * setters use apply, so reads see the value at once while the disk write happens later.
 */
package com.tm.lvjuren.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lzy.okgo.model.HttpParams;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class Tools {

    private static final String PREFERENCES = "lvjuren";

    public static boolean isEmpty(String s) {
        // Only null and zero length count as empty; a string of spaces does not.
        return s == null || s.length() == 0;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferencesValues(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static int getSharedPreferencesValues(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void setSharedPreferencesValues(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void setSharedPreferencesValues(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 渠道名: manifest 中 meta-data "CHANNEL" 的值
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data block gives null metaData; a missing key gives the empty
            // default.
            return info.metaData == null ? "" : info.metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * header 只能带可见 ASCII 字符, 其余字符转成 \\uXXXX
     */
    public static String getValidUA(String value) {
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c < ' ' || c > '~') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 签名: 其余参数按名称排序, 以 key=value&... 连接后取 MD5, 放入 "sign"
     */
    public static void getSign(HttpParams params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts names in String order, where upper case comes before lower case:
        // phone=1 and IMEI=x give IMEI=x&phone=1. Any earlier sign is skipped, so signing twice
        // gives the same digest. Values go in raw, not URL-encoded.
        for (Map.Entry<String, String> e : new TreeMap<>(params.urlParamsMap).entrySet()) {
            if (e.getKey().equals("sign")) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                // Two hex digits per byte, so the sign is always 32 lowercase hex characters.
                sign.append(String.format("%02x", b));
            }
            // Goes last in the params map, or takes the place of an earlier sign.
            params.put("sign", sign.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
