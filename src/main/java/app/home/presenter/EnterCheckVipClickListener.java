/*
 * Sends the user from the enter-check screen to the VIP purchase screen, passing the activity's
 * access value as the source, then closes the check screen so going back does not land on it.
 */
package app.home.presenter;

import android.view.View;

import com.zalnotia.meeu.group.common.UserHomePageEnterCheckActivity;
import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EnterCheckVipClickListener implements View.OnClickListener {

    public final UserHomePageEnterCheckActivity activity;

    public EnterCheckVipClickListener(UserHomePageEnterCheckActivity activity) {
        this.activity = activity;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        PurchaseVipDialogActivity.start(activity, activity.access, null);
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
