/*
 * Closes the team settings screen when the bound view is clicked, then reports the click to the
 * analytics auto-track helper.
 */
package app.team;

import android.view.View;

import com.zalnotia.meeu.group.team.TeamSettingActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 类 CloseActivityListener 是关闭 TeamSettingActivity 的监听器
 *
 */
public class CloseActivityListener implements View.OnClickListener {

    private final TeamSettingActivity activity;

    public CloseActivityListener(TeamSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // finish() only schedules the screen's teardown, so the tracking call below still runs
        // within this same click.
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
