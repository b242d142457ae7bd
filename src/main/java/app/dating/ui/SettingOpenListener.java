/*
 * On click, passes the fragment's activity to LanguageUtil.openSetting and then records the click
 * for the Sensors analytics SDK.
 */
package app.dating.ui;

import android.view.View;

import app.util.LanguageUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SettingOpenListener implements View.OnClickListener {
    public final NewsListFragment owner;

    public SettingOpenListener(NewsListFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LanguageUtil.openSetting(owner.activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
