// Stand-in for the NetEase NIM SDK: the stand-in runs in the app's only process.
package com.netease.nimlib.sdk.util;

import android.content.Context;

public class NIMUtil {
    public static boolean isMainProcess(Context context) {
        return true;
    }
}
