/*
 * Handles a tap on the expectation prompt card: it starts ExpectActivity from the adapter's
 * activity with a fixed source label and a null third argument, then reports the click to the
 * analytics SDK.
 */
package app.home.match;

import android.view.View;

import com.zalnotia.meeu.group.me.ExpectActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExpectClickListener implements View.OnClickListener {
    public final MatchCardAdapter.ExpectViewHolder holder;

    public ExpectClickListener(MatchCardAdapter.ExpectViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ExpectActivity.start(holder.adapter.activity, "首页卡片", null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
