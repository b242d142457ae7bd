package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.WorkExperienceEditActivity;

import app.util.DensityUtils;
import app.util.StringUtils;

/**
 * Switches the form between its full and collapsed layouts as the view's height changes.
 */
public class WorkExperienceLayoutListener implements View.OnLayoutChangeListener {
    public final WorkExperienceEditActivity activity;

    public WorkExperienceLayoutListener(WorkExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // Returns before any accessor runs while no experience is loaded.
        if (WorkExperienceEditActivity.getExperience(activity) == null)
            return;
        // Full layout applies when the new bottom is within 160 dp of the screen height, 1440 px
        // for a 1920 px screen at density 3.
        if (i3 >= DensityUtils.getScreenHeight(WorkExperienceEditActivity.getParentActivity(activity))
                - DensityUtils.dpToPx(WorkExperienceEditActivity.getCurrentActivity(activity), 160.0F)) {
            // Delete controls apply only to an experience that already has an id.
            if (WorkExperienceEditActivity.getExperience(activity).id != null) {
                WorkExperienceEditActivity.getDeleteHint(activity).setVisibility(View.VISIBLE);
                WorkExperienceEditActivity.getDeleteRow(activity).setVisibility(View.VISIBLE);
            }

            // Unlike the text watcher, this check trims the description, so whitespace alone
            // counts as blank.
            if (WorkExperienceEditActivity.getBackButton(activity).getVisibility() == View.VISIBLE
                    && WorkExperienceEditActivity.getExperience(activity).professionalId == null
                    && StringUtils.isEmpty(WorkExperienceEditActivity.getCompanyNameText(activity).getText().toString())
                    && WorkExperienceEditActivity.getExperience(activity).startTime == null
                    && WorkExperienceEditActivity.getExperience(activity).countryId == null
                    && StringUtils.isEmpty(WorkExperienceEditActivity.getDescriptionEdit(activity).getText().toString().trim())) {
                WorkExperienceEditActivity.getTypeRow(activity).setVisibility(View.VISIBLE);
            }

            WorkExperienceEditActivity.getContentLayout(activity).setPadding(0, 0, 0, 0);
        } else {
            if (WorkExperienceEditActivity.getExperience(activity).id != null) {
                WorkExperienceEditActivity.getDeleteHint(activity).setVisibility(View.GONE);
                WorkExperienceEditActivity.getDeleteRow(activity).setVisibility(View.GONE);
            }
            WorkExperienceEditActivity.getTypeRow(activity).setVisibility(View.GONE);
            // Collapsed: shifts the content up by 244 dp, 732 px at density 3.
            WorkExperienceEditActivity.getContentLayout(activity).setPadding(0, -DensityUtils.dpToPx(WorkExperienceEditActivity.getActivityContext(activity), 244.0F), 0, 0);
        }
    }
}
