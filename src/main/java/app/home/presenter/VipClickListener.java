/*
 * A click handler that starts the VIP purchase dialog activity with the source label 主页秘密翻拍 and a
 * null third argument, then reports the click to analytics.
 */
package app.home.presenter;

import android.view.View;

import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipClickListener implements View.OnClickListener {

    public final UserHomePageActivity activity;

    public VipClickListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        PurchaseVipDialogActivity.start(activity, "主页秘密翻拍", null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
