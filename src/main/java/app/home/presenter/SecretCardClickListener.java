/*
 * A click handler that opens the secret card editor from the home page and then reports the click
 * to analytics. It passes the source label 他人主页 (another user's home page) to show where the
 * editor was opened from.
 */
package app.home.presenter;

import android.view.View;

import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.zalnotia.meeu.group.me.SecretCardEditActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SecretCardClickListener implements View.OnClickListener {

    public final UserHomePageActivity activity;

    public SecretCardClickListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SecretCardEditActivity.start(activity, "他人主页");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
