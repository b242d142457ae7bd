/*
 * Adjusts the work experience screen as the bottom edge of its watched view moves: near the screen
 * bottom it restores the full layout, and higher up it hides the delete and type rows and shifts
 * the content up by 244dp.
 */
package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.WorkExperienceEditActivity;

import app.util.DensityUtils;
import app.util.StringUtils;

public class WorkExperienceLayoutListener implements View.OnLayoutChangeListener {
    public final WorkExperienceEditActivity activity;

    public WorkExperienceLayoutListener(WorkExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // Layout passes that happen before the experience is set are ignored.
        if (activity.experience == null)
            return;
        // i3 is the new bottom edge; with a 2000px screen and 160dp at 480px the threshold is
        // 1520, so a bottom of 1900 takes this branch.
        if (i3 >= DensityUtils.getScreenHeight(activity)
                - DensityUtils.dpToPx(activity, 160.0F)) {
            // Delete controls apply only to an experience that already has an id.
            if (activity.experience.id != null) {
                activity.deleteHint.setVisibility(View.VISIBLE);
                activity.deleteRow.setVisibility(View.VISIBLE);
            }

            if (activity.backButton.getVisibility() == View.VISIBLE
                    && activity.experience.professionalId == null
                    && StringUtils.isEmpty(activity.companyNameText.getText().toString())
                    && activity.experience.startTime == null
                    && activity.experience.countryId == null
                    && StringUtils.isEmpty(activity.descriptionEdit.getText().toString().trim())) {
                activity.typeRow.setVisibility(View.VISIBLE);
            }

            activity.contentLayout.setPadding(0, 0, 0, 0);
        } else {
            if (activity.experience.id != null) {
                activity.deleteHint.setVisibility(View.GONE);
                activity.deleteRow.setVisibility(View.GONE);
            }
            activity.typeRow.setVisibility(View.GONE);
            activity.contentLayout.setPadding(0, -DensityUtils.dpToPx(activity, 244.0F), 0, 0);
        }
    }
}
