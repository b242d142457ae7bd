/*
 * Click handler for a tips row in the message list. It opens the home page of
 * AppConstants.OFFICIAL_USER_ID from the adapter's activity with a fixed source label, then
 * reports the click to analytics.
 */
package app.dating.ui;

import android.view.View;

import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppConstants;

public class PrivateMessageClickListener2 implements View.OnClickListener {

    public final MessageListAdapter.TipsHolder holder;

    public PrivateMessageClickListener2(MessageListAdapter.TipsHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        UserHomePageActivity.startHomePage(holder.adapter.activity, "私信", AppConstants.OFFICIAL_USER_ID);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
