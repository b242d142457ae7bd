/*
 * Lets the hometown be picked only once. An empty area field opens the location picker; a filled
 * one shows a toast saying it cannot be changed. Every click is then reported to analytics.
 */
package app.team;

import android.view.View;

import app.util.StringUtils;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.dataoption.SelectLocationActivity;
import com.zalnotia.meeu.group.team.NeedPerfectItemActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 类 HomeLocationClickListener 是家乡位置点击事件监听器
 *
 */
public class HomeLocationClickListener implements View.OnClickListener {

    private final NeedPerfectItemActivity activity;

    public HomeLocationClickListener(NeedPerfectItemActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The area view's current text is the only state checked, and it is read fresh on each
        // click.
        if (StringUtils.isEmpty(activity.areaView.getText().toString())) {
            // 259 and 4097 are passed as given; WorkLocationClickListener opens the same picker
            // with 4098.
            SelectLocationActivity.start(activity, 259, 4097, "");
        } else {
            activity.showToast(R.string.pi_location_unable_modify);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
