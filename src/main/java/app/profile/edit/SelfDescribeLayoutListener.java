/*
 * Caps the self-description editor's height at the body layout's inner height. This happens the
 * first time a layout change leaves the view's bottom more than 160dp above the screen height.
 */
package app.profile.edit;

import android.view.View;

import app.util.DensityUtils;
import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.SelfDescribeActivity;

public class SelfDescribeLayoutListener implements View.OnLayoutChangeListener {
    public final SelfDescribeActivity activity;

    public SelfDescribeLayoutListener(SelfDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Once a max height is set, it is never recomputed. With a 2000px screen and 160dp equal
        // to 480px, any bottom of 1520 or more is ignored.
        if (SelfDescribeActivity.getEditText(activity).getMaxHeight() > 0
                || bottom >= DensityUtils.getScreenHeight(activity) - DensityUtils.dp2px(activity, 160f)) {
            return;
        }
        View bodyView = activity.findViewById(R.id.body_layout);
        // The height excludes the body's top and bottom padding, so the editor fits inside the
        // padded area.
        int totalHeight = (bodyView.getHeight() - bodyView.getPaddingTop() - bodyView.getPaddingBottom());
        SelfDescribeActivity.getEditText(activity).setMaxHeight(totalHeight);
    }
}
