/*
 * Sets RESULT_OK on NeedPerfectItemActivity, finishes it and hands the view to the analytics click
 * tracker. Its body matches PerfectItemConfirmListener's.
 */
package app.team;

import android.app.Activity;
import android.view.View;

import com.zalnotia.meeu.group.team.NeedPerfectItemActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 类 PerfectItemSubmitListener 是设置结果并关闭 NeedPerfectItemActivity 的监听器
 *
 */
public class PerfectItemSubmitListener implements View.OnClickListener {

    private final NeedPerfectItemActivity activity;

    public PerfectItemSubmitListener(NeedPerfectItemActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // finish() delivers whatever result is set at that moment, so swapping these two lines
        // would return the default RESULT_CANCELED.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
