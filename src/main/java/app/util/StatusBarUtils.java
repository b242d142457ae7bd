/*
 * Gives callers the status bar height, delegating entirely to DensityUtils.getStatusBarHeight.
 */
package app.util;

import android.content.Context;

/**
 * 状态栏工具类
 */
public final class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return DensityUtils.getStatusBarHeight(context);
    }
}
