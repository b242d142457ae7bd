package app.mainframe.callback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import app.util.DensityUtils;

/**
 * Transparent divider between the home pager's tab titles; only its width matters, as the gap.
 */
public class IconDrawable extends ColorDrawable {
    public final int width;

    public IconDrawable(DistanceFilterFragment fragment) {
        super(Color.TRANSPARENT);
        width = DensityUtils.dp2px(DistanceFilterFragment.getActivityOf(fragment), 15);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }
}
