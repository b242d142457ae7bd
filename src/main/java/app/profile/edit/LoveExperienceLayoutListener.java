/*
 * On each layout change of the watched view, it infers whether the soft keyboard is showing by
 * comparing the view's bottom with the screen height minus 160dp. When the keyboard is judged
 * hidden, it shows the remove and delete views for a saved experience and clears the content
 * padding. When it is judged shown, it hides those views and lifts the content by 186dp using a
 * negative top padding.
 */
package app.profile.edit;

import android.view.View;

import app.util.DensityUtils;

import com.zalnotia.meeu.group.me.LoveExperienceEditActivity;

public class LoveExperienceLayoutListener implements View.OnLayoutChangeListener {

    public final LoveExperienceEditActivity activity;

    public LoveExperienceLayoutListener(LoveExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Layout passes that run before the experience is set are ignored.
        if (activity.experience == null) {
            return;
        }

        int windowHeight = DensityUtils.getScreenHeight(activity);
        int paddingBottom = DensityUtils.dp2px(activity, 160F);
        // For example, with a 2000px screen and 160dp equal to 480px, a bottom of 1600 counts as
        // keyboard hidden and 1400 as keyboard shown.
        if (bottom >= windowHeight - paddingBottom) {
            // 键盘收回
            if (activity.experience.id != null) {
                activity.removeView.setVisibility(View.VISIBLE);
                activity.deleteView.setVisibility(View.VISIBLE);
            }
            activity.contentLayout.setPadding(0, 0, 0, 0);

        } else {
            // 键盘弹出
            if (activity.experience.id != null) {
                activity.removeView.setVisibility(View.GONE);
                activity.deleteView.setVisibility(View.GONE);
            }
            int paddingTop = DensityUtils.dp2px(activity, 186F);
            activity.contentLayout.setPadding(0, -paddingTop, 0, 0);
        }
    }

}
