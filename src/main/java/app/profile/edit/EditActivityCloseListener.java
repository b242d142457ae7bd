package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.WorkExperienceEditActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 删除当前经历并关闭页面
 */
public class EditActivityCloseListener implements View.OnClickListener {
    public final WorkExperienceEditActivity activity;

    public EditActivityCloseListener(WorkExperienceEditActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity's presenter sends the delete. The page finishes without
     * waiting for the delete to answer.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.presenter.deleteExperience(activity.experience);
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
