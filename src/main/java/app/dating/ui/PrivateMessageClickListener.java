/*
 * Click handler on the private chat screen that opens RPCertInputActivity with a source label and
 * then reports the click to the analytics helper. The SensorsDataInstrumented annotation marks the
 * method for that SDK's click tracking.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.group.me.certification.RPCertInputActivity;
import com.zalnotia.meeu.group.news.PrivateChatActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivateMessageClickListener implements View.OnClickListener {
    public final PrivateChatActivity activity;

    public PrivateMessageClickListener(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        RPCertInputActivity.start(activity, "私信");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
