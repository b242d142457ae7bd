/*
 * Click handler for the title at position i: it moves the adapter's ViewPager to that page when
 * one is attached, then passes the click to the analytics SDK's click tracking.
 */
package app.ui.indicator;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TitleClickListener implements View.OnClickListener {
    public final int i;
    public final ScaleTitleAdapter adapter;

    public TitleClickListener(ScaleTitleAdapter adapter, int pos) {
        this.adapter = adapter;
        this.i = pos;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without setViewPager the click is only tracked.
        if (ScaleTitleAdapter.getViewPager(adapter) != null) {
            ScaleTitleAdapter.getViewPager(adapter).setCurrentItem(i);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
