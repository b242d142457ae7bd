/*
 * Click handler for a card view holder that opens the self-describe screen from the adapter's
 * activity, passing a fixed source label and no extra data, then reports the click to the Sensors
 * Data auto tracker.
 */
package app.home.match;

import android.view.View;

import com.zalnotia.meeu.group.me.SelfDescribeActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HomeCardClickListener implements View.OnClickListener {
    public final MatchCardAdapter.EducationViewHolder host;

    public HomeCardClickListener(MatchCardAdapter.EducationViewHolder host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SelfDescribeActivity.start(host.adapter.activity, "\u9996\u9875\u5361\u7247", null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
