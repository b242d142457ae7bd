/*
 * Shows centred toasts through one shared Toast held in currentToast, so repeated messages update
 * the visible toast instead of stacking new ones. A new toast is created only when none exists,
 * when the requested duration differs from the current one, or when the current one is older than
 * its display window.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtils {

    public static Toast currentToast;
    /**
     * Set only when a toast is created, so the 2000 and 4000 ms windows count from creation, not
     * from the latest text update.
     */
    public static long lastToastTime;

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context != null) {
            showToast(context, context.getText(resId), duration);
        }
    }
    

    public static void showToast(Context context, CharSequence message, int duration) {

        if (context != null) {

            if (currentToast != null) {

                // Within the window and with the same duration, the existing toast is kept and
                // only its text is replaced below.
                if (currentToast.getDuration() == duration) {

                    switch (currentToast.getDuration()) {

                        case Toast.LENGTH_SHORT:
                            if (System.currentTimeMillis() - lastToastTime >= 2000) {

                                currentToast.cancel();
                                currentToast = null;

                            }
                            break;

                        case Toast.LENGTH_LONG:
                            if (System.currentTimeMillis() - lastToastTime >= 4000) {

                                currentToast.cancel();
                                currentToast = null;

                            }
                            break;

                    }

                } else {

                    // A different duration always discards the current toast, however recently it
                    // was shown.
                    currentToast.cancel();
                    currentToast = null;

                }

            }

            if (currentToast == null) {

                currentToast = Toast.makeText(context.getApplicationContext(), message, duration);
                currentToast.setGravity(Gravity.CENTER, 0, 0);
                lastToastTime = System.currentTimeMillis();

            }

            currentToast.setText(message);
            currentToast.show();

        }

    }
    
}
