/*
 * Click listener for one tab title: it moves the owning activity's view pager to this tab's
 * position and reports the click to the analytics helper.
 */
package app.dataoption.listener;

import android.view.View;

import com.zalnotia.meeu.group.dataoption.LargeAreaActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LargeAreaTabListener implements View.OnClickListener {
    public final AreaTitleAdapter owner;
    /**
     * Fixed at creation, so each tab needs its own listener instance.
     */
    public final int position;

    public LargeAreaTabListener(AreaTitleAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        owner.activity.viewPager.setCurrentItem(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
