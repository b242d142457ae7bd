/*
 * Sets a one-time pixel cap on the height of ExpectActivity's contentEdit, taken from the size of
 * its layout_edit_text container. The cap is set once the observed view's bottom edge has moved up
 * far enough.
 */
package app.profile.edit;

import android.view.View;

import app.util.DensityUtils;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.me.ExpectActivity;

public class ExpectLayoutChangeListener implements View.OnLayoutChangeListener {

    public final ExpectActivity activity;

    public ExpectLayoutChangeListener(ExpectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A max height at or below zero means no cap has been set yet, so the cap is applied only
        // once. For example, with a screen height of 2000 and dp2px giving 480, the cap is set
        // when bottom falls below 1520.
        if (activity.contentEdit.getMaxHeight() <= 0 && bottom < DensityUtils.getScreenHeight(activity) - DensityUtils.dp2px(activity, 160.0F)) {
            View textLayout = activity.findViewById(R.id.layout_edit_text);
            // The cap is the container's inner height: its height minus its top and bottom
            // padding.
            int maxHeight = textLayout.getHeight() - textLayout.getPaddingTop() - textLayout.getPaddingBottom();
            activity.contentEdit.setMaxHeight(maxHeight);
        }
    }
}
