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
        ((HomePresenter) activity.getPresenterForEvent()).setBlack(Long.valueOf(activity.getUserIdValue()));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
