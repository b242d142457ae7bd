/*
 * Handles taps on the more card by calling CardActionListener.onMoreClicked and logging a
 * load-more event with this card's source label, then reporting the click to the analytics SDK.
 * With no listener set, neither the callback nor the load-more event happens.
 */
package app.home.match;

import android.view.View;

import app.analytics.AnalyticsTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MoreClickListener2 implements View.OnClickListener {
    public final MatchCardAdapter.MoreViewHolder holder;

    public MoreClickListener2(MatchCardAdapter.MoreViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onMoreClicked();
            AnalyticsTracker.trackMeetLoadMore("卡片查看更多");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
