/*
 * Opens the VIP purchase screen from the home page with a fixed source label, then reports the tap
 * to the auto-tracker; unlike EnterCheckVipClickListener, it leaves the current page open.
 */
package app.home.presenter;

import android.view.View;

import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipDialogClickListener implements View.OnClickListener {

    public final UserHomePageActivity homePage;

    public VipDialogClickListener(UserHomePageActivity homePage) {
        this.homePage = homePage;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        PurchaseVipDialogActivity.start(homePage, "主页摘面具", null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
