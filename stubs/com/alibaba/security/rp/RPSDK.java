// Stand-in for Alibaba's real-person verification SDK (RPSDK, com.alibaba.security.rp), plain, not
// rebuilt. The face check needs the camera flow and Aliyun's verification service, neither of which
// exists here, so start() never verifies anyone: it reports AUDIT_NOT with code "-1" (the user left
// the check without a result), posted on the main looper.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    public enum AUDIT {
        AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    public static void initialize(Context context) {
    }

    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_NOT, "-1");
            }
        });
    }
}
