/*
 * Clears the school search box and empties the result list.
 */
package app.dataoption.listener;

import android.view.View;

import com.zalnotia.meeu.group.dataoption.SchoolSelectActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClearSearchClickListener implements View.OnClickListener {
    public final SchoolSelectActivity activity;

    public ClearSearchClickListener(SchoolSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // With canSelect false, SchoolSearchWatcher absorbs the text change from setText("") and
        // does not schedule a search.
        activity.canSelect = false;
        activity.searchInput.setText("");
        // The empty view is turned off before the data is cleared, so the list goes blank instead
        // of showing the no-results layout.
        activity.adapter.isUseEmpty(false);
        activity.adapter.setNewData(null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
