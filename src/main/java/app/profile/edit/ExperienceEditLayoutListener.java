package app.profile.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.DensityUtils;
import com.zalnotia.meeu.group.me.ExperienceEditActivity;

/**
 * Toggles the delete controls and sizes the description box whenever the watched view is laid out
 * again.
 */
public class ExperienceEditLayoutListener implements View.OnLayoutChangeListener {


    public final ExperienceEditActivity activity;
    public ExperienceEditLayoutListener(ExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (ExperienceEditActivity.getExperience(activity) == null)
            return;
        // The threshold is screen height minus 160dp. At 1920px and density 3 that is 1920 - 480 =
        // 1440px, and a bottom at or past it counts as the tall layout.
        if (bottom >= DensityUtils.getScreenHeight(ExperienceEditActivity.getOwnerActivity(activity))
                - DensityUtils.dpToPx(ExperienceEditActivity.getParentActivity(activity), 160)) {
            // An experience without an id never gets the delete controls.
            if (ExperienceEditActivity.getExperience(activity).id == null)
                return;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ExperienceEditActivity.getBottomContainer(activity).getLayoutParams();
            params.bottomMargin = DensityUtils.dpToPx(ExperienceEditActivity.getContextActivity(activity), 59);
            ExperienceEditActivity.getHiddenRow(activity).setVisibility(View.VISIBLE);
            ExperienceEditActivity.getDeleteButton(activity).setVisibility(View.VISIBLE);
        }
        else {
            if (ExperienceEditActivity.getExperience(activity).id != null) {
                ExperienceEditActivity.getHiddenRow(activity).setVisibility(View.GONE);
                ExperienceEditActivity.getDeleteButton(activity).setVisibility(View.GONE);
            }
            // The max height is set only once, while it is still unset. Later layouts keep the
            // first value.
            if (ExperienceEditActivity.getDescriptionEdit(activity).getMaxHeight() <= 0)
                ExperienceEditActivity.getDescriptionEdit(activity).setMaxHeight(((ViewGroup)ExperienceEditActivity.getDescriptionEdit(activity).getParent()).getHeight()
                        - DensityUtils.dpToPx(ExperienceEditActivity.getBaseActivity(activity), 113));
        }
    }
}
