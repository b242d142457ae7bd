/*
 * Click handler on the experience edit screen that casts the screen's presenter to
 * ExperiencePresenter, asks it to delete the current experience and then finishes the activity
 * without waiting for the result.
 */
package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.ExperienceEditActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SaveExperienceClickListener implements View.OnClickListener {
    public final ExperienceEditActivity activity;

    public SaveExperienceClickListener(ExperienceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ((ExperiencePresenter) ExperienceEditActivity.getPresenter(activity)).deleteExperience(activity.experience);
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
