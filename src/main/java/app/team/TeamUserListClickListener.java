/*
 * Opens the full member list for the current group, passing the member count that
 * GroupSettingObserver stored. It records both a group-setup event and the auto-tracked click.
 */
package app.team;

import android.view.View;

import app.analytics.AnalyticsTracker;

import com.zalnotia.meeu.group.team.TeamSettingActivity;
import com.zalnotia.meeu.group.team.TeamUserListActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 类 TeamUserListClickListener 是群成员点击事件监听器
 *
 */
public class TeamUserListClickListener implements View.OnClickListener {

    private final TeamSettingActivity activity;

    public TeamUserListClickListener(TeamSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        AnalyticsTracker.trackGroupSetup("查看群成员");
        // memberCount keeps its earlier value until the member request succeeds, so an early click
        // passes whatever was there before.
        TeamUserListActivity.start(activity, activity.group, activity.memberCount);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
