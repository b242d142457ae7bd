/*
 * Handles the "more" button in a MatchCardAdapter retry row. When the row's adapter has a
 * listener, it calls onMoreClicked and logs a load-more analytics event. In every case the click
 * is then reported to the click tracker.
 */
package app.home.match;

import android.view.View;

import app.analytics.AnalyticsTracker;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MoreClickListener implements View.OnClickListener {
    public final MatchCardAdapter.RetryViewHolder listener;

    public MoreClickListener(MatchCardAdapter.RetryViewHolder listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a listener, neither the callback nor the load-more event happens.
        if (listener.adapter.listener != null) {
            listener.adapter.listener.onMoreClicked();
            AnalyticsTracker.trackMeetLoadMore("全局页面查看更多");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
