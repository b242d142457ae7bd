/*
 * Click handler for the negative button of the viewed-me purchase dialog. It starts
 * PurchaseVipDialogActivity from the fragment's host activity with the page's source label and no
 * extra argument, then records the click.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PurchaseVipClickListener implements View.OnClickListener {

    public final ViewedMeFragment viewedMeFragment;
    public PurchaseVipClickListener(ViewedMeFragment viewedMeFragment) {
        this.viewedMeFragment = viewedMeFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        PurchaseVipDialogActivity.start(ViewedMeFragment.activityForDialog(this.viewedMeFragment),"看过我的",null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
