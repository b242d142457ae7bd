/*
 * Adjusts the experience edit screen whenever the observed view's layout changes, using its bottom
 * edge to tell whether it reaches near the screen bottom. Near the bottom, an experience with an
 * id gets a 59dp bottom margin on the bottom container, and its hidden row and delete button are
 * shown. Otherwise an existing experience has those two views hidden, and the description editor
 * gets a max height if none is set.
 */
package app.profile.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.DensityUtils;
import com.zalnotia.meeu.group.me.ExperienceEditActivity;

public class ExperienceEditLayoutListener implements View.OnLayoutChangeListener {


    public final ExperienceEditActivity activity;
    public ExperienceEditLayoutListener(ExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (activity.experience == null)
            return;
        // Threshold example: on a 2000 px screen where 160dp is 480 px, a bottom of 1520 or more
        // counts as near the bottom.
        if (bottom >= DensityUtils.getScreenHeight(activity)
                - DensityUtils.dpToPx(activity, 160)) {
            // A new experience, with a null id, gets no changes here.
            if (activity.experience.id == null)
                return;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.bottomContainer.getLayoutParams();
            params.bottomMargin = DensityUtils.dpToPx(activity, 59);
            activity.hiddenRow.setVisibility(View.VISIBLE);
            activity.deleteButton.setVisibility(View.VISIBLE);
        }
        else {
            if (activity.experience.id != null) {
                activity.hiddenRow.setVisibility(View.GONE);
                activity.deleteButton.setVisibility(View.GONE);
            }
            // Set only while the max height is zero or less, so it is applied once: a 1200 px
            // parent with 113dp equal to 339 px gives 861 px.
            if (activity.descriptionEdit.getMaxHeight() <= 0)
                activity.descriptionEdit.setMaxHeight(((ViewGroup)activity.descriptionEdit.getParent()).getHeight()
                        - DensityUtils.dpToPx(activity, 113));
        }
    }
}
