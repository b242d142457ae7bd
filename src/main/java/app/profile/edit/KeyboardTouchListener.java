/*
 * Touch listener for ExperienceEditActivity that sets the bottom container's bottom margin to 20
 * dp whenever the edited experience already has an id.
 */
package app.profile.edit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.util.DensityUtils;
import com.zalnotia.meeu.group.me.ExperienceEditActivity;

/**
 * 触摸时为已保存的经历设置底部容器的下边距
 */
public class KeyboardTouchListener implements View.OnTouchListener {
    private final ExperienceEditActivity activity;

    public KeyboardTouchListener(ExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A null experience, or one without an id, leaves the margin unchanged.
        if (activity.experience != null && activity.experience.id != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.bottomContainer.getLayoutParams();
            // The existing params object is changed in place, so the new margin takes effect at
            // the next layout pass.
            lp.bottomMargin = DensityUtils.dp2px(activity, 20.0f);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
