/*
 * Lets the work location be picked only once. An empty field opens the location picker; a filled
 * one shows a toast saying it cannot be modified. Every click is tracked.
 */
package app.team;

import android.view.View;

import app.util.StringUtils;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.group.team.NeedPerfectItemActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 类 WorkLocationClickListener 是工作所在地点击事件
 *
 */
public class WorkLocationClickListener implements View.OnClickListener {

    private final NeedPerfectItemActivity activity;

    public WorkLocationClickListener(NeedPerfectItemActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Reads areaViewAlt, not areaView, so the work and home checks are independent; the picker
        // gets 4098 where the home listener passes 4097.
        if (StringUtils.isEmpty(activity.areaViewAlt.getText().toString())) {
            SelectLocationActivity.start(activity, 259, 4098, "");
        } else {
            activity.showToast(R.string.pi_work_unable_modify);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
