/*
 * Handles taps on the refresh card by calling CardActionListener.onRefresh and logging a load-more
 * event with a label different from the more card's, then reporting the click to the analytics
 * SDK. With no listener set, only the analytics report runs.
 */
package app.home.match;

import android.view.View;

import app.analytics.AnalyticsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RefreshClickListener implements View.OnClickListener {
    public final MatchCardAdapter.RefreshViewHolder holder;

    public RefreshClickListener(MatchCardAdapter.RefreshViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onRefresh();
            AnalyticsTracker.trackMeetLoadMore("全局重新查看");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
