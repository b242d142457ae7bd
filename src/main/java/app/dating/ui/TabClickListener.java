/*
 * When a tab title is tapped, moves the visited screen's ViewPager to the index this listener was
 * built with; TabNavAdapter creates one listener per title.
 */
package app.dating.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TabClickListener implements View.OnClickListener {
    public final TabNavAdapter tabAdapter;
    public final int tabIndex;

    public TabClickListener(TabNavAdapter tabAdapter, int tabIndex) {
        this.tabAdapter = tabAdapter;
        this.tabIndex = tabIndex;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The index is fixed at construction, so a listener always selects the same page.
        VisitedFragment.getViewPager(tabAdapter.fragment).setCurrentItem(tabIndex);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
