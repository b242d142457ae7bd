/*
 * Opens the VIP purchase dialog from the given photos activity, passing a fixed Chinese label and
 * a null third argument, then reports the click to the analytics helper.
 */
package app.album.photos;

import android.view.View;

import com.zalnotia.meeu.group.album.UserPhotosActivity;
import com.zalnotia.meeu.group.me.PurchaseVipDialogActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipPurchaseClickListener implements View.OnClickListener {
    public final UserPhotosActivity activity;

    public VipPurchaseClickListener(UserPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        PurchaseVipDialogActivity.start(
                activity,
                "他人相册看大图摘面具", null
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
