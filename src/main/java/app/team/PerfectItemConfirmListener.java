/*
 * Closes NeedPerfectItemActivity with RESULT_OK on click, so the screen that started it sees a
 * success result, and reports the click to analytics.
 */
package app.team;

import android.app.Activity;
import android.view.View;

import com.zalnotia.meeu.group.team.NeedPerfectItemActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 类 PerfectItemConfirmListener 是设置结果并关闭 NeedPerfectItemActivity 的监听器
 *
 */
public class PerfectItemConfirmListener implements View.OnClickListener {

    private final NeedPerfectItemActivity activity;

    public PerfectItemConfirmListener(NeedPerfectItemActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The result has to be set before finish(). A result set after finishing is not delivered
        // to the starting activity.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
