/*
 * Lets the school be chosen only while the school field is empty. A click then opens the school
 * picker for a result; otherwise a toast says it cannot be modified. Every click is tracked.
 */
package app.team;

import android.view.View;

import app.util.StringUtils;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;
import com.zalnotia.meeu.group.team.NeedPerfectItemActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 类 SchoolSelectClickListener 是学校选择点击事件监听器
 *
 */
public class SchoolSelectClickListener implements View.OnClickListener {

    private final NeedPerfectItemActivity activity;

    public SchoolSelectClickListener(NeedPerfectItemActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The field is read on each click, so once a school is shown the picker can no longer be
        // reached from here.
        if (StringUtils.isEmpty(activity.schoolView.getText().toString())) {
            SchoolSelectActivity.startForResult(activity, 1002);
        } else {
            activity.showToast(R.string.pi_school_unable_modify);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
