/*
 * Typed get and put helpers over a single private SharedPreferences file whose name comes from
 * PREF_NAME. Writes go through commit, which stores synchronously on the calling thread and
 * returns whether it succeeded. The un-suffixed methods delegate to the suffixed ones, so both
 * sets read and write the same keys. Getters without a default fall back to an empty string, 0, 0L
 * or false.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreference 工具类
 */
public class PrefUtils {
    //  SharedPreference文件名称
    public static String PREF_NAME = "App";

    public static SharedPreferences getPrefs(Context context) {
        // PREF_NAME is read on every call, so reassigning that static field sends later reads and
        // writes to a different file.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString2(Context context, String key, String value) {
        // Each put opens its own editor and commits a single key, so saving several values this
        // way costs one disk write per value.
        return getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getString2(Context context, String key) {
        // Passes an empty string as the fallback, so an absent key cannot be told apart from a
        // stored empty value.
        return getString3(context, key, "");
    }
    public static long  getLong2(Context context, String key) {  return getLong3(context, key, 0L); }

    public static String getString3(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static boolean putInt2(Context context, String key, int value) {
        return getPrefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt2(Context context, String key) {
        return getInt3(context, key, 0);
    }

    public static int getInt3(Context context, String key, int defaultValue) {
        // SharedPreferences throws ClassCastException if the key was saved with a different type,
        // e.g. a value stored by putLong and read here.
        return getPrefs(context).getInt(key, defaultValue);
    }

    /**
     * 存入Long
     * */
    public static boolean putLong2(Context context, String key, long value) {
        return getPrefs(context).edit().putLong(key, value).commit();
    }

    /**
     * 取出Long
     * */
    public static long getLong3(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static boolean putFloat2(Context context, String key, float value) {
        return getPrefs(context).edit().putFloat(key, value).commit();
    }

    /**
     * Unlike the other 2-suffixed getters, this one takes the fallback explicitly; no float getter
     * has an implicit default.
     */
    public static float getFloat2(Context context, String key, float defaultValue) {
        return getPrefs(context).getFloat(key, defaultValue);
    }

    public static boolean putBoolean2(Context context,String key, boolean value){
        return getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean2(Context context,String key, boolean defaultValue){
        return getPrefs(context).getBoolean(key,defaultValue);
    }

    public static boolean getBoolean3(Context context,String key) {
        return getBoolean2(context, key, false);
    }
    //  Un-suffixed names: the same file and keys as the suffixed ones above.

    public static boolean putString(Context context, String key, String value) {
        return putString2(context, key, value);
    }

    /**
     * "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        return getString2(context, key);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getString3(context, key, defaultValue);
    }

    /**
     * Same result as getString(context, key).
     */
    public static String getSavedString(Context context, String key) {
        return getString2(context, key);
    }

    public static boolean putInt(Context context, String key, int value) {
        return putInt2(context, key, value);
    }

    /**
     * 0 when the key is absent.
     */
    public static int getInt(Context context, String key) {
        return getInt2(context, key);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getInt3(context, key, defaultValue);
    }

    /**
     * 0 when the key is absent.
     */
    public static long getLong(Context context, String key) {
        return getLong2(context, key);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return putBoolean2(context, key, value);
    }

    /**
     * false when the key is absent.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean3(context, key);
    }
}
