/*
 * Handles taps on the work-experience prompt card by starting WorkExperienceEditActivity from the
 * adapter's activity with a null second argument, then reporting the click to the analytics SDK;
 * it does not use CardActionListener, so it works when none is set.
 */
package app.home.match;

import android.view.View;

import com.zalnotia.meeu.group.me.WorkExperienceEditActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WorkExperienceClickListener implements View.OnClickListener {
    public final MatchCardAdapter.WorkExperienceViewHolder holder;

    public WorkExperienceClickListener(MatchCardAdapter.WorkExperienceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        WorkExperienceEditActivity.start(holder.adapter.activity, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
