/*
 * Static methods read and write one private preferences file: put chooses the editor call from the
 * value's runtime type, and the getters read the same keys back. getToken reaches the file through
 * the application instance, so it needs no Context of its own.
 */
package com.pelrivex.hr.hongri.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelrivex.hr.hongri.MyApplication;

/**
 * The app's settings and login state, kept in SharedPreferences. A null value removes the key.
 */
public class GlobalConfig {
    private static final String NAME = "config";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates the values in memory at once and writes them to disk in the background, so
        // a get right after put already sees the new value.
        editor.apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    //登录令牌，请求头 loginToken
    public static String getToken() {
        return getString(MyApplication.getInstance(), "token", null);
    }

    public static boolean isHaveToken() {
        // A token stored as an empty string counts the same as no token at all.
        return !TextUtils.isEmpty(getToken());
    }
}
