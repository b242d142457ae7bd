package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.WorkExperienceEditActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import static com.zalnotia.meeu.group.me.WorkExperienceEditActivity.getExperience;
import static com.zalnotia.meeu.group.me.WorkExperienceEditActivity.getExperienceSaver;

/**
 * 删除当前经历并关闭页面
 */
public class EditActivityCloseListener implements View.OnClickListener {
    public final WorkExperienceEditActivity activity;

    public EditActivityCloseListener(WorkExperienceEditActivity activity) {
        this.activity = activity;
    }

    /**
     * The cast assumes the activity's saver is an ExperiencePresenter. The page finishes without
     * waiting for the delete to answer.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ((ExperiencePresenter) getExperienceSaver(activity)).deleteExperience(getExperience(activity));
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
