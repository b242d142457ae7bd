package app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸工具类: dp to px and the screen and system-bar sizes. The dp conversions round to the
 * nearest pixel; dp2px, dpToPx, dip2px, dipToPx and dp are the same conversion.
 */
public final class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system's status_bar_height, or 24dp when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int height = systemDimen(context, "status_bar_height");
        return height > 0 ? height : dp2px(context, 24);
    }

    /**
     * The system's navigation_bar_height, or 0 when the system has none.
     */
    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    private static int systemDimen(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        if (id == 0) return 0;
        try {
            return resources.getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
