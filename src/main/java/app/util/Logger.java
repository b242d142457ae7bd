/*
 * Thin wrapper over android.util.Log that drops every message while the enabled flag is false; the
 * one-argument methods use a fixed default tag.
 */
package app.util;

import android.util.Log;

/**
 * 日志打印工具类
 */
public final class Logger {
    /**
     * Public and mutable: clearing it silences all three log methods at once.
     */
    public static boolean enabled = true;

    private static final String TAG = "meeu";

    public Logger() {
    }

    /**
     * 日志打印是否启用，默认启用
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 打印日志
     *
     * @param text 文本
     */
    public static void log(String text) {
        if (isEnabled()) {
            Log.i(TAG, text);
        }
    }

    /**
     * 打印调试日志
     */
    public static void debug(String text) {
        if (isEnabled()) {
            Log.d(TAG, text);
        }
    }

    /**
     * 打印日志，使用指定的标签
     */
    public static void log(String tag, String text) {
        if (isEnabled()) {
            Log.i(tag, text);
        }
    }
}
