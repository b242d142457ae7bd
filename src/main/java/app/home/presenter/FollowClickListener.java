/*
 * A click handler that calls setBlack on the home page's presenter with the viewed user's id,
 * boxed as a Long, then reports the click to analytics.
 */
package app.home.presenter;

import android.view.View;

import com.zalnotia.meeu.group.common.UserHomePageActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FollowClickListener implements View.OnClickListener {
    public final UserHomePageActivity activity;

    public FollowClickListener(UserHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.presenter.setBlack(Long.valueOf(activity.userId));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
