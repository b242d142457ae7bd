/*
 * Finishes the member list screen when its back view is clicked, then reports the click to the
 * analytics auto-tracker.
 */
package app.team;

import android.view.View;

import com.zalnotia.meeu.group.team.TeamUserListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 类 TeamUserListCloseListener 是群成员界面返回事件监听器
 *
 */
public class TeamUserListCloseListener implements View.OnClickListener {

    private final TeamUserListActivity activity;

    public TeamUserListCloseListener(TeamUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // No result is set, so a screen that started this one for a result gets the default
        // canceled result.
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
