/*
 * Handles a tap on the hint card by asking the adapter for its hint dialog, which the adapter
 * builds once and then reuses, and reports the click to the analytics SDK.
 */
package app.home.match;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HintClickListener implements View.OnClickListener {
    public final MatchCardAdapter.HintViewHolder holder;

    public HintClickListener(MatchCardAdapter.HintViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        holder.adapter.showHintDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
