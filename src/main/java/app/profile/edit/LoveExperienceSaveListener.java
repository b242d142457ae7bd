/*
 * Click handler in the love-experience editor. It asks the editor's presenter, cast to
 * ExperiencePresenter, to delete the experience being edited, closes the editor, and then reports
 * the click to the Sensors Data tracker.
 */
package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.LoveExperienceEditActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoveExperienceSaveListener implements View.OnClickListener {

    public final LoveExperienceEditActivity activity;

    public LoveExperienceSaveListener(LoveExperienceEditActivity act) {
        activity = act;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ((ExperiencePresenter) LoveExperienceEditActivity.getPresenter(activity))
                .deleteExperience(activity.experience);
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
