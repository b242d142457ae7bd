/*
 * When a tab is clicked, switches the view pager of the activity held by the TitlePagerAdapter to
 * the page at the index given at construction. It then records the click with the SensorsData
 * tracker.
 */
package app.profile.edit;

import android.view.View;

import com.zalnotia.meeu.group.me.UserIconModifyActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Tab element click
 */
public class UserIconTabClickListener implements View.OnClickListener {

    public final TitlePagerAdapter holder;
    public final int index;

    public UserIconTabClickListener(TitlePagerAdapter holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        holder.activity.viewPager.setCurrentItem(index);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
