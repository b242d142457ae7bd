/*
 * Click handler for one tab title that switches the interested fragment's view pager to the index
 * fixed at construction, then reports the click to the Sensors tracker.
 */
package app.dating.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TabClickListener2 implements View.OnClickListener {

    public final TabNavigatorAdapter tabAdapter;
    public final int index;
    public TabClickListener2(TabNavigatorAdapter tabAdapter, int index) {
        this.tabAdapter = tabAdapter;
        this.index = index;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        InterestedFragment.getViewPager(this.tabAdapter.interestedFragment).setCurrentItem(this.index);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
